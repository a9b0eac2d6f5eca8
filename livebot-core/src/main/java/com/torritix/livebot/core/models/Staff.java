/*
 * Holds one back-office user, which makeBean reads from a result row: name, password, role id,
 * department, contact fields and a numeric state. STAFFID keeps SQL NULL as null, while every
 * other text column goes through text and reads "" instead. Getters and setters expose each field.
 */
package com.torritix.livebot.core.models;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A back-office user.
 */
public class Staff {
	private String staffId;
	private String staffName;
	private String password;
	private boolean sex;
	private String roleId;
	private String department;
	private String mobile;
	private String email;
	private String qq;
	private String ext;
	private int state;

	public void makeBean(ResultSet rs) throws SQLException {
		this.staffId = rs.getString("STAFFID");
		this.staffName = text(rs, "STAFFNAME");
		// The stored value is copied unchanged; this class applies no transformation to it.
		this.password = text(rs, "PASSWORD");
		// getBoolean reads SQL NULL as false, so a missing SEX is indistinguishable from a stored
		// false.
		this.sex = rs.getBoolean("SEX");
		this.roleId = text(rs, "ROLEID");
		this.department = text(rs, "DEPARTMENT");
		this.mobile = text(rs, "MOBILE");
		this.email = text(rs, "EMAIL");
		this.qq = text(rs, "QQ");
		this.ext = text(rs, "EXT");
		// getInt reads SQL NULL as 0, so a NULL STATE and a stored 0 look the same here.
		this.state = rs.getInt("STATE");
	}

	/**
	 * Returns the column value, or "" when it is SQL NULL.
	 */
	private static String text(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		return value == null ? "" : value;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSex() {
		return sex;
	}

	public void setSex(boolean sex) {
		this.sex = sex;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
