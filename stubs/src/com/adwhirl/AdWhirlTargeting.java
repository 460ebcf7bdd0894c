// Stand-in for the AdWhirl ad service's targeting settings (an ad service, not rebuilt here):
// keeps the settings the app gives and sends them nowhere.
package com.adwhirl;

public class AdWhirlTargeting {

	private static boolean testMode;
	private static String keywords;

	/**
	 * Stored only, never sent.
	 */
	public static void setTestMode(boolean mode) {
		testMode = mode;
	}

	public static void setKeywords(String words) {
		keywords = words;
	}
}
