/*
 * Keeps a static map from uppercased address string to DeviceInfo, built from the platform
 * registry. update reads the device order list and the present-devices string. For each listed
 * device whose address appears in that string, it either creates an object of the subclass chosen
 * by the address's low byte or reactivates the existing one. No entry is removed here, and a
 * device missing from the present string keeps its entry and its present flag. start repeats
 * update on a daemon thread, and getByType looks a device up through the same registry key.
 */
package com.lanlarex.janoslib.externalmodules;

import com.dallelor.system.JANOS;

import java.util.Enumeration;
import java.util.Hashtable;

public class ExternalDeviceMap {

    /**
     * Hashtable is synchronized, so the refresh thread and callers of elements or getByType can
     * share it.
     */
    private static final Hashtable<String, DeviceInfo> DEVICE_MAP_BY_ADDRESS = new Hashtable<>();
    private static Thread THREAD = null;

    private ExternalDeviceMap() {
    }

    public static Enumeration<DeviceInfo> elements() {
        return DEVICE_MAP_BY_ADDRESS.elements();
    }

    public static DeviceInfo getByType(String deviceTypeString) {
        String deviceTypeAddressKey = String.format("externals/deviceorder/%s", deviceTypeString);
        String deviceAddressString = JANOS.getRegistryString(deviceTypeAddressKey, "").toUpperCase();
        // A type with no registered address, or with an address not yet mapped, yields null.
        return DEVICE_MAP_BY_ADDRESS.get(deviceAddressString);
    }

    public static void update() {
        String presentDevicesString = JANOS.getRegistryString("externals/$present", "");
        String[] deviceTypes = JANOS.getRegistryList("externals/deviceorder");

        for (String deviceType : deviceTypes) {
            String deviceTypeAddressKey = String.format("externals/deviceorder/%s", deviceType);
            String deviceAddressString = JANOS.getRegistryString(deviceTypeAddressKey, "").toUpperCase();

            // Presence is a substring search, so the address only has to appear somewhere in the
            // registry's present string.
            boolean devicePresent = -1 != presentDevicesString.indexOf(deviceAddressString);
            System.out.printf("%s = %s %s\n", deviceType, deviceAddressString, devicePresent ? "present" : "not present");
            // the hex address is parsed in two halves so that addresses above the signed long range still parse
            int len = deviceAddressString.length();
            // For "12345678ABCDEF28" the upper half 0x12345678 is shifted left 32 bits, then
            // 0xABCDEF28 is added. A string of eight or fewer characters throws here, which ends
            // the whole pass.
            long deviceAddress = Long.parseLong(deviceAddressString.substring(0, len - 8), 16);
            deviceAddress <<= 32;
            deviceAddress += Long.parseLong(deviceAddressString.substring(len - 8), 16);

            DeviceInfo device = null;
            if (devicePresent) {
                if (!DEVICE_MAP_BY_ADDRESS.containsKey(deviceAddressString)) {
                    // The index is the text after the first underscore, so "probe_2" gives 2. A
                    // name without an underscore parses the whole name, and non-digits throw.
                    int typeIndex = Integer.parseInt(deviceType.substring(deviceType.indexOf("_") + 1));
                    // The low byte of the address picks the subclass, so an address ending in 28
                    // becomes a TempProbe.
                    int type = (int) (deviceAddress & 0xff);
                    if (0x28 == type) {
                        device = new TempProbe(deviceAddress, typeIndex);
                    } else if (0x7E == type) {
                        device = new EnvironSensor(deviceAddress, typeIndex);
                    } else if (0xFD == type) {
                        device = new TenVoltModule(deviceAddress, typeIndex);
                    } else if (0xFE == type) {
                        device = new FourTwentyModule(deviceAddress, typeIndex);
                    } else {
                        device = new UnknownDevice(deviceAddress, typeIndex);
                    }
                    // New devices round their readings to two decimal places.
                    device.setSignificantDecimalPlaces(2);
                    System.out.println(String.format("add %s as %s", device.DeviceAddressString, device.getClass().getName()));
                } else {
                    device = DEVICE_MAP_BY_ADDRESS.get(deviceAddressString);
                    if (!device.isPresent()) {
                        System.out.println(String.format("reactivate %s", device.DeviceAddressString));
                        device.setPresent(true);
                    }
                }
                // Re-putting an existing device stores the same object again, which leaves the map
                // unchanged.
                DEVICE_MAP_BY_ADDRESS.put(deviceAddressString, device);
            }
        }
    }

    /**
     * Starts a single daemon thread that refreshes the map every ten seconds; a refresh that fails
     * is logged and the next one tried. Later calls do nothing once the thread exists.
     */
    public static void start() {
        if (null == THREAD) {
            THREAD = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (true) {
                        try {
                            update();
                        } catch (RuntimeException ex) {
                            ex.printStackTrace(System.err);
                        }
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace(System.err);
                        }
                    }
                }
            });
            THREAD.setName(ExternalDeviceMap.class.getName());
            THREAD.setDaemon(true);
            THREAD.start();
        }
    }
}
