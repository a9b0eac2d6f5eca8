/*
 * Calls a remote fund-trading interface one command at a time. Each cmd method fills a parameter
 * map with a cmd name, the agent and udid channel fields and usually a token taken from the
 * openId, then sends it through getResultMap. The reply is wrapped in a Result with status 1 or
 * -1, sometimes holding a typed Face built from the reply map. getResultMap sends the initial
 * command to the URL in the jsfund.initialUrl system property and every other command to the
 * constructor's address, and it unpacks the JSON content only when the envelope's result is "0".
 * Some methods chain others: the card list calls the card detail once per card, repayment first
 * reads holdings, and the account list filters cmdTradelist.
 */
package com.torritix.livebot.jsfund;

import com.torritix.livebot.jsfund.models.Contract;
import com.torritix.livebot.jsfund.models.DeclareFace;
import com.torritix.livebot.jsfund.models.HisbuyFace;
import com.torritix.livebot.jsfund.models.HisexitFace;
import com.torritix.livebot.jsfund.models.HisqueryContractsFace;
import com.torritix.livebot.jsfund.models.HisquerybuyFace;
import com.torritix.livebot.jsfund.models.HisqueryconvertFace;
import com.torritix.livebot.jsfund.models.HisqueryexitFace;
import com.torritix.livebot.jsfund.models.HisriskmatchFace;
import com.torritix.livebot.jsfund.models.HisriskqueryFace;
import com.torritix.livebot.jsfund.models.HisrisksaveFace;
import com.torritix.livebot.jsfund.models.InitialFace;
import com.torritix.livebot.jsfund.models.QueryFace;
import com.torritix.livebot.jsfund.models.RedeemFace;
import com.torritix.livebot.jsfund.models.Result;
import com.torritix.livebot.jsfund.models.Share;
import com.torritix.livebot.jsfund.models.Tradeacco;
import com.torritix.livebot.jsfund.models.TradelistFace;
import com.torritix.livebot.jsfund.test.HttpClientService;
import com.torritix.livebot.jsfund.test.JsonUtils;
import com.torritix.livebot.jsfund.test.StrUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;

/**
 * 调用接口
 */
public class JsXhrService {
	
	/**
	 * Every catch block below prints the stack trace and also logs the exception here.
	 */
	private static final Log logger = LogFactory
			.getLog(JsXhrService.class);
	
	/**
	 * Sent as agent by every request built here except the long cmdOpenvalidate overload, which
	 * takes agent as an argument.
	 */
	private final String PARAM_AGENT="weixin";
	/**
	 * Fixed udid used by the card, trading and captcha commands; login, tradelist and the his*
	 * commands send the openId as udid instead.
	 */
	private final String PARAM_UDID="weixin";

	/**
	 * Error text used when the reply map is null; only the newer card, captcha and account-opening
	 * methods use it, while the older methods use their own literal.
	 */
	private final String INTERFACE_RTNPARAM_NULL_MSG="通讯异常，请稍后重试";
	
	/**
	 * Target of every command except initial; it is set once in the constructor, so main can pass
	 * null and still run initial.
	 */
	private String datafaceAddress = null;//接口调用地址。

	public JsXhrService(String address) {
		datafaceAddress = address;
	}

