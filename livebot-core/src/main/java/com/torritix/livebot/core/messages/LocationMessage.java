/*
 * Reads a location message from WeChat XML on top of the common fields. getContent returns the
 * label text, not the coordinates.
 */
package com.torritix.livebot.core.messages;

import org.apache.commons.lang3.math.NumberUtils;
import org.dom4j.Element;

/**
 * 地理位置消息：Location_X为纬度，Location_Y为经度，Scale为缩放大小，Label为位置信息
 */
public class LocationMessage extends Message {
	private double x;
	private double y;
	private int scale;
	private String label;

	public LocationMessage() {
		super("location");
	}

	@Override
	public void generate(Element root) {
		super.generate(root);
		// Missing or non-numeric Location_X, Location_Y or Scale text parses to 0 through
		// NumberUtils instead of throwing.
		this.x = NumberUtils.toDouble(text(root, "Location_X"));
		this.y = NumberUtils.toDouble(text(root, "Location_Y"));
		this.scale = NumberUtils.toInt(text(root, "Scale"));
		this.label = text(root, "Label");
	}

	@Override
	public String getContent() {
		return label;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public int getScale() {
		return scale;
	}

	public String getLabel() {
		return label;
	}
}
