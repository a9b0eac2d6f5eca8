/*
 * Session robot whose save can measure the session's serialized size for the debug log before
 * handing it to the session factory.
 */
package com.torritix.livebot.core.robot;

import com.torritix.livebot.core.services.DataService;
import com.torritix.livebot.core.session.LiveSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import net.sf.ehcache.Cache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HaSessionRobot extends SessionRobot {
  private static final Log   logger            = LogFactory.getLog(HaSessionRobot.class);
  public HaSessionRobot(String epid, DataService dataService, String licenseKey, Cache cache) {
    super(epid, dataService, licenseKey, cache);
  }

  @Override
  public void saveSession(LiveSession session, boolean showsize) {
    if (showsize)
    {
      // The byte stream exists only to count bytes and is discarded after logging.
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream os;
      try
      {
        os = new ObjectOutputStream(baos);
        os.writeObject(session);
        logger.debug("LiveSession[" + session.getOpenId() + "@" + session.getEpid() + "] chanaged, size=" + baos.toByteArray().length);
        os.close();
        baos.close();
      } catch (IOException e) {
        // A serialization failure is only printed, and the session is still updated below.
        e.printStackTrace();
      }
    }
    // Runs on every call, whatever showsize is.
    sessionFactory.updateSession(session);
  }
}
