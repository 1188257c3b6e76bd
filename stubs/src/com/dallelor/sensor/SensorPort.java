/*
 * Stand-in for the unit's runtime on a development machine: the sensor bus is the file
 * sensors.properties in the working folder, one line per device: its 16 hex digit address in
 * capitals = its memory block in hex.
 */
package com.dallelor.sensor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SensorPort {

    public static byte[] readDeviceBlock(long address) throws IOException {
        Properties sensors = new Properties();
        try (InputStream in = new FileInputStream("sensors.properties")) {
            sensors.load(in);
        }
        String key = String.format("%016X", address);
        String hex = sensors.getProperty(key);
        if (null == hex) {
            throw new IOException("no device " + key);
        }
        hex = hex.replaceAll("\\s", "");
        byte[] block = new byte[hex.length() / 2];
        for (int i = 0; i < block.length; i++) {
            block[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return block;
    }
}
