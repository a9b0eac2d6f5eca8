/*
 * Builds one template-message field as a map holding its value and a colour with "#" prefixed.
 */
package com.torritix.livebot.core.services.wechat;

import java.util.HashMap;

/**
 * 微信模板消息实体类数据
 */
public class TmEntity extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public TmEntity(String value, String color) {
		put("value", value);
		put("color", "#" + color);
	}

}
