/*
 * Holds one menu key and its display name, which makeBean copies from the MENUKEY and NAME columns
 * of a result row; SQL NULL stays null in either field.
 */
package com.torritix.livebot.core.models;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A menu key a role can be granted.
 */
public class MenuKey {
	private String menuKey;
	private String name;

	public void makeBean(ResultSet rs) throws SQLException {
		this.menuKey = rs.getString("MENUKEY");
		this.name = rs.getString("NAME");
	}

	public String getMenuKey() {
		return menuKey;
	}

	public void setMenuKey(String menuKey) {
		this.menuKey = menuKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
