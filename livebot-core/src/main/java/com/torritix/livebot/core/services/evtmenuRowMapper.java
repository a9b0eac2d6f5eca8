/*
 * Turns each row of a Spring JDBC query into a new Evtmenu, which fills itself from the current
 * ResultSet row via makeBean.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.Evtmenu;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class evtmenuRowMapper implements RowMapper<Evtmenu> {

	// 接参数resultSet为ResultSet，直接从ResultSet取数据
	@Override
	public Evtmenu mapRow(ResultSet resultSet, int index) throws SQLException {
		Evtmenu bean = new Evtmenu();
		bean.makeBean(resultSet);
		return bean;
	}
}
