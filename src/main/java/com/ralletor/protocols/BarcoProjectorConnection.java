/*
 * Keeps one TCP connection to port 43728 on the configured host. It frames outgoing commands and
 * splits incoming bytes into messages for TcpConnectionListener objects. setLog and setHost come
 * before connect, since _log is used without a null check. connect opens the socket, starts a
 * daemon thread running run, and tells listeners about the attempt and the outcome. run collects
 * the bytes between each 0xFE and 0xFF and delivers them as a MessageReceivedEvent, while
 * sendCommand writes framed packets on the same socket from the caller's thread. Clearing the
 * socket field through close, a failed send or a failed read is also what stops the reader thread.
 */
package com.ralletor.protocols;

import com.dallelor.janoslib.logger.Log;
import com.dallelor.janoslib.net.MessageReceivedEvent;
import com.dallelor.janoslib.net.TcpConnectionListener;
import com.dallelor.janoslib.utils.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.EventObject;

public class BarcoProjectorConnection implements Runnable {

    private Log _log;

    private static final byte START_BYTE = (byte)0xFE;

    private static final byte STOP_BYTE = (byte)0xFF;

    private Socket _client = null;

    private String _host = "0.0.0.0";

    private final int _port = 43728;

    /**
     * Null until setHost; connect then replaces it with the remote and local ports, for example
     * "host:43728 using local 50312".
     */
    private String _connectionInformationString = null;

    private final ByteArrayOutputStream _byteArrayOutputStream = new ByteArrayOutputStream();

    private final DataOutputStream _dataOutputStream = new DataOutputStream(_byteArrayOutputStream);

    private DataInputStream _dataInputStream = null;

    private Thread _thread = null;

    private final ConnectionListenerNotifier _connectionListenerNotifier = new ConnectionListenerNotifier();

    private final StringBuffer _stringBuffer = new StringBuffer();

    public BarcoProjectorConnection() {
    }

    public BarcoProjectorConnection setLog(Log log) {
        _log = log;
        return this;
    }

    public BarcoProjectorConnection setHost(String host) {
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

    public synchronized void connect() throws Throwable {
        try {
            if ("0.0.0.0".equals(_host)) {
                return;
            }
            _connectionListenerNotifier.notifyConnectionAttempt(new EventObject(this));
            _log.info(String.format("connect to %s:%d", _host, _port));
            // The constructor blocks until the TCP connection is made or fails; a failure is
            // caught below, passed to close and thrown on to the caller.
            _client = new Socket(_host, _port);
            _connectionInformationString = String.format("%s:%d using local %d", _host, _client.getPort(), _client.getLocalPort());
            _log.info(String.format("connected to %s", _connectionInformationString));
            _dataInputStream = new DataInputStream(_client.getInputStream());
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
     * With no socket held it does nothing, so listeners hear connectionClosed only when a socket
     * existed. The finally clears _client even if closing throws, and that null is what ends the
     * reader loop.
     */
    public synchronized void close(boolean graceful) {
        try {
            if (null != _client) {
                _log.info(String.format("closing connection to %s", _connectionInformationString));
                _client.close();
                // The listeners run on a new thread, so this synchronized method returns without
                // waiting for them.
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
            // The partial frame lives across reads, so a message split over two reads is still
            // joined.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Runs until close clears or connect replaces the socket, or a read fails; end of
            // stream is turned into an IOException so both cases close the connection.
            while (client == _client) {
                int bytesRead = _dataInputStream.read(bytes);
                if (-1 == bytesRead) {
                    throw new IOException();
                }
                try {
                    _log.debug(bytesRead + " bytes read: " + HexUtils.bytesToHex(bytes, 0, bytesRead));
                    for (int i = 0; i < bytesRead; i++) {
                        // A start byte discards anything gathered so far, including stray bytes
                        // after the last stop byte. A stop byte delivers what was gathered, and no
                        // checksum is checked here. For example FE 01 02 FF gives the message 01
                        // 02.
                        if (START_BYTE == bytes[i]) {
                            baos.reset();
                        } else if (STOP_BYTE == bytes[i]) {
                            byte[] messageBytes = baos.toByteArray();
                            MessageReceivedEvent messageReceivedEvent = new MessageReceivedEvent(this, messageBytes);
                            _connectionListenerNotifier.notifyMessageReceived(messageReceivedEvent);
                        } else {
                            baos.write(bytes[i]);
                        }
                    }
                }
                catch (Exception ex) {
                    _log.error("error processing read bytes", ex);
                }
            }
        }
        catch (Exception ex) {
            // Only the reader whose socket is still current closes it, so an older reader failing
            // after a reconnect leaves the newer socket alone. The lock keeps this check from
            // racing connect and close.
            synchronized (this) {
                if (client == _client) {
                    close();
                }
            }
            _log.error("error in run()", ex);
        }
    }

    /**
     * Packet layout: FE, 01, the command bytes, the payload if any, the checksum, FF. Any failure,
     * including having no socket, closes the connection and is rethrown as an IOException.
     */
    public void sendCommand(byte[] cmd, byte[] payload) throws IOException {
        try {
            _byteArrayOutputStream.reset();
            _byteArrayOutputStream.write(START_BYTE);
            _byteArrayOutputStream.write(1);
            _byteArrayOutputStream.write(cmd);
            if (null != payload) {
                _byteArrayOutputStream.write(payload);
            }
            // The checksum covers everything written so far, including the start byte and the 01.
            int checksum = getChecksum(_byteArrayOutputStream.toByteArray());
            _byteArrayOutputStream.write(checksum);
            _byteArrayOutputStream.write(STOP_BYTE);

            byte[] packetBytes = _byteArrayOutputStream.toByteArray();
            _client.getOutputStream().write(packetBytes);
            _client.getOutputStream().flush();
            _log.info(String.format("<--   %s", HexUtils.bytesToHex(packetBytes)));
        }
        catch (Exception ex) {
            _log.error("error sending to barco connection", ex);
            close(false);
            throw new IOException("error sending to barco connection", ex);
        }
    }

    /**
     * Adds the bytes as signed values and keeps the sign through the remainder. write(int) keeps
     * only the low eight bits, which equal the unsigned sum mod 256. For example FE 01 00 10 sums
     * to -2+1+0+16 = 15 and is written as 0F, and a sum of -44 writes D4, just as 212 would.
     */
    private int getChecksum(byte[] packetBytes) {
        int checksum = 0;
        for(int i=0; i<packetBytes.length; i++) {
            checksum += packetBytes[i];
        }
        checksum %= 256;
        return checksum;
    }
}
