/*
 * Finishes replies for a WeChat-channel robot: once the base robot builds an outgoing message, it
 * is adjusted by type before being returned. News and music messages get the server URL. Image,
 * voice and video messages carry a local file name in their content, and that file is uploaded
 * through the WeChat service to get a media id. Uploaded ids, including those of the default music
 * and video thumbnails read from the classpath, are kept per enterprise id in the shared cache, so
 * a still-valid entry is reused instead of uploading again. In debug mode uploads are skipped and
 * placeholder or content values are used as ids.
 */
package com.torritix.livebot.core.robot;

import com.torritix.livebot.core.config.MediaUtils;
import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.messages.out.ImageOutMessage;
import com.torritix.livebot.core.messages.out.MusicOutMessage;
import com.torritix.livebot.core.messages.out.NewsOutMessage;
import com.torritix.livebot.core.messages.out.OutMessage;
import com.torritix.livebot.core.messages.out.VideoOutMessage;
import com.torritix.livebot.core.messages.out.VoiceOutMessage;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.services.DataService;
import com.torritix.livebot.core.services.wechat.WechatService;
import com.torritix.livebot.core.session.LiveSession;
import com.wisdge.dataservice.Result;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Both upload helpers cast getCommService() to WechatService, so a robot of this type must be
 * wired with that service or the cast throws ClassCastException.
 */
public abstract class WeChatRobot extends Robot {
	private static final Log logger = LogFactory.getLog(WeChatRobot.class);
	private static final String MUSIC_DEFAULTHUMB_CACHEKEY = "_music_default_thumb";
	private static final String MUSIC_DEFAULTHUMB_FILENAME = "music_default_thumb.jpg";
	private static final String VIDEO_DEFAULTHUMB_CACHEKEY = "_video_default_thumb";
	private static final String VIDEO_DEFAULTHUMB_FILENAME = "video_default_thumb.jpg";

	public WeChatRobot(String epid, DataService dataService, String licenseKey, Cache cache) {
		super(epid, dataService, licenseKey, cache);
	}

	/**
	 * Only the runtime type of the base result decides the extra work; any other OutMessage type,
	 * and a null result, falls through every instanceof test and is returned unchanged.
	 */
	@Override
	protected OutMessage process(Message message, LiveSession session, Node node) {
		OutMessage out = super.process(message, session, node);

		if (out instanceof NewsOutMessage) {
			((NewsOutMessage) out).setProtocal(serverUrl);

		} else if (out instanceof MusicOutMessage) {
			((MusicOutMessage) out).setProtocal(serverUrl);

			// Debug returns before the empty-thumb check, so a fixed placeholder thumb id replaces
			// any existing one and nothing is uploaded.
			if (isDebug()) {
				((MusicOutMessage) out).setThumbMediaId("debug_thumb_media_id");
				return out;
			}

			if (StringUtils.isEmpty(((MusicOutMessage) out).getThumbMediaId())) // if exist thumbMediaId won't try to upload it.
				((MusicOutMessage) out).setThumbMediaId(getThumbMediaId(MUSIC_DEFAULTHUMB_CACHEKEY, MUSIC_DEFAULTHUMB_FILENAME));

		} else if (out instanceof ImageOutMessage) {
			if (isDebug()) {
				((ImageOutMessage) out).setMediaId(out.getContent());
				return out;
			}

			// Content holds only the file name, which is joined onto the enterprise's image
			// repository directory to find the file to upload.
			String filename = out.getContent();
			String path = MediaUtils.getImageRepository(epid, false);
			String filepath = FilenameUtils.concat(path, filename);
			((ImageOutMessage) out).setMediaId(getMediaId(filename, filepath, "image"));

		} else if (out instanceof VoiceOutMessage) {
			if (isDebug()) {
				((VoiceOutMessage) out).setMediaId(out.getContent());
				return out;
			}

			String filename = out.getContent();
			// The directory is the real path followed by "resources/voices/" and the epid; epid
			// "e1" gives "<realPath>resources/voices/e1", so getRealPath() has to end with a
			// separator for the path to be correct.
			String path = getRealPath() + "resources/voices/" + epid;
			String filepath = FilenameUtils.concat(path, filename);
			((VoiceOutMessage) out).setMediaId(getMediaId(filename, filepath, "voice"));

		} else if (out instanceof VideoOutMessage) {
			// Unlike music, the video branch sets the default video thumb unconditionally after
			// the debug check, overwriting any thumb id the base class set, and fetches it before
			// the main upload.
			if (isDebug()) {
				((VideoOutMessage) out).setMediaId(out.getContent());
				return out;
			}

			((VideoOutMessage) out).setThumbMediaId(getThumbMediaId(VIDEO_DEFAULTHUMB_CACHEKEY, VIDEO_DEFAULTHUMB_FILENAME));

			String filename = out.getContent();
			String path = getRealPath() + "resources/videos/" + epid;
			String filepath = FilenameUtils.concat(path, filename);
			((VideoOutMessage) out).setMediaId(getMediaId(filename, filepath, "video"));
		}
		return out;
	}

