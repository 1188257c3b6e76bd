/*
 * Keeps one TCP connection to port 59987 on the configured host, sends text commands and hands
 * each received newline-ended line to TcpConnectionListener objects. setLog and setHost come
 * before connect or send. connect opens the socket and starts a daemon reader thread running run,
 * and send reconnects when no socket is held. run appends decoded text to _stringBuffer and emits
 * each complete line. Clearing the socket field through close, a failed send or a failed read also
 * stops the reader.
 */
package com.ralletor.protocols;

import com.dallelor.janoslib.logger.Log;
import com.dallelor.janoslib.net.MessageReceivedEvent;
import com.dallelor.janoslib.net.TcpConnectionListener;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.EventObject;

public class ICMPConnection implements Runnable {

    private Log _log;

    private Socket _client = null;

    private String _host = "0.0.0.0";

    private final int _port = 59987;

    private String _connectionInformationString = null;

    private final ByteArrayOutputStream _baosOut = new ByteArrayOutputStream();

    private final DataOutputStream _dataOut = new DataOutputStream(_baosOut);

    private DataInputStream _dataIn = null;

    private Thread _thread = null;

    private final ConnectionListenerNotifier _connectionListenerNotifier = new ConnectionListenerNotifier();

    /**
     * Received text not yet ended by a newline; it is used by the reader thread and cleared by
     * connect.
     */
    private final StringBuffer _stringBuffer = new StringBuffer();

    public ICMPConnection() {
    }

    public ICMPConnection setLog(Log log) {
        _log = log;
        return this;
    }

    public ICMPConnection setHost(String host) {
        _host = host;
        _connectionInformationString = String.format("%s:%d", _host, _port);
        return this;
    }

    public String getConnectionInfo() {
        return _connectionInformationString;
    }

    public void addConnectionListener(TcpConnectionListener connectionListener) {
        _connectionListenerNotifier.addConnectionListener(connectionListener);
    }

    /**
     * With the default host this returns at once, without a socket or listener events.
     */
    public synchronized void connect() throws Exception {
        try {
            if ("0.0.0.0".equals(_host)) {
                return;
            }
            _connectionListenerNotifier.notifyConnectionAttempt(new EventObject(this));
            _log.info(String.format("connect to %s:%d", _host, _port));
            _client = new Socket(_host, _port);
            _connectionInformationString = String.format("%s:%d using local %d", _host, _client.getPort(), _client.getLocalPort());
            _log.info(String.format("connected to %s", _connectionInformationString));
            _dataIn = new DataInputStream(_client.getInputStream());
            // a partial line of an earlier connection is not part of this one's first line
            _stringBuffer.setLength(0);
            // start read thread
            _thread = new Thread(this);
            _thread.setName(this.getClass().getName());
            _thread.setDaemon(true);
            _thread.start();
            _connectionListenerNotifier.notifyConnectionEstablished(new EventObject(this));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            close();
            throw ex;
        }
    }

    public void close() {
        close(false);
    }

    /**
     * Does nothing without a socket, so listeners hear connectionClosed only when one was held.
     * The finally clears _client even if closing throws, and that null ends the reader loop.
     */
    public synchronized void close(boolean graceful) {
        try {
            if (null != _client) {
                _log.info(String.format("closing connection to %s", _connectionInformationString));
                _client.close();
                _connectionListenerNotifier.notifyConnectionClosed(new EventObject(this));
            }
        }
        catch (IOException ex) {
            _log.error("error closing socket", ex);
        }
        finally {
            _client = null;
        }
    }

    @Override
    public void run() {
        byte[] bytes = new byte[1024];
        // this reader's socket; a later connect replaces the field with its own
        Socket client = _client;
        try {
            // Runs until close clears the socket or connect replaces it. End of stream becomes an
            // IOException, so it is handled like a read failure.
            while (client == _client) {
                int bytesRead = _dataIn.read(bytes);
                if (-1 == bytesRead) {
                    throw new IOException();
                }
                try {
                    // Each chunk is decoded on its own with the platform default charset.
                    String message = new String(bytes, 0, bytesRead);
                    _log.info(String.format("--> %d bytes: %s", bytesRead, message));
                    _stringBuffer.append(message);

                    int markerPos = -1;
                    // Emits every complete line and keeps the tail: "ab\ncd" sends "ab" and keeps
                    // "cd", and "\n\n" gives two empty messages. A "\r" before the newline stays
                    // in the message.
                    while (-1 != (markerPos = (_stringBuffer.indexOf("\n")))) {
                        message = _stringBuffer.substring(0, markerPos);
                        _stringBuffer.delete(0, markerPos + 1);
                        MessageReceivedEvent messageReceivedEvent = new MessageReceivedEvent(this, message);
                        _connectionListenerNotifier.notifyMessageReceived(messageReceivedEvent);
                    }
                }
                catch (Exception ex) {
                    _log.error("error processing read bytes", ex);
                }
            }
        }
        catch (Exception ex) {
            // Only the reader whose socket is still current closes it, so an old reader failing
            // after a reconnect leaves the new socket open.
            synchronized (this) {
                if (client == _client) {
                    close();
                }
            }
            _log.error("error in run()", ex);
        }
    }

    /**
     * Writes the message as given, with no line ending added. A failure is logged and the
     * connection closed, but nothing is thrown, so the caller cannot tell that the send failed.
     */
    public void send(String message) {
        try {
            // Reconnects on demand. If connect fails, its exception goes to the catch; if the host
            // is the unconfigured default, the write below fails into it on the null socket.
            if (null == _client) {
                connect();
            }
            // The lock keeps two callers from mixing their bytes in the shared buffer or on the
            // socket.
            synchronized(_baosOut) {
                _baosOut.reset();
                _dataOut.write(message.getBytes());
                byte[] bytes = _baosOut.toByteArray();
                _log.info(String.format("<--   %s", message));
                _client.getOutputStream().write(bytes);
                _client.getOutputStream().flush();
            }
        }
        catch (Exception ex) {
            _log.error(String.format("error sending: %s", message), ex);
            close(false);
        }
    }
}
