/*
 * Holds the runtime state of an input control built from a node: its name, expected input type,
 * tip, force flag and the id of the step that follows. Validation checks an incoming message
 * against the type and, on success, stores the parsed value, which then marks the control closed.
 * When input fails, getValidationTip returns either the configured tip or a generated message
 * naming the expected format and the cancel word.
 */
package com.torritix.livebot.core.wic;

import com.torritix.livebot.core.messages.LocationMessage;
import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.messages.PictureMessage;
import com.torritix.livebot.core.messages.TextMessage;
import com.torritix.livebot.core.messages.VoiceMessage;
import com.torritix.livebot.core.models.Node;
import com.wisdge.utils.VerifyerUnits;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Widget Control元素运行时信息
 * 
 *
 */
public class Wic implements Serializable {
	private static final long serialVersionUID = 5510224618961069728L;
	
	/**
	 * Input type codes, compared with the node's control value in validation and getValidationTip.
	 */
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_DIGIT = 2;
	public static final int TYPE_EMAIL = 3;
	public static final int TYPE_PHONE = 4;
	public static final int TYPE_MOBILE = 5;
	public static final int TYPE_POSTCODE = 6;
	public static final int TYPE_ID = 7;
	public static final int TYPE_URL = 8;
	public static final int TYPE_LOCATION = 9;
	public static final int TYPE_VOICE = 10;
	public static final int TYPE_PICTURE = 11;
	
	private String name;
	
	private int type;
	
	private String tip;
	
	private boolean force;
	
	private Object value;
	
	private String nextStepId;

