/*
 * Holds the bot's runtime settings and a per-epid cache of Config objects. init reads the Ehcache
 * Cache field, so setCache must run before it. getConfig loads a Config through the dataService
 * bean on the first request for an epid and keeps it. updateConfig persists a new Config through
 * the same bean and then replaces the cached one. Both methods upper-case epid first, so keys that
 * differ only in case share one entry.
 */
package com.torritix.livebot.core.config;

import com.torritix.livebot.core.services.DataService;
import com.wisdge.utils.RandomUtils;
import com.wisdge.utils.security.MD5Encryptor;
import com.wisdge.web.springframework.SpringContextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LiveBotConfigurer {
	private static final Log logger = LogFactory.getLog(LiveBotConfigurer.class);

	/**
	 * Loaded Config objects keyed by upper-cased epid; every read and write synchronizes on this
	 * map.
	 */
	private final Map<String, Config> configs = new HashMap<String, Config>();
	/**
	 * Cache key under which init keeps its stamp.
	 */
	private final String TIMESTAMP_CACHE = "_timestampMasker";

	private boolean ioCompressed = true;
	private String mediaRepository;
	private String freeMacro;
	private long ariTaskDelay;
	private Cache cache;
	
	public Cache getCache() {
		return cache;
	}
	
	public void setCache(Cache cache) {
		this.cache = cache;
	}

	/**
	 * 是否压缩文件
	 * @return
	 */
	public boolean isIoCompressed() {
		return ioCompressed;
	}
	
	public void setIoCompressed(boolean ioCompressed) {
		this.ioCompressed = ioCompressed;
	}
	
	public String getMediaRepository() {
		return mediaRepository;
	}
	
	public void setMediaRepository(String mediaRepository) {
		this.mediaRepository = mediaRepository;
	}

	public String getFreeMacro() {
		return freeMacro;
	}
	
	public void setFreeMacro(String freeMacro) {
		this.freeMacro = freeMacro;
	}

	public long getAriTaskDelay() {
		return ariTaskDelay;
	}

	public void setAriTaskDelay(long ariTaskDelay) {
		this.ariTaskDelay = ariTaskDelay;
	}

	public void init(){
		// An entry already in the cache is kept and only logged; a new stamp, the MD5 of a fresh
		// GUID, is stored only when the key is absent.
		Element element = cache.get(TIMESTAMP_CACHE);
		if (element==null){
			String stamp = MD5Encryptor.encode(RandomUtils.getGUID());
			element = new Element(TIMESTAMP_CACHE, stamp);
			cache.put(element);
			logger.debug("EhCache initialize stamp: " + stamp);
		}else{
			logger.debug("EhCache initialize stamp: " + element.getObjectValue());
		}
	}

	/**
	 * 按条件查询设置项
	 * @param epid		服务号ID
	 * @return
	 */
	public Config getConfig(String epid){
		// epid must not be null; upper-casing makes "ab1" and "AB1" the same key.
		epid = epid.toUpperCase();
		// The database load runs inside the lock, so each epid is loaded at most once, and callers
		// for any epid wait while a load is in progress.
		synchronized (configs) {
			Config config = this.configs.get(epid);
			if (config==null){
				DataService dataService = (DataService) SpringContextUtil.getBean("dataService");
				List<Map<String, Object>> parameters = dataService.configFindAll(epid);
				config = new Config();
				config.initialize(parameters);
				this.configs.put(epid, config);
			}
			return config;
		}
	}
	
    /**
     * 重置配置项
     * @param epid					服务号ID
	 * @param config				配置项集合
     */
	public void updateConfig(String epid, Config config){
		epid = epid.toUpperCase();
		DataService dataService = (DataService) SpringContextUtil.getBean("dataService");
		// Persisting happens first and outside the lock; if configReset throws, the cached Config
		// is left unchanged.
		dataService.configReset(epid, config.makeCollection());
		synchronized (configs) {
			this.configs.put(epid, config);
		}
	}
}
