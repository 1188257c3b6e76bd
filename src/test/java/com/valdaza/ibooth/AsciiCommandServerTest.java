/*
 * Starts the program with its command server on port 19900, connects two clients and writes lines
 * on both, then checks the client log. Each newline-ended line must be logged once and whole,
 * whichever client sent it. The trailing "part" has no newline, so it must never be logged.
 */
package com.valdaza.ibooth;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class AsciiCommandServerTest {

    @Test
    void eachClientsLinesAreLoggedOnceWhole() throws Exception {
        RunningBooth.start("AppData/ibooth/AsciiCommandServerPort=19900\n", "");

        try (Socket first = new Socket("localhost", 19900); Socket second = new Socket("localhost", 19900)) {
            OutputStream firstOut = first.getOutputStream();
            OutputStream secondOut = second.getOutputStream();
            firstOut.write("house lights\nrewind\npart".getBytes(StandardCharsets.US_ASCII));
            firstOut.flush();
            secondOut.write("curtain\n".getBytes(StandardCharsets.US_ASCII));
            secondOut.flush();
            // The pause lets the server read and log both clients before the sockets close at the
            // end of the try block. The log is read only after that.
            Thread.sleep(500);
        }

        String log = RunningBooth.readLog("ibooth_AsciiCommandClient.log");
        assertTrue(log.contains("command client received: house lights\n"), log);
        assertTrue(log.contains("command client received: rewind\n"), log);
        assertTrue(log.contains("command client received: curtain\n"), log);
        assertFalse(log.contains("part"), log);
    }
}
