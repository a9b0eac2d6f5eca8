/*
 * Overrides the match hook. A matched node goes through the parent's handling, while an unmatched
 * text or voice message gets a reply from JiaJia wrapped in a VirtualTextNode. Any other message
 * type yields null.
 */
package com.torritix.livebot.core.observers;

import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.messages.TextMessage;
import com.torritix.livebot.core.messages.VoiceMessage;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.models.extend.VirtualTextNode;
import com.torritix.livebot.core.robot.Robot;
import com.torritix.livebot.core.session.LiveSession;

public class JiaJiaObserver extends Observer {

	@Override
	public Node afterMatch(Message msg, LiveSession session, Node node,
			Robot robot) {
		// If the parent handling throws, the exception is printed and control falls through to the
		// generated reply, so a matched message can still get one.
		if (node != null) {
			try {
				return super.afterMatch(msg, session, node, robot);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (msg instanceof TextMessage) {
			String question = ((TextMessage) msg).getContent();
			String answer = JiaJia.reply(question);
			return new VirtualTextNode(answer);
		} else if (msg instanceof VoiceMessage) {
			// For voice input the recognition text serves as the question.
			String question = ((VoiceMessage) msg).getRecognition();
			String answer = JiaJia.reply(question);
			return new VirtualTextNode(answer);
		}
		
		return null;
	}

}
