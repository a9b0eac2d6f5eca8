/*
 * Holds one stored follower profile, filled in one of two ways: from a result row by makeBean or
 * from a UserInfo by the copying constructor. The row path also reads GROUPID, while the UserInfo
 * path leaves groupId at 0 and takes the subscribe time as postTime. On the row path, text columns
 * other than OPENID read SQL NULL as "".
 */
package com.torritix.livebot.core.models;

import com.torritix.livebot.core.services.wechat.UserInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * A stored WeChat follower. POSTTIME is the subscribe time.
 */
public class Subscriber {
	private String openId;
	private String nickName;
	private int sex;
	private String city;
	private String province;
	private String country;
	private String language;
	private String headImgUrl;
	private Date postTime;
	private int groupId;

	/**
	 * Leaves every field null or 0 until makeBean or the setters fill it.
	 */
	public Subscriber() {
	}

	/**
	 * Copies the profile WeChat returned; the group stays 0.
	 */
	public Subscriber(UserInfo userInfo) {
		this.openId = userInfo.getOpenId();
		this.nickName = userInfo.getNickName();
		// sex is an int code copied unchanged; the row path reads it with getInt, so SQL NULL
		// there becomes 0.
		this.sex = userInfo.getSex();
		this.city = userInfo.getCity();
		this.province = userInfo.getProvince();
		this.country = userInfo.getCountry();
		this.language = userInfo.getLanguage();
		this.headImgUrl = userInfo.getHeadImgUrl();
		// The subscribe time lands in postTime, the same field makeBean fills from POSTTIME.
		this.postTime = userInfo.getSubscribeTime();
	}

	public void makeBean(ResultSet rs) throws SQLException {
		this.openId = rs.getString("OPENID");
		this.nickName = text(rs, "NICKNAME");
		this.sex = rs.getInt("SEX");
		this.city = text(rs, "CITY");
		this.province = text(rs, "PROVINCE");
		this.country = text(rs, "COUNTRY");
		this.language = text(rs, "LANGUAGE");
		this.headImgUrl = text(rs, "HEADIMGURL");
		this.postTime = rs.getTimestamp("POSTTIME");
		// A NULL GROUPID reads as 0, the same value the UserInfo constructor leaves in place.
		this.groupId = rs.getInt("GROUPID");
	}

	private static String text(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		return value == null ? "" : value;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public Date getPostTime() {
		return postTime;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
}
