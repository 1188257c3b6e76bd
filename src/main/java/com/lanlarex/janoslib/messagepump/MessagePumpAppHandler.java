package com.lanlarex.janoslib.messagepump;

import com.dallelor.system.SystemMsg;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Json;

/**
 * Takes the system messages of one application type, whose text is a JSON object, and hands each
 * to the listener of the command that its "Message" names.
 */
public class MessagePumpAppHandler implements MessagePumpListener {

    private final int _appId;
    private final HashMap<String, MessagePumpAppMessageListener> _commandListeners = new HashMap<>();

    public MessagePumpAppHandler(int appId) {
        _appId = appId;
    }

    public MessagePumpAppHandler addCommandListener(String command, MessagePumpAppMessageListener listener) {
        // A second listener for the same command replaces the first.
        _commandListeners.put(command, listener);
        return this;
    }

    /**
     * Other message types and unknown commands are ignored; text that is not JSON is logged and
     * dropped.
     */
    @Override
    public void messageReceived(SystemMsg systemMsg) {
        // The pump hands every message to each handler, so messages of other types end here.
        if (_appId != systemMsg.type) {
            return;
        }
        String text = new String(systemMsg.msg, StandardCharsets.UTF_8);
        Json commandJson;
        try {
            commandJson = new Json(text);
        } catch (RuntimeException ex) {
            MessagePumpEngine.LOG.error("dropped, not JSON: " + text, ex);
            return;
        }
        // The command name must match exactly, case included; a name with no listener is ignored.
        MessagePumpAppMessageListener listener = _commandListeners.get(commandJson.getString("Message"));
        if (null != listener) {
            listener.applicationMessageReceived(commandJson);
        }
    }
}
