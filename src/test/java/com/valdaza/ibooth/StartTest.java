/*
 * Starts the program with empty registry and sensor files and checks what it does with nothing
 * configured. Lights must start as Unknown, and temperature and humidity as 0.0. Sound and
 * projector commands must fail into the log rather than stop the program.
 */
package com.valdaza.ibooth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Json;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The program with every setting at its default: no registry, no sensors, no devices.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {

    @BeforeAll
    static void start() throws Exception {
        RunningBooth.start("", "");
    }

    /**
     * This test runs first because it awaits the status.update printed at start, and any send from
     * another test would clear that line from the collected output.
     */
    @Test
    @Order(1)
    void postsItsStatusOnceUpAndOnStatusGet() throws Exception {
        Json status = RunningBooth.awaitStatus("Name", null, 5000);
        assertNotNull(status);
        assertEquals("Unknown", status.getString("Lights"));
        assertEquals("0.0", status.getString("Temperature"));
        assertEquals("0.0", status.getString("Humidity"));

        RunningBooth.send("1800 {\"Message\":\"status.get\"}");
        assertNotNull(RunningBooth.awaitStatus("Name", null, 5000));
    }

    @Test
    void soundAndProjectorCommandsWithNoDeviceAreLoggedAsErrors() throws Exception {
        RunningBooth.send("1800 {\"Message\":\"sound.set\",\"Level\":\"mute\"}");
        RunningBooth.send("1800 {\"Message\":\"projector.set\",\"Level\":\"event\"}");
        RunningBooth.send("1800 {\"Message\":\"status.get\"}");
        // This status.get is answered only after both commands before it were handled, so the log
        // is complete when it is read.
        assertNotNull(RunningBooth.awaitStatus("Lights", null, 5000));

        String log = RunningBooth.readLog("ibooth.log");
        // split gives one more piece than there are ERROR matches, so exactly two errors must be
        // logged, one for each command.
        assertEquals(2, log.split("ERROR").length - 1, log);
        assertTrue(log.contains("NullPointerException"), log);
    }
}
