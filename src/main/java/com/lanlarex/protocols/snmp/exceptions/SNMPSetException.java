package com.lanlarex.protocols.snmp.exceptions;

/**
 * Extension of SNMPRequestException to throw reflecting SNMP set error status.
 * 
 */
public class SNMPSetException extends SNMPRequestException {
	/**
	 * Creates a new instance of <code>SNMPSetException</code> without
	 * detail message.
	 * 
	 */
	public SNMPSetException(int err_index, int err_stat) {
		// The index and status are passed on unchanged, so the superclass holds the values a set
		// caller reads back.
		super(err_index, err_stat);
	}
	
	/**
	 * Constructs an instance of <code>SNMPSetException</code> with the
	 * specified detail message.
	 *
	 * @param err_index the index of this error in the variable bindings array
	 * @param err_status the error status number for this error
	 * @param msg
	 *            A detail message describing the exceptional condition and its
	 *            cause
	 */
	public SNMPSetException(String msg, int err_index, int err_status) {
		// The arguments are passed in a different order than in the other constructor: message
		// first, then index, then status.
		super(msg, err_index, err_status);
	}
}
