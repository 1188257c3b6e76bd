package com.valdaza.ibooth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The Dolby CP750 driver against a fake processor on this machine.
 */
class DolbySoundProcessorTest {

    @Test
    void soundSetSendsMuteAndUnmute() throws Exception {
        FakeDevice processor = new FakeDevice(61408);
        RunningBooth.start("AppData/ibooth/SoundProcessorType=Dolby CP750\n"
            + "AppData/ibooth/SoundProcessorIpAddress=127.0.0.1\n", "");
        processor.accept();

        RunningBooth.send("1800 {\"Message\":\"sound.set\",\"Level\":\"mute\"}");
        assertEquals("cp750.sys.mute 1\r\n", processor.readLine());
        RunningBooth.send("1800 {\"Message\":\"sound.set\",\"Level\":\"un-mute\"}");
        assertEquals("cp750.sys.mute 0\r\n", processor.readLine());
    }
}
