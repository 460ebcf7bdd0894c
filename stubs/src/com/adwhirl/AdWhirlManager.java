// Stand-in for the AdWhirl ad service's configuration manager (an ad service, not rebuilt here):
// keeps the setting the app gives and fetches nothing.
package com.adwhirl;

public class AdWhirlManager {

	private static long configExpireTimeout;

	/**
	 * Stored only, unlike AdWhirl.
	 */
	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}
}
