/*
 * Text-type placeholder node with its own fixed id, distinct from the one VirtualTextNode assigns.
 */
package com.torritix.livebot.core.models.extend;

import com.torritix.livebot.core.messages.out.TextOutMessage;
import com.torritix.livebot.core.models.Node;

public class VirtualNoneNode extends Node {
  private static final long serialVersionUID = 1L;

  public VirtualNoneNode() {
    // The no-argument form gives an empty content and the class name as its name.
    this("VirtualNoneNode", "");
  }
  
  public VirtualNoneNode(String name, String content) {
    setName(name);
    setMsgType(TextOutMessage.MSGTYPE);
    setContent(content);
    setId("VirtualNoneNode-GUID");
  }
}
