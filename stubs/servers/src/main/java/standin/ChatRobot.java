package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the JiaJia chat robot that LiveBot's JiaJiaObserver asks (its real service can't be
 * had). Takes the form field "question" and answers in plain text, turning the question round:
 * "你" and "我" swap, a trailing question particle/mark becomes "!".
 */
public class ChatRobot implements HttpHandler {

	public void handle(HttpExchange ex) throws IOException {
		String q = StandinServer.form(ex).get("question");
		if (q == null || q.trim().isEmpty()) {
			StandinServer.send(ex, 400, "text/plain; charset=UTF-8", "no question".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StandinServer.send(ex, 200, "text/plain; charset=UTF-8", answer(q.trim()).getBytes(StandardCharsets.UTF_8));
	}

	static String answer(String q) {
		StringBuilder sb = new StringBuilder();
		for (char c : q.toCharArray())
			sb.append(c == '你' ? '我' : c == '我' ? '你' : c);
		return sb.toString().replaceAll("[吗呢吧]?[?？]*$", "") + "!";
	}
}
