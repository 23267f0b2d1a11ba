/*
 * Shared ad constants: one-day intervals in milliseconds, plus a static stack of RCAd.
 */
package com.nordetix.ad;

import java.util.Stack;

public class Constants {
	/**
	 * 24*60*60*1000 = 86,400,000 ms, which fits in an int before being widened to long.
	 */
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;

	public static final long AD_PROPERTY_REQUEST_DELAY_TIME = ONE_DAY;
	public static final long AD_SHOW_CONTROL_TIME = ONE_DAY;

	public static Stack<RCAd> sAdsList = new Stack<RCAd>();

}
