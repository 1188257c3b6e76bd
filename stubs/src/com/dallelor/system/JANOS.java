/*
 * Stand-in for the unit's runtime on a development machine: the registry is the file
 * registry.properties in the working folder, and the relay outputs and their I/O log live in memory.
 */
package com.dallelor.system;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TreeSet;

public class JANOS {

    private static final ArrayList<IoEvent> IO_LOG = new ArrayList<>();
    private static int _outputStates;
    private static long _ioSignature;

    /**
     * Read on each call, so that edits to the file show while the program runs.
     */
    private static Properties readRegistry() {
        Properties registry = new Properties();
        try (InputStream in = new FileInputStream("registry.properties")) {
            registry.load(in);
        } catch (IOException ex) {
            // a missing file is an empty registry
        }
        return registry;
    }

    public static String getRegistryString(String key, String defaultValue) {
        return readRegistry().getProperty(key, defaultValue);
    }

    /**
     * The names of the entries directly under key.
     */
    public static String[] getRegistryList(String key) {
        TreeSet<String> names = new TreeSet<>();
        for (String name : readRegistry().stringPropertyNames()) {
            if (name.startsWith(key + "/") && -1 == name.indexOf('/', key.length() + 1)) {
                names.add(name.substring(key.length() + 1));
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * Outputs in mask take their bit from states; a change is recorded in the I/O log.
     */
    public static synchronized void setOutputStates(int states, int mask) {
        int newStates = (_outputStates & ~mask) | (states & mask);
        int changed = _outputStates ^ newStates;
        if (0 != changed) {
            _outputStates = newStates;
            IoEvent ioEvent = new IoEvent();
            ioEvent.timestamp = System.currentTimeMillis();
            ioEvent.mask = changed;
            ioEvent.states = newStates;
            IO_LOG.add(ioEvent);
            _ioSignature++;
        }
    }

    /**
     * As setOutputStates; after ms the pulsed outputs turn off again.
     */
    public static void setOutputPulsed(int states, int mask, int ms) {
        setOutputStates(states, mask);
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException ex) {
            }
            setOutputStates(0, states & mask);
        });
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized long getIoSignature() {
        return _ioSignature;
    }

    /**
     * The recorded events from since on, newest first.
     */
    static synchronized IoEvent[] getIoEvents(long since) {
        ArrayList<IoEvent> events = new ArrayList<>();
        for (IoEvent ioEvent : IO_LOG) {
            if (ioEvent.timestamp >= since) {
                events.add(0, ioEvent);
            }
        }
        return events.toArray(new IoEvent[0]);
    }
}
