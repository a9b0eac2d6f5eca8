/*
 * Tracks how long an ARI chat has been idle and acts when configured limits pass. A
 * java.util.Timer is expected to call run repeatedly; each call compares the current time with
 * lastTime. Past the alert limit it sends one reminder through the robot. Past the expiry limit it
 * sends the closing text and asks the robot to force-close the session. Calling setLastTime on new
 * activity restarts the idle clock and re-arms the reminder.
 */
package com.torritix.livebot.core.ari;

import com.torritix.livebot.core.config.Config;
import com.torritix.livebot.core.messages.TextMessage;
import com.torritix.livebot.core.messages.out.OmUtils;
import com.torritix.livebot.core.robot.AriRobot;
import com.torritix.livebot.core.robot.LiveResponse;

import java.util.Date;
import java.util.TimerTask;

public class AriTimerTask extends TimerTask {
	
	private long delay;
	private long period;
	/**
	 * Epoch milliseconds where idle time starts counting; set at construction and by setLastTime.
	 */
	private long lastTime;
	private AriRobot robot;
	private LiveResponse response;
	private Ari chater;
	private Config config;
	
	// 是否提前通知过了，通知后如果有操作就置为false，直到再次到期时间
	private boolean alerted;
	
	public AriTimerTask(AriRobot robot, Ari chater, long delay, Config config, LiveResponse response) {
		super();
		// Both start as the constructor argument; run reads neither field.
		this.period = delay;
		this.delay = delay;
		this.lastTime = new Date().getTime();
		this.alerted = false;
		
		this.robot = robot;
		this.chater = chater;
		this.config = config;
		this.response = response;
	}
	public long getDelay() {
		return delay;
	}
	public void setDelay(long delay) {
		this.delay = delay;
	}
	public long getPeriod() {
		return period;
	}
	public void setPeriod(long period) {
		this.period = period;
	}
	public long getLastTime() {
		return lastTime;
	}
	/**
	 * Clearing alerted lets the next idle period send its reminder again.
	 */
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
		this.alerted = false;
	}
	
	@Override
	public void run() {
		// One timestamp serves both checks, so they measure the same idle span.
		long nowTime = new Date().getTime();
		// 超时提醒
		if (!alerted && (nowTime - lastTime) > (config.getAriExpireAlert() * 1000)) {
			Date now = new Date();
			TextMessage message = new TextMessage();
			// The message is sent as if from the chat user, with empty content; its text comes
			// from the config tip.
			message.setFromUser(chater.getOpenId());
			message.setToUser("ARI-SERVER-FAKEID");
			message.setCreateTime(now);
			message.setMsgId("ARI-CLOSE-MESSAGEID");
			message.setPostTime(now);
			message.setContent("");
			robot.sendMessage(OmUtils.createTextOutMessage(message, config.getAriExpireAlertTip()), response);
			// Blocks repeat reminders until setLastTime clears it; the close check ignores this
			// flag.
			alerted = true;
		}
		// 超时关闭
		if ((nowTime - lastTime) > (config.getAriExpired() * 1000)) {
			Date now = new Date();
			TextMessage message = new TextMessage();
			message.setFromUser(chater.getOpenId());
			message.setToUser("ARI-SERVER-FAKEID");
			message.setCreateTime(now);
			message.setMsgId("ARI-CLOSE-MESSAGEID");
			message.setPostTime(now);
			message.setContent("");
			robot.sendMessage(OmUtils.createTextOutMessage(message, config.getAriExpiredTip()), response);
			// Errors from forceClose are printed and swallowed so the task keeps running; an
			// exception escaping run would cancel its java.util.Timer.
			try {
				robot.forceClose(message, chater, response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
