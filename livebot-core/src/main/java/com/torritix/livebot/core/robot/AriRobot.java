/*
 * Hands a user's conversation over to a live agent service and back. While a session holds a
 * living Ari under _ARI, non-event messages go to that service instead of the normal robot flow.
 * ariCreate attaches the Ari and schedules a per-session timer task; ariClose cancels that task,
 * marks the Ari closed and runs the follow-up child nodes. The tasks map, keyed by session id,
 * links these paths.
 */
package com.torritix.livebot.core.robot;

import com.torritix.livebot.core.ConsoleLog;
import com.torritix.livebot.core.ConsoleLogPool;
import com.torritix.livebot.core.ari.Ari;
import com.torritix.livebot.core.ari.AriMsg;
import com.torritix.livebot.core.ari.AriResult;
import com.torritix.livebot.core.ari.AriTimerTask;
import com.torritix.livebot.core.config.Config;
import com.torritix.livebot.core.config.LiveBotConfigurer;
import com.torritix.livebot.core.exceptions.IllegallyLicenseException;
import com.torritix.livebot.core.messages.EventMessage;
import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.messages.TextMessage;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.services.DataService;
import com.torritix.livebot.core.session.LiveSession;
import com.wisdge.dataservice.exceptions.IllegalFormatException;
import com.wisdge.dataservice.exceptions.IllegalUrlException;
import com.wisdge.web.springframework.SpringContextUtil;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.ehcache.Cache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

public class AriRobot extends HaSessionRobot {
  private static final Log  logger = LogFactory.getLog(AriRobot.class);
  /**
   * One entry per session with an active agent chat; added by ariCreate, removed by ariClose.
   */
  private final Map<String, AriTimerTask> tasks = new ConcurrentHashMap<String, AriTimerTask>();
  /**
   * One daemon timer shared by all sessions, created on the first ariCreate.
   */
  private Timer             timer;

  public AriRobot(String epid, DataService dataService, String licenseKey, Cache cache) {
    super(epid, dataService, licenseKey, cache);
  }

  @Override
  public void service(Message message, LiveSession session, LiveResponse response, boolean trace)
  {
    Ari chater = (Ari)session.getAttribute("_ARI");
    if (chater != null && chater.isLiving()) {
      try {
        // Events still go through the normal robot flow during an agent chat.
        if (message instanceof EventMessage) {
          super.service(message, session, response, trace);
          return ;
        }
        AriTimerTask task = tasks.get(session.getId());
        if (task != null)
        {
          /*
           * 如果存在任务，则推送session到ARI服务器
           */
          if (message instanceof TextMessage 
              && message.getContent().equals(getConfig().getAriExitCode()))
            forceClose(message, chater, response);
          else
          {
            // Refreshes the task's last-activity time, in milliseconds, before the message is
            // forwarded.
            task.setLastTime(new Date().getTime());
            AriResult result = ariPutMsg(chater, message);
            if (result.getResult() != AriResult.SUCCESS)
              logger.error("Cann't post message to ARI, error: " + result.getMessage());
            // Saved with showsize false, so HaSessionRobot skips the serialization step.
            saveSession(session, false);
          }
        } else {
          // The message is neither forwarded nor answered in this case.
          logger.error("Ari task cann't find, session id: " + session.getId());
        }
      } catch (Exception e) {
        // Any failure is logged and swallowed, so the caller gets no reply and no exception.
        e.printStackTrace();
        logger.error(e);
      }
    } else {
      super.service(message, session, response, trace);
    }
  }

  /**
   * A failed remote close is only logged; ariClose still tears down the local task and state.
   */
  public void forceClose(Message message, Ari chater, LiveResponse response) throws Exception {
    AriResult result = ariService.close(chater, message);
    if (result.getResult() != AriResult.SUCCESS)
      logger.error("Cann't close ARI, error: " + result.getMessage());
    ariClose(message, response);
  }
  
  public void ariCreate(Ari ari, LiveResponse response) throws IllegallyLicenseException 
  {
    LiveSession session = getSession(ari.getOpenId());
    session.putAttribute("_ARI", ari);
    this.saveSession(session, false);
    
    LiveBotConfigurer lbc = (LiveBotConfigurer) SpringContextUtil.getBean("livebotConfigurer");
    Config config = lbc.getConfig(epid);
    // Synchronized so two first calls cannot each create a timer.
    synchronized (this) {
      if (timer == null)
        this.timer = new Timer(true);
    }
    AriTimerTask task = new AriTimerTask(this, ari, lbc.getAriTaskDelay(), config, response);
    // Delay and period are in seconds; a delay of 5 and period of 10 become 5000 ms and 10000 ms,
    // repeated at a fixed rate.
    timer.scheduleAtFixedRate(task, task.getDelay()*1000l, task.getPeriod()*1000l);
    tasks.put(session.getId(), task);

    logger.debug("Ari service idle block time as " + " " + config.getAriExpired() + " seconds.");
    ConsoleLogPool consoleLogPool = (ConsoleLogPool) SpringContextUtil.getBean("consoleLogPool");
    consoleLogPool.add(new ConsoleLog(new Date(), "创建人工会话定时器：\nTask.delay:" + task.getDelay() + "\nTask.period:" + task.getPeriod() + "\nExpire:" + config.getAriExpired()));
  }
  
  protected AriResult ariPutMsg(Ari ari, Message message) throws IllegalArgumentException,
      ParseException, ClientProtocolException, IOException, IllegalUrlException, IllegalFormatException 
  {
    return ariService.putMsg(ari, message);
  }

  /**
   * Looks up the session by the message's open id and returns code 0 when it holds no Ari;
   * otherwise sends the reply with the robot's access token and resaves the session.
   */
  public AriResult ariReplyMsg(AriMsg msg) throws IllegallyLicenseException
  {
    LiveSession session = this.getSession(msg.getOpenId());
    Ari chater = (Ari)session.getAttribute("_ARI");
    if (chater == null)
    {
      String errmsg = "Cann't find chater ARI object in live session.";
      logger.error(errmsg);
      return new AriResult(0, errmsg);
    }
    
    AriResult result = ariService.replyMsg(this.getCommAccessToken(), msg);
    this.saveSession(session, false);
    return result;
  }

  public AriResult ariClose(Message message, LiveResponse response) throws IllegallyLicenseException
  {
    LiveSession session = this.getSession(message.getFromUser());
    if (session != null) {
      Ari ari = (Ari)session.getAttribute("_ARI");
      // The task is removed and cancelled whether or not the Ari is still living.
      AriTimerTask task = tasks.get(session.getId());
      if (task != null) {
        tasks.remove(session.getId());
        task.cancel();
      }
      if (ari != null && ari.isLiving()) {
        // With living false, service routes later messages back to the normal robot flow.
        ari.setLiving(false);
        ari.setAppraised(false);
        
        /*
         * 执行ARI节点下的子节点
         */
        String nodeId = (String) session.getAttribute("_ARI_NODE");
        logger.debug("Find ari node id as : " + nodeId);
        // Reads the node id kept under _ARI_NODE and runs each child of that node through service
        // without tracing.
        Node ariNode = this.getNodeById(nodeId);
        for (Node child : ariNode.getChildren())
          service(message, session, child, response, false);
        // Saved with showsize true, so the serialized session size is logged.
        saveSession(session, true);
        return new AriResult(AriResult.SUCCESS, "ok");
      } else {
        return new AriResult(AriResult.ERROR, "ARI会话已经被关闭。");
      }
    } else {
      return new AriResult(AriResult.ERROR, "Cann't find live session with " + message.getFromUser());
    }
  }
}
