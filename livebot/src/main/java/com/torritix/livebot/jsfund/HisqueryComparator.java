/*
 * Orders Hifasquery objects ascending by getRequestdate through compareTo; any other argument type
 * fails the cast with ClassCastException.
 */
package com.torritix.livebot.jsfund;

import com.torritix.livebot.jsfund.models.Hifasquery;

import java.util.Comparator;

public class HisqueryComparator implements Comparator {
	public int compare(Object a, Object b) {
		Hifasquery h1 = (Hifasquery) a;
		Hifasquery h2 = (Hifasquery) b;
		return h1.getRequestdate().compareTo(h2.getRequestdate());
	}
}
