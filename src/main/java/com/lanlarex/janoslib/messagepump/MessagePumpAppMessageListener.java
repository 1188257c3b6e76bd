package com.lanlarex.janoslib.messagepump;

import java.util.Json;

/**
 * Receives the application messages of one command, as the whole JSON object.
 */
public interface MessagePumpAppMessageListener {

    /**
     * Gets the whole object, the Message key included, so it can read its own fields.
     */
    public void applicationMessageReceived(Json commandJson);
}
