/*
 * Holds runtime settings as typed fields with built-in defaults: cancel command and message, a
 * forced timeout, workflow switches, template date, number and boolean formats, WeChat
 * credentials, fallback tips, search limits, and idle timeouts with their tips. Each setting has a
 * public key constant; initialize reads NAME/VALUE rows and writes the field whose key matches,
 * while makeCollection turns every field back into an id, key, value row. Both methods cover the
 * same 26 keys, so a new setting needs a constant, a field, an initialize branch, a makeCollection
 * row and accessors.
 */
package com.torritix.livebot.core.config;

import com.wisdge.utils.RandomUtils;
import com.wisdge.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 配置集合
 *
 */
public class Config {
	/**
	 * Used only to report parameter names that initialize does not recognise.
	 */
	private static final Log logger = LogFactory.getLog(Config.class);

	// 参数名称
	// 取消命令，取消本次交互
	public static final String CTL_CANCEL = "CTLCANCEL";
	// 取消命令提示消息
	public static final String CTL_CANCELMESSAGE = "CTLCANCELMESSAGE";
	// 强制超时
	public static final String CTL_FORCEEXPIRED = "CTLFORCEEXPIRED";
	// Freemarker输出参数
	public static final String PN_FTLDATEFORMAT = "FTLDATEFORMAT";
	public static final String PN_FTLTIMEFORMAT = "FTLTIMEFORMAT";
	public static final String PN_FTLDATETIMEFORMAT = "FTLDATETIMEFORMAT";
	public static final String PN_FTLNUMBERFORMAT = "FTLNUMBERFORMAT";
	public static final String PN_FTLBOOLEANFORMAT = "FTLBOOLEANFORMAT";
	// 默认提示语
	public static final String TIP_UNKNOWN_MESSAGE = "TIP_UNKNOWN_MESSAGE";
	// 数据接口错误提示语
	public static final String TIP_ERROR_DATAFACE = "TIPERRORDATAFACE";
	// 解析过程错误提示语
	public static final String TIP_ERROR_CONTENT = "TIPERRORCONTENT";
	// 搜索结果提示语
	public static final String SEARCHER_TIP = "SEARCHERTIP";
	// 搜索结果更多提示语
	public static final String SEARCHER_MORE_TIP = "SEARCHERMORETIP";
	// 搜索结果返回的最大项目数量，超过时显示更多需要输入关键词的提示
	public static final String SEARCHER_SIZE = "SEARCHERSIZE";
	// 搜索合理的最小长度
	public static final String SEARCHER_MINLENGTH = "SEARCHERMINLENGTH";
	// 搜索严格模式
	public static final String SEARCHER_STRICTMODE = "SEARCHERSTRICTMODE";
	// 人工服务过长无操作提醒，单位秒
	public static final String ARI_EXPIRE_ALERT = "ARI_EXPIRE_ALERT";
	// 人工服务过长无操作提醒语
	public static final String ARI_EXPIRE_ALERT_TIP = "ARI_EXPIRE_ALERT_TIP";
	// 人工服务过长无操作结束，单位秒
	public static final String ARI_EXPIRED = "ARI_EXPIRED";
	// 人工服务过长无操作结束提示语
	public static final String ARI_EXPIRED_TIP = "ARI_EXPIRED_TIP";
	// 退出人工命令
	public static final String ARI_EXIT_CODE = "ARI_EXIT_CODE";
	// 同步模拟器
	public static final String WF_SIMULATOR_SYNC = "WFSIMULATORSYNC";
	// 是否允许流程被删除
	public static final String WF_EXDELETE = "WFDELETEX";
	// 微信参数
	public static final String WECHAT_APPID = "WECHATAPPID";
	public static final String WECHAT_APPSECRET = "WECHATAPPSECRET";
	/**
	 * Key spellings are not uniform: some keep underscores (this one, the ARI keys,
	 * TIP_UNKNOWN_MESSAGE), others drop them, and WF_EXDELETE holds WFDELETEX. Stored names must
	 * therefore match these exact strings, apart from letter case.
	 */
	public static final String WECHAT_HTTPRESPONSEPRIORITY = "WECHAT_HTTPRESPONSEPRIORITY";
	
