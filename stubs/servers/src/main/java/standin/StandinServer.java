package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in servers for the outside services LiveBot talks to: one program, one port, one path per
 * outside server. Run: mvn -pl stubs/servers exec:java [-Dexec.args=PORT] (or -Dstandin.port=PORT;
 * default 8090).
 * <ul>
 * <li>/etrading/ - the fund company's mobile service ({@link FundService})</li>
 * <li>/jiajia - the JiaJia chat robot ({@link ChatRobot})</li>
 * <li>/wechat - WeChat's API ({@link WechatApi})</li>
 * <li>/ari/ - the ARI human-agent chat server ({@link AriServer})</li>
 * <li>/speech - the speech recogniser ({@link SpeechService})</li>
 * </ul>
 */
public class StandinServer {
	private final HttpServer http;
	public final FundService fund = new FundService();
	public final ChatRobot chat = new ChatRobot();
	public final WechatApi wechat = new WechatApi();
	public final AriServer ari = new AriServer();
	public final SpeechService speech = new SpeechService();

	/** Starts on the port (0: any free port). */
	public StandinServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/etrading/", fund);
		http.createContext("/jiajia", chat);
		http.createContext("/wechat", wechat);
		http.createContext("/ari/", ari);
		http.createContext("/speech", speech);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** http://localhost:port + path */
	public String url(String path) {
		return "http://localhost:" + getPort() + path;
	}

	public void stop() {
		http.stop(0);
	}

	/** The query string and a form-encoded body, decoded as UTF-8. */
	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		String all = (query == null ? "" : query) + "&" + new String(body.toByteArray(), StandardCharsets.UTF_8);
		for (String pair : all.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0)
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8090);
		StandinServer server = new StandinServer(port);
		System.out.println("Stand-in servers listening on port " + server.getPort());
	}
}
