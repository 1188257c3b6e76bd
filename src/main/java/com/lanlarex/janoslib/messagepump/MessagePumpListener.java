package com.lanlarex.janoslib.messagepump;

import com.dallelor.system.SystemMsg;

/**
 * Receives every message that MessagePumpEngine reads from the system message pump.
 */
public interface MessagePumpListener {

    /**
     * Gets every message of any type, so each listener does its own filtering.
     */
    public void messageReceived(SystemMsg systemMsg);
}
