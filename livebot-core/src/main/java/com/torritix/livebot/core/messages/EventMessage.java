/*
 * Reads an event push from WeChat XML. It first fills the common fields through Message.generate,
 * then the event fields. Numeric fields that are missing or unparsable become 0.0 rather than
 * failing.
 */
package com.torritix.livebot.core.messages;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.dom4j.Element;

/**
 * 事件消息：subscribe, unsubscribe, SCAN, LOCATION, CLICK, VIEW
 */
public class EventMessage extends Message {
	private String event;
	private String key;
	private String ticket;
	private double latitude;
	private double longitude;
	private double precision;

	public EventMessage() {
		super("event");
	}

	@Override
	public void generate(Element root) {
		super.generate(root);
		this.event = text(root, "Event");
		this.key = text(root, "EventKey");
		this.ticket = text(root, "Ticket");
		this.latitude = NumberUtils.toDouble(text(root, "Latitude"));
		this.longitude = NumberUtils.toDouble(text(root, "Longitude"));
		this.precision = NumberUtils.toDouble(text(root, "Precision"));
	}

	/**
	 * 事件的Key，没有Key时为事件名称
	 */
	@Override
	public String getContent() {
		// For example, a CLICK with EventKey "menu1" gives "menu1", while a subscribe with no
		// EventKey gives "subscribe".
		return StringUtils.isEmpty(key) ? event : key;
	}

	public String getEvent() {
		return event;
	}

	public String getKey() {
		return key;
	}

	public String getTicket() {
		return ticket;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getPrecision() {
		return precision;
	}
}
