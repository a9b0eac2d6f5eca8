/*
 * A serializable bean for one workflow data source, filled from a result-set row. The PARAMS
 * column holds XML. makeBean parses it into DatafaceParam objects, and makeParamsAsXML writes them
 * back in the same shape. NAME and CONTENT read as "" when NULL, while the id columns may stay
 * null.
 */
package com.torritix.livebot.core.models;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * A data source a node's template can use. Type: 0 = SQL, 1 = XHR GET, 2 = XHR POST, 3 = none.
 * Result: 0 = XML, other = JSON. PARAMS is stored as
 * &lt;params&gt;&lt;param name=".."&gt;value&lt;/param&gt;&lt;/params&gt;.
 */
public class Dataface implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Log logger = LogFactory.getLog(Dataface.class);

	private String id;
	private String name;
	private int type;
	private String content;
	/**
	 * The list starts empty, so getParams never returns null unless setParams is given null.
	 */
	private List<DatafaceParam> params = new ArrayList<DatafaceParam>();
	private int result;
	private String workflowId;

	public void makeBean(ResultSet rs) throws SQLException {
		this.id = rs.getString("ID");
		// NAME is read before PARAMS so that a parse error logged by parseParams can include the
		// dataface's name.
		this.name = text(rs, "NAME");
		this.type = rs.getInt("TYPE");
		this.content = text(rs, "CONTENT");
		// This builds a new list, replacing the old one instead of adding to it.
		this.params = parseParams(rs.getString("PARAMS"));
		this.result = rs.getInt("RESULT");
		this.workflowId = rs.getString("WORKFLOWID");
	}

	private static String text(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		// SQL NULL becomes "" for the text columns read through this helper.
		return value == null ? "" : value;
	}

	/**
	 * Empty or unreadable XML gives no params; the latter is logged.
	 */
	private List<DatafaceParam> parseParams(String xml) {
		List<DatafaceParam> list = new ArrayList<DatafaceParam>();
		// Null, empty or whitespace-only XML returns the empty list without calling the parser.
		if (StringUtils.isBlank(xml))
			return list;

		try {
			Element root = DocumentHelper.parseText(xml).getRootElement();
			// Only direct param children are read. A param without a name attribute gets a null
			// name, and the element text is kept untrimmed.
			for (Element el : root.elements("param"))
				list.add(new DatafaceParam(el.attributeValue("name"), el.getText()));
		} catch (DocumentException e) {
			// The error is logged rather than thrown, so a bad column yields an empty list and
			// loading continues.
			logger.error("Illegal params of dataface " + name + ": " + xml, e);
		}
		return list;
	}

	/**
	 * Null names and values are written as "", so a round trip through makeBean gives "" where
	 * null was.
	 */
	public String makeParamsAsXML() {
		Element root = DocumentHelper.createElement("params");
		for (DatafaceParam param : params) {
			Element el = root.addElement("param");
			el.addAttribute("name", param.getName() == null ? "" : param.getName());
			el.setText(param.getValue() == null ? "" : param.getValue());
		}
		return root.asXML();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<DatafaceParam> getParams() {
		return params;
	}

	public void setParams(List<DatafaceParam> params) {
		this.params = params;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}
}
