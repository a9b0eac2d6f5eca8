/*
 * Text virtual node that holds search keywords, a tip used as its content, and the candidate
 * matcher nodes as its children.
 */
package com.torritix.livebot.core.models.extend;

import com.torritix.livebot.core.models.Node;

import java.util.List;

public class KeySearchNode extends VirtualTextNode {
  private static final long  serialVersionUID = 1L;

  public KeySearchNode(String keywords, String tip, List<Node> matchers) {
    this("KeySearchNode", keywords, tip, matchers);
  }

  public KeySearchNode(String name, String keywords, String tip, List<Node> matchers) {
    super(name, tip);
    // Runs after the super constructor, so this literal replaces the type VirtualTextNode set.
    setMsgType("text");
    setKeywords(keywords);
    setChildren(matchers);
  }
}
