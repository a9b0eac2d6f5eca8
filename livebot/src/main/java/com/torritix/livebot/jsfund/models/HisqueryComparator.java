/*
 * Sorts Hifasquery objects in ascending order of getRequestdate; any element of another type fails
 * the cast.
 */
package com.torritix.livebot.jsfund.models;

import java.util.Comparator;

public class HisqueryComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		Hifasquery a = (Hifasquery) o1;
		Hifasquery b = (Hifasquery) o2;
		return a.getRequestdate().compareTo(b.getRequestdate());
	}
}
