/*
 * Builds media directory paths under the repository root taken from the livebotConfigurer bean,
 * with one folder per epid and one subfolder per media kind. Every public getter forwards to one
 * private method. The single-argument forms also create the directories; the two-argument forms
 * create them only when mkdir is true.
 */
package com.torritix.livebot.core.config;

import com.wisdge.web.springframework.SpringContextUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MediaUtils{
	private static final Log logger = LogFactory.getLog(MediaUtils.class);
	
	private final static String DHTML_PATH = "dhtmls";
	private final static String IMAGE_PATH = "images";
	private final static String MUSIC_PATH = "musics";
	private final static String VOICE_PATH = "voices";
	private final static String VIDEO_PATH = "videos";
	
	private static LiveBotConfigurer getLiveBotConfig(){
		return (LiveBotConfigurer) SpringContextUtil.getBean("livebotConfigurer");
	}
	
	private static String getMediaRepository(String epid, String source){
		return getMediaRepository(epid, source, true);
	}
	/**
	 * The result is root/epid/source, e.g. root /data/media, epid E1 and IMAGE_PATH give
	 * /data/media/E1/images. epid is used as given and is not upper-cased. When mkdir is true, a
	 * failure to create either level is logged and null is returned, so callers must handle null.
	 */
	private static String getMediaRepository(String epid, String source, boolean mkdir){
		LiveBotConfigurer cfg = getLiveBotConfig();
		String mediaRepo = cfg.getMediaRepository();
		String path = FilenameUtils.concat(mediaRepo, epid);
		
		if (mkdir){
			try {
				FileUtils.forceMkdir(new File(path));
			} catch (IOException e) {
				e.printStackTrace();
				logger.error(e);
				return null;
			}
		}
		path = FilenameUtils.concat(path, source);
		if (mkdir){
			try {
				FileUtils.forceMkdir(new File(path));
			} catch (IOException e) {
				e.printStackTrace();
				logger.error(e);
				return null;
			}
		}
		return path;
	}
	/**
	 * 获取动态网页存放的目录
	 * @param epid
	 * @return
	 */
	public static String getDhtmlRepository(String epid){
		return getMediaRepository(epid, DHTML_PATH);
	}
	/**
	 * With mkdir false only the path string is computed and the disk is not touched; the other
	 * two-argument getters behave the same way.
	 */
	public static String getDhtmlRepository(String epid, boolean mkdir){
		return getMediaRepository(epid, DHTML_PATH, mkdir);
	}
	
	/**
	 * 获取图片存放的目录
	 * @param epid
	 * @return
	 */
	public static String getImageRepository(String epid){
		return getMediaRepository(epid, IMAGE_PATH);
	}
	public static String getImageRepository(String epid, boolean mkdir){
		return getMediaRepository(epid, IMAGE_PATH, mkdir);
	}
	
	/**
	 * 获取音乐存放的目录
	 * @param epid
	 * @return
	 */
	public static String getMusicRepository(String epid){
		return getMediaRepository(epid, MUSIC_PATH);
	}
	public static String getMusicRepository(String epid, boolean mkdir){
		return getMediaRepository(epid, MUSIC_PATH, mkdir);
	}
	
	/**
	 * 获取安放语音的目录
	 * @param epid
	 * @return
	 */
	public static String getVoiceRepository(String epid){
		return getMediaRepository(epid, VOICE_PATH);
	}
	public static String getVoiceRepository(String epid, boolean mkdir){
		return getMediaRepository(epid, VOICE_PATH, mkdir);
	}
	
	/**
	 * 获取安放视频的目录
	 * @param epid
	 * @return
	 */
	public static String getVideoRepository(String epid){
		return getMediaRepository(epid, VIDEO_PATH);
	}
	public static String getVideoRepository(String epid, boolean mkdir){
		return getMediaRepository(epid, VIDEO_PATH, mkdir);
	}
}