	// 取消命令
	private String ctlCancel = "#";
	// 取消命令提示消息
	private String ctlCancelMessage = "您已经取消了本次交互，请直接输入关键词或者序号需要来获得其他服务。";
	// 强制超时
	private long ctlForceExpired = 60;
	// 同步模拟器
	private boolean wfSyncSimulator = false;
	// 允许删除流程模板
	private boolean wfDeletex = false;
	// 日期格式
	private String ftlDateFormat = "yyyy-MM-dd";
	// 时间格式
	private String ftlTimeFormat = "HH:mm:ss";
	// 日期时间格式
	private String ftlDateTimeFormat = "yyyy-MM-dd HH:mm:ss";
	// 数字格式
	private String ftlNumberFormat = "0.###";
	// 布尔格式
	private String ftlBooleanFormat = "是,否";
	// 微信开放平台AppId
	private String wechatAppId = "";
	// 微信开放平台AppSecret
	private String wechatAppSecret = "";
	// 直接返回HTTP
	private boolean wechatHttpResponsePriority = false;
	// 默认提示语
	private String tipUnknownMessage = "您的问题貌似超出了我们的知识范围。我们正在努力地成长，以为您提供更加丰富的服务。";
	// 数据接口错误提示语
	private String tipErrorDataface = "非常抱歉，您请求的当前服务数据接口出现意外故障，请稍后再试。";
	// 解析错误提示语
	private String tipErrorContent = "非常抱歉，您请求的当前服务内容出现意外故障，请稍后再试。";	
	// 搜索结果提示语
	private String searcherTip = "我们找到与一些与\"{0}\"相关的内容，输入序号查看相关问题：";
	// 搜索结果更多提示语
	private String searcherMoreTip = "...\n请输入更多关键词";
	// 搜索结果返回的最大项目数量，超过时显示更多需要输入关键词的提示            
	private int searcherSize = 5;
	// 搜索合理的最小长度
	private int searcherMinLength = 2;
	// 搜索严格模式
	private boolean searcherStrictMode = false;
	// 人工服务过长无操作提醒
	private long ariExpireAlert = 10;
	// 人工服务过长无操作提醒语
	private String ariExpireAlertTip = "您已经很久没有和我们互动啦，请问您还有什么需要我们服务的吗？";
	// 人工服务过长无操作流程结束
	private long ariExpired = 60;
	// 人工服务过长无操作结束提示语
	private String ariExpiredTip = "由于您长时间没有提交消息，系统自动结束人工服务。";
	// 退出人工命令
	private String ariExitCode = "0";
	
