/*
 * Sends an outgoing message either as an XML reply on the open response or otherwise as JSON
 * through the comm service, returning the outcome as a Result.
 */
package com.torritix.livebot.core.robot;

import com.torritix.livebot.core.messages.out.OutMessage;
import com.torritix.livebot.core.services.wechat.CommService;
import com.torritix.livebot.core.services.wechat.WechatService;
import com.wisdge.dataservice.Result;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Communication {
  private static final Log logger = LogFactory.getLog(Communication.class);
  protected CommService    commService;

  public CommService getCommService() {
    return commService;
  }

  public void setCommService(CommService commService) {
    this.commService = commService;
  }

  public String getCommAccessToken()
  {
    return "";
  }

  protected abstract String getEpid();

  public Result sendMessage(OutMessage out, LiveResponse response)
  {
    if (!out.available())
      return new Result(-1, "空的消息节点内容");

    // An open response takes priority, so no push is made when a reply can still be written.
    if (response != null && response.isAvailable())
      return response.write(out.toXmlString());

    /*
     * 消息推送服务
     */
    Result r = commService.postMessage(this.getCommAccessToken(), out.toJsonString());
    if (!r.isSuccess())
    {
      logger.error("Post message faild(1.5.3): " + r.getMessage());
      int c = r.getCode();
      // These three codes clear the stored token for this epid, and only when the service is a
      // WechatService; the failed Result is still returned.
      if (commService instanceof WechatService && (c == -40001 || c == -42001 || c == -40014))
      {
        /*
         * 清除无效的token
         */
        ((WechatService) commService).removeToken(this.getEpid());
      }
    }
    return r;
  }
}
