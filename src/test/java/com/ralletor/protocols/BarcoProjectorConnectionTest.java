package com.ralletor.protocols;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dallelor.janoslib.logger.FileLog;
import com.dallelor.janoslib.logger.LogOptions;

import java.net.ConnectException;

import org.junit.jupiter.api.Test;

/**
 * The projector's connection, with no projector listening on this machine.
 */
class BarcoProjectorConnectionTest {

    @Test
    void aRefusedConnectionFailsTheConnect() {
        // FileLog drops the leading slash, so this log lands in the working folder.
        BarcoProjectorConnection connection = new BarcoProjectorConnection()
            .setLog(FileLog.getLog(new LogOptions("/ibooth_Projector.log")))
            .setHost("127.0.0.1");
        assertThrows(ConnectException.class, connection::connect);
    }
}
