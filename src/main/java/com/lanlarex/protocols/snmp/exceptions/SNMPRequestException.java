package com.lanlarex.protocols.snmp.exceptions;

/**
 * An SNMP request answered with an error: the error index and status of the response.
 *
 */
public class SNMPRequestException extends SNMPException {
	/**
	 * As the response gives them; in SNMP, the index counts bindings from 1.
	 */
	public final int errorIndex;
	public final int errorStatus;

	public SNMPRequestException(int errorIndex, int errorStatus) {
		this.errorIndex = errorIndex;
		this.errorStatus = errorStatus;
	}

	public SNMPRequestException(String msg, int errorIndex, int errorStatus) {
		super(msg);
		this.errorIndex = errorIndex;
		this.errorStatus = errorStatus;
	}
}
