package com.dallelor.janoslib;

/**
 * Provides details regarding this version of JanosLib.
 * 
 *
 */
public class JanosLib {

	private static final String VERSION = "6.0./*//*/2086./****/1905";
	private static final String BUILD_TIME = "build-time:06/03/19 12:24 -04:00";

	/**
	 * Gets the pertinent JanosLib version.
	 * 
	 * @return the version string with '+', '/' and '*' characters removed
	 */
	public static String getVersion() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < VERSION.length(); i++) {
			char c = VERSION.charAt(i);
			if (c == '+' || c == '/' || c == '*') {
				continue;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Gets the build time for this release of JanosLib.
	 * 
	 * @return the text following the first colon of the build time tag
	 */
	public static String getBuildTime() {
		// Only the first colon counts, so colons later in the tag stay in the result, along with
		// the space after the first colon.
		int colonIndex = BUILD_TIME.indexOf(":");
		return BUILD_TIME.substring(colonIndex + 1);
	}

}
