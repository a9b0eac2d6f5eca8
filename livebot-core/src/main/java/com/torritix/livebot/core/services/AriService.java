/*
 * Talks to the ARI chat service over HTTP for three steps: opening a session, forwarding a user
 * message, and closing a session. Each of these builds a map of fields, serialises it with
 * JSonUtils, posts it through XHRService to chatAddress joined with a method path, and maps the
 * JSON reply with Jackson into AriCreate or AriResult. The setters normalise the address and
 * method paths so that joining them gives exactly one slash, so they must all be set before any
 * request is made. replyMsg works the other way: it turns an ARI message into a text message and
 * posts it to the user through commService.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.ari.Ari;
import com.torritix.livebot.core.ari.AriCreate;
import com.torritix.livebot.core.ari.AriMsg;
import com.torritix.livebot.core.ari.AriResult;
import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.messages.out.TextOutMessage;
import com.torritix.livebot.core.services.wechat.CommService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wisdge.dataservice.Result;
import com.wisdge.dataservice.exceptions.IllegalFormatException;
import com.wisdge.dataservice.exceptions.IllegalUrlException;
import com.wisdge.dataservice.utils.JSonUtils;
import com.wisdge.dataservice.xhr.XHRService;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

/**
 * 
 * ARI服务。<br>
 * 实现创建与ARI会话、传递消息、关闭会话动作。<br>
 */
public class AriService {
	/**
	 * 日志
	 */
	private static final Log logger = LogFactory.getLog(AriService.class);

	/**
	 * ARI接口服务地址。<br>
	 * 用于向ARI接口发起Http请求的地址部分，以"/"结尾。<br>
	 */
	private String chatAddress;
	/**
	 * 创建与ARI链接的方法部分地址。<br>
	 */
	private String createMethod;
	/**
	 * 向ARI传送消息数据的方法部分地址。<br>
	 */
	private String msgMethod;
	/**
	 * 关闭ARI会话的方法部分地址。<br>
	 */
	private String closeMethod;
	/**
	 * 通信服务
	 */
	private CommService commService;

	/**
	 * @return the chatAddress
	 */
	public String getChatAddress() {
		return chatAddress;
	}

	/**
	 * @param chatAddress
	 *            the chatAddress to set
	 */
	public void setChatAddress(String chatAddress) {
		this.chatAddress = chatAddress.endsWith("/") ? chatAddress
				: (chatAddress + "/");
	}

	/**
	 * @return the createMethod
	 */
	public String getCreateMethod() {
		return createMethod;
	}

	/**
	 * @param createMethod
	 *            the createMethod to set
	 */
	public void setCreateMethod(String createMethod) {
		// Strips one leading slash so the joined URL has no double slash, for example "/create"
		// becomes "create". Only one slash is removed, so "//create" becomes "/create".
		this.createMethod = createMethod.startsWith("/") ? createMethod
				.substring(1, createMethod.length()) : createMethod;
	}

	/**
	 * @return the msgMethod
	 */
	public String getMsgMethod() {
		return msgMethod;
	}

	/**
	 * @param msgMethod
	 *            the msgMethod to set
	 */
	public void setMsgMethod(String msgMethod) {
		this.msgMethod = msgMethod.startsWith("/") ? msgMethod.substring(1,
				msgMethod.length()) : msgMethod;
	}

	/**
	 * @return the closeMethod
	 */
	public String getCloseMethod() {
		return closeMethod;
	}

	/**
	 * @param closeMethod
	 *            the closeMethod to set
	 */
	public void setCloseMethod(String closeMethod) {
		this.closeMethod = closeMethod.startsWith("/") ? closeMethod.substring(
				1, closeMethod.length()) : closeMethod;
	}

	/**
	 * @return the commService
	 */
	public CommService getCommService() {
		return commService;
	}

	/**
	 * @param commService
	 *            the commService to set
	 */
	public void setCommService(CommService commService) {
		this.commService = commService;
	}

	/**
	 * 创建与ARI会话。<br>
	 * 
	 * @param openId
	 *            发起人用户的OpenId
	 * @param epid
	 *            企业公众号
	 * @param nickName
	 *            发起人用户的昵称
	 * @return 返回与ARI创建的会话信息
	 * @throws AriAvailableException
	 *             ARI不可用。
	 * @throws AriResultIllegalException
	 *             ARI返回结果非法。
	 */
	public AriCreate create(String openId, String nickName, String epid,
			String skillGroup) throws AriAvailableException, AriResultIllegalException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("openId", openId);
		params.put("nickname", nickName);
		// The creation time is sent as epoch milliseconds taken from the local clock.
		params.put("createTime", new Date().getTime());
		params.put("epid", epid);
		params.put("skillGroup", skillGroup);
		params.put("serviceAccount", epid);

