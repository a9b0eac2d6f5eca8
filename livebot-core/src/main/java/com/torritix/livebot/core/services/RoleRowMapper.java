/*
 * Maps each result row to a new Role that fills its own fields from the current row through
 * makeBean.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.Role;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class RoleRowMapper implements RowMapper<Role> {
	@Override
	public Role mapRow(ResultSet rs, int index) throws SQLException {
		Role bean = new Role();
		bean.makeBean(rs);
		return bean;
    }
}
