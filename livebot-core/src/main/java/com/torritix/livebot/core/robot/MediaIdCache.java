/*
 * Remembers a media id with its upload time in epoch milliseconds, so callers can tell when it is
 * stale.
 */
package com.torritix.livebot.core.robot;

import java.io.Serializable;
import java.util.Date;

class MediaIdCache implements Serializable {
  private static final long  serialVersionUID  = 1L;
  private String      mediaId;
  private long        uploadTime;
  public String getMediaId() {
    return mediaId;
  }
  public void setMediaId(String mediaId) {
    this.mediaId = mediaId;
  }
  public long getUploadTime() {
    return uploadTime;
  }
  public void setUploadTime(long uploadTime) {
    this.uploadTime = uploadTime;
  }
  public boolean isExpired()
  {
    // expires 60 hours after upload
    if ((new Date()).getTime() - uploadTime > 60 * 3600000L)
      return true;
    return false;
  }
}
