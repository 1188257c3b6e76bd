/*
 * Drives a projector over a plain TCP socket to port 5000, using the address stored under a
 * registry key. readLastMacro opens the connection lazily on its first call, writes a "(CHA?)"
 * request and returns null. A failed write drops the socket, so the next call reconnects. start
 * launches nothing, and the mode methods only log.
 */
package com.valdaza.ibooth.projector;

import com.dallelor.janoslib.system.RegistryHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class ChristieCP4320 extends ProjectorConnection {

    private static final String NAME = "CP4230";
    private static final int PORT = 5000;
    private String _ipAddress;
    private Socket _socket;
    private DataInputStream _dataInputStream;
    private DataOutputStream _dataOutputStream;
    /**
     * Reused for every command; sendCommand resets it first so bytes from an earlier command are
     * never sent again.
     */
    private ByteArrayOutputStream _byteArrayOutputStream = new ByteArrayOutputStream();

    public ChristieCP4320() {
        _log.info("Projector is CP4230");
    }
    
    @Override
    public void start() {
    }

    @Override
    public void connect() {
        try {
            _ipAddress = RegistryHelper.getRegistryKey("AppData/ibooth/ProjectorIpAddress", "0.0.0.0");

            if ("0.0.0.0".equals(_ipAddress)) {
                return;
            }

            _socket = new Socket(_ipAddress, PORT);
            _log.info(String.format("connected to %s %s:%d on local port %d", NAME, _ipAddress, PORT, _socket.getLocalPort()));

            _dataInputStream = new DataInputStream(_socket.getInputStream());
            _dataOutputStream = new DataOutputStream(_socket.getOutputStream());
        } catch (Exception ex) {
            _log.error(String.format("unable to connect to projector: %s", _ipAddress), ex);
            // Nulling the socket here makes the next readLastMacro call try connect again.
            _socket = null;
        }
    }

    public void disconnect() {
        try {
            // Expects _socket to be set; readLastMacro calls this only after a failed write on an
            // open socket.
            _socket.close();
        } catch (IOException ex) {
            _log.error("error closing socket", ex);
        }
        _socket = null;
    }

    @Override
    public String readLastMacro() {
        if (null == _socket) {
            connect();
        }

        if (null != _socket) {
            try {
                // Only the request is written; nothing is read back, and null is returned whatever
                // the result.
                sendCommand("(CHA?)".getBytes());
            } catch (IOException ex) {
                _log.error("error getting active channel", ex);
                disconnect();
            }
        }
        
        return null;
    }

    @Override
    public void mediaBlock() {
        _log.info("set projector mode: media-block");
    }

    @Override
    public void event() {
        _log.info("set projector mode: event");        
    }

    @Override
    public void blackOut() {
        _log.info("set projector mode: black out");         
    }
    
    private void sendCommand(byte[] commandBytes) throws IOException {
        _byteArrayOutputStream.reset();
        _byteArrayOutputStream.write(commandBytes);
        _byteArrayOutputStream.writeTo(_dataOutputStream);
        _dataOutputStream.flush();
    }
}
