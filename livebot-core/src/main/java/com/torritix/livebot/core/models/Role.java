/*
 * Holds a staff role and the menu keys it grants. makeBean reads the row and turns the POWERS XML
 * into a list of keys. makePowersXML writes the list back in the same shape, so keys read in come
 * out again with only surrounding whitespace trimmed.
 */
package com.torritix.livebot.core.models;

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
 * A staff role. POWERS holds the granted menu keys as
 * &lt;powers&gt;&lt;item&gt;MENUKEY&lt;/item&gt;...&lt;/powers&gt;.
 */
public class Role {
	private static final Log logger = LogFactory.getLog(Role.class);

	private String id;
	private String name;
	private String description;
	private List<String> powers = new ArrayList<String>();

	public void makeBean(ResultSet rs) throws SQLException {
		this.id = rs.getString("ID");
		this.name = text(rs, "NAME");
		this.description = text(rs, "DESCRIPTION");
		// parsePowers puts this.id into its error log, so ID must be read before POWERS, as the
		// order here does.
		this.powers = parsePowers(rs.getString("POWERS"));
	}

	private static String text(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		return value == null ? "" : value;
	}

	/**
	 * Empty or unreadable XML grants nothing; the latter is logged.
	 */
	private List<String> parsePowers(String xml) {
		List<String> list = new ArrayList<String>();
		if (StringUtils.isBlank(xml))
			return list;

		try {
			// Only direct item children of the root are read, whatever the root is called, and
			// each text is trimmed. A parse failure throws before the loop starts, so an
			// unreadable value yields an empty list.
			for (Element el : DocumentHelper.parseText(xml).getRootElement().elements("item"))
				list.add(el.getTextTrim());
		} catch (DocumentException e) {
			logger.error("Illegal powers of role " + id + ": " + xml, e);
		}
		return list;
	}

	public String makePowersXML() {
		Element root = DocumentHelper.createElement("powers");
		for (String power : powers) {
			// Null entries are skipped, so every item written has text; an empty list gives an
			// empty powers element.
			if (power != null)
				root.addElement("item").setText(power);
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getPowers() {
		return powers;
	}

	public void setPowers(List<String> powers) {
		this.powers = powers;
	}
}
