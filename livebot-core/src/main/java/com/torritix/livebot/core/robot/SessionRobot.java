/*
 * Chooses the response node for each incoming WeChat message by running a fixed chain of matchers,
 * each consulted only while no node has been found yet. Observers first rewrite the message
 * through handleMessage and may pre-select a node through beforeMatch. The chain then tries a
 * pending input controller (WIC), the active workflow's responders for each message and event
 * type, numbered choices against the session's watchers, and keyword search. Observers can replace
 * the result in afterMatch, the default node fills any gap, and a node of type 90 is swapped for
 * the start node of the workflow its foreign key names. The session attribute "_WIC" carries a
 * pending controller from one message to the next.
 */
package com.torritix.livebot.core.robot;

import com.torritix.livebot.core.config.Config;
import com.torritix.livebot.core.messages.EventMessage;
import com.torritix.livebot.core.messages.LinkMessage;
import com.torritix.livebot.core.messages.LocationMessage;
import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.messages.PictureMessage;
import com.torritix.livebot.core.messages.TextMessage;
import com.torritix.livebot.core.messages.VideoMessage;
import com.torritix.livebot.core.messages.VoiceMessage;
import com.torritix.livebot.core.messages.out.OmUtils;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.models.Workflow;
import com.torritix.livebot.core.models.extend.KeySearchNode;
import com.torritix.livebot.core.models.extend.VirtualNoneNode;
import com.torritix.livebot.core.models.extend.VirtualStepNode;
import com.torritix.livebot.core.models.extend.VirtualTextNode;
import com.torritix.livebot.core.observers.Observer;
import com.torritix.livebot.core.services.DataService;
import com.torritix.livebot.core.session.LiveSession;
import com.torritix.livebot.core.watcher.StepWatcher;
import com.torritix.livebot.core.watcher.Watcher;
import com.torritix.livebot.core.wic.Wic;
import com.wisdge.utils.NumberUtils;
import com.wisdge.utils.VerifyerUnits;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import net.sf.ehcache.Cache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 一个基于多会话的机器人。
 * 
 */
public class SessionRobot extends WeChatRobot {
	private static final Log logger = LogFactory.getLog(SessionRobot.class);

	public SessionRobot(String epid, DataService dataService, String licenseKey, Cache cache) {
		super(epid, dataService, licenseKey, cache);
	}

