/*
 * Runs the CP750 driver against a FakeDevice that listens on port 61408 before the program starts,
 * so the driver can connect to it. The first two lines the driver sends must be the mute and fader
 * queries. Replies written back must show up as Volume in a status.update, and sound.set must send
 * the matching mute command.
 */
package com.valdaza.ibooth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/**
 * The Dolby CP750 driver against a fake processor on this machine.
 */
class DolbySoundProcessorTest {

    /**
     * The poll keeps sending these between commands, so they are skipped while a command line is
     * awaited.
     */
    private static final String[] POLL_QUERIES = {"cp750.sys.mute ?\r\n", "cp750.sys.fader ?\r\n"};

    @Test
    void soundSetSendsMuteAndUnmuteAndThePollsRepliesAreReported() throws Exception {
        FakeDevice processor = new FakeDevice(61408);
        RunningBooth.start("AppData/ibooth/SoundProcessorType=Dolby CP750\n"
            + "AppData/ibooth/SoundProcessorIpAddress=127.0.0.1\n", "");
        processor.accept();
        assertEquals("cp750.sys.mute ?\r\n", processor.readLine());
        assertEquals("cp750.sys.fader ?\r\n", processor.readLine());

        processor.write("cp750.sys.mute 1\r\n".getBytes());
        assertNotNull(RunningBooth.awaitStatus("Volume", "muted", 5000));
        processor.write("cp750.sys.mute 0\r\ncp750.sys.fader 45\r\n".getBytes());
        // Mute off with a fader reply of 45 must be reported as 4.5.
        assertNotNull(RunningBooth.awaitStatus("Volume", "4.5", 5000));

        RunningBooth.send("1800 {\"Message\":\"sound.set\",\"Level\":\"mute\"}");
        assertEquals("cp750.sys.mute 1\r\n", processor.readLineOtherThan(POLL_QUERIES));
        RunningBooth.send("1800 {\"Message\":\"sound.set\",\"Level\":\"un-mute\"}");
        assertEquals("cp750.sys.mute 0\r\n", processor.readLineOtherThan(POLL_QUERIES));
    }
}
