package com.dallelor.janoslib.text;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Formats times in milliseconds; in the pattern, fff is the milliseconds.
 */
public class QuickDateFormat {

	private final DateTimeFormatter _formatter;

	public QuickDateFormat(String pattern) {
		// With fff replaced by SSS, "HH:mm:ss.fff" formats as 13:05:09.042; times are shown in the
		// system's zone.
		_formatter = DateTimeFormatter.ofPattern(pattern.replace("fff", "SSS")).withZone(ZoneId.systemDefault());
	}

	public String format(long ms) {
		return _formatter.format(Instant.ofEpochMilli(ms));
	}
}
