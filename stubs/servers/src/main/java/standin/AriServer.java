package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stands in for the ARI human-agent chat server, which can't be had here. Paths under /ari/:
 * create (a chat joins its skill group's queue; answers AriCreate JSON with the queue length),
 * message (kept in the chat), close (ends it); message and close answer AriResult JSON, result -1
 * for an unknown or closed session. A test plays the agent with {@link #take}.
 */
public class AriServer implements HttpHandler {
	/** Seconds an agent is reckoned to need per waiting chat. */
	private static final int SECONDS_PER_CHAT = 60;

	private final ObjectMapper json = new ObjectMapper();
	private final Map<String, Chat> chats = new LinkedHashMap<String, Chat>();
	private final Map<String, LinkedList<Chat>> queues = new HashMap<String, LinkedList<Chat>>();

	/** One chat: what create posted, its agent once taken, its messages, and whether it is closed. */
	public static class Chat {
		public final String sessionId;
		public final Map<String, Object> created;
		public final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
		public String agentId;
		public boolean closed;

		Chat(String sessionId, Map<String, Object> created) {
			this.sessionId = sessionId;
			this.created = created;
		}

		public String getOpenId() {
			return (String) created.get("openId");
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, Object> req, reply;
		try {
			req = json.readValue(WechatApi.read(ex.getRequestBody()), Map.class);
		} catch (IOException e) {
			req = null;
		}
		if (req == null)
			reply = result(-1, "illegal request body");
		else if (path.endsWith("/create"))
			reply = create(req);
		else {
			Chat chat = chats.get(String.valueOf(req.get("sessionId")));
			if (chat == null || chat.closed)
				reply = result(-1, "unknown or closed session: " + req.get("sessionId"));
			else if (path.endsWith("/message")) {
				chat.messages.add(req);
				reply = result(1, "ok");
			} else if (path.endsWith("/close")) {
				chat.closed = true;
				queues.get(chat.created.get("skillGroup")).remove(chat);
				reply = result(1, "ok");
			} else
				reply = result(-1, "unknown method: " + path);
		}
		StandinServer.send(ex, 200, "application/json; charset=UTF-8", json.writeValueAsBytes(reply));
	}

	private Map<String, Object> create(Map<String, Object> req) {
		String group = String.valueOf(req.get("skillGroup"));
		if (req.get("openId") == null || req.get("epid") == null)
			return result(-1, "openId and epid are required");
		LinkedList<Chat> queue = queues.get(group);
		if (queue == null)
			queues.put(group, queue = new LinkedList<Chat>());
		Chat chat = new Chat("S" + (chats.size() + 1), req);
		chats.put(chat.sessionId, chat);
		queue.add(chat);
		Map<String, Object> m = result(1, "waiting for an agent of " + group);
		m.put("queueLength", queue.size());
		m.put("estimateTime", queue.size() * SECONDS_PER_CHAT);
		return m;
	}

	/** An agent takes the longest-waiting chat of the skill group; null when none waits. */
	public synchronized Chat take(String skillGroup, String agentId) {
		LinkedList<Chat> queue = queues.get(skillGroup);
		Chat chat = queue == null ? null : queue.poll();
		if (chat != null)
			chat.agentId = agentId;
		return chat;
	}

	/** Every chat so far, oldest first. */
	public synchronized List<Chat> getChats() {
		return new ArrayList<Chat>(chats.values());
	}

	private static Map<String, Object> result(int result, String message) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", result);
		m.put("message", message);
		return m;
	}
}
