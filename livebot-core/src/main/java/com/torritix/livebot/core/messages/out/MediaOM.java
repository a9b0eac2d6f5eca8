/*
 * Implemented by outgoing messages that carry an uploaded media id.
 */
package com.torritix.livebot.core.messages.out;

public interface MediaOM {
  public void setMediaId(String mediaId);
}
