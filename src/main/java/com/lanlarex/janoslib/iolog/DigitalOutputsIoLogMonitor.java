package com.lanlarex.janoslib.iolog;

import com.dallelor.system.IoEvent;

/**
 * Replays the I/O log's digital output events.
 */
public class DigitalOutputsIoLogMonitor extends IoLogMonitor {

    @Override
    protected IoEvent[] getIoEvents() {
        return _iolog.getOutputEvents();
    }

    /**
     * Each output in the event's mask gives one DigitalOutputChannelEvent; channels count from 1.
     */
    @Override
    public void alertIoChannelListeners(IoEvent ioEvent) {
        // Mask bit n is channel n+1: mask 0x5 gives channels 1 and 3. Each state comes from the
        // same bit of states.
        for (int bit = 0; bit < 32; bit++) {
            if (0 != (ioEvent.mask & (1 << bit))) {
                DigitalOutputChannelEvent channelEvent = new DigitalOutputChannelEvent();
                channelEvent.Channel = bit + 1;
                channelEvent.TransitionTime = ioEvent.timestamp;
                channelEvent.State = 0 != (ioEvent.states & (1 << bit));
                // Every listener gets each channel's event, in channel order.
                for (IoChannelLogListener listener : _ioChannelLogEventListeners) {
                    listener.onIoChannelEvent(channelEvent);
                }
            }
        }
    }
}