	public Wic(Node ctl) {
		this.name = ctl.getCtlName();
		this.type = ctl.getControl();
		this.tip = ctl.getCtlTip();
		this.force = ctl.isCtlForce();
		Node child = ctl.getFirstChild();
		// The control node's first child is the next step; null when there is none.
		this.nextStepId = child != null ? child.getId() : null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTip() {
		return tip;
	}
	
	public String getValidationTip(String ctlCancel) {
		// A null or empty tip means the message is built from the type; a type outside the listed
		// codes leaves both parts empty.
		if (StringUtils.isEmpty(tip)) {
			// 自动生成验证错误回复信息
			String inputType = "", fmt = "";
			switch(type) {
			case Wic.TYPE_DIGIT:
				inputType = "数字";
				fmt = "0至9的数字";
				break;
			case Wic.TYPE_EMAIL:
				inputType = "电子邮箱";
				fmt = "xxxx@xxx.xxx";
				break;
			case Wic.TYPE_ID:
				inputType = "身份证号码";
				fmt = "15位数字，或者18位数字（最后一位可为A-Z的字母";
				break;
			case Wic.TYPE_LOCATION:
				inputType = "位置信息";
				fmt = "从微信输入中选择位置信息";
				break;
			case Wic.TYPE_MOBILE:
				inputType = "移动电话";
				fmt = "首位为1的11位数字";
				break;
			case Wic.TYPE_PHONE:
				inputType = "固话号码";
				fmt = "xxx-xxxxxxx";
				break;
			case Wic.TYPE_PICTURE:
				inputType = "图片信息";
				fmt = "从微信中选择图片信息";
				break;
			case Wic.TYPE_POSTCODE:
				inputType = "邮编";
				fmt = "6位数字";
				break;
			case Wic.TYPE_TEXT:
				inputType = "文字";
				fmt = "任意字母和数字";
				break;
			case Wic.TYPE_URL:
				inputType = "URL地址";
				fmt = "http://xxx.xxx.xx/...";
				break;
			case Wic.TYPE_VOICE:
				inputType = "语音信息";
				fmt = "从微信输入中选择语音信息";
				break;
			}
			
			// Example: a digit control with cancel word q yields a message naming digits, the 0 to
			// 9 format, and q as the way to cancel.
			StringBuffer buffer = new StringBuffer();
			buffer.append("系统检测到不合规则的").append(inputType).append("。");
			buffer.append("正确的格式规范应该是").append(fmt).append(", ");
			buffer.append("您可以输入").append(ctlCancel).append("来取消这次交互，");
			buffer.append("或者继续输入符合规范的").append(inputType).append("。");
			
			return buffer.toString();
		} else {
			return this.tip;
		}
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Closed once a validation call has stored a value.
	 */
	public boolean isClosed() {
		if (this.value != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isForce() {
		return force;
	}

	/**
	 * 根据类型验证输入的值是否正确
	 * @param message 输入的消息
	 * @return 验证是否通过
	 */
	public boolean validation(Message message) {
		// Message types are matched ignoring case, and each cast relies on the type string
		// matching the message's class.
		if (message.getMsgType().equalsIgnoreCase("text")) {
			String input = ((TextMessage)message).getContent();
			if (this.type == Wic.TYPE_TEXT) {
				// Only plain text is trimmed before storing; the other text types store the raw
				// input.
				if (input.trim().isEmpty()) {
					return false;
				} else {
					this.value = input.trim();
					return true;
				}
			} else if (this.type == Wic.TYPE_DIGIT) {
				// isNumeric accepts only digits, so signs and decimals fail; a digit string too
				// long for a long, such as twenty nines, passes isNumeric but fails parsing, and
				// the control stays open.
				if (!StringUtils.isNumeric(input)) {
					return false;
				} else {
					try {
						this.value = Long.parseLong(input);
					} catch (NumberFormatException e) {
						return false;
					}
					return true;
				}
			} else if (this.type == Wic.TYPE_EMAIL) {
				if (!VerifyerUnits.isEmail(input)) {
					return false;
				} else {
					this.value = input;
					return true;
				}
			} else if (this.type == Wic.TYPE_PHONE) {
				if (!VerifyerUnits.isPhone(input)) {
					return false;
				} else {
					this.value = input;
					return true;
				}
			} else if (this.type == Wic.TYPE_MOBILE) {
				if (!VerifyerUnits.isMobile(input)) {
					return false;
				} else {
					this.value = input;
					return true;
				}
			} else if (this.type == Wic.TYPE_POSTCODE) {
				if (!VerifyerUnits.isPostCode(input)) {
					return false;
				} else {
					this.value = input;
					return true;
				}
			} else if (this.type == Wic.TYPE_ID) {
				if (!VerifyerUnits.isIdentify(input)) {
					return false;
				} else {
					this.value = input;
					return true;
				}
			} else if (this.type == Wic.TYPE_URL) {
				if (!VerifyerUnits.isUrl(input)) {
					return false;
				} else {
					this.value = input;
					return true;
				}
			}
		} else if (message.getMsgType().equalsIgnoreCase("location")) {
			if (this.type == Wic.TYPE_LOCATION) {
				// Location input is accepted without checks; its coordinates and scale are copied
				// into a LocationValue.
				LocationValue location = new LocationValue();
				LocationMessage lm = (LocationMessage)message;
				location.setX(lm.getX());
				location.setY(lm.getY());
				location.setScale(lm.getScale());
				this.value = location;
				return true;
			} else {
				return false;
			}
		} else if (message.getMsgType().equalsIgnoreCase("voice")) {
			if (this.type == Wic.TYPE_VOICE) {
				// Voice input stores the recognition text, and image input stores the picture URL,
				// with no further check.
				this.value = ((VoiceMessage)message).getRecognition();
				return true;
			} else {
				return false;
			}
		} else if (message.getMsgType().equalsIgnoreCase("image")) {
			if (this.type == Wic.TYPE_PICTURE) {
				this.value = ((PictureMessage)message).getPicUrl();
				return true;
			} else {
				return false;
			}
		}
		
		// Reached for an unknown message type, or for a text message whose control type has no
		// text check.
		return false;
	}

	public String nextStepNodeId() {
		return nextStepId;
	}
}
