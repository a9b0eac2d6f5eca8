/*
 * Turns each row of a Spring JDBC query into a new Staff, which fills itself from the current
 * ResultSet row via makeBean.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.Staff;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class StaffRowMapper implements RowMapper<Staff> {

	// 接参数rs为ResultSet，直接从ResultSet取数据
	@Override
	public Staff mapRow(ResultSet rs, int index) throws SQLException {
		Staff bean = new Staff();
		bean.makeBean(rs);
		return bean;
	}
}
