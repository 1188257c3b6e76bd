/*
 * Opens a server socket when started, then loops forever on a daemon thread. Each accepted
 * client's socket goes to the single listener inside a TcpServerEvent, so the listener must be set
 * before start.
 */
package com.dallelor.janoslib.net;

import com.dallelor.janoslib.io.AppLog;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts clients on a port in a daemon thread and hands each socket to its listener.
 */
public class TcpServer implements Runnable {

	private final String _name;
	private final int _port;
	private TcpServerListener _listener;
	private ServerSocket _serverSocket;

	public TcpServer(String name, int port) {
		_name = name;
		_port = port;
	}

	public void setTcpServerListener(TcpServerListener listener) {
		_listener = listener;
	}

	public void start() {
		try {
			// If the port cannot be bound, the error is logged and no thread starts.
			_serverSocket = new ServerSocket(_port);
			AppLog.info(String.format("%s listening on port %d", _name, _port));
			Thread thread = new Thread(this);
			thread.setName(_name);
			thread.setDaemon(true);
			thread.start();
		}
		catch (IOException ex) {
			AppLog.error(String.format("%s unable to listen on port %d", _name, _port), ex);
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				Socket socket = _serverSocket.accept();
				_listener.clientConnected(new TcpServerEvent(this, socket));
			}
			catch (IOException ex) {
				// The error is logged and the loop carries on; the daemon thread ends only when
				// the JVM does.
				AppLog.error(_name, ex);
			}
		}
	}
}
