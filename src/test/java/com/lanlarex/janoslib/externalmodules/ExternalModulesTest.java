package com.lanlarex.janoslib.externalmodules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The external devices as the registry and the stand-in's sensor bus give them.
 */
class ExternalModulesTest {

    private static void write(String fileName, String text) throws Exception {
        Files.writeString(new File(fileName).toPath(), text);
    }

    @Test
    void theAddressesLowByteChoosesTheClass() throws Exception {
        String[] addresses = {"0000000000000A28", "0000000000000A7E", "0000000000000AFD", "0000000000000AFE", "0000000000000A01"};
        StringBuilder registry = new StringBuilder("externals/$present=" + String.join(",", addresses) + "\n");
        for (int i = 0; i < addresses.length; i++) {
            registry.append("externals/deviceorder/Device" + i + "_1=" + addresses[i] + "\n");
        }
        write("registry.properties", registry.toString());

        ExternalDeviceMap.update();
        assertEquals(TempProbe.class, ExternalDeviceMap.getByType("Device0_1").getClass());
        assertEquals(EnvironSensor.class, ExternalDeviceMap.getByType("Device1_1").getClass());
        assertEquals(TenVoltModule.class, ExternalDeviceMap.getByType("Device2_1").getClass());
        assertEquals(FourTwentyModule.class, ExternalDeviceMap.getByType("Device3_1").getClass());
        assertEquals(UnknownDevice.class, ExternalDeviceMap.getByType("Device4_1").getClass());
    }

    @Test
    void threeFailedReadsInARowMarkADeviceAbsentUntilTheRegistryListsItAgain() throws Exception {
        write("registry.properties", "externals/$present=0000000000000B01\nexternals/deviceorder/Device_1=0000000000000B01\n");
        write("sensors.properties", "");
        ExternalDeviceMap.update();
        DeviceInfo device = ExternalDeviceMap.getByType("Device_1");

        device.update();
        device.update();
        write("sensors.properties", "0000000000000B01=01\n");
        device.update();
        write("sensors.properties", "");
        device.update();
        device.update();
        assertTrue(device.isPresent());
        device.update();
        assertFalse(device.isPresent());

        ExternalDeviceMap.update();
        assertTrue(device.isPresent());
    }

    @Test
    void onlyABlockThatChangedIsAnUpdateAndAnAllZeroFirstBlockIsNone() throws Exception {
        UnknownDevice device = new UnknownDevice(0xC01L, 1);
        write("sensors.properties", "0000000000000C01=0000\n");
        device.update();
        assertFalse(device.Updated);

        write("sensors.properties", "0000000000000C01=0001\n");
        device.update();
        assertTrue(device.Updated);
        device.update();
        assertFalse(device.Updated);
    }
}
