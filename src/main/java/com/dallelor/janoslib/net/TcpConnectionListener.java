package com.dallelor.janoslib.net;

import java.util.EventObject;

/**
 * An interface that defines the required communication methods.
 *
 */
public interface TcpConnectionListener {

	/**
	 * The listener receives a plain EventObject for connection state changes but a
	 * MessageReceivedEvent for data.
	 */
	public void connectionAttempt(EventObject e);

	public void connectionEstablished(EventObject e);

	public void connectionClosed(EventObject e);

	public void messageReceived(MessageReceivedEvent e);

}
