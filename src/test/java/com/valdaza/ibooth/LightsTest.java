/*
 * Drives lights.set both as message lines and directly through LightsSetEventHandler. It reads
 * what reached the relay outputs back from the I/O log through Iolog, newest event first.
 * LightingMonitor is fed hand-built IoEvents to check how output bits map to a light name. All
 * tests share one program started once, and the registry file is rewritten before each test so
 * that a setting written by one test, such as a pulse duration, does not carry over.
 */
package com.valdaza.ibooth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.dallelor.system.IoEvent;
import com.dallelor.system.Iolog;
import com.valdaza.ibooth.webhandlers.LightsSetEventHandler;

import java.util.Json;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * lights.set and the lighting monitor, with the four lights on outputs 3 to 6.
 */
class LightsTest {

    /**
     * Output n is bit 1 << (n - 1), so outputs 3 to 6 are masks 0b100 to 0b10_0000. As the tests
     * below expect, cleaning is 0b100, trailer is 0b1_0000 and feature is 0b10_0000.
     */
    private static final String REGISTRY = "AppData/ibooth/LightingStartChannel=3\n";

    @BeforeAll
    static void start() throws Exception {
        RunningBooth.start(REGISTRY, "");
    }

    @BeforeEach
    void registry() throws Exception {
        RunningBooth.writeRegistry(REGISTRY);
    }

    @Test
    void lightsSetIsReportedAsTheLights() throws Exception {
        RunningBooth.send("1800 {\"Message\":\"lights.set\",\"Level\":\"Walk-In\"}");
        assertNotNull(RunningBooth.awaitStatus("Lights", "Walk In", 5000));
    }

    @Test
    void theStartChannelShiftsTheFourOutputs() throws Exception {
        new LightsSetEventHandler().applicationMessageReceived(new Json("{\"Level\":\"feature\"}"));
        IoEvent newest = outputEvents()[0];
        // Only the low six bits are compared: feature must turn on output 6 and leave outputs 1 to
        // 5 off.
        assertEquals(0b10_0000, newest.states & 0b11_1111);

        LightingMonitor lightingMonitor = new LightingMonitor();
        // Bit 0b1 is output 1, below the start channel, so it names no light.
        lightingMonitor.onIoEvent(ioEvent(0b1, 0b1));
        assertEquals("Unknown", lightingMonitor.getLightStatus());
        lightingMonitor.onIoEvent(ioEvent(0b100, 0b100));
        assertEquals("Cleaning", lightingMonitor.getLightStatus());
    }

    @Test
    void anAllOffEventKeepsTheLastLights() {
        LightingMonitor lightingMonitor = new LightingMonitor();
        lightingMonitor.onIoEvent(ioEvent(0b1_0000, 0b1_0000));
        // This event turns the trailer output off and leaves no light on, yet the status must stay
        // Trailer from the event before.
        lightingMonitor.onIoEvent(ioEvent(0b1_0000, 0));
        assertEquals("Trailer", lightingMonitor.getLightStatus());
    }

    @Test
    void twoLightsOnAtOnceAreUnknown() {
        LightingMonitor lightingMonitor = new LightingMonitor();
        // 0b1_1000 is outputs 4 and 5 on together, which must give Unknown rather than either
        // light.
        lightingMonitor.onIoEvent(ioEvent(0b1_1000, 0b1_1000));
        assertEquals("Unknown", lightingMonitor.getLightStatus());
    }

    @Test
    void aPulseTurnsTheOutputOffAgainAndZeroSetsIt() throws Exception {
        LightsSetEventHandler handler = new LightsSetEventHandler();
        RunningBooth.writeRegistry(REGISTRY + "AppData/ibooth/LightingPulseDuration=50\n");
        handler.applicationMessageReceived(new Json("{\"Level\":\"cleaning\"}"));
        // With a 50 ms pulse, the cleaning output must already be off again 300 ms later.
        Thread.sleep(300);
        assertEquals(0, outputEvents()[0].states & 0b100);

        RunningBooth.writeRegistry(REGISTRY + "AppData/ibooth/LightingPulseDuration=0\n");
        handler.applicationMessageReceived(new Json("{\"Level\":\"cleaning\"}"));
        Thread.sleep(300);
        // With a duration of 0 the output is set and stays on, so cleaning must be the only light
        // bit among outputs 3 to 6.
        assertEquals(0b100, outputEvents()[0].states & 0b11_1100);
    }

    @Test
    void mistakesAreDroppedAndThePumpGoesOn() throws Exception {
        // Counts the output events before the bad messages; none of them may add one.
        int eventCount = outputEvents().length;
        RunningBooth.send("1800 {\"Message\":\"lights.set\",\"Level\":\"disco\"}");
        RunningBooth.send("1800 {\"Message\":\"lights.dance\"}");
        RunningBooth.send("1800 lights please");
        // The status.update for this status.get shows that the message pump still runs after the
        // three bad lines.
        RunningBooth.send("1800 {\"Message\":\"status.get\"}");
        assertNotNull(RunningBooth.awaitStatus("Lights", null, 5000));
        assertEquals(eventCount, outputEvents().length);
    }

    private static IoEvent[] outputEvents() {
        Iolog iolog = new Iolog();
        iolog.refresh(0);
        return iolog.getOutputEvents();
    }

    private static IoEvent ioEvent(int mask, int states) {
        IoEvent ioEvent = new IoEvent();
        ioEvent.timestamp = System.currentTimeMillis();
        ioEvent.mask = mask;
        ioEvent.states = states;
        return ioEvent;
    }
}
