/*
 * Maps each result row to a new Dataface that fills its own fields from the current row through
 * makeBean.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.Dataface;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class DatafaceRowMapper implements RowMapper<Dataface> {
	@Override
	public Dataface mapRow(ResultSet resultSet, int index) throws SQLException {
		Dataface bean = new Dataface();
		bean.makeBean(resultSet);
		return bean;
    }
}
