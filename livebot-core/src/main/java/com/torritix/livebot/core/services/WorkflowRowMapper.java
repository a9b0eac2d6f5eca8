/*
 * Turns each row of a Spring JDBC query into a new Workflow, which fills itself from the current
 * ResultSet row via makeBean.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.Workflow;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class WorkflowRowMapper implements RowMapper<Workflow> { 

	// 接参数resultSet为ResultSet，直接从ResultSet取数据
	@Override
	public Workflow mapRow(ResultSet resultSet, int index) throws SQLException {
		Workflow bean = new Workflow();
		bean.makeBean(resultSet);
		return bean;
	}
}
