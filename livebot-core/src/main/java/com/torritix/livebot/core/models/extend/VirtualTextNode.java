/*
 * Base in-memory text node; every instance, including KeySearchNode and VirtualEventNode built on
 * it, gets the same fixed id, so ids cannot tell them apart.
 */
package com.torritix.livebot.core.models.extend;

import com.torritix.livebot.core.messages.out.TextOutMessage;
import com.torritix.livebot.core.models.Node;

public class VirtualTextNode extends Node {
  private static final long serialVersionUID = 1L;
  
  public VirtualTextNode(String content) {
    this("VirtualTextNode", content);
  }
  
  public VirtualTextNode(String name, String content) {
    setName(name);
    setMsgType(TextOutMessage.MSGTYPE);
    setContent(content);
    setId("VirtualNode-GUID");
  }
}
