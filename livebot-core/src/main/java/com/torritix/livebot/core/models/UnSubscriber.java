/*
 * Subscriber record that also keeps when the user left, loaded from a JDBC row.
 */
package com.torritix.livebot.core.models;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class UnSubscriber extends Subscriber {
  private Date   quitTime;

  public Date getQuitTime() {
    return quitTime;
  }

  public void setQuitTime(Date quitTime) {
    this.quitTime = quitTime;
  }

  @Override
  public void makeBean(ResultSet resultSet) throws SQLException
  {
    super.makeBean(resultSet);
    // Base columns are read first; a SQL NULL in this column leaves quitTime null.
    this.quitTime = resultSet.getTimestamp("QUITTIME");
  }
}