	/**
	 * Reassigns most defaults already given by the field initializers; the constructor body runs
	 * after them, so its values win if the two ever differ. ctlCancel, ctlCancelMessage,
	 * ctlForceExpired and wfDeletex are set only by their initializers, so a default change for
	 * those belongs on the field, and for the others in both places.
	 */
	public Config() {
		this.wfSyncSimulator = false;
		this.ftlDateFormat = "yyyy-MM-dd";
		this.ftlTimeFormat = "HH:mm:ss";
		this.ftlDateTimeFormat = "yyyy-MM-dd HH:mm:ss";
		// In DecimalFormat pattern syntax, 0.### prints at most three decimal places and drops
		// trailing zeros, so 2.50 shows as 2.5 and 1.23456 as 1.235.
		this.ftlNumberFormat = "0.###";
		// The boolean format holds the text for true, then the text for false, separated by a
		// comma, the form FreeMarker's boolean_format setting takes.
		this.ftlBooleanFormat = "是,否";
		
		// WeChat credentials start empty and stay so until a WECHATAPPID or WECHATAPPSECRET row,
		// or a setter, supplies them.
		this.wechatAppId = "";
		this.wechatAppSecret = "";
		this.wechatHttpResponsePriority = false;
		
		this.tipUnknownMessage = "您的问题貌似超出了我们的知识范围。我们正在努力地成长，以为您提供更加丰富的服务。";
		this.tipErrorDataface = "非常抱歉，您请求的当前服务数据接口出现意外故障，请稍后再试。";
		this.tipErrorContent = "非常抱歉，您请求的当前服务内容出现意外故障，请稍后再试。";
		
		// {0} is a placeholder slot inside the search tip; the escaped quotes put it between
		// literal double quotes.
		this.searcherTip = "我们找到与一些与\"{0}\"相关的内容，输入序号查看相关问题：";
		this.searcherMoreTip = "...\n请输入更多关键词";
		// Neither search limit is checked here, in initialize or in the setters, so zero or
		// negative values are stored as given.
		this.searcherSize = 5;
		this.searcherMinLength = 2;
		this.searcherStrictMode = false;
		
		// The idle alert (10) comes before the idle end (60) only because of these defaults;
		// nothing here keeps ariExpireAlert below ariExpired when either is reconfigured.
		this.ariExpireAlert = 10;
		this.ariExpireAlertTip = "您已经很久没有和我们互动啦，请问您还有什么需要我们服务的吗？";
		this.ariExpired = 60;
		this.ariExpiredTip = "由于您长时间没有提交消息，系统自动结束人工服务。";
		// The exit command is kept as text, so a configured value such as 00 stays distinct from
		// 0.
		this.ariExitCode = "0";
	}

	/**
	 * Rows are applied in list order, so when a name appears twice the later row wins, and fields
	 * with no matching row keep their current values. Each row must carry a non-null NAME, since
	 * it is dereferenced, and a VALUE that is a String or null, since both are cast to String; a
	 * null VALUE is stored as-is in text fields. Unknown names are logged and skipped without
	 * stopping the loop.
	 */
	public void initialize(List<Map<String, Object>> parameters) {
		// A null list leaves every current value in place.
		if (parameters == null)
			return;
		for (Map<String, Object> parameter : parameters) {
			String name = (String)parameter.get("NAME");
			String value = (String)parameter.get("VALUE");
			
			// Example: {NAME=ari_expired, VALUE=120} misses every earlier key, matches ARI_EXPIRED
			// despite the lower case, and sets ariExpired from StringUtils.getLong("120"). Numeric
			// and boolean fields go through StringUtils conversion; text fields take the value
			// unchanged.
			if (name.equalsIgnoreCase(CTL_CANCEL)) 
				this.ctlCancel = value;
			else if (name.equalsIgnoreCase(CTL_CANCELMESSAGE)) 
				this.ctlCancelMessage = value;
			else if (name.equalsIgnoreCase(CTL_FORCEEXPIRED)) 
				this.ctlForceExpired = StringUtils.getLong(value);			
			else if (name.equalsIgnoreCase(WF_EXDELETE)) 
				this.wfDeletex = StringUtils.getBoolean(value);				
			else if (name.equalsIgnoreCase(WF_SIMULATOR_SYNC)) 
				this.wfSyncSimulator = StringUtils.getBoolean(value);
			else if (name.equalsIgnoreCase(PN_FTLDATEFORMAT)) 
				this.ftlDateFormat = value;
			else if (name.equalsIgnoreCase(PN_FTLDATETIMEFORMAT)) 
				this.ftlDateTimeFormat = value;
			else if (name.equalsIgnoreCase(PN_FTLTIMEFORMAT)) 
				this.ftlTimeFormat = value;
			else if (name.equalsIgnoreCase(PN_FTLNUMBERFORMAT)) 
				this.ftlNumberFormat = value;
			else if (name.equalsIgnoreCase(PN_FTLBOOLEANFORMAT)) 
				this.ftlBooleanFormat = value;
			else if (name.equalsIgnoreCase(WECHAT_APPID)) 
				this.wechatAppId = value;
			else if (name.equalsIgnoreCase(WECHAT_APPSECRET)) 
				this.wechatAppSecret = value;
			else if (name.equalsIgnoreCase(WECHAT_HTTPRESPONSEPRIORITY)) 
				this.wechatHttpResponsePriority = StringUtils.getBoolean(value);
			else if (name.equalsIgnoreCase(TIP_UNKNOWN_MESSAGE)) 
				this.tipUnknownMessage = value;
			else if (name.equalsIgnoreCase(TIP_ERROR_DATAFACE)) 
				this.tipErrorDataface = value;
			else if (name.equalsIgnoreCase(TIP_ERROR_CONTENT)) 
				this.tipErrorContent = value;
			else if (name.equalsIgnoreCase(SEARCHER_TIP)) 
				this.searcherTip = value;
			else if (name.equalsIgnoreCase(SEARCHER_MORE_TIP)) 
				this.searcherMoreTip = value;
			else if (name.equalsIgnoreCase(SEARCHER_SIZE)) 
				this.searcherSize = StringUtils.getInt(value);
			else if (name.equalsIgnoreCase(SEARCHER_MINLENGTH)) 
				this.searcherMinLength = StringUtils.getInt(value, 2);
			else if (name.equalsIgnoreCase(SEARCHER_STRICTMODE)) 
				this.searcherStrictMode = StringUtils.getBoolean(value);
			else if (name.equalsIgnoreCase(ARI_EXPIRE_ALERT)) 
				this.ariExpireAlert = StringUtils.getLong(value);
			else if (name.equalsIgnoreCase(ARI_EXPIRE_ALERT_TIP)) 
				this.ariExpireAlertTip = value;
			else if (name.equalsIgnoreCase(ARI_EXPIRED)) 
				this.ariExpired = StringUtils.getLong(value);
			else if (name.equalsIgnoreCase(ARI_EXPIRED_TIP)) 
				this.ariExpiredTip = value;
			else if (name.equalsIgnoreCase(ARI_EXIT_CODE)) 
				this.ariExitCode = value;
			else
				logger.error("Cann't set config parameter, name: " + name);
		}
	}
	
