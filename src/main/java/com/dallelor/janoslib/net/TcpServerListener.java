package com.dallelor.janoslib.net;

/**
 * Receives each client that a TcpServer accepts.
 */
public interface TcpServerListener {

	/**
	 * Called on the server's accept thread; the next client waits until this returns.
	 */
	public void clientConnected(TcpServerEvent e);
}
