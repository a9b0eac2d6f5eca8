/*
 * Base for pluggable hooks bound to one enterprise id: each hook receives the message, session and
 * robot and returns a message or node. The defaults pass their input through unchanged, so a
 * subclass overrides only the hooks it needs.
 */
package com.torritix.livebot.core.observers;

import com.torritix.livebot.core.config.Config;
import com.torritix.livebot.core.config.LiveBotConfigurer;
import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.robot.Robot;
import com.torritix.livebot.core.services.DataService;
import com.torritix.livebot.core.session.LiveSession;
import com.wisdge.web.springframework.SpringContextUtil;

public abstract class Observer {
  protected String      name;
  protected String      epid;
  protected DataService dataService;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getEpid() {
    return epid;
  }

  public void setEpid(String epid) {
    this.epid = epid;
  }
  
  /**
   * Looks up the configurer bean on every call, so epid must be set first and the Spring context
   * must hold a bean named livebotConfigurer.
   */
  protected Config getConfig()
  {
    LiveBotConfigurer lbc = (LiveBotConfigurer) SpringContextUtil.getBean("livebotConfigurer");
    return lbc.getConfig(epid);
  }

  public DataService getDataService() {
    return dataService;
  }

  public void setDataService(DataService dataService) {
    this.dataService = dataService;
  }

  public Message handleMessage(Message message, LiveSession session, Robot robot) throws Exception {
    return message;
  }

  public Node beforeMatch(Message message, LiveSession session, Node node, Robot robot) throws Exception {
    return node;
  }

  public Node afterMatch(Message message, LiveSession session, Node node, Robot robot) throws Exception {
    return node;
  }
}
