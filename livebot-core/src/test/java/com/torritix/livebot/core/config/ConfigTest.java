/*
 * Tests Config: loading NAME/VALUE parameter rows through initialize, exporting them again through
 * makeCollection, and the FreeMarker date formats it supplies.
 */
package com.torritix.livebot.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ConfigTest {

	/**
	 * Turns alternating name and value arguments into the row maps initialize reads; an odd count
	 * would throw on the missing last value.
	 */
	private static List<Map<String, Object>> rows(String... nameValues) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < nameValues.length; i += 2) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("NAME", nameValues[i]);
			row.put("VALUE", nameValues[i + 1]);
			rows.add(row);
		}
		return rows;
	}

	@Test
	public void initializeAppliesParameterRows() {
		Config c = new Config();
		// Covers a lower-case name, an unparsable number, a boolean, an unknown name and a
		// repeated name, of which the last row wins.
		c.initialize(rows("ctlcancel", "*", "SEARCHERSIZE", "8", "SEARCHERMINLENGTH", "abc", "SEARCHERSTRICTMODE", "true",
				"ARI_EXPIRED", "120", "NOSUCHPARAM", "1", "WECHATAPPID", "wx1", "WECHATAPPID", "wx2"));
		assertEquals("*", c.getCtlCancel());
		assertEquals(8, c.getSearcherSize());
		// "abc" cannot be parsed as a number, so the value stays at 2.
		assertEquals(2, c.getSearcherMinLength());
		assertTrue(c.isSearcherStrictMode());
		assertEquals(120L, c.getAriExpired());
		assertEquals("wx2", c.getWechatAppId());
		// untouched ones keep their defaults
		assertEquals("0.###", c.getFtlNumberFormat());
		// A null row list changes nothing already set.
		c.initialize(null);
		assertEquals("*", c.getCtlCancel());
	}

	@Test
	public void makeCollectionExportsEachParameterOnceWithItsValue() {
		Config c = new Config();
		c.initialize(rows("SEARCHERSIZE", "7", "WFDELETEX", "yes"));
		Map<Object, Object> byName = new HashMap<Object, Object>();
		// Each exported entry holds the name at index 1 and the typed value at index 2; no name
		// may appear twice.
		for (Object[] p : c.makeCollection()) {
			assertFalse(String.valueOf(p[1]), byName.containsKey(p[1]));
			byName.put(p[1], p[2]);
		}
		assertEquals(26, byName.size());
		assertEquals(7, byName.get(Config.SEARCHER_SIZE));
		// The text "yes" is stored as Boolean.TRUE, and an untouched parameter exports its
		// default.
		assertEquals(Boolean.TRUE, byName.get(Config.WF_EXDELETE));
		assertEquals(60L, byName.get(Config.CTL_FORCEEXPIRED));

		// what it exports reads back into an equal config
		List<Map<String, Object>> back = new ArrayList<Map<String, Object>>();
		for (Object[] p : c.makeCollection())
			back.addAll(rows((String) p[1], String.valueOf(p[2])));
		Config copy = new Config();
		copy.initialize(back);
		assertEquals(7, copy.getSearcherSize());
		assertTrue(copy.isWfDeletex());
		assertEquals(c.getSearcherTip(), copy.getSearcherTip());
	}

	// the formats used DD (day of the year), so 17 December printed as 2026-12-351
	@Test
	public void freeMarkerPrintsDayOfMonth() throws Exception {
		Config config = new Config();
		Configuration ftl = new Configuration();
		ftl.setDateFormat(config.getFtlDateFormat());
		ftl.setDateTimeFormat(config.getFtlDateTimeFormat());
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the fields that set() leaves alone, such as milliseconds.
		cal.clear();
		cal.set(2026, Calendar.DECEMBER, 17, 9, 30, 5);
		StringWriter out = new StringWriter();
		new Template("t", new StringReader("${d?date} ${d?datetime}"), ftl)
				.process(Collections.singletonMap("d", cal.getTime()), out);
		assertEquals("2026-12-17 2026-12-17 09:30:05", out.toString());
	}
}
