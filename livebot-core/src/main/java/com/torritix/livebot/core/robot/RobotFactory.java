/*
 * Builds one Robot per upper-cased epid, caches it, and gates each new robot's license key on a
 * license read when the factory is constructed. The constructor decodes and parses a bundled
 * license resource into a License. getRobot then either reuses a robot from the map or creates one
 * through createRobot and createSignedRobot, which instantiate robotClass by reflection and wire
 * in the injected services, new observers and a session factory. A shared ehcache entry per epid
 * holds a global last-refresh time, and a cached robot whose own mark differs from it is
 * re-initialized. The cache, services, robotClass and observers must be set before the first
 * getRobot, because robot creation reads them.
 */
package com.torritix.livebot.core.robot;

import com.torritix.livebot.core.exceptions.IllegallyLicenseException;
import com.torritix.livebot.core.observers.Observer;
import com.torritix.livebot.core.services.AriService;
import com.torritix.livebot.core.services.DataService;
import com.torritix.livebot.core.services.wechat.CommService;
import com.torritix.livebot.core.session.LiveSessionFactory;
import com.wisdge.utils.DateUtils;
import com.wisdge.utils.DomUtils;
import com.wisdge.utils.ZipUtils;
import com.wisdge.utils.security.DESPlus;
import com.wisdge.utils.security.MD5Encryptor;
import com.wisdge.web.springframework.SpringContextUtil;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.util.Base64;
import org.dom4j.Element;

public class RobotFactory {
	private static final Log logger = LogFactory.getLog(RobotFactory.class);

	// robots = {<epid>:Robot}
	private Map<String, Robot> robots = new HashMap<String, Robot>();

	/**
	 * Holds one Long per epid: the global last-refresh time that getRobot compares with each
	 * cached robot's own mark.
	 */
	private Cache cache;
	private DataService dataService;
	private CommService commService;
	private AriService ariService;

	// 实现Robot接口的Robot版本
	private String robotClass;

	// Map<name, class>
	private Map<String, String> observers = new HashMap<String, String>();

	/**
	 * Assigned by makeLicense during construction; it stays unset if verification throws before
	 * that point.
	 */
	private License license;
	
	public Cache getCache() {
		return this.cache;
	}

	public void setCache(Cache cache) {
		this.cache = cache;
	}

	public Map<String, Robot> getRobots() {
		return robots;
	}

	public void setRobots(Map<String, Robot> robots) {
		this.robots = robots;
	}

	public Map<String, String> getObservers() {
		return observers;
	}

	public void setObservers(Map<String, String> observers) {
		this.observers = observers;
	}

	public String getRobotClass() {
		return robotClass;
	}

	public void setRobotClass(String robotClass) {
		this.robotClass = robotClass;
	}

	public License getLicense() {
		return license;
	}

	public void setLicense(License license) {
		this.license = license;
	}

	/**
	 * License failures are only logged, so the factory is still constructed when the license is
	 * missing or unreadable.
	 */
	public RobotFactory() {
		try {
			verifyLicense();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
		}
	}

	/**
	 * 读取并验证许可文件 /license.dat .
	 * 
	 * @throws Exception
	 */
	private void verifyLicense() throws Exception {
		// The path starts with a slash, so the resource is looked up at the classpath root.
		InputStream is = RobotFactory.class.getResourceAsStream("/license.dat");
		if (is == null) {
			throw new IllegallyLicenseException("Missing license file, cann't verification license of livebot.");
		}
		byte[] licBytes = null;
		try {
			licBytes = IOUtils.toByteArray(is);
		} finally {
			IOUtils.closeQuietly(is);
		}
		if (licBytes == null || licBytes.length == 0) {
			throw new IllegallyLicenseException("Cann't find any legally license.");
		}

		// Decoding runs in three steps: Base64 text, then jzlib inflation, then Base64 again,
		// which yields the XML text that DomUtils parses.
		licBytes = Base64.decodeBase64(new String(licBytes));
		licBytes = ZipUtils.unjzlib(licBytes);
		licBytes = Base64.decodeBase64(licBytes);
		Element root = DomUtils.parser(new String(licBytes)).getRootElement();
		makeLicense(root);
	}

