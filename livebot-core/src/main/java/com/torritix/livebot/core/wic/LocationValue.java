/*
 * Serializable holder for a position picked through the location control, with two coordinates and
 * an integer zoom scale; it has only plain getters and setters.
 */
package com.torritix.livebot.core.wic;

import java.io.Serializable;

/**
 * 位置控件(WIC)取得的值：纬度x，经度y，缩放大小scale
 */
public class LocationValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private double x;
	private double y;
	private int scale;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}
}