	/**
	 * Static and independent of datafaceAddress: path must be a full URL, and the raw response
	 * body is returned for status 200 only.
	 */
	public static byte[] getVerifyImage(String path)
			throws HttpException, IOException {
		HttpClient client = new HttpClient();
		HttpMethod httpmethod = null;
		httpmethod = new GetMethod(path);
		// Retries up to three times on recoverable I/O errors; false means a request that was
		// already fully sent is not retried.
		httpmethod.getParams().setParameter(
				HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler(3, false));
		int statusCode;
		try {
			statusCode = client.executeMethod(httpmethod);

			// Any status other than 200, redirects included, gives null instead of an exception,
			// so callers must handle a null image.
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}

			return httpmethod.getResponseBody();
		} finally {
			// Runs whether the body was read or an exception is on its way out, so the connection
			// is always handed back to the client.
			httpmethod.releaseConnection();
		}
	}

	/**
	 * 返回结果
	 * @param params
	 * @return
	 */
	public String getMr(Map params) {
		// On success the JSON holds the parsed content keys; on any other result it holds the raw
		// envelope with result and errmsg.
		return JSONObject.toJSONString(getResultMap(params));
	}
	
	/**
	 * When params is non-null it must hold a cmd entry, because equals is called on that value
	 * directly.
	 */
	public Map getResultMap(Map params) {
		Map rtnMap = null;
		if(params!=null&&params.get("cmd").equals("initial")){
			// Initialization can therefore reach a different server than every other command, and
			// the property lets that be changed without code changes.
			rtnMap = HttpClientService.act(System.getProperty("jsfund.initialUrl", "http://192.168.6.196:7001/etrading/mobileservice.jsp"),params,1);
		}else{
			rtnMap = HttpClientService.act(this.datafaceAddress,params,1);
		}
		//返回HashMap { "result" : "-1", "errmsg" : "批注：xxx错误！" , "content", "xxx..." }
		String result = StrUtil.toStringEx(rtnMap.get("result"));
		// Only the string "0" counts as success; then the envelope is dropped and the map parsed
		// from content is returned. Callers test result again on that map, so the content must
		// carry its own result key, or their equals call throws and the catch turns it into a -1
		// Result.
		if(result.equals("0")){
			String jsonstr = StrUtil.toStringEx(rtnMap.get("content"));
			return JsonUtils.toHashMap(jsonstr);//JSON字符串转化为HashMap
		}
		// On failure the envelope itself comes back, so the errmsg that callers read is the one
		// shown in the sample above.
		return rtnMap;
	}

	/**
	 * 解除微信绑定
	 * @return
	 */
	public Result cmdUnbind(String openId){
		
		// Identifies the user by openid alone, with the fixed udid and no token; the InitialFace
		// wraps the reply in both branches so callers can inspect it on failure too.
		Map params = new HashMap();
		params.put("cmd", "unbindwexininfo");
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("openid", openId);
		
		try {
			Map map = this.getResultMap(params);
			
			// A null reply is reported with a fixed message instead of falling into the
			// NullPointerException below.
			if (map == null) {
				return new Result(-1,"接口服务器发生异常错误，返回值为空。");
			}
			if (map.get("result").equals("0")) {
				return new Result(1, "解除微信认证成功！", new InitialFace(map));
		 	} else {
		 		return new Result(-1, (String) map.get("errmsg"), new InitialFace(map));
		 	}
		}
		catch (Exception e) {
			// Every exception, including a NullPointerException from a missing result key, becomes
			// status -1 with the exception's message, which can be null.
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	/**
	 * 初始化
	 * @return
	 */
	public Result cmdInit(){
		
		// Carries no user identity; getResultMap routes cmd initial to the initialization URL. The
		// value is an InitialFace in both branches so getInitFace can read its result.
		Map params = new HashMap();
		params.put("cmd", "initial");
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		
		
		try {
			Map map = this.getResultMap(params);
			
			if (map == null) {
				return new Result(-1,"接口服务器发生异常错误，返回值为空。");
			}
			if (map.get("result").equals("0")) {
				return new Result(1, null, new InitialFace(map));
		 	} else {
		 		return new Result(-1, (String) map.get("errmsg"), new InitialFace(map));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	/**
	 * 获取统一的初始化实体
	 * @param request
	 * @return 中间层初始化实体类
	 */
	public  InitialFace getInitFace(HttpServletRequest request){
		 // The session attribute initface caches initialization per HTTP session, so later
		 // requests in the same session skip the remote call.
		 InitialFace face=(InitialFace)request.getSession().getAttribute("initface");
		if(face==null){
			// On the exception path cmdInit is built without a value argument, so face may be null
			// here; the check below allows for that.
			face=(InitialFace)cmdInit().getValue();
		}
		// 初始化失败的实体不保存，下次重试
		if(face!=null&&face.getResult()==0)
			request.getSession().setAttribute("initface", face);
			
		// A face whose result is not 0 is still returned but never cached, so the next call
		// retries cmdInit; callers must check getResult themselves.
		return face;
	}

	/**
	 * 根据交易账号匹配交易账户
	 * @param shareList
	 * @param tradeacco
	 * @return
	 */
	public Share getShareByAcco(List shareList, String tradeacco) {

		// Linear scan returning the first Share whose tradeacco equals the argument, or null for
		// an empty list or no match; every element must be a Share with a non-null tradeacco.
		for (int i = 0; i < shareList.size(); i++) {
			Share share = (Share) shareList.get(i);
			if (share.getTradeacco().equals(tradeacco)) {
				return share;
			}
		}
		return null;
	}
	/**
	 * Same first-match scan over Contract objects keyed by solutionid; returns null when nothing
	 * matches.
	 */
	public Contract seekContract(List contractList, String solutionid) {

		for (int i = 0; i < contractList.size(); i++) {
			Contract contract = (Contract) contractList.get(i);
			if (contract.getSolutionid().equals(solutionid)) {
				return contract;
			}
		}
		return null;
	}

	/**
	 * 根据交易账户获取交易账号
	 * @param tradeaccoList
	 * @param tradeacco
	 * @return
	 */
	public Tradeacco getTradeaccoByShare(List tradeaccoList, String tradeacco) {
		// First Tradeacco whose tradeacco equals the argument, or null; same element and non-null
		// requirements as getShareByAcco.
		for (int i = 0; i < tradeaccoList.size(); i++) {
			Tradeacco trade = (Tradeacco) tradeaccoList.get(i);
			// 这里进行交易账号的比较
			if (trade.getTradeacco().equals(tradeacco)) {
				return trade;
			}
		}
		return null;
	}

	/**
	 * 登陆
	 * @param openId(作为udid和token)
	 * @param loginType
	 * @param idNumber(userid)
	 * @param password
	 * @param verify(验证码)
	 * @return
	 */
	public Result cmdLogin(String openId,String loginType, String idNumber, String password,String verify){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		// openId serves as both udid and token, matching the token that later user-specific
		// commands send.
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "login");
		params.put("logintype",loginType);
		params.put("loginnumber", idNumber);
		params.put("loginpwd", password);
		// identitycode carries the verification code the user typed, as shown by the verify
		// parameter.
		params.put("identitycode", verify);
		
		try {
			Map map = this.getResultMap(params);
			
			if (map == null) {
				return new Result(-1,"接口服务器发生异常错误，返回值为空。");
			}
			if (map.get("result").equals("0")) {
				// The raw reply map, not a Face, is the value in both branches, so callers read
				// login fields straight from it.
				return new Result(1, null, map);
		 	} else {
		 		return new Result(-1, (String) map.get("errmsg"), map);
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}

	/**
	 * 交易账号查询
	 * @param openId
	 * @return
	 */
	public Result cmdTradelist(String openId){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "tradelist");
		
		try {
			Map map = this.getResultMap(params);
			
			// No null-map check here; success is judged by the face's own getResult rather than
			// the map's result key.
			TradelistFace face = new TradelistFace(map);
			
			if (face.getResult() == 0) {
				return new Result(1, null, face);
		 	} else {
		 		return new Result(-1, face.getErrmsg(), face);
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}

	public Result cmdIsAuthorized(String openId){
		// Short form: on success the value is just usertype, not the whole reply.
		return cmdIsAuthorized(openId,false);
	}
	
	/**
	 * 查询微信自动授权状态
	 * @param openId
	 * @return
	 */
	public Result cmdIsAuthorized(String openId,boolean flagDetail){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("openid", openId);
		params.put("cmd", "queryweixinbindinfo");
		
		try {
			Map map = this.getResultMap(params);
			
			if (map == null) {
				return new Result(-1,"接口服务器发生异常错误，返回值为空。");
			}
			
			// Both conditions are needed. A reply with result "0" but binded "N" returns -1 with
			// whatever errmsg holds, possibly null, and a reply with no binded key throws inside
			// equals and ends in the catch.
			if (map.get("result").equals("0") && map.get("binded").equals("Y")) {
				// flagDetail true hands back the whole reply map; false hands back only its
				// usertype value.
				return flagDetail ? new Result(1, null, map) : new Result(1, null, map.get("usertype"));
		 	} else {
		 		return new Result(-1, (String) map.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	/**
	 * 下单接口(申购)
	 * @param openId
	 * @param amount
	 * @param password(密码md5编码)
	 * @param fundcode
	 * @param tradeacco
	 * @return
	 */
	public Result cmdDeclare(String openId,BigDecimal amount,String password,String fundcode,String tradeacco){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		// The token is the openId while udid stays the fixed channel value.
		params.put("token", openId);
		params.put("cmd", "declare");
		
		params.put("tradeacco", tradeacco);
		params.put("fundcode", fundcode);
		
		// amount must be non-null here. BigDecimal.toString keeps the scale, so 100.50 is sent as
		// "100.50", and a value with a negative scale such as 1E+3 is sent in exponent form.
		params.put("requestbala", amount.toString());
		
		// Called before the try block, so an exception thrown while encoding propagates to the
		// caller rather than becoming a -1 Result.
		params.put("tradepwd", MD5Encryptor.MD5Encode(password));
		
		try {
			Map map = this.getResultMap(params);
			
			DeclareFace face = new DeclareFace(map);
			
			// Status is 1 whenever the call returns; whether the order was accepted has to be read
			// from the DeclareFace.
			return new Result(1,null,face);
			}
			catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
				return new Result(-1,e.getMessage());
			}
	}
	
	/**
	 * 赎回交易接口
	 * @param openId
	 * @param amount
	 * @param password
	 * @param tradeacco
	 * @param fundcode
	 * @param shaertype
	 * @return
	 */
	public Result cmdRedeem(String openId,BigDecimal amount,String password,String tradeacco,String fundcode,String shaertype){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("token", openId);
		params.put("cmd", "redeem");
		params.put("tradeacco", tradeacco);
		params.put("fundcode",fundcode);
		params.put("shaertype",shaertype);
		// The business flag is fixed at "07" for every redemption sent from here.
		params.put("businflag","07");
		
		// Unlike cmdDeclare, a null amount is sent as "0" instead of throwing.
		params.put("requestbala", amount==null?"0":amount.toString());
		
		//密码md5加密
		params.put("tradepwd", MD5Encryptor.MD5Encode(password));
		
		try {
			Map map = this.getResultMap(params);
			RedeemFace face = new RedeemFace(map);
			// Status 1 only means a reply came back; acceptance is read from the RedeemFace.
			return new Result(1,null,face);
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		 }
	}
	
	/**
	 * 查询委托
	 * @param openId
	 * @param months
	 * @param fundcode
	 * @param pagenumber
	 * @param pagesize
	 * @return
	 */
	public Result cmdQuery(String openId,int months, String fundcode, int pagenumber, int pagesize){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("token", openId);
		params.put("cmd", "query");
		
		Date today = new Date();
		// The window is anchored on today: begindate comes from Utils.getPreMonthDay(today,
		// months) and enddate from Utils.getNextMonthDay(today), both as eight-digit yyyyMMdd
		// strings.
		params.put("begindate", Utils.date2String(Utils.getPreMonthDay(today,  months), "yyyyMMdd"));
		params.put("enddate", Utils.date2String(Utils.getNextMonthDay(today), "yyyyMMdd"));
		
		params.put("pagesize", Integer.toString(pagesize));
		params.put("pagenumber", String.valueOf(pagenumber));
		
		
		//检索特定基金时
		if (null!=fundcode&&!"".equals(fundcode)) {
			params.put("fundcode", fundcode);
		}
		
		try {
			Map map = this.getResultMap(params);
			
			QueryFace face = new QueryFace(map);
			
			// Success is taken from the QueryFace's result, so a failed query still returns the
			// face alongside its errmsg.
			if (face.getResult() ==0) {
				return new Result(1, null, face);
			} else {
		 		return new Result(-1, face.getErrmsg(), face);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	/**
	 * 查询最近一次投资风险评估问卷 cmd=hisriskquery
	 * @param openId
	 * @return
	 */
	public Result cmdHisriskQuery(String openId){
		
		Map params = new HashMap();
		
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "hisriskquery");//调用接口
		
		try {
			Map map = this.getResultMap(params);
			
			HisriskqueryFace face = new HisriskqueryFace(map);
			
			// Always status 1 once a reply is parsed; the questionnaire state and any server error
			// live in the face.
			return new Result(1 ,null, face);
			}
			catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
				return new Result(-1,e.getMessage());
			 }
	}
	
	/**
	 * 保存最近一次投资风险评估问卷(已答选择项数据保存) cmd=hisrisksave
	 * @param openId
	 * @param answer
	 * @return
	 */
	public Result cmdHisriskSave(String openId,String answer){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "hisrisksave");//调用接口
		// The answer string is passed through unchanged; its format is whatever the hisrisksave
		// command expects.
		params.put("answer", answer);//用户答主选择项
		
		try {
			Map map = this.getResultMap(params);
			
			HisrisksaveFace face = new HisrisksaveFace(map);
			
			return new Result(1 ,null, face);
			}
			catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
				return new Result(-1,e.getMessage());
			 }
	}
	
	/**
	 * 查询用户定投协议 cmd=hisquerycontracts
	 * @param openId
	 * @param solutionid
	 * solutionid为null时不传该参数。
	 * @return
	 */
	public Result cmdHisqueryContracts(String openId,String solutionid){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "hisquerycontracts");//调用接口
		// Only null omits the key; an empty string is still sent as solutionid.
		if(solutionid!=null){
			params.put("solutionid",solutionid);//属性solutionid关联
		}
		
		try {
			Map map = this.getResultMap(params);
			
			HisqueryContractsFace face = new HisqueryContractsFace(map);
			
			return new Result(1 ,null, face);
			}
			catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
				return new Result(-1,e.getMessage());
			 }
	}
	
	/**
	 * 获取符合风险测评的定投方案 cmd=hisriskmatch
	 * @param openId
	 * @return
	 */
	public Result cmdHisriskmatch(String openId,String solutionid){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "hisriskmatch");//调用接口
		// Put unconditionally, unlike cmdHisqueryContracts, so a null solutionid becomes a null
		// map value.
		params.put("solutionid", solutionid);
		
		try {
			Map map = this.getResultMap(params);
			
			HisriskmatchFace face = new HisriskmatchFace(map);
			
			return new Result(1 ,null, face);
			}
			catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
				return new Result(-1,e.getMessage());
			 }
	}
	
	/**
	 * 申请基金定投 cmd=hisbuy
	 * @param openId
	 * @param tradeacco
	 * @param solutionid
	 * @param amount
	 * @param tradepwd
	 * @return
	 */
	public Result cmdHisBuy(String openId,String tradeacco,String solutionid,BigDecimal amount,String tradepwd){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "hisbuy");
		params.put("tradeacco", tradeacco);
		params.put("solutionid", solutionid);
		
		// This command names the field amount, where cmdDeclare uses requestbala; null is sent as
		// "0".
		params.put("amount", amount==null?"0":amount.toString());
		
		// Encoding runs outside the try, so its exceptions reach the caller directly.
		params.put("tradepwd", MD5Encryptor.MD5Encode(tradepwd));
		
		try {
			Map map = this.getResultMap(params);
			// Status 1 only means a reply was parsed; the HisbuyFace carries the server's verdict.
			HisbuyFace face = new HisbuyFace(map);
			
			return new Result(1 ,null, face);
			}
			catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
				return new Result(-1,e.getMessage());
			 }
	}
	
	/**
	 * 撤销基金定投 cmd=hisexit
	 * @param openId
	 * @param contractid
	 * @param type
	 * @param amount
	 * @param tradepwd
	 * @return
	 */
	public Result cmdHisexit(String openId,String contractid,String type,BigDecimal amount,String tradepwd){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "hisexit");
		params.put("contractid", contractid);
		params.put("type", type);
		
		// Same null-to-"0" rule as cmdHisBuy; type is passed through as given.
		params.put("amount", amount==null?"0":amount.toString());
		
		params.put("tradepwd", MD5Encryptor.MD5Encode(tradepwd));
		
		try {
			Map map = this.getResultMap(params);
			
			HisexitFace face = new HisexitFace(map);
			
			return new Result(1 ,null, face);
			}
			catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
				return new Result(-1,e.getMessage());
			 }
	}
	
	/**
	 * 查询申请成功的定投记录 cmd=hisquerybuy
	 * @param openId
	 * @param contractid
	 * @param begindate
	 * @param months
	 * @param pagesize
	 * @param pagenumber
	 * @return
	 */
	public Result cmdHisquerybuy(String openId,String contractid,Date begindate,int months, int pagesize, int pagenumber){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "hisquerybuy");
		params.put("contractid", contractid);
		// The date window is anchored on begindate, not today as in cmdQuery, and is left out
		// entirely when begindate is null.
		if(begindate!=null){
			params.put("begindate", Utils.date2String(Utils.getPreMonthDay(begindate, months), "yyyyMMdd"));
			params.put("enddate", Utils.date2String(Utils.getNextMonthDay(begindate), "yyyyMMdd"));
		}
		// Paging values are always sent, even when no date window is.
		params.put("pagesize", String.valueOf(pagesize));
		params.put("pagenumber", String.valueOf(pagenumber));
		
		try {
			Map map = this.getResultMap(params);
			
			HisquerybuyFace face = new HisquerybuyFace(map);
			
			return new Result(1 ,null, face);
			}
			catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
				return new Result(-1,e.getMessage());
			 }
	}
	
	/**
	 * 查询申请成功的撤销记录 cmd=hisqueryexit
	 * @param openId
	 * @param contractid
	 * @param begindate
	 * @param months
	 * @param pagesize
	 * @param pagenumber
	 * @return
	 */
	public Result cmdHisqueryexit(String openId,String contractid,Date begindate,int months, int pagesize, int pagenumber){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "hisqueryexit");
		params.put("contractid", contractid);
		// Same begindate-anchored window as cmdHisquerybuy, omitted when begindate is null.
		if(begindate!=null){
			params.put("begindate", Utils.date2String(Utils.getPreMonthDay(begindate, months), "yyyyMMdd"));
			params.put("enddate", Utils.date2String(Utils.getNextMonthDay(begindate), "yyyyMMdd"));
		}
		params.put("pagesize", String.valueOf(pagesize));
		params.put("pagenumber", String.valueOf(pagenumber));
		
		try {
			Map map = this.getResultMap(params);
			
			HisqueryexitFace face = new HisqueryexitFace(map);
			
			return new Result(1 ,null, face);
			}
			catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
				return new Result(-1,e.getMessage());
			 }
	}
	
	/**
	 * 分组查询 定投方案 cmd=hisqueryconvert
	 * @param openId
	 * @param contractid
	 * @param begindate
	 * @param months
	 * @param pagesize
	 * @param pagenumber
	 * @return
	 */
	public Result cmdHisqueryconvert(String openId,String contractid,Date begindate,int months, int pagesize, int pagenumber){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "hisqueryconvert");
		params.put("contractid", contractid);
		
		// Same optional window rule; contractid is sent even when null.
		if(begindate!=null){
			params.put("begindate", Utils.date2String(Utils.getPreMonthDay(begindate, months), "yyyyMMdd"));
			params.put("enddate", Utils.date2String(Utils.getNextMonthDay(begindate), "yyyyMMdd"));
		}
		params.put("pagesize", String.valueOf(pagesize));
		params.put("pagenumber", String.valueOf(pagenumber));
		
		try {
			Map map = this.getResultMap(params);
			
			HisqueryconvertFace face = new HisqueryconvertFace(map);
			
			return new Result(1 ,null, face);
			}
			catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
				return new Result(-1,e.getMessage());
			 }
	}

	/**************************************/
	/********          信用卡还款        ********/
	/**************************************/
	/**
	 * 查询可还款的信用卡信息
	 * @param openId
	 * @return
	 */
	public Result cmdPayCreditCardinfo(String openId) {
		// Type "2" with detail on, so each returned card is filtered and enriched with
		// availableshare.
		return cmdPayBankinfo(openId, "2", true);
	}
	
	/**
	 *  查询绑定银行列表信息
	 * @param openId
	 * @param type 2 支持还款的信息 
	 * @return
	 */
	public Result cmdPayBankinfo(String openId,String type,boolean flagDetail){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("token", openId);
		params.put("cmd", "querybankacco");
		// The card type is passed straight through; callers in this class use "2".
		params.put("repaybankcardtype", type);
		
		try {
			Map map = this.getResultMap(params);
			
			if (map == null) {
				return new Result(-1,"接口服务器发生异常错误，返回值为空。");
			}
			
			if (map.get("result").equals("0")) {
				// Without flagDetail the reply map is returned untouched.
				if (flagDetail){
					// A missing or non-list bankaccolist is treated as an error instead of an
					// empty result.
					if (!(map.get("bankaccolist") instanceof List)) {
						return new Result(-1,"无法取得还款信用卡信息");
					}
					//获取到了绑定的银行卡列表，但是需要做进一步筛选的。
					List creditcardList = (List)map.get("bankaccolist");
					List rtnList = new ArrayList();
					
					Map creditcard = null;
					for (int i = 0; i < creditcardList.size(); i++) {
						creditcard = (Map)creditcardList.get(i);
						// A single null entry aborts the whole call rather than skipping that
						// card.
						if (creditcard == null) {
							return new Result(-1,"无法取得还款信用卡信息");
						} else {
							// Only cards whose enablerealrepay equals the string "1" are kept; a
							// missing key or any other value drops the card.
							if (!"1".equals(creditcard.get("enablerealrepay"))) {
								continue;
							} else {
								rtnList.add(creditcard);
							}
						}
					}
					//筛选出来有效的信用卡列表，那么每个信用卡从新计算一下可还款金额
					creditcard = null;
					String repaysequence = null;
					String availableshare = null;
					// One getbankaccoinfo request per kept card, so N kept cards cost N+1
					// requests, and any failed lookup aborts the whole list.
					for (int i = 0; i < rtnList.size(); i++) {
						creditcard = (Map)rtnList.get(i);
						repaysequence = (String)creditcard.get("repaysequence");
						if (repaysequence == null || repaysequence.equals("")) {
							return new Result(-1,"无法取得还款信用卡信息");
						}
						Result detailResult = cmdPayBankinfoDetail(openId, repaysequence);
						if (detailResult.isError()) {
							return new Result(-1,"无法取得还款信用卡信息");
						}
						Map detailMap = (Map)detailResult.getValue();
						// availableshare is cast to String, so a numeric value would throw here
						// and end in the catch as -1.
						availableshare = (String)detailMap.get("availableshare");
						if (availableshare == null || availableshare.equals("")) {
							// A missing or empty amount is shown as "0.00" rather than failing.
							availableshare = "0.00";
						}
						// The card map is changed in place, so the same objects in the original
						// list carry the new value.
						creditcard.put("availableshare", availableshare);
					}
					//把替换了availableshare之后的列表放在数据Map当中原来的位置bankaccolist
					map.put("bankaccolist", rtnList);
				}
				return new Result(1,null, map);
		 	} else {
		 		return new Result(-1,(String)map.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	/**
	 * 查固定信用卡账户详情
	 * @param openId
	 * @param repaysequence
	 * @return
	 */
	public Result cmdPayBankinfoDetail(String openId,String repaysequence){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("token", openId);
		// Looks up one card by its repaysequence; the whole reply map is the value on success.
		params.put("cmd", "getbankaccoinfo");
		params.put("repaysequence", repaysequence);
		
		try {
			Map map = this.getResultMap(params);
			
			if (map == null) {
				return new Result(-1,INTERFACE_RTNPARAM_NULL_MSG);
			}
			
			if (map.get("result").equals("0")) {
				return new Result(1,null, map);
		 	} else {
		 		return new Result(-1,(String)map.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	
	/**
	 * 信用卡还款
	 * @param openId
	 * @param tradeacco
	 * @param repaysequence 银行卡
	 * @param repayamount 金额
	 * @param tradepwd 交易密码
	 * @return
	 */
	public Result cmdSendCreaditRepaymenInformation(String openId,String tradeacco,String repaysequence,String repayamount,String tradepwd){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("token", openId);
		params.put("cmd", "realrepay");
		
		params.put("tradeacco", tradeacco);
		// Encoded before the try block, so an exception from encoding reaches the caller.
		params.put("tradepwd", MD5Encryptor.MD5Encode(tradepwd));
		params.put("repaysequence", repaysequence);
		params.put("repayamount", repayamount);
		
		//以下需要查询持仓，取的存在有效持份的基金。
		Map sharemap=null,resultMap=null;
		List sharelist=new ArrayList();
		String fundcode=null;
		// Holdings are read before realrepay is sent, because the repayment must name a fund that
		// has a positive available share.
		Result shareResult=cmdQueryCurrentChare(openId);
		if(shareResult.isError()){
			return new Result(-1,"无法取得还款信用卡信息");
		}else{
			resultMap=(Map)shareResult.getValue();
			if(resultMap!=null&&resultMap.get("sharelist") instanceof List){
				sharelist=(List)resultMap.get("sharelist");
				double availableshare = 0;
				for(int i=0;i<sharelist.size();i++){
					sharemap=(Map)sharelist.get(i);
					try{
						// A missing value makes parseDouble throw a NullPointerException and an
						// unparsable one a NumberFormatException; both count as zero.
						availableshare=Double.parseDouble((String)sharemap.get("availableshare"));//可用份额
					}catch(Exception e){
						availableshare = 0;
					}
					// The first positive holding wins. Example: sharelist [{fundcode A, "0.00"},
					// {fundcode B, "12.5"}] gives fundcode B, and the loop stops there.
					if(availableshare>0){
						fundcode=(String)sharemap.get("fundcode");
						break;
					}
				}
			}
		}
		
		// Reached when sharelist is not a List or no holding is positive; no repayment request is
		// sent.
		if(fundcode==null){
			return new Result(-1,"你账户下的货币基金份额为0，无法还款，如有疑问，请联系客户400-000-0000");
		}
		
		// Added last, after the parameter map was otherwise complete, since it depends on the
		// holdings lookup.
		params.put("fundcode", fundcode);
		
		try {
			Map map = this.getResultMap(params);
			if (map == null) {
				return new Result(-1,INTERFACE_RTNPARAM_NULL_MSG);
			}
			if (map.get("result").equals("0")) {
				return new Result(1,null, map);
		 	} else {
		 		return new Result(-1,(String)map.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	public Result cmdQueryBindingBank(String type){
		
		// Not user-specific: no token is sent, only the fixed channel fields and the card type.
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("cmd", "getpaymentcard");
		params.put("type", type);//2表示信用卡
		try {
			Map map = this.getResultMap(params);
			if (map == null) {
				return new Result(-1,INTERFACE_RTNPARAM_NULL_MSG);
			}
			if (map.get("result").equals("0")) {
				return new Result(1,null, map);
		 	} else {
		 		return new Result(-1,(String)map.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	public Result cmdQueryBindingBankMethod() {
		// Fixed card type "2".
		return cmdQueryBindingBank("2");
	}
	
	public Result cmdCreaditcardSafetyVerification(String tradeacco,String repaybankcardno,String repaybankacco,String busintype,String bankcard ){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("cmd", "sendvalidatemoney");
		params.put("tradeacco", tradeacco);
		params.put("repaybankacco", repaybankacco);
		// The repaybankcardno argument travels under the key repaybankno.
		params.put("repaybankno", repaybankcardno);
		params.put("busintype", busintype);
		params.put("repaybankcardtype", bankcard);//2表示信用卡
		// Province and city are put as explicit null values, so the keys exist with no value.
		params.put("repaybankprovince", null);
		params.put("repaybankcity", null);
		try {
			Map map = this.getResultMap(params);
			if (map == null) {
				return new Result(-1,INTERFACE_RTNPARAM_NULL_MSG);
			}
			if (map.get("result").equals("0")) {
				// On success the Result carries the string "0" as its message and no value.
				return new Result(1,(String)map.get("result"));
		 	} else {
		 		return new Result(-1,(String)map.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	public Result cmdCreaditcardSafetyVerificationMethod(String tradeacco,String repaybankno,String bankcard){
		// busintype and card type are both fixed at "2"; the wrapper's repaybankno becomes
		// repaybankcardno and its bankcard argument becomes repaybankacco.
		return cmdCreaditcardSafetyVerification(tradeacco,repaybankno,bankcard,"2","2");
	}
	
	//查询付款状态
	public Result cmdQueryPasswordParagraphAcceptnews(String tradeacco,String bankaccos,String bankserial){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("cmd", "querypaymentstate");
		// Business type is fixed at "2" for payment-state queries.
		params.put("busintype", "2");
		params.put("bankserial", bankserial);//银行列别标识
		params.put("bankacco", bankaccos);//银行账号
		params.put("tradeacco", tradeacco);//交易账号

		try {
			Map map = this.getResultMap(params);
			if (map == null) {
				return new Result(-1,INTERFACE_RTNPARAM_NULL_MSG);
			}
			if (map.get("result").equals("0")) {
				return new Result(1,null, map);
		 	} else {
		 		return new Result(-1,(String)map.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	//查询当前持仓，供信用卡还款用
	public Result cmdQueryCurrentChare(String openId){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("token", openId);
		params.put("cmd", "queryshare");
		
		try {
			Map map = this.getResultMap(params);
			
			if (map == null) {
				return new Result(-1,INTERFACE_RTNPARAM_NULL_MSG);
			}
			
			// Checked before result, so an error reply without sharelist gets this fixed message
			// instead of the server's errmsg.
			if(map.get("sharelist")==null){
				return new Result(-1, "无法取得您购买货币基金的信息。如有疑问，请联系客户400-000-0000");
			}
			
			// A reply with sharelist but a non-zero result still fails, with the server's errmsg.
			if (map.get("result").equals("0")) {
				return new Result(1,null, map);
		 	} else {
		 		return new Result(-1,(String)map.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	
	/*****************************************/
	/*****            余额理财相关         *****/
	/****************************************/
	//有效交易账户列表，此方法与tradelist不一样点在于余额
	public Result cmdTradeaccolist(String openId) {
		// Narrows cmdTradelist to accounts with ismmfb "1", and when none qualify it picks one of
		// two messages.
		List tradelist=new ArrayList(),tradeaccolist=new ArrayList();
		Tradeacco tradeacco=null;
		String ismmfb=null, capitalmode=null;
		Result tradelistResult=cmdTradelist(openId);
		if(tradelistResult.isError()){
			return new Result(-1, "无法取得交易信息");
		}else{
			TradelistFace tradelistFace=(TradelistFace)tradelistResult.getValue();
			if(tradelistFace!=null){
				tradelist=tradelistFace.getTradeaccolist();
				if(tradelist!=null&&tradelist.size()>0){

					// Set when any account has ismmfb "0" and capitalmode "4"; it chooses the
					// unsigned-agreement message below.
					boolean protocolUnsigned=false;//判断是否完全无理财
					for(int i=0;i<tradelist.size();i++){
						tradeacco=(Tradeacco)tradelist.get(i);
						//把是否是余额理财的账号取出来
						ismmfb=tradeacco.getIsmmfb();
						if(ismmfb==null){
							// A null ismmfb becomes empty, so that account matches neither branch
							// and is silently skipped.
							ismmfb="";
						}
						
						//判断是否已开通余额理财,1是
						capitalmode=tradeacco.getCapitalmode();
						if(ismmfb.equals("1")){
							tradeaccolist.add(tradeacco);
						}else if(ismmfb.equals("0")){
							//完全无理财，但未开户
							if(capitalmode!=null&&"4".equals(capitalmode)){
								protocolUnsigned=true;
							}
						}
					}
					// Example: accounts with ismmfb "0"/capitalmode "4" and ismmfb "0"/capitalmode
					// "1" give no result list and the unsigned-agreement message; one account with
					// ismmfb "1" gives a one-element list.
					if(tradeaccolist.size()>0){
						return new Result(1,null, tradeaccolist);
					}else{
						if(protocolUnsigned){
							return new Result(-1,"您还未签订余额理财协议,请登录示例网上交易点击\"余额理财\"进行设置，如有疑问，请联系客服400-000-0000");
						}else{
							return new Result(-1,"余额理财还款暂时还不支持您的银行卡，如有疑问，请联系客服400-000-0000");
						}
					}
				}else{
					// An empty or null account list gets its own message, separate from the
					// filtering outcome.
					return new Result(-1, "无法取得您的银行卡信息，请您到示例网站或下载手机APP客户端新增银行卡");
				}
			}else{
				// Reached when cmdTradelist succeeded but carried no TradelistFace.
				return new Result(-1, "无法取得你的银行卡信息，请您到示例网站或下载手机APP客户端新增银行卡");
			}
		}
	}
	
	//余额理财-签约（新增）余额理财协议
	public Result cmdBalanceManageProtocolNew(String openId,String tradeacco,String holdminbala,String debitmaxbala,String tradepwd,String paydate) {
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("token", openId);
		// Signs a new balance agreement; holdminbala, debitmaxbala and paydate are passed through
		// as strings.
		params.put("cmd", "addmmfbprotocol");
		
		params.put("tradeacco", tradeacco);
		params.put("holdminbala", holdminbala);
		params.put("debitmaxbala", debitmaxbala);
		// Encoding sits outside the try, so its exceptions are not turned into a Result.
		params.put("tradepwd", MD5Encryptor.MD5Encode(tradepwd));
		params.put("paydate", paydate);
		
		try {
			Map map = this.getResultMap(params);
			
			if (map == null) {
				return new Result(-1,INTERFACE_RTNPARAM_NULL_MSG);
			}
			
			if (map.get("result").equals("0")) {
				return new Result(1,null, map);
		 	} else {
		 		return new Result(-1,(String)map.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	/*****************************************/
	/*****            余额理财相关         *****/
	/****************************************/
	
	/**
	 * 发送手机验证码  选择类型
	 * @param openId
	 * @param mobile
	 * @param busintype
	 * @return
	 */
	public Result cmdMobileCaptcha(String openId,String mobile,String busintype){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("token", openId);
		// The SMS type comes from busintype, so one method serves every verification flow.
		params.put("cmd", "sendsmscode");
		params.put("mobile", mobile);
		params.put("busintype", busintype);//发送验证码类型
		
		try {
			Map map = this.getResultMap(params);
			if (map == null) {
				return new Result(-1,INTERFACE_RTNPARAM_NULL_MSG);
			}
			
			if (map.get("result").equals("0")) {
				// Success returns a fixed message and no reply data.
				return new Result(1,"发送成功");
		 	} else {
		 		return new Result(-1,(String)map.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	/**
	 * 校验手机验证码
	 * @param openId
	 * @param mobile
	 * @param validatecode
	 * @return
	 */
	public Result cmdSendMobileCaptcha(String openId,String mobile,String validatecode){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		//发送手机验证码校验
		params.put("cmd", "validatesmscode");
		params.put("token", openId);
		
		params.put("mobile", mobile);
		params.put("validatecode", validatecode);
		
		try {
			Map map = this.getResultMap(params);
			if (map == null) {
				return new Result(-1,INTERFACE_RTNPARAM_NULL_MSG);
			}
			
			if (map.get("result").equals("0")) {
				// Only a fixed message is returned; the reply map is dropped.
				return new Result(1,"验证码正确");
		 	} else {
		 		return new Result(-1,(String)map.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	/**
	 * 微信开户校验
	 * @param openId
	 * @param custname      客户姓名
	 * @param identitytype  证件类型
	 * @param identityno    证件号码
	 * @param sex           客户性别
	 * @param birthday      客户生日
	 * @param bankacco      银行卡号
	 * @param mobile        客户手机
	 * @param bankserial    开户银行
	 * @param tradepwd      交易密码
	 * @return
	 */
	public Result cmdweixinOpenvalidate(String openId,String custname, String identitytype, String identityno, String sex, String birthday,String bankacco,String mobile,String bankserial,String tradepwd){
		
		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", this.PARAM_UDID);
		params.put("token", openId);
		params.put("cmd", "openvalidate");
		params.put("custname", custname);
		params.put("identitytype", identitytype);
		params.put("identityno", identityno);
		params.put("sex", sex);
		params.put("birthday", birthday);
		params.put("bankacco", bankacco);
		params.put("mobile", mobile);
		params.put("bankserial", bankserial);
		// Unlike the trading methods, tradepwd is sent as given, without MD5Encode.
		params.put("tradepwd", tradepwd);
		
		try {
			Map openAccountMap = this.getResultMap(params);
			if (openAccountMap == null) {
				return new Result(-1,INTERFACE_RTNPARAM_NULL_MSG);
			}
			if (openAccountMap.get("result").equals("0")) {
				// Result "0" alone is not enough: opentype must be "4" or "B" in any case.
				// Example: "b" passes, "3" fails with the bank-verification message.
				if (!"4".equals(openAccountMap.get("opentype"))&&!"B".equalsIgnoreCase((String)openAccountMap.get("opentype"))) {
					//开户失败
					return new Result(-1, "银行信息认证失败，开户未成功，请核对信息后重新开户。");
			 	} else {
					// Success is signalled by the marker string account_seccuss, with no value.
					return new Result(1, "account_seccuss");
			 	}
			} else {
		 		return new Result(-1, (String)openAccountMap.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}
	
	/**
	 * Same as cmdLogin but without a verification code, and with the recommender fixed to
	 * weixinopen.
	 */
	public Result cmdAccountLogin(String openId,String loginType, String idNumber, String password) {

		Map params = new HashMap();
		params.put("agent", this.PARAM_AGENT);
		params.put("udid", openId);
		params.put("token", openId);
		params.put("cmd", "login");
		params.put("logintype",loginType);
		params.put("loginnumber", idNumber);
		params.put("loginpwd", password);
		params.put("recommender","weixinopen");

		try {
            Map map = this.getResultMap(params);
            if (map == null) {
                return new Result(-1,"接口服务器发生异常错误，返回值为空。");
            }
            if (map.get("result").equals("0")) {
                return new Result(1, null, map);
            } else {
                return new Result(-1, (String) map.get("errmsg"), map);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e);
            return new Result(-1,e.getMessage());
        }

	}

	/**
	 * 用户开户简化
	 * @param custname      客户姓名
	 * @param identitytype  证件类型
	 * @param identityno    证件号码
	 * @param sex           客户性别
	 * @param birthday      客户生日(XXXX-XX-XX)
	 * @param bankacco      银行卡号
	 * @param mobile        客户手机
	 * @param bankserial    开户银行
	 * @param tradepwd      交易密码
	 * @return
	 */
	public Result cmdOpenvalidate(String custname, String identitytype, String identityno, String sex, String birthday,String bankacco,String mobile,String bankserial,String tradepwd) {
		// Delegates with the class's fixed agent and udid.
		return cmdOpenvalidate(custname, identitytype, identityno, sex, birthday,  bankacco,  mobile,  bankserial, tradepwd    , this.PARAM_AGENT, this.PARAM_UDID );
	}
	/**
	 * 用户开户简化
	 * @param custname      客户姓名
	 * @param identitytype  证件类型
	 * @param identityno    证件号码
	 * @param sex           客户性别
	 * @param birthday      客户生日(XXXX-XX-XX)
	 * @param bankacco      银行卡号
	 * @param mobile        客户手机
	 * @param bankserial    开户银行
	 * @param tradepwd      交易密码
	 * @param agent          渠道
	 * @param udid             微信识别符
	 * @return
	 */
	public Result cmdOpenvalidate(String custname, String identitytype, String identityno, String sex, String birthday,
	                                    String bankacco, String mobile, String bankserial, String tradepwd, String agent, String udid) {

		//最后开户
		Map params = new HashMap();
		// agent and udid come from the caller; no token is sent, so this call needs no prior
		// login.
		params.put("agent", agent);
		params.put("udid", udid);

		params.put("cmd", "openvalidate");
		params.put("custname", custname);
		params.put("identitytype", identitytype);
		params.put("identityno", identityno);
		params.put("sex", sex);
		params.put("birthday", birthday);
		params.put("bankacco", bankacco);
		params.put("mobile", mobile);
		params.put("bankserial", bankserial);
		params.put("tradepwd", tradepwd);
		try {
		 	Map openAccountMap =  this.getResultMap(params);
		 	if (openAccountMap == null) {
				return new Result(-1,INTERFACE_RTNPARAM_NULL_MSG);
			}

			// The same opentype rule as cmdweixinOpenvalidate applies; only the success message
			// differs.
			if (openAccountMap.get("result").equals("0")) {
				if (!"4".equals(openAccountMap.get("opentype"))&&!"B".equalsIgnoreCase((String)openAccountMap.get("opentype"))) {
					//开户失败
					return new Result(-1, "银行信息认证失败，开户未成功，请核对信息后重新开户。");
			 	} else {
					return new Result(1, "提交成功");
			 	}

			} else {
		 		return new Result(-1, (String)openAccountMap.get("errmsg"));
		 	}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new Result(-1,e.getMessage());
		}
	}

	// TEST
	public static void main(String[] args){
		Map params = new HashMap();
		params.put("cmd", "initial");
		params.put("username", "demo");
		params.put("password", "<password>");
		// A null address works here because cmd initial is routed to the initialization URL.
		JsXhrService jx = new JsXhrService(null);
		// Prints the parsed content on success or the raw envelope on failure.
		Map rtnMap = jx.getResultMap(params);
		System.out.println("the rtnMap is " + rtnMap);
	}

}