	/**
	 * Reads the type, key, signedTime and expireTime children of the parsed root element.
	 */
	private void makeLicense(Element element) throws Exception {
		String userType = element.elementTextTrim("type");
		String key = element.elementTextTrim("key");
		// The DES key for the allowed URLs is the MD5 digest of the license key, not the raw key.
		String realKey = MD5Encryptor.encode(key);
		String signedTimeString = element.elementTextTrim("signedTime");
		// signedTime is epoch milliseconds; text that is not a number makes parseLong throw out of
		// the constructor's verification.
		Date signedTime = new Date(Long.parseLong(signedTimeString));
		String expireTimeString = element.elementTextTrim("expireTime");
		Date expireTime = null;
		// An expireTime of "0" leaves expireTime null, which the summary below logs as "Never".
		if (!expireTimeString.equals("0")) {
			expireTime = new Date(Long.parseLong(expireTimeString));
		}

		List<String> allows = new ArrayList<String>();
		// Only the "VLK" user type reads an allows list, so every other type ends up with an empty
		// list.
		if (userType.equals("VLK")) {
			@SuppressWarnings("unchecked")
			List<Element> els = element.element("allows").elements("url");
			for (Element el : els) {
				allows.add(DESPlus.decrypt(el.getTextTrim(), realKey));
			}
		}
		license = new License();
		license.setUserType(userType);
		license.setAllows(allows);
		license.setKey(key);
		license.setSignedTime(signedTime);
		license.setExpireTime(expireTime);

		StringBuilder builder = new StringBuilder();
		builder.append("\n\tDetecting license\n");
		// The key is masked in the debug output; only whether it is null is shown.
		builder.append("\tKey:").append(key == null ? "null" : "******").append("\n");
		builder.append("\tUser type:").append(userType).append("\n");
		builder.append("\tSigned time: ").append(signedTime).append("\n");
		builder.append("\tExpire time: ").append(expireTime == null ? "Never" : expireTime).append("\n");
		builder.append("\tAllow URLs:").append("\n");
		for (String url : allows) {
			builder.append("\t\t" + url).append("\n");
		}
		logger.debug(builder.toString());
	}

