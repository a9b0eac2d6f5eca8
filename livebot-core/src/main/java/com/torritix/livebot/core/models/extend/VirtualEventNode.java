/*
 * Virtual text node bound to an event key, which also serves as its content text.
 */
package com.torritix.livebot.core.models.extend;

public class VirtualEventNode extends VirtualTextNode {
  private static final long serialVersionUID = 1L;
  
  public VirtualEventNode(String eventKey) {
    this("VirtualEventNode", eventKey);
  }
  
  public VirtualEventNode(String name, String eventKey) {
    super(name, eventKey);
    setEventKey(eventKey);
  }
}
