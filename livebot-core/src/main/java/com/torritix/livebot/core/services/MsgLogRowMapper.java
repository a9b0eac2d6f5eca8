/*
 * Maps each result row to a new MsgLog that fills its own fields from the current row through
 * makeBean.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.MsgLog;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class MsgLogRowMapper implements RowMapper<MsgLog> {
	@Override
	public MsgLog mapRow(ResultSet resultSet, int index) throws SQLException {
		MsgLog bean = new MsgLog();
		bean.makeBean(resultSet);
		return bean;
    }
}
