/*
 * Synchronous reply channel; sendMessage checks isAvailable before write.
 */
package com.torritix.livebot.core.robot;

import com.wisdge.dataservice.Result;

public interface LiveResponse {
  public boolean isAvailable();
  public Result write(String responseXml);
}
