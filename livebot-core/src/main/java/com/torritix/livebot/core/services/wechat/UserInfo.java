/*
 * Holds one WeChat user's profile, built either from the decoded user info reply map or from a
 * stored Subscriber; once built it is read-only and serializable.
 */
package com.torritix.livebot.core.services.wechat;

import com.torritix.livebot.core.models.Subscriber;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 微信用户的基本信息
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int subscribe;
	private String openId;
	private String nickName;
	private int sex;
	private String language;
	private String city;
	private String province;
	private String country;
	private String headImgUrl;
	private Date subscribeTime;

	/**
	 * 由微信用户信息接口的应答生成，subscribe_time为秒；缺少的文字读作""
	 */
	public UserInfo(Map<String, Object> values) {
		// A missing key becomes the string "null" through String.valueOf, and toInt reads that or
		// any other non-numeric text as 0, so absent subscribe and sex both give 0.
		this.subscribe = NumberUtils.toInt(String.valueOf(values.get("subscribe")));
		this.openId = text(values, "openid");
		this.nickName = text(values, "nickname");
		this.sex = NumberUtils.toInt(String.valueOf(values.get("sex")));
		this.language = text(values, "language");
		this.city = text(values, "city");
		this.province = text(values, "province");
		this.country = text(values, "country");
		this.headImgUrl = text(values, "headimgurl");
		// Seconds become milliseconds, e.g. 1348831860 gives 1348831860000; a missing or
		// non-numeric value gives 0 and so the epoch.
		this.subscribeTime = new Date(NumberUtils.toLong(String.valueOf(values.get("subscribe_time"))) * 1000L);
	}

	/**
	 * 由保存的关注者生成
	 */
	public UserInfo(Subscriber subscriber) {
		// A stored subscriber counts as subscribed, and its post time is used as the subscribe
		// time.
		this.subscribe = 1;
		this.openId = subscriber.getOpenId();
		this.nickName = subscriber.getNickName();
		this.sex = subscriber.getSex();
		this.language = subscriber.getLanguage();
		this.city = subscriber.getCity();
		this.province = subscriber.getProvince();
		this.country = subscriber.getCountry();
		this.headImgUrl = subscriber.getHeadImgUrl();
		this.subscribeTime = subscriber.getPostTime();
	}

	/**
	 * Non-string values such as numbers are turned into text by toString; only an absent key or a
	 * null value gives the empty string.
	 */
	private static String text(Map<String, Object> values, String key) {
		Object value = values.get(key);
		return value == null ? "" : value.toString();
	}

	public int getSubscribe() {
		return subscribe;
	}

	public String getOpenId() {
		return openId;
	}

	public String getNickName() {
		return nickName;
	}

	public int getSex() {
		return sex;
	}

	public String getLanguage() {
		return language;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getCountry() {
		return country;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public Date getSubscribeTime() {
		return subscribeTime;
	}
}
