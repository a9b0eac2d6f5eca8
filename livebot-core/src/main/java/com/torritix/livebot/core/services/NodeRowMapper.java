/*
 * Maps each result row to a new Node that fills its own fields from the current row through
 * makeBean.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.Node;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class NodeRowMapper implements RowMapper<Node> {
	@Override
	public Node mapRow(ResultSet resultSet, int index) throws SQLException {
		Node bean = new Node();
		bean.makeBean(resultSet);
		return bean;
    }
}
