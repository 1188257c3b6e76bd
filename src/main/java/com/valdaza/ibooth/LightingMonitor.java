/*
 * Tracks which of four lighting states is on, using digital output events on four channels that
 * begin at the configured start channel. Each change triggers a status report.
 */
package com.valdaza.ibooth;

import com.lanlarex.janoslib.iolog.IoLogListener;
import com.dallelor.system.IoEvent;

public class LightingMonitor implements IoLogListener {

    /**
     * Four bits, one per channel counted up from the start channel; the value is 0 until the first
     * event.
     */
    private int _lightStates;

    public LightingMonitor() {
    }

    public String getLightStatus()
    {
        System.out.println("_lightStates: " + _lightStates);
        // Only a single set bit has a name; 0 or several bits, such as 0b0011, give "Unknown".
        switch(_lightStates) {
            case 0b0000_0001: return "Cleaning";
            case 0b0000_0010: return "Walk In";
            case 0b0000_0100: return "Trailer";
            case 0b0000_1000: return "Feature";
        }
        return "Unknown";
    }

    @Override
    public void onIoEvent(IoEvent ioEvent) {
        System.out.println("lighting monitor ioevent: " + ioEvent.mask);

        // For start channel 5, a mask of 0b1_0000 shifts to 0b0001, so the event counts, and
        // states 0b10_0000 give 0b0010, "Walk In". An event that turns all four channels off keeps
        // the previous state and sends no report.
        if (0 != (ioEvent.mask>>(Config.getLightingStartChannel()-1) & 0x0F)) {
            System.out.println("lighting status changed");
            int lightStates = (ioEvent.states>>(Config.getLightingStartChannel()-1) & 0x0F);
            if (0 != lightStates) {
                _lightStates = lightStates;
                IBoothMain.getInstance().reportStatus();
            }
        }
    }

    @Override
    public void onIoEventsProcessed() {
    }
}
