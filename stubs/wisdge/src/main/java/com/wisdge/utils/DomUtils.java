// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.utils;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

public class DomUtils {

	public static Document parser(String xml) throws DocumentException {
		return DocumentHelper.parseText(xml);
	}
}
