package com.valdaza.ibooth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * A sound processor or projector on this machine: it listens on the device's port and reads what
 * the program sends.
 */
final class FakeDevice {

    private final ServerSocket _server;
    private Socket _socket;

    FakeDevice(int port) throws IOException {
        // Binds the loopback address only, with room for 5 waiting connections.
        _server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        // If the program never connects, accept fails after 10 s instead of hanging the test.
        _server.setSoTimeout(10000);
    }

    void accept() throws IOException {
        _socket = _server.accept();
        // Reads also fail after 10 s of silence.
        _socket.setSoTimeout(10000);
    }

    /**
     * @return the bytes read up to and with the terminator
     */
    byte[] readUntil(int terminator) throws IOException {
        InputStream in = _socket.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        do {
            b = in.read();
            // The end of the stream before the terminator throws rather than returning part of a
            // frame.
            if (-1 == b) {
                throw new IOException("closed");
            }
            bytes.write(b);
        } while ((terminator & 0xff) != b);
        return bytes.toByteArray();
    }

    String readLine() throws IOException {
        // Decodes with the platform's default charset.
        return new String(readUntil('\n'));
    }

    /**
     * @return the next line that is none of the given ones, such as a poll's queries
     */
    String readLineOtherThan(String... skipped) throws IOException {
        String line;
        do {
            line = readLine();
        } while (Arrays.asList(skipped).contains(line));
        return line;
    }

    void write(byte[] bytes) throws IOException {
        _socket.getOutputStream().write(bytes);
        _socket.getOutputStream().flush();
    }
}
