/*
 * Controls a sound processor over a raw TCP socket to port 61408. The constructor connects using
 * the address read from a registry key. Commands go out as CRLF-terminated text lines from
 * sendCommand, under a lock on the socket. run() is the reader: it splits incoming text into
 * replies and stores mute and fader values in the inherited fields. start gives the base class's
 * poll loop a second thread, and its queries produce those replies. When a read fails or the peer
 * closes, run() drops the socket, after which every send is skipped.
 */
package com.valdaza.ibooth.soundprocessor;

import com.valdaza.ibooth.IBoothMain;
import com.dallelor.janoslib.system.RegistryHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class DolbyCP750SoundProcessor extends SoundProcessorConnection {

    private static final String NAME = "DolbyCP750";
    private String _ipAddress;
    private static final int PORT = 61408;
    private Socket _socket;
    private DataInputStream _dataInputStream;
    private DataOutputStream _dataOutputStream;
    /**
     * Shared by every caller of sendCommand; the lock on _socket stops two commands from mixing
     * their bytes in it.
     */
    private ByteArrayOutputStream _byteArrayOutputStream = new ByteArrayOutputStream();

    public DolbyCP750SoundProcessor() {
        try {
            _log.info("Sound Processor is DolbyCP750");
            // connect catches its own errors, so this catch only sees failures outside it.
            connect();
        } catch (Throwable ex) {
            _log.error(ex);
        }
    }

    /**
     * run() reads the replies here, so the base class's mute and volume poll gets a thread of its
     * own.
     */
    @Override
    public void start() {
        super.start();
        Thread poller = new Thread(super::run, getClass().getName() + ":poll");
        poller.setDaemon(true);
        poller.start();
    }

    @Override
    public void connect() {
        try {
            _ipAddress = RegistryHelper.getRegistryKey("AppData/ibooth/SoundProcessorIpAddress", "0.0.0.0");

            if ("0.0.0.0".equals(_ipAddress)) {
                return;
            }

            // Blocks until the TCP connection is made or fails.
            _socket = new Socket(_ipAddress, PORT);
            _log.info(String.format("connected to %s %s:%d on local port %d", NAME, _ipAddress, PORT, _socket.getLocalPort()));

            _dataInputStream = new DataInputStream(_socket.getInputStream());
            _dataOutputStream = new DataOutputStream(_socket.getOutputStream());
        } catch (Exception ex) {
            _log.error(String.format("unable to connect to sound processor: %s", _ipAddress), ex);
            // run() and sendCommand both test _socket for null to tell whether a connection
            // exists.
            _socket = null;
        }
    }

    @Override
    public void mute() {
        try {
            // With no socket, sendCommand writes nothing and raises no error.
            sendCommand("cp750.sys.mute 1".getBytes());
        } catch (IOException ex) {
            _log.error("error sending mute", ex);
        }
    }

    @Override
    public void unmute() {
        try {
            sendCommand("cp750.sys.mute 0".getBytes());
        } catch (IOException ex) {
            _log.error("error sending mute", ex);
        }
    }

    @Override
    public void up() {
        System.out.println("turn it up, son!");
    }

    @Override
    public void down() {
        System.out.println("a little less noise please!");
    }

    @Override
    public void run() {
        // One read returns at most 1024 bytes, decoded with the platform default charset.
        byte[] buffer = new byte[1024];

        try {
            while (null != _socket) {
                int bytesRead = _dataInputStream.read(buffer);

                if (-1 == bytesRead) {
                    // the remote end has closed the connection
                    throw new IOException();
                }
                try {
                    String asciiData = new String(buffer, 0, bytesRead);

                    _log.info(String.format("<-- %d bytes: %s", bytesRead, asciiData));
                    // Each reply updates the cached mute or volume and reports a change; the fader
                    // is in tenths, e.g. "cp750.sys.fader 45" gives 4.5.
                    for (String reply : asciiData.split("(?=cp750\\.)")) {
                        reply = reply.trim();
                        if (reply.startsWith("cp750.sys.mute ")) {
                            // Any reply ending in "1" counts as muted and anything else as
                            // unmuted.
                            boolean muted = reply.endsWith("1");
                            if (_isMuted != muted) {
                                _isMuted = muted;
                                IBoothMain.getInstance().reportStatus();
                            }
                        } else if (reply.startsWith("cp750.sys.fader ")) {
                            double mainVolume = Integer.parseInt(reply.substring(16)) / 10.0;
                            if (_mainVolume != mainVolume) {
                                _mainVolume = mainVolume;
                                IBoothMain.getInstance().reportStatus();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A bad chunk, such as a non-numeric fader value, is logged and reading
                    // continues.
                    _log.error("error processing read bytes", ex);
                }
            }
        } catch (Exception ex) {
            // A read error or a closed connection ends the loop. Nulling _socket then makes later
            // sends skip, and the read methods return the cached values.
            _log.error("error in run()", ex);
            try {
                _socket.close();
            } catch (IOException ioe) {
            }
            _socket = null;
        }
    }

    /**
     * The value returned may come from an earlier reply, since the answer to this query is stored
     * later by the reader thread.
     */
    @Override
    public boolean readIsMuted() throws Throwable {
        try {
            sendCommand("cp750.sys.mute ?".getBytes());

            // Returns the cached value; run() takes the reply into it.
            return _isMuted;
        } catch (Exception ex) {
            throw new Exception("error getting muted state").initCause(ex);
        }
    }

    @Override
    public double readMainVolume() throws Throwable {
        try {
            sendCommand("cp750.sys.fader ?".getBytes());

            return _mainVolume;
        } catch (Exception ex) {
            throw new Exception("error getting main volume").initCause(ex);
        }
    }

    private void sendCommand(byte[] commandBytes) throws IOException {
        if (null != _socket) {
            // Both the poll thread and callers of mute and unmute write here, so holding the lock
            // keeps one command and its CRLF together on the wire.
            synchronized (_socket) {
                _byteArrayOutputStream.reset();
                _byteArrayOutputStream.write(commandBytes);
                _byteArrayOutputStream.write("\r\n".getBytes());
                _byteArrayOutputStream.writeTo(_dataOutputStream);
                _dataOutputStream.flush();
            }
        }
    }
}
