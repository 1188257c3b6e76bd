package com.dallelor.janoslib.logger;

/**
 * A log that takes one line per call.
 */
public interface Log {

	public void debug(String message);

	public void info(String message);

	public void error(String message);

	public void error(Throwable throwable);

	/**
	 * FileLog writes the message line, then the stack trace.
	 */
	public void error(String message, Throwable throwable);
}
