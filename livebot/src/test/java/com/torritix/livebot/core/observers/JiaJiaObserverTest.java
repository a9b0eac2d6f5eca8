/*
 * Checks that JiaJiaObserver answers a text message and a voice message's recognition text through
 * the chat service named by the jiajia.url system property, and gives null for a picture, which
 * carries no text.
 */
package com.torritix.livebot.core.observers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.torritix.livebot.core.messages.PictureMessage;
import com.torritix.livebot.core.messages.TextMessage;
import com.torritix.livebot.core.messages.VoiceMessage;

import standin.StandinServer;

public class JiaJiaObserverTest {

	@Test
	public void answersUnmatchedTextAndVoiceThroughJiaJia() throws Exception {
		StandinServer server = new StandinServer(0);
		// System properties are shared by the whole JVM, so the finally block clears this one
		// again and other tests don't see the address.
		System.setProperty("jiajia.url", server.url("/jiajia"));
		try {
			JiaJiaObserver observer = new JiaJiaObserver();
			TextMessage text = new TextMessage();
			text.setContent("你会说中文吗？");
			// The expected reply is the question with 你 and 我 swapped and the trailing 吗？ replaced
			// by "!".
			assertEquals("我会说中文!", observer.afterMatch(text, null, null, null).getContent());
			VoiceMessage voice = new VoiceMessage();
			voice.setRecognition("你好");
			// A voice message is answered from its recognition text, so "你好" comes back as "我好!".
			assertEquals("我好!", observer.afterMatch(voice, null, null, null).getContent());
			assertNull(observer.afterMatch(new PictureMessage(), null, null, null));
		} finally {
			server.stop();
			System.clearProperty("jiajia.url");
		}
	}
}