	/**
	 * Returns null only for an unrecognized event. Unsubscribe, location and view events return a
	 * VirtualNoneNode at once, skipping keyword matching and the afterMatch observers.
	 */
	@Override
	protected Node findResponseNode(Message message, LiveSession session) {
		// 调用注册的各个观察者
		Node responseNode = null;
		if (observers.size() > 0) {
			logger.debug("[OpenId=" + message.getFromUser() + "] 发现["
					+ observers.size() + "]个观察者。");
		}
		for (Observer observer : observers) {
			try {
				// Each observer receives the message returned by the one before it, so observer
				// order can change what later matchers see.
				message = observer.handleMessage(message, session, this);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
			}
		}
		for (Observer observer : observers) {
			try {
				// The node chosen so far is passed from one observer to the next, so a later
				// observer can replace or clear an earlier choice.
				responseNode = observer.beforeMatch(message, session, responseNode, this);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
			}
		}

		// 清理WIC
		if (message instanceof EventMessage) {
			String event = ((EventMessage) message).getEvent();
			if (event.equalsIgnoreCase("click")
					|| event.equalsIgnoreCase("view")
					|| event.equalsIgnoreCase("scan")) {
				// 清除当前WIC
				session.removeAttribute("_WIC");
			}
		}

		// 查找WIC (Wechat Input Controller)
		if (responseNode == null) {
			responseNode = matchWic(message, session);
		}

		// 查找event分支
		if (responseNode == null) {
			if (message instanceof PictureMessage) {
				responseNode = activedWorkflow.getPictureResponser();
			} else if (message instanceof LinkMessage) {
				responseNode = activedWorkflow.getLinkResponser();
			} else if (message instanceof VoiceMessage) {
				responseNode = activedWorkflow.getVoiceResponser();
				// Only when the workflow has no voice responder is the recognized text rewritten
				// with NumberUtils.makeCn2Arab and echoed back to the user, before the session and
				// keyword matchers read it.
				if (responseNode == null) {
					((VoiceMessage) message).setRecognition(
							NumberUtils.makeCn2Arab(((VoiceMessage) message).getRecognition()));
					logger.debug("Translate voice message with CN_ARAB, recognition as: "
							+ ((VoiceMessage) message).getRecognition());
					// 智能识别提示
					if (!((VoiceMessage) message).getRecognition().isEmpty()) {
						StringBuilder builder = new StringBuilder();
						builder.append("识别到您说: ").append(((VoiceMessage) message).getRecognition());
						sendMessage(OmUtils.createTextOutMessage(message, builder.toString()), null);
					}
				}
			} else if (message instanceof VideoMessage) {
				responseNode = activedWorkflow.getVideoResponser();
			} else if (message instanceof LocationMessage) {
				responseNode = activedWorkflow.getLocationResponser();
			} else if (message instanceof EventMessage) {
				EventMessage em = (EventMessage) message;
				String event = em.getEvent();
				if (event.equalsIgnoreCase("subscribe")) {
					// The subscriber is recorded before the subscribe responder is chosen.
					subscriberCreate(em);
					responseNode = activedWorkflow.getSubscribeResponser();
				} else if (event.equalsIgnoreCase("unsubscribe")) {
					subscriberRemove(em);
					return new VirtualNoneNode();
				} else if (event.equalsIgnoreCase("scan")) {
					responseNode = activedWorkflow.getScanResponser();
				} else if (event.equalsIgnoreCase("click")) {
					// A menu click is resolved by the event key, looked up for the sending user.
					responseNode = getEventNodeById(message.getFromUser(),
							em.getKey());
				} else if (event.equalsIgnoreCase("location")) {
					logLocation(em);
					return new VirtualNoneNode();
				} else if (event.equalsIgnoreCase("view")) {
					return new VirtualNoneNode();
				} else {
					logger.debug("[OpenId=" + message.getFromUser()
							+ "] 无法识别的事件消息[" + event + "]。");
					return null;
				}
			}
		}

		// 查找当前会话是否要求响应
		if (responseNode == null) {
			responseNode = matchSession(message, session);
		}

		// 查找关键字
		if (responseNode == null) {
			responseNode = matchKeywords(message, session);
		}

		for (Observer observer : observers) {
			try {
				responseNode = observer.afterMatch(message, session, responseNode, this);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
			}
		}

		if (responseNode == null) {
			responseNode = getDefaultNode();
		}

		// 处理外键
		if (responseNode.getNodeType() == 90) {
			responseNode = findNodeByForeignKey(responseNode.getForeignKey());
		}
		logger.debug("Find response node: " + responseNode);
		return responseNode;
	}

	/**
	 * WIC Weixin Input Controller. Set Wic tar in session, make next worker to receiving by
	 * matchWic.
	 */
	private Node matchWic(Message message, LiveSession session) {
		// Returns null when no WIC is pending, or when a non-forced WIC rejects the input, so the
		// chain moves on to the next matcher.
		Config config = getConfig();
		Wic wic = (Wic) session.getAttribute("_WIC");
		if (wic != null) {
			// 对于出口关键字，特殊处理
			if (message instanceof TextMessage) {
				// The cancel word from Config is compared ignoring case, and it ends the WIC
				// before validation runs.
				if (((TextMessage) message).getContent().equalsIgnoreCase(config.getCtlCancel())) {
					logger.debug("[OpenId=" + message.getFromUser()
							+ "] 退出wic[" + wic.getName() + "]控制");
					session.removeAttribute("_WIC");
					return new VirtualTextNode(config.getCtlCancelMessage());
				}
			}

			// On valid input, the value is stored under the WIC's name and the pending controller
			// is cleared. If the next step's node id is unknown, a text node shows the stored
			// value through the ${session.wics.name} placeholder.
			if (wic.validation(message)) {
				// 把当前wic的值放入session的wics中
				session.addWic(wic.getName(), wic.getValue());
				session.removeAttribute("_WIC");
				Node next = getNodeById(wic.nextStepNodeId());
				if (next == null) {
					// 虚拟文字节点
					next = new VirtualTextNode(wic.getName() + " = ${session.wics."
							+ wic.getName() + "}");
				}
				logger.debug("[OpenId=" + message.getFromUser() + "] wic["
						+ wic.getName() + "]完成");
				return next;
			} else {
				// A forced WIC keeps "_WIC" set and answers with its validation tip, so the next
				// message is validated again.
				if (wic.isForce()) {
					logger.debug("[OpenId=" + message.getFromUser()
							+ "] wic[" + wic.getName() + "]验证不合法");
					return new VirtualTextNode(wic.getValidationTip(config.getCtlCancel()));
				}
			}
		}
		return null;
	}

