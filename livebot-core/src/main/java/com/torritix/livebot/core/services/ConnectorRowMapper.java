/*
 * Spring RowMapper that turns each result-set row into a new Connector by letting
 * Connector.makeBean read the current row. The row index is ignored.
 */
package com.torritix.livebot.core.services;

import com.torritix.livebot.core.models.Connector;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class ConnectorRowMapper implements RowMapper<Connector> {
    public Connector mapRow(ResultSet resultSet, int index) throws SQLException {
        Connector bean = new Connector();
        bean.makeBean(resultSet);
        return bean;

    }

}
