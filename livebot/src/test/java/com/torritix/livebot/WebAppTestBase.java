/*
 * Each test class that extends it starts a StandinServer and an embedded Jetty on free ports,
 * points the app at them through system properties, and gets its own in-memory H2 database. Tests
 * then reach the deployed app over HTTP: wechat builds WeChat-style XML, post sends it and read
 * collects the reply bytes, while dataService fetches the app's Spring bean directly.
 */
package com.torritix.livebot;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.torritix.livebot.core.services.DataService;
import com.wisdge.web.springframework.SpringContextUtil;

import standin.StandinServer;

/**
 * Starts the stand-ins and the web app (src/main/webapp, its web.xml and Spring context) on an
 * in-memory database, and posts to it as WeChat and ARI would.
 */
public abstract class WebAppTestBase {
	protected static StandinServer standin;
	protected static Server jetty;
	protected static String base;
	/**
	 * Counts class starts so each class gets a distinct database, livebot0, livebot1 and so on.
	 */
	private static int databases;

	@BeforeClass
	public static void startWebApp() throws Exception {
		standin = new StandinServer(0);
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, and INIT runs
		// the schema script on connect.
		System.setProperty("jdbc.url", "jdbc:h2:mem:livebot" + (databases++)
				+ ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/schema.sql'");
		System.setProperty("wechat.apiBase", standin.url("/wechat"));
		System.setProperty("ari.chatAddress", standin.url("/ari/"));
		System.setProperty("speech.url", standin.url("/speech"));
		System.setProperty("jiajia.url", standin.url("/jiajia"));
		System.setProperty("jsfund.initialUrl", standin.url("/etrading/mobileservice.jsp"));
		System.setProperty("livebot.mediaRepository", "target/media");

		// Port 0 lets the OS pick a free port, and the actual port is read back from the connector
		// after start.
		jetty = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/livebot");
		// Parent-first class loading makes the app use the test classpath's classes, so
		// SpringContextUtil here sees the context the app built.
		webapp.setParentLoaderPriority(true);
		jetty.setHandler(webapp);
		jetty.start();
		base = "http://localhost:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/livebot";
	}

	@AfterClass
	public static void stopWebApp() throws Exception {
		jetty.stop();
		standin.stop();
	}

	protected static DataService dataService() {
		return (DataService) SpringContextUtil.getBean("dataService");
	}

	/** A WeChat text message from the user to the account, as WeChat posts it. */
	protected static String text(String openId, String content) {
		return wechat(openId, "text", "<Content><![CDATA[" + content + "]]></Content>");
	}

	protected static String wechat(String openId, String msgType, String fields) {
		// CreateTime is in seconds, and MsgId uses nanoTime so messages sent within the same
		// second still differ.
		return "<xml><ToUserName><![CDATA[gh_account]]></ToUserName><FromUserName><![CDATA[" + openId
				+ "]]></FromUserName><CreateTime>" + System.currentTimeMillis() / 1000
				+ "</CreateTime><MsgType><![CDATA[" + msgType + "]]></MsgType>" + fields
				+ "<MsgId>" + System.nanoTime() + "</MsgId></xml>";
	}

	/** Posts a body to a path of the web app and answers the reply's text. */
	protected static String post(String path, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		return new String(read(conn), StandardCharsets.UTF_8);
	}

	protected static byte[] read(HttpURLConnection conn) throws Exception {
		// Statuses of 400 and above are read from the error stream so the body comes back without
		// throwing; the loop checks for a null stream.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		return bytes.toByteArray();
	}
}
