package com.dallelor.janoslib.system;

import com.dallelor.system.JANOS;

/**
 * Typed reads of the unit's registry.
 */
public class RegistryHelper {

	/**
	 * @return the key's number, or the default when the key is missing or does not parse
	 */
	public static int getRegistryKey(String key, int defaultValue) {
		try {
			// The default goes in as text, so a missing key parses back to it; surrounding spaces
			// are trimmed first.
			return Integer.parseInt(JANOS.getRegistryString(key, String.valueOf(defaultValue)).trim());
		}
		catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	public static String getRegistryKey(String key, String defaultValue) {
		return JANOS.getRegistryString(key, defaultValue);
	}
}
