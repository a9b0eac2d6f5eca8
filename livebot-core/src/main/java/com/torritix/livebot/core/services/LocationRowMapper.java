/*
 * Maps each result row to a new Location that fills its own fields from the current row through
 * makeBean.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.Location;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class LocationRowMapper implements RowMapper<Location> {
	@Override
	public Location mapRow(ResultSet rs, int index) throws SQLException {
		Location bean = new Location();
		bean.makeBean(rs);
		return bean;
    }
}
