/*
 * Runs the Barco driver against one FakeDevice on port 43728, which the program connects to once
 * at start and which all tests share. It checks the two read frames the poll sends and the mode
 * frame that projector.set sends. It also checks that replies are cut out of the byte stream and
 * logged as hex digits, and that the Christie type chosen in the registry logs its mode.
 */
package com.valdaza.ibooth;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdaza.ibooth.projector.ChristieCP4320;
import com.valdaza.ibooth.projector.ProjectorConnection;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Barco DP4K-BLP driver against a fake projector on this machine.
 */
class ProjectorTest {

    private static final String REGISTRY = "AppData/ibooth/ProjectorType=Barco DP4K-BLP\n"
        + "AppData/ibooth/ProjectorIpAddress=127.0.0.1\n";

    /**
     * The poll's two read frames; the byte before FF is the low byte of the sum of the bytes
     * before it.
     */
    private static final byte[] BUTTON_READ_FRAME = frame(0xFE, 0x01, 0xE8, 0x05, 0xEC, 0xFF);
    private static final byte[] READ_FRAME = frame(0xFE, 0x01, 0xE8, 0x01, 0xE8, 0xFF);

    private static FakeDevice _projector;

    @BeforeAll
    static void start() throws Exception {
        _projector = new FakeDevice(43728);
        RunningBooth.start(REGISTRY, "");
        _projector.accept();
    }

    private static byte[] frame(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    private static byte[] nextFrame() throws Exception {
        return _projector.readUntil(0xFF);
    }

    @Test
    void thePollReadsAndProjectorSetSendsTheModeFrame() throws Exception {
        assertArrayEquals(BUTTON_READ_FRAME, nextFrame());
        assertArrayEquals(READ_FRAME, nextFrame());

        RunningBooth.send("1800 {\"Message\":\"projector.set\",\"Level\":\"intermission\"}");
        RunningBooth.send("1800 {\"Message\":\"projector.set\",\"Level\":\"EVENT\"}");
        byte[] frame;
        do {
            frame = nextFrame();
        } while (Arrays.equals(BUTTON_READ_FRAME, frame) || Arrays.equals(READ_FRAME, frame));
        // FE+01+E8+81+'e'+'v'+'e'+'n'+'t' sums to 0x48A, so the checksum is 8A. The level is sent
        // in lower case. Because the first frame that is not a poll read must be this one, the
        // intermission level must send no frame.
        assertArrayEquals(frame(0xFE, 0x01, 0xE8, 0x81, 'e', 'v', 'e', 'n', 't', 0x8A, 0xFF), frame);
    }

    @Test
    void repliesAreTakenBetweenStartAndStopBytes() throws Exception {
        // These bytes come with no FE start byte before them, yet they must still be logged as 03.
        _projector.write(frame(0x03, 0xFF));
        _projector.write(frame(0xAA, 0xFE, 0x01));
        // The pauses split the reply over separate reads. AA before the start byte is dropped, and
        // 01 and 02 must be joined into one reply, 0102.
        Thread.sleep(200);
        _projector.write(frame(0x02, 0xFF));
        Thread.sleep(300);

        String log = RunningBooth.readLog("ibooth_Projector.log");
        assertTrue(log.contains(" received: 03\n"), log);
        assertTrue(log.contains(" received: 0102\n"), log);
    }

    @Test
    void aChristieLogsTheMode() throws Exception {
        // The registry names the Christie only long enough for getConfiguredDevice to read it. It
        // is then put back so that the running Barco driver finds its settings again.
        RunningBooth.writeRegistry("AppData/ibooth/ProjectorType=Christie CP4230\n");
        ProjectorConnection projector = ProjectorConnection.getConfiguredDevice();
        RunningBooth.writeRegistry(REGISTRY);

        assertInstanceOf(ChristieCP4320.class, projector);
        projector.mediaBlock();
        assertTrue(RunningBooth.readLog("ibooth_Projector.log").contains("set projector mode: media-block"));
    }
}
