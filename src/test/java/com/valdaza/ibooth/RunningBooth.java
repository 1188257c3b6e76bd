package com.valdaza.ibooth;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Json;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program as main does, without its endless loop, in the test's working folder: the
 * registry and sensor files are written first, message lines go in on standard input, and the
 * lines printed on standard output are collected.
 */
public final class RunningBooth {

    private static final LinkedBlockingQueue<String> OUTPUT_LINES = new LinkedBlockingQueue<>();
    private static PipedOutputStream _input;

    private RunningBooth() {
    }

    static void start(String registry, String sensors) throws IOException {
        // Deletes every file, but not folders, in the working folder, so old logs and settings do
        // not carry into this start.
        for (File file : new File(".").listFiles()) {
            if (file.isFile()) {
                file.delete();
            }
        }
        // Written before init, so the program reads them as it starts.
        writeRegistry(registry);
        writeSensors(sensors);

        // A write to the pipe blocks while its 64 KiB buffer is full.
        PipedInputStream in = new PipedInputStream(65536);
        _input = new PipedOutputStream(in);
        System.setIn(in);
        // Kept so that the printed output still shows on the console.
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream _line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                console.write(b);
                if ('\n' == b) {
                    // A line is queued only at '\n'; trim removes the '\r' of a CRLF ending.
                    OUTPUT_LINES.add(_line.toString(StandardCharsets.UTF_8).trim());
                    _line.reset();
                } else {
                    _line.write(b);
                }
            }
        }, true));

        // Builds the program without its endless loop.
        IBoothMain.getInstance().init();
    }

    public static void writeRegistry(String registry) throws IOException {
        Files.writeString(new File("registry.properties").toPath(), registry);
    }

    public static void writeSensors(String sensors) throws IOException {
        Files.writeString(new File("sensors.properties").toPath(), sensors);
    }

    /**
     * Types a message line, as "TYPE TEXT"; what was printed before it is no longer awaited.
     */
    static void send(String line) throws IOException {
        // A status printed before this line can no longer satisfy awaitStatus.
        OUTPUT_LINES.clear();
        _input.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        _input.flush();
    }

    /**
     * @param value the value that key must have, or null for any value
     * @return the Data of the next status.update that matches, or null after the timeout
     */
    static Json awaitStatus(String key, String value, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; 0 < left; left = end - System.currentTimeMillis()) {
            String line = OUTPUT_LINES.poll(left, TimeUnit.MILLISECONDS);
            // substring(5) drops the "1800 " before the JSON.
            if (null != line && line.startsWith("1800 {\"Message\":\"status.update\"")) {
                Json data = new Json(new Json(line.substring(5)).getString("Data"));
                // The key must be present even when any value will do.
                if (null != data.getString(key) && (null == value || value.equals(data.getString(key)))) {
                    return data;
                }
            }
        }
        return null;
    }

    static String readLog(String fileName) throws IOException {
        File file = new File(fileName);
        // A missing log reads as empty, so the contains checks fail with the log as their message
        // instead of throwing.
        return file.exists() ? Files.readString(file.toPath()) : "";
    }
}