	private boolean isSessionKey(String value) {
		// Accepts only strings that VerifyerUnits.isDigit passes and that are shorter than five
		// characters, for example "1234" but not "12345", which keeps Integer.parseInt within
		// range.
		if (VerifyerUnits.isDigit(value) && value.length() < 5) {
			return true;
		}
		return false;
	}

	private Node matchSession(Message message, LiveSession session) {
		String key = null;
		if (message instanceof TextMessage) {
			key = ((TextMessage) message).getContent();
		} else if (message instanceof VoiceMessage) {
			key = ((VoiceMessage) message).getRecognition();
		}

		if (key != null && isSessionKey(key)) {
			int index = Integer.parseInt(key);
			// Choice 0 with a known last node returns the start of that node's workflow, unless
			// the last node already is that start; every other case below 1 returns the default
			// node.
			if (index < 1) { // 序号为0时，返回上一节点所在流程的起始节点
				if (index == 0 && session.getLastNodeId() != null) {
					Node node = nodesMap.get(session.getLastNodeId());
					if (node != null) {
						Node startNode = node.getWorkflow().getStartResponser();
						if (startNode != node) {
							return startNode;
						}
					}
				}
				return getDefaultNode();
			}

			List<Watcher> watchers = session.getWatchers();
			logger.debug("[OpenId=" + message.getFromUser()
					+ "] 进行会话序号匹配. [" + index + " in " + watchers.size() + "]");
			// Choice n maps to watcher n-1. For example, "2" with three watchers runs the second
			// watcher, while "5" with three watchers falls through to null.
			if (watchers.size() > (index - 1)) {
				Watcher watcher = watchers.get(index - 1);
				// The watcher is processed before its response node is resolved.
				watcher.process();
				Node next = getNodeById(watcher.getResponseNodeId());
				if (next != null) {
					return next;
				} else {
					// A StepWatcher without a real node gets a virtual step node; any other
					// watcher is logged and matching falls through to null.
					if (watcher instanceof StepWatcher) {
						return new VirtualStepNode((StepWatcher) watcher);
					} else {
						logger.debug("[OpenId=" + message.getFromUser()
								+ "] 会话序号匹配到的节点 [" + watcher.getResponseNodeId() + "]不存在！");
					}
				}
			}
		}
		return null;
	}

	private Node matchKeywords(Message message, LiveSession session) {
		String keywords = null;
		if (message instanceof TextMessage) {
			keywords = ((TextMessage) message).getContent();
		} else if (message instanceof VoiceMessage) {
			keywords = ((VoiceMessage) message).getRecognition();
		}

		if (keywords != null) {
			Config config = getConfig();
			// Text shorter than the configured minimum skips keyword search entirely.
			if (keywords.length() < config.getSearcherMinLength()) {
				return null;
			}
			String mode = config.isSearcherStrictMode() ? "精确" : "模糊";
			logger.debug("[OpenId=" + message.getFromUser()
					+ "] 进行关键词" + mode + "匹配. [keywords=" + keywords + "]");

			// 精确模式下，查找一模一样的关键词
			if (config.isSearcherStrictMode()) {
				for (Node node : nodesMap.values()) {
					for (String keyword : node.getKeywords().split(" ")) {
						if (keyword.equalsIgnoreCase(keywords)) {
							return node;
						}
					}
				}
			}

			try {
				// Several hits are sorted and offered as a KeySearchNode whose tip formats the
				// keywords into {0}; one hit is returned directly; no hits return null.
				List<Node> matchedNodes = nodeSearcher.findNode(keywords, config.getSearcherSize());
				if (matchedNodes.size() > 1) {
					Collections.sort(matchedNodes, new NodeComparator());
					String tip = MessageFormat.format(config.getSearcherTip(), keywords);
					return new KeySearchNode(keywords, tip, matchedNodes);
				} else if (matchedNodes.size() == 1) {
					return matchedNodes.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private Node findNodeByForeignKey(String foreignKey) {
		// The foreign key is looked up as a workflow key; a missing workflow yields a text node
		// explaining the problem.
		Workflow workflow = workflowsMap.get(foreignKey);
		if (workflow == null) {
			return new VirtualTextNode("外键指向的业务流程不存在。");
		}
		return workflow.getStartResponser();
	}
}
