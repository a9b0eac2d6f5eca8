/*
 * Variable map for expression evaluation, holding the system model adapter, input message, session
 * and context path under fixed keys.
 */
package com.torritix.livebot.core.ognls;

import com.torritix.livebot.core.freemarker.ModelAdapter;
import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.session.LiveSession;

import java.util.HashMap;

public class Ognls extends HashMap<String, Object> {
  private static final long   serialVersionUID  = 1L;
  public static final String  OGNLNAME_SYSTEM   = "sys";
  public static final String  OGNLNAME_INPUT    = "im";
  public static final String  OGNLNAME_SESSION  = "session";
  public static final String  OGNLNAME_CONTEXTPATH = "contextPath";

  public LiveSession getSession()
  {
    // Typed getters return null for an absent key and throw ClassCastException when a key holds a
    // value of another type.
    return (LiveSession) get(OGNLNAME_SESSION);
  }

  public ModelAdapter getModelAdapter()
  {
    return (ModelAdapter) get(OGNLNAME_SYSTEM);
  }

  public Message getInputMessage()
  {
    return (Message) get(OGNLNAME_INPUT);
  }

  public String getContextPath()
  {
    return (String) get(OGNLNAME_CONTEXTPATH);
  }

  /**
   * Lists the four reserved keys.
   */
  public static final String ognlNames[] = { 
      OGNLNAME_SYSTEM, 
      OGNLNAME_INPUT,
      OGNLNAME_SESSION, 
      OGNLNAME_CONTEXTPATH
      };
}