		// If chatAddress or createMethod was never set, Java string concatenation puts the text
		// "null" into the URL.
		String url = this.chatAddress + this.createMethod;
		logger.debug("Request ARI for create chat, URL=" + url);
		logger.debug("Requst Body: " + params);

		String respContent = null;
		try {
			// Any failure of the request, whatever its type, becomes AriAvailableException. The
			// original exception is only logged and is not attached as the cause.
			respContent = XHRService.act(url, JSonUtils.parse(params), true);
			logger.debug("Response Body: " + respContent);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			throw new AriAvailableException("Ari service is unavailble。");
		}

		try {
			ObjectMapper mapper = new ObjectMapper();
			// Any mapping failure, including an empty or non-JSON body, becomes
			// AriResultIllegalException. The raw body is printed first so the bad reply can be
			// seen.
			return mapper.readValue(respContent, AriCreate.class);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			System.out.println(respContent);
			throw new AriResultIllegalException("Illegal result of Ari.");
		}
	}

	/**
	 * 转发消息到ARI。<br>
	 * 
	 * @param ari
	 *            已经创建的ARI会话。
	 * @param message
	 *            发起消息。
	 * @return 处理返回信息
	 * @throws IllegalArgumentException
	 * @throws ParseException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws IllegalUrlException
	 * @throws IllegalFormatException
	 */
	public AriResult putMsg(Ari ari, Message message)
			throws IllegalArgumentException, ParseException,
			ClientProtocolException, IOException, IllegalUrlException,
			IllegalFormatException {
		Map<String, Object> params = new HashMap<String, Object>();
		// The session and agent come from the Ari created earlier, while the openId, type and
		// content come from the incoming message.
		params.put("sessionId", ari.getChatSessionId());
		params.put("agentId", ari.getAgentId());
		params.put("openId", message.getFromUser());
		params.put("msgTime", new Date().getTime());
		params.put("msgType", message.getMsgType());
		params.put("epid", ari.getEpid());
		params.put("content", message.getContent());

		String url = this.chatAddress + this.msgMethod;
		// Unlike create, this method wraps nothing. Transport errors and Jackson mapping errors,
		// which are IOException subclasses, reach the caller directly.
		String respContent = XHRService.act(url, JSonUtils.parse(params), true);
		ObjectMapper mapper = new ObjectMapper();
		//json转为对象
		return mapper.readValue(respContent,
				AriResult.class);
	}

	/**
	 * 接收Ari返回的消息并发送到对应的用户客户端<br>
	 * 
	 *
	 * @param msg 返回消息
	 * @return 通信结果
	 */
	public AriResult replyMsg(String accessToken, AriMsg msg) {
		//构建消息对象
		TextOutMessage rtnMessage= new TextOutMessage();
		// The direction is reversed: the account epid becomes the sender and the user's openId
		// becomes the recipient, so the reply goes back to the user.
		rtnMessage.setFromUser(msg.getEpid());
		rtnMessage.setToUser(msg.getOpenId());
		// msgTime is read as epoch milliseconds by the Date(long) constructor.
		rtnMessage.setCreateTime(new Date(msg.getMsgTime()));
		rtnMessage.setContent(msg.getContent());
		//发送消息
		Result result = this.commService.postMessage(accessToken, rtnMessage.toJsonString());
		// The code and message of the post result are copied into an AriResult as they are. This
		// method does not check whether the post succeeded.
		return new AriResult(result.getCode(),result.getMessage());
	}

	/**
	 * 关闭ARI会话。<br>
	 * 
	 * @param ari
	 *            已经创建的ARI会话。
	 * @param message
	 *            发起消息。
	 * @throws IllegalArgumentException
	 * @throws ParseException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws IllegalUrlException
	 */
	public AriResult close(Ari ari, Message message)
			throws IllegalArgumentException, ParseException,
			ClientProtocolException, IOException, IllegalUrlException {
		Map<String, Object> params = new HashMap<String, Object>();
		// Compared with putMsg, the close body carries no msgType or content and adds closeTime in
		// epoch milliseconds instead.
		params.put("sessionId", ari.getChatSessionId());
		params.put("agentId", ari.getAgentId());
		params.put("openId", message.getFromUser());
		params.put("epid", ari.getEpid());
		//会话关闭时间
		params.put("closeTime",new Date().getTime());
		String url = this.chatAddress + this.closeMethod;
		String respContent = XHRService.act(url, JSonUtils.parse(params), true);
		ObjectMapper mapper = new ObjectMapper();
		// Errors from the request or from mapping propagate to the caller, as in putMsg.
		return mapper.readValue(respContent,
				AriResult.class);
	}
}
