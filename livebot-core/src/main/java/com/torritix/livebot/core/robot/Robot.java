/*
 * Runs one chatbot instance for one tenant id. initialize loads workflows, their visible nodes and
 * their connectors from the DataService into in-memory maps and a search index. For each incoming
 * message, service gets a session, asks the subclass's findResponseNode for a node, renders a
 * reply and sends it. Rendering runs the node's datafaces (SQL or HTTP calls whose results join
 * the template model), fills the node's FreeMarker content, and may jump to another node through
 * connector expressions. The maps, ftlConfig and freeMacro are all built by initialize, so it must
 * run before any message is served.
 */
package com.torritix.livebot.core.robot;

import com.torritix.livebot.core.config.Config;
import com.torritix.livebot.core.config.LiveBotConfigurer;
import com.torritix.livebot.core.exceptions.DatafaceException;
import com.torritix.livebot.core.exceptions.IllegallyLicenseException;
import com.torritix.livebot.core.exceptions.UnknownNodeTypeException;
import com.torritix.livebot.core.freemarker.ModelAdapter;
import com.torritix.livebot.core.freemarker.SqlOutputFormat;
import com.torritix.livebot.core.messages.EventMessage;
import com.torritix.livebot.core.messages.Message;
import com.torritix.livebot.core.messages.TextMessage;
import com.torritix.livebot.core.messages.out.MCSOutMessage;
import com.torritix.livebot.core.messages.out.OmUtils;
import com.torritix.livebot.core.messages.out.OutMessage;
import com.torritix.livebot.core.models.Connector;
import com.torritix.livebot.core.models.Dataface;
import com.torritix.livebot.core.models.DatafaceParam;
import com.torritix.livebot.core.models.Location;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.models.Subscriber;
import com.torritix.livebot.core.models.Workflow;
import com.torritix.livebot.core.models.extend.KeySearchNode;
import com.torritix.livebot.core.models.extend.VirtualEventNode;
import com.torritix.livebot.core.models.extend.VirtualNoneNode;
import com.torritix.livebot.core.models.extend.VirtualTextNode;
import com.torritix.livebot.core.observers.Observer;
import com.torritix.livebot.core.ognls.Ognls;
import com.torritix.livebot.core.searcher.NodeSearcher;
import com.torritix.livebot.core.services.AriService;
import com.torritix.livebot.core.services.DataService;
import com.torritix.livebot.core.services.wechat.UserInfo;
import com.torritix.livebot.core.services.wechat.WechatService;
import com.torritix.livebot.core.session.LiveSession;
import com.torritix.livebot.core.session.LiveSessionFactory;
import com.torritix.livebot.core.watcher.NodeWatcher;
import com.torritix.livebot.core.wic.Wic;
import com.wisdge.dataservice.Result;
import com.wisdge.dataservice.utils.DSUtils;
import com.wisdge.dataservice.xhr.XHRService;
import com.wisdge.web.springframework.SpringContextUtil;

import freemarker.core.TemplateConfiguration;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.springframework.ui.freemarker.FreeMarkerTemplateUtils;
import org.springframework.util.ResourceUtils;

public abstract class Robot extends Communication {

	private static final Log logger = LogFactory.getLog(Robot.class);
	
	public static final String EVENT_CLICK = "click";
	public static final String EVENT_SUBSCRIBE = "subscribe";
	public static final String EVENT_UNSUBSCRIBE = "unsubscribe";
	public static final String EVENT_SCAN = "scan";
	public static final String EVENT_LOCATION = "location";
	public static final String EVENT_VIEW = "view";
	
	protected String epid;
	/**
	 * Set by initialize to the last loaded workflow flagged as active; if none is flagged, it is
	 * whichever workflow the map yields first. getDefaultNode reads its start node.
	 */
	protected Workflow activedWorkflow;  // 默认的工作流程
	protected Map<String, Workflow> workflowsMap;  // <工作流程ID,工作流程>
	protected Map<String, Node> nodesMap;     // <节点ID,节点>
	/**
	 * Keys are stored upper-cased, so every lookup must upper-case its key too, as
	 * matchEventNodeByKey and getEventNodeById do.
	 */
	protected Map<String, Node> eventNodesMap; // <事件Key,节点>
	protected DataService dataService;
	protected AriService ariService;
	protected LiveSessionFactory sessionFactory;
	protected String contextPath;
	protected String serverUrl;
	protected String realPath;
	protected String licenseKey;
	protected List<Observer> observers;
	protected Configuration ftlConfig;
	protected String freeMacro;
	protected NodeSearcher nodeSearcher;  // 文档内容索引器
	/**
	 * Every access in this class is wrapped in synchronized(traceCache), because initialize and
	 * concurrent service calls both touch it.
	 */
	protected TraceCache traceCache;

