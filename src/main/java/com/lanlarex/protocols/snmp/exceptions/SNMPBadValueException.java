package com.lanlarex.protocols.snmp.exceptions;

/**
 * Indicates that an object being assigned to an SNMP object was the wrong
 * kind, or not convertible to the correct kind.
 *
 */
public class SNMPBadValueException extends Exception {
	/**
	 * Creates a new instance of <code>SNMPBadValueException</code> without
	 * detail message.
	 */
	public SNMPBadValueException() {
	}
	
	/**
	 * Constructs an instance of <code>SNMPBadValueException</code> with the
	 * specified detail message.
	 *
	 * @param msg
	 *            A detail message describing the exceptional condition and its
	 *            cause
	 */
	public SNMPBadValueException(String msg) {
		// The message is passed through unchanged, so getMessage returns exactly the text given
		// here.
		super(msg);
	}
}
