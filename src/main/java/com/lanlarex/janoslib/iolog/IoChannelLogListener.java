package com.lanlarex.janoslib.iolog;

/**
 * Receives each channel transition of the events that an IoLogMonitor replays.
 */
public interface IoChannelLogListener {

    /**
     * Called once per channel, so one logged event can bring several calls.
     */
    public void onIoChannelEvent(IoChannelEvent ioChannelEvent);
}
