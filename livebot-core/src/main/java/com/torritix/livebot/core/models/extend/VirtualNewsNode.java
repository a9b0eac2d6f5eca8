/*
 * Builds an in-memory node that answers with a news-type message from the given content, with a
 * default name and no fixed id.
 */
package com.torritix.livebot.core.models.extend;

import com.torritix.livebot.core.messages.out.NewsOutMessage;
import com.torritix.livebot.core.models.Node;

public class VirtualNewsNode extends Node {
  private static final long serialVersionUID = 1L;

  public VirtualNewsNode(String content) {
    this("VirtualNewsNode", content);
  }
  
  public VirtualNewsNode(String name, String content) {
    setName(name);
    setMsgType(NewsOutMessage.MSGTYPE);
    setContent(content);
  }
}
