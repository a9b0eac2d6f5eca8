/*
 * Builds an in-memory node that answers with a music-type message from the given content; unlike
 * the text virtual nodes it sets no fixed id.
 */
package com.torritix.livebot.core.models.extend;

import com.torritix.livebot.core.messages.out.MusicOutMessage;
import com.torritix.livebot.core.models.Node;

public class VirtualMusicNode extends Node {
  private static final long serialVersionUID = 1L;
  
  public VirtualMusicNode(String content) {
    this("VirtualMusicNode", content);
  }
  
  public VirtualMusicNode(String name, String content) {
    setName(name);
    setMsgType(MusicOutMessage.MSGTYPE);
    setContent(content);
  }
}
