/*
 * Turns each row of a Spring JDBC query into a new UnSubscriber, which fills itself from the
 * current ResultSet row via makeBean.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.UnSubscriber;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class UnSubscriberRowMapper implements RowMapper<UnSubscriber> {

	// 接参数rs为ResultSet，直接从ResultSet取数据
	@Override
	public UnSubscriber mapRow(ResultSet rs, int index) throws SQLException {
		UnSubscriber bean = new UnSubscriber();
		bean.makeBean(rs);
		return bean;
	}
}
