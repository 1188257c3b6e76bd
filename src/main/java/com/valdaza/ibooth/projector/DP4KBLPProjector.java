/*
 * Controls a projector through a BarcoProjectorConnection, which the constructor configures with
 * the address from Config, subscribes to and connects at once. start runs the inherited polling
 * loop on a daemon thread. Each poll sends two macro-read requests and reports "" as the show
 * type. Replies arrive in messageReceived, where they are only logged as hex. The mode methods
 * send a macro-write command whose payload is the mode's text. When the link closes, the close
 * handler retries every ten seconds, and each attempt re-reads the address from Config.
 */
package com.valdaza.ibooth.projector;

import com.ralletor.protocols.BarcoProjectorConnection;
import com.valdaza.ibooth.Config;
import com.dallelor.janoslib.net.MessageReceivedEvent;
import com.dallelor.janoslib.net.TcpConnectionListener;
import com.dallelor.janoslib.utils.HexUtils;

import java.io.IOException;
import java.util.EventObject;

public class DP4KBLPProjector extends ProjectorConnection implements TcpConnectionListener {

    private static final String NAME = "DP4K-BLP";

    private static final byte[] BUTTON_READ_MACRO = new byte[]{(byte) 0xE8, 0x05};

    private static final byte[] BUTTON_WRITE_MACRO = new byte[]{(byte) 0xE8, (byte) 0x81};

    private static final byte[] READ_MACRO = new byte[]{(byte) 0xE8, (byte) 0x01};
    private static final byte[] WRITE_MACRO = new byte[]{(byte) 0xE8, (byte) 0x81};

    private BarcoProjectorConnection _barcoProjectorConnection = new BarcoProjectorConnection();

    /**
     * Any failure, from reading the address through connect, is logged and swallowed, so the
     * object is still built but may be unconnected.
     */
    public DP4KBLPProjector() {
        try {
            _log.info("Projector is DP4K-BLP");

            String hostAddressString = Config.getProjectorIpAddress();

            _log.info("Projector Host is: " + hostAddressString);

            _barcoProjectorConnection.setLog(_log);
            _barcoProjectorConnection.setHost(hostAddressString);
            _barcoProjectorConnection.addConnectionListener(this);
            _barcoProjectorConnection.connect();
        } catch (Throwable ex) {
            _log.error(ex);
        }
    }

    /**
     * Left empty because the constructor already connects and connectionClosed handles reconnects.
     */
    @Override
    public void connect() {
    }

    @Override
    public void start() {
        Thread thread = new Thread(this, getClass().getName());
        // Daemon, so the inherited run() loop does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public String readLastMacro() {
        try {
            // Each send has its own try, so a failure of the first still lets the second go out.
            _barcoProjectorConnection.sendCommand(BUTTON_READ_MACRO, null);
        } catch (IOException ex) {
            _log.error("error reading last macro", ex);
        }

        try {
            _barcoProjectorConnection.sendCommand(READ_MACRO, null);
        } catch (IOException ex) {
            _log.error("error reading last macro", ex);
        }

        // With "" returned, the first poll moves _showType from "none" to "" and reports status
        // once; later polls see no change.
        return "";
    }

    @Override
    public void mediaBlock() {
        _log.info("set projector mode: media-block");

        try {
            // The payload is the text's bytes in the platform default charset; the read requests
            // pass null instead.
            _barcoProjectorConnection.sendCommand(WRITE_MACRO, "media block".getBytes());
        } catch (IOException ex) {
            _log.error("error reading last macro", ex);
        }
    }

    @Override
    public void event() {
        _log.info("set projector mode: event");

        try {
            _barcoProjectorConnection.sendCommand(WRITE_MACRO, "event".getBytes());
        } catch (IOException ex) {
            _log.error("error reading last macro", ex);
        }
    }

    @Override
    public void blackOut() {
        _log.info("set projector mode: black out");

        try {
            _barcoProjectorConnection.sendCommand(WRITE_MACRO, "black out".getBytes());
        } catch (IOException ex) {
            _log.error("error reading last macro", ex);
        }
    }

    @Override
    public void connectionAttempt(EventObject evt) {
        BarcoProjectorConnection connection = (BarcoProjectorConnection) evt.getSource();
        // Re-reading the address on each attempt lets a changed setting take effect on reconnect.
        connection.setHost(Config.getProjectorIpAddress());
        _log.info(String.format("Attempting connection to %s", connection.getConnectionInfo()));
    }

    @Override
    public void connectionEstablished(EventObject evt) {
        BarcoProjectorConnection connection = (BarcoProjectorConnection) evt.getSource();
        _log.info(String.format("Connection established to %s", connection.getConnectionInfo()));
    }

    @Override
    public void connectionClosed(EventObject evt) {
        BarcoProjectorConnection connection = (BarcoProjectorConnection) evt.getSource();
        _log.info(String.format("Connection lost from %s", connection.getConnectionInfo()));

        // Loops until connect returns without throwing, sleeping ten seconds before each try; the
        // thread that delivered the close event is blocked all that time.
        while (true) {
            try {
                Thread.sleep(10000);
                connection.connect();
                break;
            } catch (Throwable ex) {
                _log.error(ex);
            }
        }
    }

    @Override
    public void messageReceived(MessageReceivedEvent evt) {
        BarcoProjectorConnection connection = (BarcoProjectorConnection) evt.getSource();
        byte[] messageBytes = (byte[]) evt.getMessage();
        // Replies only go to the log; nothing here feeds them into _showType.
        _log.info(String.format("%s received: %s", connection.getConnectionInfo(), HexUtils.bytesToHex(messageBytes)));
    }
}
