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
	private long lastTime;
	private AriRobot robot;
	private LiveResponse response;
	private Ari chater;
	private Config config;
	
	// 是否提前通知过了，通知后如果有操作就置为false，直到再次到期时间
	private boolean alerted;
	
	public AriTimerTask(AriRobot robot, Ari chater, long delay, Config config, LiveResponse response) {
		super();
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
		long nowTime = new Date().getTime();
		// 超时提醒
		if (!alerted && (nowTime - lastTime) > (config.getAriExpireAlert() * 1000)) {
			Date now = new Date();
			TextMessage m1 = new TextMessage();
			m1.setFromUser(chater.getOpenId());
			m1.setToUser("ARI-SERVER-FAKEID");
			m1.setCreateTime(now);
			m1.setMsgId("ARI-CLOSE-MESSAGEID");
			m1.setPostTime(now);
			m1.setContent("");
			robot.sendMessage(OmUtils.createTextOutMessage(m1, config.getAriExpireAlertTip()), response);
			alerted = true;
		}
		// 超时关闭
		if ((nowTime - lastTime) > (config.getAriExpired() * 1000)) {
			Date now = new Date();
			TextMessage m1 = new TextMessage();
			m1.setFromUser(chater.getOpenId());
			m1.setToUser("ARI-SERVER-FAKEID");
			m1.setCreateTime(now);
			m1.setMsgId("ARI-CLOSE-MESSAGEID");
			m1.setPostTime(now);
			m1.setContent("");
			robot.sendMessage(OmUtils.createTextOutMessage(m1, config.getAriExpiredTip()), response);
			// Errors from forceClose are printed and swallowed so the task keeps running; an
			// exception escaping run would cancel its java.util.Timer.
			try {
				robot.forceClose(m1, chater, response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
