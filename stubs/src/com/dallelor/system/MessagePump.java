/*
 * Stand-in for the unit's runtime on a development machine: the system message pump reads its
 * messages as "TYPE TEXT" lines on standard input and posts them the same way on standard output.
 */
package com.dallelor.system;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class MessagePump {

    private BufferedReader _reader;

    public void open() {
        _reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }

    /**
     * Blocks for the next message; at the end of the input it blocks for good.
     */
    public SystemMsg getMessage() {
        while (true) {
            String line = null;
            try {
                line = _reader.readLine();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (null == line) {
                blockForGood();
            }
            String[] parts = line.split(" ", 2);
            try {
                SystemMsg systemMsg = new SystemMsg();
                systemMsg.type = Integer.parseInt(parts[0]);
                systemMsg.msg = (2 == parts.length ? parts[1] : "").getBytes(StandardCharsets.UTF_8);
                return systemMsg;
            } catch (NumberFormatException ex) {
                // a line that does not start with a number is no message
            }
        }
    }

    private static void blockForGood() {
        Object never = new Object();
        synchronized (never) {
            while (true) {
                try {
                    never.wait();
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    public void postMessage(SystemMsg msg) {
        System.out.println(msg.type + " " + new String(msg.msg, StandardCharsets.UTF_8));
    }
}
