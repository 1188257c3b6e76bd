package com.lanlarex.protocols.snmp.exceptions;

/**
 * A basic exception class for SNMP-related exceptions.
 *
 */
public class SNMPException extends Exception {
	/**
	 * Creates a new instance of <code>SNMPException</code> without detail
	 * message.
	 */
	public SNMPException() {
	}
	
	/**
	 * Constructs an instance of <code>SNMPException</code> with the specified
	 * detail message.
	 *
	 * @param msg
	 *            A detail message describing the exceptional condition and its
	 *            cause
	 */
	public SNMPException(String msg) {
		// The message is passed through unchanged and becomes the text returned by getMessage.
		super(msg);
	}
}
