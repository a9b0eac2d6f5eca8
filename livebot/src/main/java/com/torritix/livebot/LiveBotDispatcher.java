/*
 * Routes POSTs for an epid to that epid's robot. WeChat XML is parsed into a Message and served,
 * and the robot's first reply becomes the HTTP body. Paths of the form {epid}/ari/{action} carry
 * JSON callbacks from ARI and are answered with a JSON AriResult. Robots come from the Spring bean
 * "robotFactory", except for openIds starting with SIM, which share one cached test robot per
 * epid. Before each use, the robot's context path, server URL and real path are set from the
 * current request. GET only echoes echostr.
 */
package com.torritix.livebot;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torritix.livebot.core.ari.Ari;
import com.torritix.livebot.core.ari.AriMsg;
import com.torritix.livebot.core.ari.AriResult;
import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.messages.MessageUtils;
import com.torritix.livebot.core.messages.TextMessage;
import com.torritix.livebot.core.robot.AriRobot;
import com.torritix.livebot.core.robot.LiveResponse;
import com.torritix.livebot.core.robot.Robot;
import com.torritix.livebot.core.robot.RobotFactory;
import com.wisdge.dataservice.Result;
import com.wisdge.utils.DomUtils;
import com.wisdge.web.springframework.SpringContextUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Servlet that hands WeChat's messages for /wechat/{epid} to that epid's robot, and ARI's
 * callbacks (/wechat/{epid}/ari/create, /reply, /close) to the same robot.
 */
public class LiveBotDispatcher extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Log logger = LogFactory.getLog(LiveBotDispatcher.class);

	// 模拟器使用的测试机器人 <epid, Robot>
	private final Map<String, Robot> testRobots = new HashMap<String, Robot>();

	/**
	 * 微信服务器验证地址时回显echostr
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String echostr = request.getParameter("echostr");
		// With no echostr, the body is empty.
		response.getWriter().write(echostr == null ? "" : echostr);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		// "/e1/ari/reply" splits into ["e1","ari","reply"]. A null path gives an empty array, and
		// "/" gives [""]; both end in 404 below.
		String[] paths = request.getPathInfo() == null ? new String[0] : request.getPathInfo().substring(1).split("/");
		if (paths.length == 0 || paths[0].length() == 0) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String epid = paths[0];
		// The body is read in full before branching, because both branches parse it.
		String body = IOUtils.toString(request.getInputStream(), "UTF-8");
		try {
			// Only three segments with "ari" in the middle go to ARI. Any other path, such as
			// "/e1/x", is treated as WeChat XML.
			if (paths.length == 3 && paths[1].equals("ari")) {
				response.setContentType("application/json");
				response.getWriter().write(new ObjectMapper().writeValueAsString(ari(request, epid, paths[2], body)));
				return;
			}
			Message message = MessageUtils.parse(DomUtils.parser(body).getRootElement());
			// A null message gets an empty reply and never reaches a robot.
			if (message == null) {
				response.getWriter().write("");
				return;
			}
			HttpLiveResponse liveResponse = new HttpLiveResponse();
			getRobot(request, epid, message.getFromUser()).service(message, liveResponse);
			response.setContentType("application/xml");
			// A robot that wrote nothing leaves the body empty.
			response.getWriter().write(liveResponse.xml == null ? "" : liveResponse.xml);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			// Any failure, including a parse error or a robot that isn't an AriRobot, becomes a
			// 503. String.valueOf handles a null exception message.
			response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, String.valueOf(e.getMessage()));
		}
	}

	/**
	 * ARI的回调：坐席接入、坐席回复、坐席关闭
	 */
	private AriResult ari(HttpServletRequest request, String epid, String action, String body) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		// Only "reply" carries an AriMsg; every other action parses the body as an Ari first.
		if (action.equals("reply")) {
			AriMsg msg = mapper.readValue(body, AriMsg.class);
			return ((AriRobot) getRobot(request, epid, msg.getOpenId())).ariReplyMsg(msg);
		}
		Ari ari = mapper.readValue(body, Ari.class);
		// The cast throws if the epid's robot is not an AriRobot, and doPost turns that into a
		// 503.
		AriRobot robot = (AriRobot) getRobot(request, epid, ari.getOpenId());
		if (action.equals("create")) {
			robot.ariCreate(ari, null);
			return new AriResult(AriResult.SUCCESS, "ok");
		} else if (action.equals("close")) {
			// Close builds an empty text message from the user to the epid, stamped with the
			// current time.
			TextMessage message = new TextMessage();
			message.setFromUser(ari.getOpenId());
			message.setToUser(epid);
			message.setCreateTime(new Date());
			message.setPostTime(new Date());
			message.setContent("");
			return robot.ariClose(message, null);
		}
		// Reached only after the body has been parsed as an Ari, so malformed JSON throws before
		// this point.
		return new AriResult(AriResult.ERROR, "Unknown ARI action: " + action);
	}

	/**
	 * 模拟器用户(openId以SIM开头)使用测试机器人，其他用户使用经过许可验证的机器人
	 */
	private Robot getRobot(HttpServletRequest request, String epid, String openId) throws Exception {
		RobotFactory factory = (RobotFactory) SpringContextUtil.getBean("robotFactory");
		Robot robot;
		if (openId != null && openId.startsWith("SIM")) {
			synchronized (testRobots) {
				robot = testRobots.get(epid.toUpperCase());
				if (robot == null) {
					// Building inside the lock means concurrent first requests for an epid create
					// only one test robot.
					robot = factory.createTestRobot(epid);
					testRobots.put(epid.toUpperCase(), robot);
				}
			}
		} else {
			// The full request URL is passed to the factory along with the epid.
			robot = factory.getRobot(epid, request.getRequestURL().toString());
		}
		robot.setContextPath(request.getContextPath());
		robot.setServerUrl(request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath());
		String realPath = getServletContext().getRealPath("/");
		// Appends a trailing slash unless one is already there; a null real path stays null.
		robot.setRealPath(realPath == null || realPath.endsWith("/") ? realPath : realPath + "/");
		return robot;
	}

	/**
	 * 第一条回复写入HTTP应答，之后的回复通过推送发送
	 */
	private static class HttpLiveResponse implements LiveResponse {
		private String xml;

		public boolean isAvailable() {
			return xml == null;
		}

		public Result write(String responseXml) {
			this.xml = responseXml;
			return new Result(1, "ok");
		}
	}
}
