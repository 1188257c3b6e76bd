/*
 * Handles a status.get application message by logging it and asking the main program's single
 * instance to report status. The JSON content is not read.
 */
package com.valdaza.ibooth.webhandlers;

import com.valdaza.ibooth.IBoothMain;
import com.lanlarex.janoslib.messagepump.MessagePumpAppMessageListener;

import java.util.Json;

public class GetStatusEventHandler implements MessagePumpAppMessageListener {

    @Override
    public void applicationMessageReceived(Json commandJson) {
        System.out.println("process status.get");
        IBoothMain.getInstance().reportStatus();
    }
}
