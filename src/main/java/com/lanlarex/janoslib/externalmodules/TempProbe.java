/*
 * Reads the probe at most once per two-second slot and decodes the first eight bytes of a changed
 * block as a double in Celsius. Listeners are told of a change before the new value is stored.
 */
package com.lanlarex.janoslib.externalmodules;

import com.lanlarex.janoslib.beans.PropertyChangeEvent;
import com.dallelor.system.ArrayUtils;

public class TempProbe extends DeviceInfo {

    public double Celsius = Double.MIN_VALUE;
    private static final int READ_INTERVAL = 2000;
    private long _nextReadTime = System.currentTimeMillis();

    public TempProbe(long deviceAddress, int index) {
        super(deviceAddress, index);
    }

    @Override
    public void update() {

        if (System.currentTimeMillis() > _nextReadTime) {
            // The interval is added to the previous schedule, not to the current time, so after a
            // long gap several calls in a row will read.
            _nextReadTime += READ_INTERVAL;
            byte[] block = read();
            if (Updated) {
                long longBits = ArrayUtils.getLong(block, 0);
                double celsius = Double.longBitsToDouble(longBits);
                if (Celsius != celsius) {
                    // The event carries the old and then the new value, and it fires before
                    // Celsius changes, so a listener reading the field still sees the old value.
                    alertPropertyChangeListeners(new PropertyChangeEvent(this, "Celsius", Celsius, celsius));
                    Celsius = celsius;
                }
            }
        }
    }

    /**
     * Converts its argument rather than the Celsius field, so 100 gives 212.
     */
    public double getFahrenheit(double celsius) {
        return ((celsius * 9.0) / 5.0) + 32.0;
    }
}
