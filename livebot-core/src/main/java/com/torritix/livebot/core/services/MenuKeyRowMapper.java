/*
 * Maps each result row to a new MenuKey that fills its own fields from the current row through
 * makeBean.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.MenuKey;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class MenuKeyRowMapper implements RowMapper<MenuKey> {
	@Override
	public MenuKey mapRow(ResultSet rs, int index) throws SQLException {
		MenuKey bean = new MenuKey();
		bean.makeBean(rs);
		return bean;
    }
}
