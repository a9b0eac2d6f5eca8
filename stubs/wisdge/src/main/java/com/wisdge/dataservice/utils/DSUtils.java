// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.dataservice.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DSUtils {

	/**
	 * Parses XML text and returns its root element.
	 */
	public static Element parserXml(String xml) throws DocumentException {
		return DocumentHelper.parseText(xml).getRootElement();
	}

	/**
	 * Turns an element into what a template can walk: a leaf gives its text, any other element a
	 * Map of its children by name, where a name that repeats holds a List of their values.
	 */
	@SuppressWarnings("unchecked")
	public static Object getObjectFromDom(Element element) {
		List<Element> children = element.elements();
		if (children.isEmpty())
			return element.getText();

		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Element child : children) {
			Object value = getObjectFromDom(child);
			Object old = map.get(child.getName());
			if (old == null) {
				map.put(child.getName(), value);
			} else if (old instanceof List) {
				((List<Object>) old).add(value);
			} else {
				List<Object> list = new ArrayList<Object>();
				list.add(old);
				list.add(value);
				map.put(child.getName(), list);
			}
		}
		return map;
	}
}
