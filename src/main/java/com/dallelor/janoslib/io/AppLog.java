/*
 * Sends the program's info and error lines to one shared FileLog, which is created once, the first
 * time the class is used.
 */
package com.dallelor.janoslib.io;

import com.dallelor.janoslib.logger.FileLog;
import com.dallelor.janoslib.logger.Log;
import com.dallelor.janoslib.logger.LogOptions;
import com.dallelor.janoslib.system.Application;

/**
 * The program's own log, a file named after the program.
 */
public class AppLog {

	/**
	 * Built when the class loads. If Application.init has not run yet, the name is null and the
	 * file becomes null.log. FileLog drops the leading slash, so the file sits in the working
	 * folder.
	 */
	private static final Log LOG = FileLog.getLog(new LogOptions("/" + Application.getAppName() + ".log"));

	public static void info(String message) {
		LOG.info(message);
	}

	public static void error(String message) {
		LOG.error(message);
	}

	public static void error(Throwable throwable) {
		LOG.error(throwable);
	}

	public static void error(String message, Throwable throwable) {
		LOG.error(message, throwable);
	}
}
