package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the speech recogniser that GoogleRecognition posts audio to, which can't be had
 * here. It "hears" the posted bytes read as UTF-8 text: the utterance is that text, the confidence
 * the share of bytes that decode cleanly. No text gives status 5 and no hypotheses.
 */
public class SpeechService implements HttpHandler {
	private final ObjectMapper json = new ObjectMapper();
	private int seq;

	public synchronized void handle(HttpExchange ex) throws IOException {
		String text = new String(WechatApi.read(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
		List<Map<String, Object>> hypotheses = new ArrayList<Map<String, Object>>();
		if (!text.isEmpty()) {
			int bad = text.length() - text.replace("\uFFFD", "").length();
			Map<String, Object> hypothesis = new LinkedHashMap<String, Object>();
			hypothesis.put("utterance", text);
			hypothesis.put("confidence", 1 - (double) bad / text.length());
			hypotheses.add(hypothesis);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", hypotheses.isEmpty() ? 5 : 0);
		m.put("id", "speech-" + (++seq));
		m.put("hypotheses", hypotheses);
		StandinServer.send(ex, 200, "application/json; charset=UTF-8", json.writeValueAsBytes(m));
	}
}
