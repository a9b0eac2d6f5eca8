/*
 * Gives template code access to one session and the node being processed through simple methods.
 * Some methods register watchers in the session and return the text addWatcher yields. Others read
 * or write session attributes and expressions, and displayModel renders nested hash and list
 * models as indented text. The _ARI attribute ties the agent methods together: createAri checks it
 * before asking the ariService bean for a new one, getAri returns it, and closeAir marks it
 * appraised.
 */
package com.torritix.livebot.core.freemarker;

import com.torritix.livebot.core.ari.Ari;
import com.torritix.livebot.core.models.Node;
import com.torritix.livebot.core.services.AriAvailableException;
import com.torritix.livebot.core.services.AriResultIllegalException;
import com.torritix.livebot.core.services.AriService;
import com.torritix.livebot.core.services.wechat.UserInfo;
import com.torritix.livebot.core.session.LiveSession;
import com.torritix.livebot.core.watcher.NodeWatcher;
import com.torritix.livebot.core.watcher.StepWatcher;
import com.wisdge.web.springframework.SpringContextUtil;

import freemarker.ext.beans.HashAdapter;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ModelAdapter extends BasicAdapter{
	private Node node;
	private LiveSession session;
	
	public ModelAdapter(String name, LiveSession session, Node node) {
		super(name);
		this.session = session;
		this.node = node;
	}

	/**
	 * 列出当前结点的所有子结点
	 */
	public String listChildren(){
		StringBuilder builder = new StringBuilder();
		for(Node child : node.getChildren()){
			// One NodeWatcher is made per child, in the order getChildren returns them. The output
			// is the addWatcher strings joined with no separator, or an empty string when there
			// are no children.
			builder.append( session.addWatcher(new NodeWatcher(session, node, child)) );
		}
		return builder.toString();
	}
	
	public String putSession(String key, Object value, String label){
		// Registers a StepWatcher for this node with the given key, value and label, and returns
		// what addWatcher gives back.
		return session.addWatcher(new StepWatcher(session, node, key, value, label));
	}
	
	public void clearSession(){
		// Removes every watcher registered in the session, including those added by listChildren
		// and putSession.
		session.getWatchers().clear();
	}

	public String displayModel(Object model) {
		return displayModel(model, 0);
	}

	@SuppressWarnings("unchecked")
	private String displayModel(Object model, int indent){
		// null gives the text null, a HashAdapter gives key=value lines, an AbstractList gives a
		// braced block, and anything else gives its trimmed toString.
		if (model==null){
			return "null";
		}else if (model instanceof HashAdapter){
			return displayHashAdapter((HashAdapter)model, indent);
		}else if (model instanceof AbstractList){
			return displaySequenceAdapter((AbstractList<? extends Object>)model, indent);
		}else{
			return model.toString().trim();
		}
	}
	
	@SuppressWarnings("unchecked")
	private String displayHashAdapter(HashAdapter ha, int indent){
		// Two spaces per level, e.g. indent 2 gives four spaces.
		String tab = StringUtils.repeat("  ", indent);
		StringBuffer buffer = new StringBuffer();
		for(Iterator<String> iter=ha.keySet().iterator(); iter.hasNext();){
			String key = iter.next();
			Object object = ha.get(key);
			// Nested values are rendered at the same indent as this map; only list nesting raises
			// the indent.
			buffer.append(tab).append(key.trim()).append("=").append(displayModel(object, indent)).append("\n");
		}
		return buffer.toString();
	}
	
	private String displaySequenceAdapter(AbstractList<? extends Object> list, int indent){
		String tab = StringUtils.repeat("  ", indent);
		StringBuffer buffer = new StringBuffer();
		// Example at indent 0 with items a and b: the result is a newline, then {, a, b and } each
		// on its own line. tab is computed before indent is raised, so the items and braces share
		// the outer tab while nested models get one more level.
		buffer.append("\n").append(tab).append("{").append("\n");
		++indent;
		for(Object object : list){
			buffer.append(tab).append(displayModel(object, indent)).append("\n");
		}
		buffer.append(tab).append("}").append("\n");
		return buffer.toString();
	}
	
	public void addExpression(String name, Object value) {
		// addExpression and addWic both forward directly to the session, which decides how the
		// values are used.
		session.addExpression(name, value);
	}
	
	/**
	 * 加入计时表达式
	 * @param name
	 * @param value
	 */
	public void addWic(String name, Object value) {
		session.addWic(name, value);
	}
	
	/**
	 * 往会话中加一个对象
	 * @param name
	 * @param object
	 */
	public void addObject(String name, Object object){
		session.putAttribute(name, object);
	}

	/**
	 * 从会话中获取一个对象
	 * @param name
	 * @return
	 */
	public Object getObject(String name){
		return session.getAttribute(name);
	}

	/**
	 * 获取坐席信息，如果没有找到人工坐席，则返回null
	 * @return
	 */
	public Object getAri(){
		// Uses the same _ARI key that createAri checks and closeAir updates.
		return session.getAttribute("_ARI");
	}

	/**
	 * 获取微信用户基本信息
	 * @return
	 */
	public UserInfo getUserInfo(){
		return this.session.getUserInfo();
	}
	
	public Object createAri(String skillGroup){
		Ari ari = (Ari)session.getAttribute("_ARI");
		// An existing agent session that is still living blocks a new one, and the returned map
		// carries result -40001 with the current agent ID as message; a non-living one falls
		// through to creation.
		if (ari!=null){
			if (ari.isLiving()){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("result", -40001);
				map.put("message", ari.getAgentId());
				return map;
			}
		}
		// This is stored before the service lookup, so it stays set even when creation returns
		// null or fails.
		session.putAttribute("_ARI_NODE", node.getId());
		//获取ariService对象
		AriService ariService = (AriService) SpringContextUtil.getBean("ariService");
		if (ariService == null){
			return null;
		}
		try {
			// On success, the value from ariService.create is returned as is; getUserInfo must be
			// non-null here.
			return ariService.create(session.getOpenId(), session.getUserInfo().getNickName(), session.getEpid(), skillGroup);
		} catch (AriAvailableException e) {
			e.printStackTrace();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("result", 0);
			map.put("message", e.getMessage());
			return map;
		} catch (AriResultIllegalException e) {
			e.printStackTrace();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("result", -50001);
			map.put("message", e.getMessage());
			return map;
		}
	}
	
	/**
	 * 关闭当前Ari会话
	 */
	public void closeAir(){
		Ari ari = (Ari)session.getAttribute("_ARI");
		// Does nothing when no _ARI is stored; otherwise it only sets the appraised flag and
		// leaves the attribute in the session.
		if (ari==null){
			return;
		}
		ari.setAppraised(true);
	}
}
