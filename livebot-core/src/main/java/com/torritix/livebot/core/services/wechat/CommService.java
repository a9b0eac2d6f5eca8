/*
 * Declares two platform calls, each taking an access token and reporting its outcome as a Result.
 */
package com.torritix.livebot.core.services.wechat;

import com.wisdge.dataservice.Result;

/**
 * 微信接口
 */
public interface CommService {
	Result postMessage(String accessToken, String message);
	
	Result getUserInfo(String accessToken, String openId);

}