	/**
	 * When false, initialize passes true as the second argument of workflowFindAll; debug mode
	 * flips that filter.
	 */
	private boolean debug = false;
	/**
	 * Only stored and returned in this class.
	 */
	private long lastRefreshTime = 0;
	protected Cache cache;
	
	public Robot(String epid, DataService dataService, String licenseKey, Cache cache) {
		super();
		// Lower-cased once here, so every DataService call, config lookup and session key uses the
		// same form; a null epid fails here with a NullPointerException.
		this.epid = epid.toLowerCase();
		this.dataService = dataService;
		this.workflowsMap = new HashMap<String, Workflow>();
		this.nodesMap = new HashMap<String, Node>();
		this.eventNodesMap = new HashMap<String, Node>();
		this.licenseKey = licenseKey;
		this.contextPath = "";
		this.traceCache = new TraceCache();
		this.cache = cache;
		
		this.nodeSearcher = new NodeSearcher();
	}

	/**
	 * Looks the configurer up from the Spring context on every call, so config changes made there
	 * are seen without reinitialising the robot.
	 */
	protected Config getConfig(){
		LiveBotConfigurer lbc = (LiveBotConfigurer) SpringContextUtil.getBean("livebotConfigurer");
		return lbc.getConfig(epid);
	}
	
	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void setLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public LiveSessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void setSessionFactory(LiveSessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public String getEpid(){
		return epid;
	}

	public Workflow getActivedWorkflow() {
		return activedWorkflow;
	}

	public Collection<Workflow> getWorkflows() {
		return workflowsMap.values();
	}

	public Map<String, Workflow> getWorkflowsMap() {
		return workflowsMap;
	}

	public Workflow getWorkflowById(String id) {
		return workflowsMap.get(id);
	}

	/**
	 * Matches case-insensitively and returns the first hit in HashMap iteration order, so two
	 * workflows whose names differ only in case give an unpredictable result.
	 */
	public Workflow getWorkflowByName(String name) {
		for (Workflow flow : workflowsMap.values()) {
			if(flow.getName().equalsIgnoreCase(name))
				return flow;
		}
		return null;
	}

	public Map<String, Node> getNodesMap() {
		return nodesMap;
	}

	public Map<String, Node> getDocNodesMap() {
		return this.nodeSearcher.getDocNoes();
	}

	public Node getNodeById(String id) {
		if(StringUtils.isEmpty(id))
			return null;
		return nodesMap.get(id);
	}
	
	public Workflow getWorkflowByNodeId(String nodeId){
		Node node = nodesMap.get(nodeId);
		if(node == null)
			return null;
		return getWorkflowById(node.getWorkflowId());
	}

	public Workflow getCurrentWorkflow(LiveSession session){
		return getWorkflowByNodeId(session.getLastNodeId());
	}
	
	public Map<String, Node> getEventNodesMap() {
		return eventNodesMap;
	}

	/**
	 * Upper-cases the key to match how initialize stored it, so "menu_1" and "MENU_1" find the
	 * same node.
	 */
	public Node matchEventNodeByKey(String key){
		return eventNodesMap.get(key.toUpperCase());
	}
	
	public DataService getDataService() {
		return dataService;
	}

	public void setDataService(DataService dataService) {
		this.dataService = dataService;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getRealPath() {
		return realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public AriService getAriService() {
		return ariService;
	}

	public void setAriService(AriService ariService) {
		this.ariService = ariService;
	}
	
	public String getCommAccessToken(){
		// WeChat tokens need the app id and secret from this tenant's config; any other channel
		// falls back to the superclass token.
		if(commService instanceof WechatService){
			return ((WechatService) commService).getAccessToken(epid, 
					getConfig().getWechatAppId(), 
					getConfig().getWechatAppSecret());
		}
		
		return super.getCommAccessToken();
	}

	public LiveSession getSession(String openId) throws IllegallyLicenseException{
		// Without a license key no session is created at all; the caller gets the exception
		// instead of a null session.
		if(licenseKey == null){
			throw new IllegallyLicenseException("不合法的许可，请与LiveBot供应商进行联系。");
		}
		
		return sessionFactory.getSession(licenseKey, openId, epid, this);
	}
	
	public void saveSession(LiveSession session, boolean showsize){
	}
	
	public void clearSession(){
		if(sessionFactory != null)
			sessionFactory.clear(epid);
	}
	
	public List<Observer> getObservers() {
		return observers;
	}

	public void setObservers(List<Observer> observers) {
		this.observers = observers;
	}
	
	/**
	 * 初始化系统
	 * @throws Exception 
	 */
	public void initialize() throws Exception{
		// Everything loaded by an earlier initialize is dropped first, so a reload cannot keep
		// nodes or workflows that were deleted since.
		workflowsMap.clear();
		eventNodesMap.clear();
		nodesMap.clear();
		activedWorkflow = null;
		
		// Sessions hold node ids from the old load, so they are cleared before the new maps are
		// filled.
		clearSession();
		
		LiveBotConfigurer lbc = (LiveBotConfigurer) SpringContextUtil.getBean("livebotConfigurer");
		Config config = lbc.getConfig(epid);
		
		ftlConfig = new Configuration();
		ftlConfig.setDefaultEncoding("UTF-8");
		ftlConfig.setDateFormat(config.getFtlDateFormat());
		ftlConfig.setTimeFormat(config.getFtlTimeFormat());
		ftlConfig.setDateTimeFormat(config.getFtlDateTimeFormat());
		ftlConfig.setNumberFormat(config.getFtlNumberFormat());
		ftlConfig.setBooleanFormat(config.getFtlBooleanFormat());
		
		String macroPath = lbc.getFreeMacro();
		// freeMacro is prepended to every template, so a missing or unreadable macro file degrades
		// to an empty prefix rather than stopping initialisation.
		if(StringUtils.isEmpty(macroPath)){
			this.freeMacro = "";
		}
		else{
			try{
				this.freeMacro = FileUtils.readFileToString(ResourceUtils.getFile(macroPath), "UTF-8");
			}catch(Exception e){
				e.printStackTrace();
				logger.error(e);
				this.freeMacro = "";
			}
		}

		// 1. 抓取所有工作流程和对应的节点
		for (Workflow workflow : dataService.workflowFindAll(epid, !debug)) {
			// 将此工作流的所有节点找出并加入缓存中
			for (Node node : dataService.nodesFindByWorkflowId(epid, workflow.getId())) {
				// Invisible nodes are left out of the workflow, the maps and the index, so
				// connectors that touch them are skipped below.
				if(!node.isVisible()) continue;
				workflow.addNode(node);
				
				if(!StringUtils.isEmpty(node.getEventKey())){
					// A later node with the same key, in any case, replaces the earlier one.
					this.eventNodesMap.put(node.getEventKey().toUpperCase(), node);
				}
				
				this.nodesMap.put(node.getId(), node);
			}

			// 指定当前工作流程的连线，整理其父子关系
			for (Connector conn : dataService.connectorsFindByWorkflowId(epid, workflow.getId())) {
				Node source = workflow.getNode(conn.getSourceId());
				Node target = workflow.getNode(conn.getTargetId());
				// Connectors whose endpoints are not in this workflow, for example hidden nodes,
				// are ignored rather than linked to null.
				if(source == null || target == null)
					continue;
				conn.setSource(source);
				conn.setTarget(target);
				source.addConnector(conn);
				source.addChild(target);
			}
			
			// 缺少默认接待节点是不允许的
			if (workflow.getStartResponser() == null) {
				logger.error("Missing start node at workflow:" + workflow.getName());
				// The workflow is left out of workflowsMap, but its nodes were already put into
				// nodesMap and eventNodesMap above.
				continue;
			}

			if (workflow.isActived()) {
				logger.debug("Detect actived workflow [" + workflow.getName() + "]");
				activedWorkflow = workflow;
			}

			// 将此工作流程放到缓存中
			workflowsMap.put(workflow.getId(), workflow);
		}
		
		// 重置索引
		logger.debug("Reset lucene index of all nodes.");
		// Indexes the nodes of every loaded workflow, including those of workflows skipped for
		// lacking a start node.
		nodeSearcher.collect(nodesMap.values());

		// 没有活动工作流程时，取第一个
		if (activedWorkflow == null) {
			logger.debug("None actived workflow defined in this Robot instance, EPID = " + epid);
			
			Collection<Workflow> wfs = workflowsMap.values();
			// HashMap iteration order is not load order, so this picks some valid workflow, not
			// necessarily the first one loaded.
			if (wfs.size() > 0)
				activedWorkflow = wfs.iterator().next();
		}
		
		logger.debug("Reset trace cache for visitors.");
		synchronized(this.traceCache){
			traceCache.setLoadTime(new Date());
			traceCache.clear();
		}
		
		StringBuffer buffer=new StringBuffer();   
		buffer.append("Robot[").append(epid).append("] initialize finished. ");
		buffer.append("workflows[").append(workflowsMap.size()).append("], and "); 
		buffer.append("nodes[").append(nodesMap.size()).append("], and "); 
		buffer.append("event nodes[").append(eventNodesMap.size()).append("]");
		logger.debug(buffer.toString());   
	}
	
	public void destory(){
		this.nodeSearcher.destory();
	}
	
	public void service(Message message, LiveResponse response) throws IllegallyLicenseException{
		service(message, response, true);
	}
	
	/**
	 * Tracing happens before the session lookup, so even a message that gets no session is
	 * recorded in the trace cache.
	 */
	public void service(Message message, LiveResponse response, boolean trace) throws IllegallyLicenseException {
		if(trace){
			synchronized(this.traceCache){
				this.traceCache.traceMessage(message);
			}
		}
		
		LiveSession session = getSession(message.getFromUser());
		// The visitor still gets a text reply explaining that no session could be created, and no
		// node is served.
		if(session == null){
			// 此时返回提质消息：系统繁忙，请稍候再试乍样
			sendMessage(OmUtils.createTextOutMessage(message, "非常抱歉，系统暂时无法创建会话，请与系统管理员联系。"), response);
			return;
		}
		
		service(message, session, response, trace);
	}
	
	public void service(Message message, LiveSession session, LiveResponse response, boolean trace) {
		Node responseNode = findResponseNode(message, session);
		
		// A VirtualNoneNode means "deliberately no reply": no reply is sent and the session is
		// neither updated nor saved.
		if(responseNode instanceof VirtualNoneNode)	return;
		if (responseNode == null){
			logger.error("系统流程中没有找到可以进行服务的节点。");
			return;
		}
		
		// The last node id is stored before serving, so getCurrentWorkflow already reflects this
		// node while the reply is built.
		session.setLastNodeId(responseNode.getId());
		service(message, session, responseNode, response, trace);
		
		saveSession(session, true);
	}

	public void service(Message message, LiveSession session, Node node, LiveResponse response, boolean trace) {
		if(message == null || session == null || node == null)
			return;

		// Generates and sends this node's reply, then walks its children; an unknown node type is
		// only logged, and the children are still visited.
		try {
			// 提交结执消息，要注意响应式的回复
			OutMessage out = generateReplyMessage(message, session, node);
			sendMessage(out, response);
			
			if(trace){
				logMessage(message, node, out.getContent());
			}
		} catch (UnknownNodeTypeException e) {
			e.printStackTrace();
			logger.error(e);
		}
		
		// 对于顺序节点,继续处理第一子节点
		if (node.isAllowed()) {
			service(message, session, node.getFirstChild(), response, trace);
		}
		// Each followed child is served in turn, depth first, so one message can produce several
		// replies in tree order.
		for (Node child : node.getChildren()) {
			// 子节点应该为被允许的.
			if(child.isFollowed())
				service(message, session, child, response, trace);
		}
	}
	
	public Result sendMessage(OutMessage out, LiveResponse response){
		// 开发者设置为消息响应，且消息为文本消息；模拟测试时，防止降级响应的结果
		if(!getConfig().isWechatHttpResponsePriority() && !(out instanceof MCSOutMessage) && !out.getToUser().startsWith("SIM_"))
			response = null;
		
		return super.sendMessage(out, response);
	}
	
	
	protected abstract Node findResponseNode(Message message,
			LiveSession session);
	
	protected OutMessage generateReplyMessage(Message message, LiveSession session, Node node) throws UnknownNodeTypeException {
		// 进行输出
		if(node instanceof KeySearchNode){
			KeySearchNode ksn = (KeySearchNode) node;
			StringBuilder builder = new StringBuilder();

			builder.append(ksn.getContent()).append("\n");
			// Lists at most searcherSize-1 children and then appends the "more" tip; with
			// searcherSize 5, four children are listed and the tip follows, even if exactly four
			// exist.
			int i = 0;
			for (Node child : ksn.getChildren()) {
				// Each listed child is registered as a watcher on the session, and the text that
				// addWatcher returns is what the visitor sees.
				builder.append(session.addWatcher(new NodeWatcher(session, node, child)));
				i++;
				if(i >= getConfig().getSearcherSize()-1){
					builder.append(getConfig().getSearcherMoreTip());
					break;
				}
			}
			return OmUtils.createTextOutMessage(message, builder.toString());
		}
		else if(node instanceof VirtualEventNode){
			String eventKey = ((VirtualEventNode) node).getEventKey();
			// Replaces the virtual node with the real menu node for its event key, or with a
			// placeholder text node when the key is unknown.
			node = getEventNodeById(message.getFromUser(), eventKey);
			return process(message, session, node);
		}
		else if(node instanceof Node){
			return process(message, session, node);
		}
		else{
			throw new UnknownNodeTypeException(node.getClass().getName());
		}
	}
	
	/**
	 * 根据EventKey匹配菜单节点
	 * @param openId
	 * @param eventKey
	 */
	protected Node getEventNodeById(String openId, String eventKey) {
		// Unknown keys never yield null: the visitor gets a fixed "under construction" text node
		// instead.
		Node node = this.eventNodesMap.get(eventKey.toUpperCase());
		if(node == null){
			logger.error("未知的自定义菜单，key=" + eventKey);
			return new VirtualTextNode("该功能正在建设中，敬请等待。");
		}

		logger.debug("[OpenId=" + openId + "] 匹配自定义菜单节点:" + eventKey);
		return node;
	}
	
	/**
	 * Runs in fixed order: datafaces fill the model, the content is rendered from it, an optional
	 * predictive jump re-enters process on the target, and afterProcess runs only for the node
	 * whose reply is returned.
	 */
	protected OutMessage process(Message message, LiveSession session, Node node) {
		Ognls ognls = makeOgnls(session, node, message);
		
		try{
			processDatafaces(ognls, node);
		}catch(Exception e){
			e.printStackTrace();
			logger.error(e);
			// A dataface failure, including an undefined dataface name, ends processing with the
			// configured error tip; the node's content is not rendered.
			return OmUtils.createTextOutMessage(message, getConfig().getTipErrorDataface());
		}
		
		try{
			String replyContent = processTemplate(session, node, ognls);

			// 执行预测条件跳转
			if (node.getNodeType() == 91) {
				Node switchNode = switchPredictNode(node, ognls);
				// On a jump the content already rendered for this node is discarded, and the
				// target node's datafaces and template run from scratch.
				if (switchNode != null) {
					return process(message, session, switchNode);
				}
			}

			// 执行工单器提交WIC
			afterProcess(session, node);
			return OmUtils.createOutMessage(message, replyContent, node.getMsgType());
		}catch(Exception e){
			e.printStackTrace();
			logger.error(e);
			return OmUtils.createTextOutMessage(message, getConfig().getTipErrorContent());
		}
	}
	
	protected Ognls makeOgnls(LiveSession session, Node node, Message message){
		// 执行数据面替代KEY模板
		Ognls ognls=new Ognls();
		// These four entries are visible to every dataface and template of the node; dataface
		// results are added under their own names afterwards.
		ognls.put("sys", new ModelAdapter("sys", session, node));
		ognls.put("im", message);
		ognls.put("contextPath", contextPath);
		ognls.put("session", session);
		
		return ognls;
	}
	
	private void processDatafaces(Ognls ognls, Node node) throws DocumentException, IOException, TemplateException, DatafaceException {
		String dfs = node.getDatafaces();
		if(StringUtils.isEmpty(dfs))
			return;
		
		Element root = DSUtils.parserXml(dfs);
		// Datafaces are run in the order of the item elements, and each result is put into the
		// model before the next runs, so a later dataface can use an earlier one's result.
		for(Element el : root.elements("item")){
			Dataface dataface = getDatafaceByName(node.getWorkflow(), el.getTextTrim());
			if(dataface == null) continue;

			ognls.put(dataface.getName(), getObjectFromDataface(dataface, ognls));
		}
	}
	
	private Dataface getDatafaceByName(Workflow workflow, String datafaceName) throws DatafaceException {
		// Datafaces are loaded once per workflow on first use and kept on the workflow object
		// until the next initialize builds new ones.
		if(workflow.getDatafaces() == null){
			workflow.setDatafaces(dataService.datafacesFindByWorkflowId(epid, workflow.getId()));
		}
		
		for (Dataface dataface : workflow.getDatafaces()) {
			// Names match case-insensitively; when no dataface matches, the exception below stops
			// processing instead of the name being skipped.
			if(dataface.getName().equalsIgnoreCase(datafaceName))
				return dataface;
		}
		
		throw new DatafaceException("Dataface has not be defined, name as "+ datafaceName);
	}
	
	@SuppressWarnings("unchecked")
	private Object getObjectFromDataface(Dataface dataface, Ognls ognls) throws IOException, TemplateException, DatafaceException {
		// SQL的插值作为绑定参数
		SqlOutputFormat sqlFormat = (dataface.getType() == 0) ? new SqlOutputFormat() : null;
		String dfContent = freeMarkerContent(dataface.getName(), dataface.getContent(), ognls, sqlFormat);
		logger.debug("Execute dataface["+dataface.getName()+"]: " + dfContent);
		
		// 类型: 0=SQL, 1=XHR GET, 2=XHR POST, 3=无
		if(dataface.getType() == 0){
			// 语句优化，如果是DML语句时，使用数据库Update方法执行
			String dml = dfContent.trim().toLowerCase();
			if(dml.startsWith("insert") || dml.startsWith("delete") || dml.startsWith("update"))
				return dataService.update(dfContent, sqlFormat.getArgs().toArray());
			else
				return dataService.queryForList(dfContent, sqlFormat.getArgs().toArray());
		}
		else if(dataface.getType() == 1 || dataface.getType() == 2){
			Map<String, Object> params = new HashMap<String, Object>();
			for (DatafaceParam param : dataface.getParams()) {
				// Each request parameter value is itself a FreeMarker template rendered against
				// the same model, without the SQL format.
				params.put(param.getName(), freeMarkerContent(param.getName(), param.getValue(), ognls));
			}
			
			String method = (dataface.getType() == 1)?"GET":"POST";
			try {
				// 结果: 0=XML, 其他=JSON
				if(dataface.getResult() == 0){
					Element el = XHRService.actXML(dfContent, params, method);
					return DSUtils.getObjectFromDom(el);
				}
				else{
					return XHRService.actJSON(dfContent, params, method);
				}
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
				// Any HTTP or parsing failure is reported as a DatafaceException, which process
				// turns into the dataface error tip.
				throw new DatafaceException("Dataface "+ dataface.getName() +" cann't executed.");
			}
		}
		else if(dataface.getType() == 3)
			return "";
		else
			throw new DatafaceException("Unknow dataface type defined. name="+ dataface.getName() + ", type="+dataface.getType());
	}
	
	private String processTemplate(LiveSession session, Node node, Ognls ognls) throws IOException, TemplateException{
		String content = node.getContent();
		// A node with empty content renders to an empty string without building a template.
		if(StringUtils.isEmpty(content))
			return "";
		
		return freeMarkerContent(node.getName(), content, ognls);
	}
	
	private String freeMarkerContent(String templateName, String content, Ognls ognls) throws IOException, TemplateException{
		return freeMarkerContent(templateName, content, ognls, null);
	}

	/**
	 * sqlFormat不为空时，插值记作绑定参数，返回带 ? 占位的语句
	 */
	private String freeMarkerContent(String templateName, String content, Ognls ognls, SqlOutputFormat sqlFormat) throws IOException, TemplateException{
		// The shared macro text is placed in front of every template so its macros can be called
		// from node and dataface content.
		content = freeMacro+content;
		TemplateConfiguration tc = null;
		// A per-template configuration is created only for SQL rendering; it inherits ftlConfig
		// and swaps in the SQL output format.
		if(sqlFormat != null){
			tc = new TemplateConfiguration();
			tc.setParentConfiguration(ftlConfig);
			tc.setOutputFormat(sqlFormat);
		}
		// A new Template is parsed on every call from the given text; nothing is cached between
		// messages.
		Template template = new Template(templateName, null, new StringReader(content), ftlConfig, tc, null);
	    String text = FreeMarkerTemplateUtils.processTemplateIntoString(template, ognls);
	    // For SQL, the rendered text still holds the format's markers, and toSql turns it into the
	    // statement with ? placeholders.
	    return (sqlFormat == null) ? text : sqlFormat.toSql(text);
	}
	
	@SuppressWarnings("unchecked")
	private Node switchPredictNode(Node node, Ognls ognls){
		if(node.getNodeType() != 91)
			return null;

		List<Connector> connectors = node.getConnectors();
		// Connectors are tried in list order and the first whose expression matches wins; later
		// connectors are not checked.
		for (Connector connector : connectors) {
			Expression expression = new Expression(connector.getExpName(), connector.getExpMode(), connector.getExpRef());
			
			// 预测匹配防空协议
			Object variable = ognls.getSession().getExpressions().get(expression.getName());
			// A connector whose session variable has never been set is skipped instead of being
			// matched against null.
			if(variable == null)
				continue;
			
			try {
				// A failing comparison is printed and treated as a non-match, so the remaining
				// connectors are still tried.
				if(expression.matchVariable(variable)){
					return connector.getTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	protected void afterProcess(LiveSession session, Node node){
		// Any positive control value stores a Wic for this node under "_WIC", replacing one stored
		// by an earlier node.
		if(node.getControl() > 0){
			session.putAttribute("_WIC", new Wic(node));
		}
	}
	
	public Node getDefaultNode(){
		// With no loaded workflow there is no start node; this is logged and null is returned.
		if (activedWorkflow == null) {
			logger.error("No workflow defined in this Robot instance, EPID = " + epid);
			return null;
		}
		
		return activedWorkflow.getStartResponser();
	}
	
	public String[] getLockedOgnlNames(){
		return Ognls.ognlNames;
	}

	protected void logMessage(Message message, Node node, String replyContent) {
		dataService.logCreate(epid, message, node, replyContent);
	}
	
	protected void logLocation(EventMessage message){
		Location location = new Location();
		location.setOpenId(message.getFromUser());
		location.setLatitude(message.getLatitude());
		location.setLongitude(message.getLongitude());
		location.setPrecision(message.getPrecision());
		location.setPostTime(message.getCreateTime());
		dataService.locationCreate(epid, location);
	}
	
	/**
	 * 新增关注
	 * @param message
	 */
	protected void subscriberCreate(EventMessage message){
		// Profile data comes from the channel using the current access token; a code of -1 stops
		// here, so nothing is created or logged.
		Result result = commService.getUserInfo(getCommAccessToken(), message.getFromUser());
		if(result.getCode() == -1){
			logger.error("无法获取微信用户的官方信息，OpenId=" + message.getFromUser());
			return;
		}
		
		UserInfo userInfo = (UserInfo) result.getValue();
		int subscriberId = dataService.subscriberCreate(epid, userInfo, 0);
		// The subscription is logged only when the DataService reports a positive new subscriber
		// id.
		if(subscriberId > 0)
			dataService.subscriberLog(epid, new Subscriber(userInfo), 1);
	}
	
	protected void subscriberRemove(EventMessage message){
		dataService.subscriberRemove(epid, message.getFromUser());
	}
	
	public Result postOfflineMessage(String epid, String openId, String content) {
		Date now = new Date();
		
		// A synthetic text message stands in for an incoming one so that OmUtils can build the
		// outgoing reply; the visitor's openId is set as its sender.
		TextMessage message = new TextMessage();
		message.setFromUser(openId);
		message.setToUser("ARI-SERVER-FAKEID");
		message.setCreateTime(now);
		message.setMsgId("ARI-MOCK-MESSAGEID");
		message.setPostTime(now);
		message.setContent("");
		
		// A null response makes this an active push, not a reply written into a pending HTTP
		// response.
		return sendMessage(OmUtils.createTextOutMessage(message, content), null);
	}
}