	/**
	 * Returns the media id of a default thumbnail: the cached value under epid + cacheKey (e.g.
	 * "e1_music_default_thumb") while it is unexpired, otherwise the id from reading the classpath
	 * file and uploading it as type "thumb". Returns "" when the resource is missing, the read
	 * fails or the upload reports an error; nothing is cached in those cases, so the next call
	 * tries again.
	 */
	private String getThumbMediaId(String cacheKey, String filename) {
		WechatService ws = (WechatService) getCommService();

		Element element = cache.get(epid + cacheKey);
		if (element != null && !((MediaIdCache) element.getObjectValue()).isExpired()) {
			String mediaId = ((MediaIdCache) element.getObjectValue()).getMediaId();
			logger.debug("Use exist thumb for " + cacheKey + ", mediaId = " + mediaId);
			return mediaId;
		}

		// Read through the class loader, so filename is a classpath resource name, not a disk
		// path.
		InputStream input = this.getClass().getClassLoader().getResourceAsStream(filename);

		if (input == null) {
			logger.error("Cann't find thumb file in classpath, filename as " + filename);
			return "";
		}

		byte[] data = null;
		try {
			data = new byte[input.available()];
			IOUtils.read(input, data);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
		} finally {
			IOUtils.closeQuietly(input);
		}

		if (data != null) {
			// Thumb uploads answer with "thumb_media_id" rather than the "media_id" key that
			// getMediaId reads.
			Result result = ws.mediaUpload(getCommAccessToken(), data, "thumb", filename);

			if (!result.isError()) {
				String mediaId = (String) ((Map<?, ?>) result.getValue()).get("thumb_media_id");

				MediaIdCache mediaIdCache = new MediaIdCache();
				mediaIdCache.setMediaId(mediaId);
				mediaIdCache.setUploadTime(new Date().getTime());

				element = new Element(epid + cacheKey, mediaIdCache);
				cache.put(element);
				logger.debug("Upload thumb[" + filename + "] into wechat server, mediaId = " + mediaId);

				return mediaId;
			} else
				logger.error(result.getMessage());
		}

		// Reached after a failed upload as well as after a missing read, so this line is also
		// logged when the upload error was already reported above.
		logger.error("Cann't load bytes from thumb file, filename = " + filename);
		return "";
	}

	/**
	 * cacheKey is the bare file name and serves as both the cache suffix and the upload name. The
	 * file at filepath is read, uploaded as mediaType, and the returned "media_id" is cached with
	 * the current time so isExpired can age it out. On an I/O error or an upload error it returns
	 * "" without caching, so a later call retries the upload.
	 */
	private String getMediaId(String cacheKey, String filepath, String mediaType) {
		// The key puts "_" between epid and file name; epid "e1" with file "a.png" gives
		// "e1_a.png".
		Element element = cache.get(epid + "_" + cacheKey);
		if (element != null && !((MediaIdCache) element.getObjectValue()).isExpired()) {
			String mediaId = ((MediaIdCache) element.getObjectValue()).getMediaId();
			logger.debug("Use exist media for " + mediaType + ", mediaId = " + mediaId);
			return mediaId;
		}

		byte[] data;
		try {
			data = FileUtils.readFileToByteArray(new File(filepath));
			WechatService ws = (WechatService) getCommService();

			// Only images get a forced extension: "a.png" is uploaded as "a.png.jpg", while
			// "b.JPG" keeps its name because the check lowercases first.
			String filename = cacheKey;
			if (mediaType.equalsIgnoreCase("image"))
				if ((!filename.toLowerCase().endsWith("jpg")))
					filename += ".jpg";

			Result result = ws.mediaUpload(getCommAccessToken(), data, mediaType, filename);
			if (result.isError()) {
				logger.error(result.getMessage());
				return "";
			}

			String mediaId = (String) ((Map<?, ?>) result.getValue()).get("media_id");

			MediaIdCache mediaIdCache = new MediaIdCache();
			mediaIdCache.setMediaId(mediaId);
			mediaIdCache.setUploadTime(new Date().getTime());

			element = new Element(epid + "_" + cacheKey, mediaIdCache);
			cache.put(element);
			logger.debug("Upload media[ " + cacheKey + "] into wechat server, mediaId = " + mediaId);

			return mediaId;

		} catch (IOException e) {
			e.printStackTrace();
			logger.error(e);
		}

		return "";
	}

}
