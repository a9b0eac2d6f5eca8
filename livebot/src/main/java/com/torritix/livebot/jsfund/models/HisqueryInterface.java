/*
 * Lets history query records expose their request date as a string.
 */
package com.torritix.livebot.jsfund.models;

public interface HisqueryInterface {
	String getRequestdate();
}
