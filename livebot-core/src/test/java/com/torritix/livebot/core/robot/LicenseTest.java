/*
 * Checks License. A VLK license admits only URLs that fall under one of its allowed prefixes, and
 * other user types admit any URL. A license counts as expired only once its expire time has
 * passed.
 */
package com.torritix.livebot.core.robot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class LicenseTest {

	@Test
	public void vlkAdmitsOnlyUrlsUnderItsAllows() {
		License l = new License();
		l.setUserType("VLK");
		l.setAllows(Arrays.asList("http://a.com/bot", "https://b.cn/"));
		assertTrue(l.verify("http://a.com/bot"));
		assertTrue(l.verify("http://a.com/bot/wechat/e1"));
		assertTrue(l.verify("https://b.cn/x"));
		// A plain string prefix isn't enough: "bot2" is refused, and so is a longer host or an
		// allowed URL inside the query.
		assertFalse(l.verify("http://a.com/bot2"));
		assertFalse(l.verify("http://a.com.cn/bot"));
		assertFalse(l.verify("http://evil.com/?u=http://a.com/bot"));
		assertFalse(l.verify(null));

		// The same allows list is no longer consulted once the type is not VLK.
		l.setUserType("ENT");
		assertTrue(l.verify("http://evil.com/"));
	}

	@Test
	public void expiresOnlyAfterExpireTime() {
		License l = new License();
		// With no expire time set, the license is not expired.
		assertFalse(l.isExpired());
		l.setExpireTime(new Date(System.currentTimeMillis() + 60000));
		assertFalse(l.isExpired());
		l.setExpireTime(new Date(System.currentTimeMillis() - 60000));
		assertTrue(l.isExpired());
	}
}
