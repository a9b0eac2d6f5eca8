package com.torritix.livebot.core.robot;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.models.extend.VirtualTextNode;
import com.torritix.livebot.core.session.LiveSession;

import org.junit.Test;

public class RobotTest {

	static class TestRobot extends Robot {
		TestRobot() {
			super("e1", null, "key", null);
		}

		@Override
		protected Node findResponseNode(Message message, LiveSession session) {
			return null;
		}
	}

	// a menu key with lowercase letters never matched the upper-cased stored key
	@Test
	public void menuClickWithLowercaseKeyFindsItsNode() {
		TestRobot robot = new TestRobot();
		Node node = new Node();
		node.setEventKey("menu_Fund");
		// stored as Robot.initialize stores it
		robot.getEventNodesMap().put(node.getEventKey().toUpperCase(), node);
		assertSame(node, robot.getEventNodeById("o1", "menu_Fund"));
		assertTrue(robot.getEventNodeById("o1", "menu_other") instanceof VirtualTextNode);
	}

	// a robot that could not be built came back as null
	@Test(expected = IllegalStateException.class)
	public void robotThatCannotBeBuiltThrows() throws Exception {
		RobotFactory factory = new RobotFactory();
		factory.setRobotClass("com.torritix.livebot.core.robot.NoSuchRobot");
		factory.createTestRobot("e1");
	}
}
