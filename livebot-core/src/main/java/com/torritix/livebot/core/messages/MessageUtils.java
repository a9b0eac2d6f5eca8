/*
 * Turns an incoming XML message element into the matching Message subtype, chosen by its trimmed
 * MsgType text, then lets that object fill its own fields from the element.
 */
package com.torritix.livebot.core.messages;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class MessageUtils {
  private static final Log   logger            = LogFactory.getLog(MessageUtils.class);

  public static Message parse(Element root)
  {
    Message message = null;
    String msgType = root.elementTextTrim("MsgType");
    // Matching is case-sensitive, so "Text" falls to the error branch, and "image" yields a
    // PictureMessage.
    if (msgType.equals("text"))
      message = new TextMessage();
    else if (msgType.equals("event"))
      message = new EventMessage();
    else if (msgType.equals("voice"))
      message = new VoiceMessage();
    else if (msgType.equals("video"))
      message = new VideoMessage();
    else if (msgType.equals("location"))
      message = new LocationMessage();
    else if (msgType.equals("image"))
      message = new PictureMessage();
    else if (msgType.equals("link"))
      message = new LinkMessage();
    else {
      logger.error("不能识别的消息类型: " + msgType + "\n" + root.asXML());
      // Callers get null for an unknown type, after the whole element is logged as XML.
      return null;
    }
    message.generate(root);
    return message;
  }
}
