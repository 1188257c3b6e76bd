/*
 * Runs the APX AuroMax driver against a fake processor on port 59987. The registry picks the
 * driver and points it at this machine. Tests send type 1800 JSON messages through the booth and
 * read the commands the driver writes; they also feed replies back to check mute and volume.
 */
package com.valdaza.ibooth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ralletor.protocols.ICMPConnection;
import com.dallelor.janoslib.net.MessageReceivedEvent;
import com.valdaza.ibooth.soundprocessor.APXAuroMaxSoundProcessor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Barco APX AuroMax driver against a fake processor on this machine.
 */
class ApxSoundProcessorTest {

    private static final String REGISTRY = "AppData/ibooth/SoundProcessorType=Barco APX AuroMax\n"
        + "AppData/ibooth/SoundProcessorIpAddress=127.0.0.1\n";

    private static FakeDevice _processor;

    @BeforeAll
    static void start() throws Exception {
        // The fake listens before the booth starts, and accept waits for the driver to connect.
        _processor = new FakeDevice(59987);
        RunningBooth.start(REGISTRY, "");
        _processor.accept();
    }

    /**
     * @return the next line that is not one of the poll's two queries
     */
    private static String nextCommand() throws Exception {
        // The driver keeps polling with these two queries, so they are skipped to reach the
        // command under test.
        return _processor.readLineOtherThan("@audio.mute\n", "@audio.fader\n");
    }

    @Test
    void soundSetSendsMuteAndUnmute() throws Exception {
        RunningBooth.send("1800 {\"Message\":\"sound.set\",\"Level\":\"MUTE\"}");
        // "MUTE" turns into mute 1, and "un-mute" into mute 0.
        assertEquals("@audio.mute 1\n", nextCommand());
        RunningBooth.send("1800 {\"Message\":\"sound.set\",\"Level\":\"un-mute\"}");
        assertEquals("@audio.mute 0\n", nextCommand());
    }

    @Test
    void repliesSetMutedAndTheVolumeThatUpAndDownStepFrom() throws Exception {
        _processor.write("audio.mute 1\n".getBytes());
        assertNotNull(RunningBooth.awaitStatus("Volume", "muted", 5000));
        _processor.write("audio.mute 0\naudio.fader 65\n".getBytes());
        // Fader 65 is reported as volume 6.5. "up" then sends fader 70 and "down" sends fader 65,
        // a step of 5 fader units.
        assertNotNull(RunningBooth.awaitStatus("Volume", "6.5", 5000));

        RunningBooth.send("1800 {\"Message\":\"sound.set\",\"Level\":\"up\"}");
        assertEquals("@audio.fader 70\n", nextCommand());
        RunningBooth.send("1800 {\"Message\":\"sound.set\",\"Level\":\"down\"}");
        assertEquals("@audio.fader 65\n", nextCommand());
    }

    @Test
    void theVolumeStaysWithin0And10AndOtherRepliesChangeNothing() throws Exception {
        RunningBooth.writeRegistry("");
        // Built while the registry is empty; its replies are fed straight into messageReceived
        // rather than coming from the fake processor.
        APXAuroMaxSoundProcessor processor = new APXAuroMaxSoundProcessor();
        RunningBooth.writeRegistry(REGISTRY);
        ICMPConnection connection = new ICMPConnection().setHost("127.0.0.1");

        processor.messageReceived(new MessageReceivedEvent(connection, "audio.fader 100"));
        processor.up();
        // Fader 100 is volume 10, and "up" leaves it at 10. Fader 0 and "down" leave it at 0.
        assertEquals(10, processor.getMainVolume());
        processor.messageReceived(new MessageReceivedEvent(connection, "audio.fader 0"));
        processor.down();
        assertEquals(0, processor.getMainVolume());

        // Replies with the keys "faders" and "muted" are not recognized, so the volume stays 0 and
        // the driver stays unmuted.
        processor.messageReceived(new MessageReceivedEvent(connection, "audio.faders 30"));
        processor.messageReceived(new MessageReceivedEvent(connection, "audio.muted 1"));
        assertEquals(0, processor.getMainVolume());
        assertFalse(processor.isMuted());
    }
}
