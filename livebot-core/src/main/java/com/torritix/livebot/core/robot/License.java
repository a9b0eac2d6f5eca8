/*
 * Holds a license's user type, key, allowed address list, signing time and expiry time. isExpired
 * compares the expiry against the current clock, and verify checks an address against the allow
 * list.
 */
package com.torritix.livebot.core.robot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * LiveBot的使用许可。VLK类型的许可只允许在allows所列的地址下使用，其他类型不限地址。
 */
public class License {
	private String userType;
	private String key;
	private List<String> allows = new ArrayList<String>();
	private Date signedTime;
	// null为永不过期
	private Date expireTime;

	public boolean isExpired() {
		// An expiry equal to the current instant is not before it, so the license counts as
		// expired only once the clock has passed expireTime.
		return expireTime != null && expireTime.before(new Date());
	}

	/**
	 * VLK许可下，url须等于某个允许的地址或在其路径之下，例如"http://a.com/bot"允许"http://a.com/bot/wechat"，
	 * 不允许"http://a.com/bot2"和"http://a.com.cn/bot"。
	 */
	public boolean verify(String url) {
		if (!"VLK".equals(userType))
			return true;
		if (url == null)
			return false;
		for (String allow : allows) {
			if (allow == null || allow.isEmpty())
				continue;
			String base = allow.endsWith("/") ? allow : allow + "/";
			if ((url + "/").startsWith(base))
				return true;
		}
		return false;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<String> getAllows() {
		return allows;
	}

	public void setAllows(List<String> allows) {
		this.allows = allows;
	}

	public Date getSignedTime() {
		return signedTime;
	}

	public void setSignedTime(Date signedTime) {
		this.signedTime = signedTime;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}
}
