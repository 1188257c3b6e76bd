package com.lanlarex.janoslib.externalmodules;

import com.dallelor.system.ArrayUtils;

/**
 * Environmental sensor, type 0x7E: a temperature probe whose block also holds the humidity, as the
 * double in the eight bytes after the temperature.
 */
public class EnvironSensor extends TempProbe {

    public double Humidity;

    public EnvironSensor(long deviceAddress, int index) {
        super(deviceAddress, index);
    }

    @Override
    public void update() {
        super.update();
        // Read only when the block changed, so Humidity otherwise keeps its last value.
        if (Updated) {
            // Bytes 8 to 15 of the block, taken as IEEE 754 bits.
            Humidity = Double.longBitsToDouble(ArrayUtils.getLong(DeviceBlock, 8));
        }
    }
}