	/**
	 * Builds one row per key that initialize accepts, 26 in all, each holding a new GUID, the key
	 * constant and the current value. Long, int and boolean fields are autoboxed rather than
	 * turned into text, so rows fed back into initialize need the key under NAME and the value
	 * converted to a String under VALUE. The GUIDs are generated afresh on each call, so they do
	 * not identify a setting across calls.
	 */
	public List<Object[]> makeCollection() {
		List<Object[]> ps = new ArrayList<Object[]>();
		// Row layout is index 0 id, index 1 key, index 2 value; the grouping order below does not
		// matter to initialize, which matches by name.
		ps.add(new Object[] { RandomUtils.getGUID(), CTL_CANCEL, ctlCancel });
		ps.add(new Object[] { RandomUtils.getGUID(), CTL_CANCELMESSAGE, ctlCancelMessage });
		ps.add(new Object[] { RandomUtils.getGUID(), CTL_FORCEEXPIRED, ctlForceExpired });
		ps.add(new Object[] { RandomUtils.getGUID(), WF_EXDELETE, wfDeletex });
		ps.add(new Object[] { RandomUtils.getGUID(), WF_SIMULATOR_SYNC, wfSyncSimulator });
		ps.add(new Object[] { RandomUtils.getGUID(), PN_FTLDATEFORMAT, ftlDateFormat });
		ps.add(new Object[] { RandomUtils.getGUID(), PN_FTLTIMEFORMAT, ftlTimeFormat });
		ps.add(new Object[] { RandomUtils.getGUID(), PN_FTLDATETIMEFORMAT, ftlDateTimeFormat });
		ps.add(new Object[] { RandomUtils.getGUID(), PN_FTLNUMBERFORMAT, ftlNumberFormat });
		ps.add(new Object[] { RandomUtils.getGUID(), PN_FTLBOOLEANFORMAT, ftlBooleanFormat });
		ps.add(new Object[] { RandomUtils.getGUID(), TIP_UNKNOWN_MESSAGE, tipUnknownMessage });
		ps.add(new Object[] { RandomUtils.getGUID(), TIP_ERROR_DATAFACE, tipErrorDataface });
		ps.add(new Object[] { RandomUtils.getGUID(), TIP_ERROR_CONTENT, tipErrorContent });
		
		ps.add(new Object[] { RandomUtils.getGUID(), SEARCHER_STRICTMODE, searcherStrictMode });
		ps.add(new Object[] { RandomUtils.getGUID(), SEARCHER_MINLENGTH, searcherMinLength });
		ps.add(new Object[] { RandomUtils.getGUID(), SEARCHER_SIZE, searcherSize });
		ps.add(new Object[] { RandomUtils.getGUID(), SEARCHER_TIP, searcherTip });
		ps.add(new Object[] { RandomUtils.getGUID(), SEARCHER_MORE_TIP, searcherMoreTip });
		
		ps.add(new Object[] { RandomUtils.getGUID(), ARI_EXPIRE_ALERT, ariExpireAlert });
		ps.add(new Object[] { RandomUtils.getGUID(), ARI_EXPIRE_ALERT_TIP, ariExpireAlertTip });
		ps.add(new Object[] { RandomUtils.getGUID(), ARI_EXPIRED, ariExpired });
		ps.add(new Object[] { RandomUtils.getGUID(), ARI_EXPIRED_TIP, ariExpiredTip });
		ps.add(new Object[] { RandomUtils.getGUID(), ARI_EXIT_CODE, ariExitCode });

		ps.add(new Object[] { RandomUtils.getGUID(), WECHAT_APPID, wechatAppId });
		ps.add(new Object[] { RandomUtils.getGUID(), WECHAT_APPSECRET, wechatAppSecret });
		ps.add(new Object[] { RandomUtils.getGUID(), WECHAT_HTTPRESPONSEPRIORITY, wechatHttpResponsePriority });
		
		// A new list is built on each call, so changes to it do not alter the fields.
		return ps;
	}
	
