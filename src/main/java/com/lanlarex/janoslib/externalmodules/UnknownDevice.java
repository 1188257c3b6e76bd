package com.lanlarex.janoslib.externalmodules;

/**
 * A device of a type without a class of its own: only its block is read.
 */
public class UnknownDevice extends DeviceInfo {

    public UnknownDevice(long deviceAddress, int index) {
        super(deviceAddress, index);
    }

    @Override
    public void update() {
        // Reads the block only; no values are decoded from it.
        read();
    }
}
