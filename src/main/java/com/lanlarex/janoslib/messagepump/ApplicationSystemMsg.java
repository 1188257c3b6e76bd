package com.lanlarex.janoslib.messagepump;

import com.dallelor.system.SystemMsg;

import java.nio.charset.StandardCharsets;
import java.util.Json;

/**
 * An application message: a system message whose text is the JSON object
 * {"Message": messageName, ...the values put}.
 */
public class ApplicationSystemMsg {

    private final int _type;
    private final Json _json = new Json();

    public ApplicationSystemMsg(int type, String messageName) {
        _type = type;
        _json.put("Message", messageName);
    }

    public void put(String key, Object value) {
        _json.put(key, value);
    }

    /**
     * Each build makes a new SystemMsg from the values put so far.
     */
    public SystemMsg build() {
        SystemMsg systemMsg = new SystemMsg();
        systemMsg.type = _type;
        // UTF-8, the charset MessagePumpAppHandler decodes with.
        systemMsg.msg = _json.toString().getBytes(StandardCharsets.UTF_8);
        return systemMsg;
    }
}