	public String getCtlCancel() {
		return ctlCancel;
	}
	/**
	 * No setter validates its argument; null or empty text is stored as given, just as initialize
	 * stores it.
	 */
	public void setCtlCancel(String ctlCancel) {
		this.ctlCancel = ctlCancel;
	}
	public String getCtlCancelMessage() {
		return ctlCancelMessage;
	}
	public void setCtlCancelMessage(String ctlCancelMessage) {
		this.ctlCancelMessage = ctlCancelMessage;
	}
	public long getCtlForceExpired() {
		return ctlForceExpired;
	}
	public void setCtlForceExpired(long ctlForceExpired) {
		this.ctlForceExpired = ctlForceExpired;
	}
	public boolean isWfSyncSimulator() {
		return wfSyncSimulator;
	}
	public void setWfSyncSimulator(boolean wfSyncSimulator) {
		this.wfSyncSimulator = wfSyncSimulator;
	}
	public boolean isWfDeletex() {
		return wfDeletex;
	}
	public void setWfDeletex(boolean wfDeletex) {
		this.wfDeletex = wfDeletex;
	}
	public String getFtlDateFormat() {
		return ftlDateFormat;
	}
	public void setFtlDateFormat(String ftlDateFormat) {
		this.ftlDateFormat = ftlDateFormat;
	}
	public String getFtlTimeFormat() {
		return ftlTimeFormat;
	}
	public void setFtlTimeFormat(String ftlTimeFormat) {
		this.ftlTimeFormat = ftlTimeFormat;
	}
	public String getFtlDateTimeFormat() {
		return ftlDateTimeFormat;
	}
	public void setFtlDateTimeFormat(String ftlDateTimeFormat) {
		this.ftlDateTimeFormat = ftlDateTimeFormat;
	}
	public String getFtlNumberFormat() {
		return ftlNumberFormat;
	}
	public void setFtlNumberFormat(String ftlNumberFormat) {
		this.ftlNumberFormat = ftlNumberFormat;
	}
	public String getFtlBooleanFormat() {
		return ftlBooleanFormat;
	}
	public void setFtlBooleanFormat(String ftlBooleanFormat) {
		this.ftlBooleanFormat = ftlBooleanFormat;
	}
	public String getWechatAppId() {
		return wechatAppId;
	}
	public void setWechatAppId(String wechatAppId) {
		this.wechatAppId = wechatAppId;
	}
	public String getWechatAppSecret() {
		return wechatAppSecret;
	}
	public void setWechatAppSecret(String wechatAppSecret) {
		this.wechatAppSecret = wechatAppSecret;
	}
	public String getTipUnknownMessage() {
		return tipUnknownMessage;
	}
	public void setTipUnknownMessage(String tipUnknownMessage) {
		this.tipUnknownMessage = tipUnknownMessage;
	}
	public String getTipErrorDataface() {
		return tipErrorDataface;
	}
	public void setTipErrorDataface(String tipErrorDataface) {
		this.tipErrorDataface = tipErrorDataface;
	}
	public String getTipErrorContent() {
		return tipErrorContent;
	}
	public void setTipErrorContent(String tipErrorContent) {
		this.tipErrorContent = tipErrorContent;
	}
	public String getSearcherTip() {
		return searcherTip;
	}
	public void setSearcherTip(String searcherTip) {
		this.searcherTip = searcherTip;
	}
	public int getSearcherSize() {
		return searcherSize;
	}
	public void setSearcherSize(int searcherSize) {
		this.searcherSize = searcherSize;
	}
	public String getSearcherMoreTip() {
		return searcherMoreTip;
	}
	public void setSearcherMoreTip(String searcherMoreTip) {
		this.searcherMoreTip = searcherMoreTip;
	}
	public int getSearcherMinLength() {
		return searcherMinLength;
	}
	public void setSearcherMinLength(int searcherMinLength) {
		this.searcherMinLength = searcherMinLength;
	}
	public boolean isSearcherStrictMode() {
		return searcherStrictMode;
	}
	public void setSearcherStrictMode(boolean searcherStrictMode) {
		this.searcherStrictMode = searcherStrictMode;
	}
	public long getAriExpireAlert() {
		return ariExpireAlert;
	}
	public void setAriExpireAlert(long ariExpireAlert) {
		this.ariExpireAlert = ariExpireAlert;
	}
	public String getAriExpireAlertTip() {
		return ariExpireAlertTip;
	}
	public void setAriExpireAlertTip(String ariExpireAlertTip) {
		this.ariExpireAlertTip = ariExpireAlertTip;
	}
	public long getAriExpired() {
		return ariExpired;
	}
	public void setAriExpired(long ariExpired) {
		this.ariExpired = ariExpired;
	}
	public String getAriExpiredTip() {
		return ariExpiredTip;
	}
	public void setAriExpiredTip(String ariExpiredTip) {
		this.ariExpiredTip = ariExpiredTip;
	}
	public String getAriExitCode() {
		return ariExitCode;
	}

	public void setAriExitCode(String ariExitCode) {
		this.ariExitCode = ariExitCode;
	}

	/**
	 * Defaults to false; initialize sets it from a WECHAT_HTTPRESPONSEPRIORITY row through
	 * StringUtils.getBoolean.
	 */
	public boolean isWechatHttpResponsePriority() {
		return wechatHttpResponsePriority;
	}

	public void setWechatHttpResponsePriority(boolean wechatHttpResponsePriority) {
		this.wechatHttpResponsePriority = wechatHttpResponsePriority;
	}

}
