package com.lanlarex.janoslib.iolog;

import com.dallelor.system.IoEvent;

/**
 * Receives the I/O log events that an IoLogMonitor replays, oldest first, then the end of each
 * batch.
 */
public interface IoLogListener {

    public void onIoEvent(IoEvent ioEvent);

    /**
     * Called once, after the last event of each batch.
     */
    public void onIoEventsProcessed();
}
