/*
 * A bean for one WeChat custom-menu item, filled from a result-set row. Every text column except
 * ID reads as "" when NULL, so a top-level item has parentId "" rather than null.
 */
package com.torritix.livebot.core.models;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One item of the WeChat custom menu; PARENTID names the parent item.
 */
public class Evtmenu {
	private String id;
	private String parentId;
	private String name;
	private String type;
	private String menuKey;
	private String url;
	private int tabIndex;

	public void makeBean(ResultSet rs) throws SQLException {
		// ID is copied raw and may be null, unlike the other string columns, which go through
		// text().
		this.id = rs.getString("ID");
		this.parentId = text(rs, "PARENTID");
		this.name = text(rs, "NAME");
		this.type = text(rs, "TYPE");
		this.menuKey = text(rs, "MENUKEY");
		this.url = text(rs, "URL");
		// getInt returns 0 for SQL NULL, so an item without TABINDEX takes index 0.
		this.tabIndex = rs.getInt("TABINDEX");
	}

	/**
	 * This turns SQL NULL into "", so callers can compare strings without null checks.
	 */
	private static String text(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		return value == null ? "" : value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMenuKey() {
		return menuKey;
	}

	public void setMenuKey(String menuKey) {
		this.menuKey = menuKey;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}
}
