package com.dallelor.janoslib.system;

import java.util.ArrayList;

/**
 * One release of a program: its version, its date and its notes.
 */
public class ReleaseInfo {

	private final String _version;
	private final String _date;
	private final ArrayList<String> _notes = new ArrayList<String>();

	public ReleaseInfo(String version, String date) {
		_version = version;
		_date = date;
	}

	/**
	 * Returns this so calls chain; notes keep the order they were added in.
	 */
	public ReleaseInfo addNote(String note) {
		_notes.add(note);
		return this;
	}
}
