package com.dallelor.janoslib.logger;

/**
 * Where a FileLog writes, and how large its file may grow.
 */
public class LogOptions {

	/**
	 * May start with a slash; FileLog drops it and writes under the working folder.
	 */
	final String _fileName;
	int _maxFileSizeInKb = 0;

	public LogOptions(String fileName) {
		_fileName = fileName;
	}

	/**
	 * Past this size the file is moved to its .bak and a new one begun; 0 is no limit.
	 */
	public LogOptions setMaxFileSizeInKb(int maxFileSizeInKb) {
		_maxFileSizeInKb = maxFileSizeInKb;
		return this;
	}
}
