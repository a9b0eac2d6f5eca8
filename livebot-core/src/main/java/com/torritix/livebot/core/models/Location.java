/*
 * A bean for a subscriber's stored location, filled from a result-set row. NULL numeric columns
 * read as 0.0, and a NULL POSTTIME reads as null.
 */
package com.torritix.livebot.core.models;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * The last location a subscriber reported.
 */
public class Location {
	private String openId;
	private double latitude;
	private double longitude;
	private double precision;
	private Date postTime;

	public void makeBean(ResultSet rs) throws SQLException {
		this.openId = rs.getString("OPENID");
		// getDouble returns 0.0 for SQL NULL, which is the same value as a real reading of zero.
		this.latitude = rs.getDouble("LATITUDE");
		this.longitude = rs.getDouble("LONGITUDE");
		this.precision = rs.getDouble("PRECISION");
		// getTimestamp returns a java.sql.Timestamp, which is a subclass of Date, or null when the
		// column is NULL.
		this.postTime = rs.getTimestamp("POSTTIME");
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getPrecision() {
		return precision;
	}

	public void setPrecision(double precision) {
		this.precision = precision;
	}

	public Date getPostTime() {
		return postTime;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}
}
