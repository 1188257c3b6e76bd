/*
 * Carries one received message of any type, with the connection that produced it as the event
 * source.
 */
package com.dallelor.janoslib.net;

import java.util.EventObject;

/**
 * A message received on a connection.
 */
public class MessageReceivedEvent extends EventObject {

	private final Object _message;

	public MessageReceivedEvent(Object source, Object message) {
		super(source);
		_message = message;
	}

	public Object getMessage() {
		return _message;
	}
}
