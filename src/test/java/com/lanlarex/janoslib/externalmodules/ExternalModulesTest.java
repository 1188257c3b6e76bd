/*
 * Tests external devices against the RunningBooth fixture, whose registry and sensor readings each
 * test writes first. The tests cover four rules: the address's low byte picks the device class,
 * failed reads mark a device absent, the refresh thread survives a bad address, and only a changed
 * block counts as an update.
 */
package com.lanlarex.janoslib.externalmodules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdaza.ibooth.RunningBooth;

import org.junit.jupiter.api.Test;

/**
 * The external devices as the registry and the stand-in's sensor bus give them.
 */
class ExternalModulesTest {

    @Test
    void theAddressesLowByteChoosesTheClass() throws Exception {
        // Only the low byte differs. The assertions below pair 0x28, 0x7E, 0xFD, 0xFE and 0x01, in
        // that order, with their classes; 0x01 falls to UnknownDevice.
        String[] addresses = {"0000000000000A28", "0000000000000A7E", "0000000000000AFD", "0000000000000AFE", "0000000000000A01"};
        StringBuilder registry = new StringBuilder("externals/$present=" + String.join(",", addresses) + "\n");
        for (int i = 0; i < addresses.length; i++) {
            // Each address is named DeviceN_1 under deviceorder, which is the key that getByType
            // looks up.
            registry.append("externals/deviceorder/Device" + i + "_1=" + addresses[i] + "\n");
        }
        RunningBooth.writeRegistry(registry.toString());

        ExternalDeviceMap.update();
        assertEquals(TempProbe.class, ExternalDeviceMap.getByType("Device0_1").getClass());
        assertEquals(EnvironSensor.class, ExternalDeviceMap.getByType("Device1_1").getClass());
        assertEquals(TenVoltModule.class, ExternalDeviceMap.getByType("Device2_1").getClass());
        assertEquals(FourTwentyModule.class, ExternalDeviceMap.getByType("Device3_1").getClass());
        assertEquals(UnknownDevice.class, ExternalDeviceMap.getByType("Device4_1").getClass());
    }

    @Test
    void threeFailedReadsInARowMarkADeviceAbsentUntilTheRegistryListsItAgain() throws Exception {
        RunningBooth.writeRegistry("externals/$present=0000000000000B01\nexternals/deviceorder/Device_1=0000000000000B01\n");
        RunningBooth.writeSensors("");
        // The sensor bus is empty, so every read of this device fails until a reading is written.
        ExternalDeviceMap.update();
        DeviceInfo device = ExternalDeviceMap.getByType("Device_1");

        device.update();
        device.update();
        RunningBooth.writeSensors("0000000000000B01=01\n");
        // This read succeeds and resets the failure count. The two failures that follow leave the
        // device present; the third failure in a row marks it absent.
        device.update();
        RunningBooth.writeSensors("");
        device.update();
        device.update();
        assertTrue(device.isPresent());
        device.update();
        assertFalse(device.isPresent());

        // Reloading the registry, which still lists the address as present, brings the device
        // back.
        ExternalDeviceMap.update();
        assertTrue(device.isPresent());
    }

    @Test
    void theRefreshThreadOutlivesARegistryAddressThatDoesNotParse() throws Exception {
        // The registry has no $present line and an address that the refresh cannot parse. Half a
        // second after start, a thread named after ExternalDeviceMap must still be running.
        RunningBooth.writeRegistry("externals/deviceorder/Device_1=4A00\n");
        ExternalDeviceMap.start();
        Thread.sleep(500);
        assertTrue(Thread.getAllStackTraces().keySet().stream()
            .anyMatch(thread -> ExternalDeviceMap.class.getName().equals(thread.getName())));
    }

    @Test
    void onlyABlockThatChangedIsAnUpdateAndAnAllZeroFirstBlockIsNone() throws Exception {
        UnknownDevice device = new UnknownDevice(0xC01L, 1);
        // An all-zero first block is not counted as an update.
        RunningBooth.writeSensors("0000000000000C01=0000\n");
        device.update();
        assertFalse(device.Updated);

        RunningBooth.writeSensors("0000000000000C01=0001\n");
        // The block changed from 0000 to 0001, so this read is an update. Reading the same block
        // again is not.
        device.update();
        assertTrue(device.Updated);
        device.update();
        assertFalse(device.Updated);
    }
}