	public DataService getDataService() {
		return dataService;
	}

	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}

	public CommService getCommService() {
		return commService;
	}

	public void setCommService(CommService commService) {
		this.commService = commService;
	}

	public AriService getAriService() {
		return ariService;
	}

	public void setAriService(AriService ariService) {
		this.ariService = ariService;
	}

	/**
	 * epid is upper-cased first, so "ab1" and "AB1" share one robot. The whole lookup-or-create
	 * step runs under the robots map lock, so two threads cannot create the same epid twice.
	 */
	public Robot getRobot(String epid, String url) {
		Robot robot = null;
		epid = epid.toUpperCase();
		synchronized (robots) {
			if (robots.containsKey(epid)) {
				robot = robots.get(epid);
				// 检测缓存是否更新
				long lastRefreshTime = (Long) cache.get(epid).getObjectValue(); // 全局最后刷新时间
				// For example, if a robot is marked 1000 and the cache now holds 2000, the robot
				// adopts 2000 and re-initializes once; later calls with matching marks skip the
				// reload.
				if (robot.getLastRefreshTime() != lastRefreshTime) {
					logger.debug("机器人 不同于全局缓存时间标记。重新装载。");
					robot.setLastRefreshTime(lastRefreshTime);
					// A failed reload is logged, and the robot is still returned with its new
					// mark.
					try {
						robot.initialize();
					} catch (Exception e) {
						e.printStackTrace();
						logger.error(e);
					}
				}
			} else {
				robot = createRobot(epid, url);
				// If the cache already holds a time for this epid, the new robot adopts it so it
				// will not reload on its next call; otherwise the robot stamps the current time
				// and publishes it.
				net.sf.ehcache.Element element = cache.get(epid);
				if (element != null) {
					robot.setLastRefreshTime((Long) element.getObjectValue());
					logger.debug("更新 机器人 装载时间到全局缓存。");
				} else {
					robot.setLastRefreshTime(new Date().getTime());
					element = new net.sf.ehcache.Element(epid, robot.getLastRefreshTime());
					cache.put(element);
					logger.debug("创建全局缓存，标记机器人 装载时间。");
				}
				robots.put(epid, robot);
			}
		}

		return robot;
	}

	/**
	 * Check license first, and then create Robot with correct session key.
	 */
	private Robot createRobot(String epid, String url) {
		// An expired license or a URL that is not allowed still builds a robot, but with a null
		// key; only a valid license for the URL passes the real key.
		if (license.isExpired()) {
			logger.error(new StringBuilder("该许可已于 ").append(DateUtils.date2String(license.getExpireTime(), "yyyy年MM月dd日"))
					.append(" 之前过期，请联系服务商。").toString());
			return createSignedRobot(epid, null, false);
		} else if (license.verify(url)) {
			return createSignedRobot(epid, license.getKey(), false);
		} else {
			logger.error(new StringBuilder("不合法的许可，未被授权使用URL： ").append(url).toString());
			return createSignedRobot(epid, null, false);
		}
	}

	/**
	 * Create Robot instance of robotClass with the given license key. Throws IllegalStateException on failure.
	 */
	private Robot createSignedRobot(String epid, String key, Boolean debug) {
		logger.debug("Create " + robotClass + " instance for EPID=" + epid + (debug ? "[TEST]" : ""));

		try {
			// robotClass must name a Robot type with a public (String, DataService, String, Cache)
			// constructor.
			Class<?> clazz = Class.forName(robotClass);
			Constructor<?> constructor = clazz.getConstructor(
					new Class[] { String.class, DataService.class, String.class, Cache.class });

			Object object = constructor.newInstance(epid, dataService, key, cache);
			Robot robot = (Robot) object;
			robot.setDebug(debug);
			robot.setCommService(commService);
			robot.setAriService(ariService);
			robot.setObservers(createObservers(epid));
			// If the Spring lookup yields no bean, a plain LiveSessionFactory is used instead.
			LiveSessionFactory sessionFactory = (LiveSessionFactory) SpringContextUtil.getBean("liveSessionFactory");
			if (sessionFactory == null) {
				sessionFactory = new LiveSessionFactory();
			}
			robot.setSessionFactory(sessionFactory);
			robot.initialize();
			return robot;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			throw new IllegalStateException("Cann't create robot for EPID=" + epid, e);
		}
	}

	public Robot createTestRobot(String epid) throws Exception {
		// The test robot skips the license check, using a fixed key with debug switched on.
		Robot robot = createSignedRobot(epid, "test-license", true);
		return robot;
	}

	/**
	 * Each call creates new observer instances, so robots never share observers, and every class
	 * needs a public no-argument constructor. A class that fails to load or build is logged and
	 * skipped while the others are still added. The order follows the observers map's iteration
	 * order.
	 */
	private List<Observer> createObservers(String epid) {
		List<Observer> observerList = new ArrayList<Observer>();

		Iterator<String> iter = observers.keySet().iterator();
		while (iter.hasNext()) {
			String name = iter.next();
			String className = observers.get(name);
			Observer observer;
			try {
				logger.debug("Injecting observer: " + className);
				Class<?> clazz = Class.forName(className);
				Constructor<?> constructor = clazz.getConstructor();
				observer = (Observer) constructor.newInstance();
				observer.setName(name);
				observer.setEpid(epid);
				observer.setDataService(dataService);
				observerList.add(observer);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
			}
		}

		return observerList;
	}

	public void destory() {
	}

}
