/*
 * Turns each row of a Spring JDBC query into a new Subscriber, which fills itself from the current
 * ResultSet row via makeBean.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.Subscriber;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class SubscriberRowMapper implements RowMapper<Subscriber> {

	// 接参数rs为ResultSet，直接从ResultSet取数据
	@Override
	public Subscriber mapRow(ResultSet rs, int index) throws SQLException {
		Subscriber bean = new Subscriber();
		bean.makeBean(rs);
		return bean;
	}
}
