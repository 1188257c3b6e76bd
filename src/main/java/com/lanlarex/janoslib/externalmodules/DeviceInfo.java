/*
 * Base for devices addressed by a 64-bit number over the sensor port. A subclass's update calls
 * read, which fetches the device's data block, compares it with the last saved copy and sets
 * Updated only when the bytes differ. Failed reads are counted, and once the device is marked
 * absent, read returns null until setPresent(true) is called. Listeners registered here receive
 * the change events that subclasses raise.
 */
package com.lanlarex.janoslib.externalmodules;

import com.lanlarex.janoslib.beans.PropertyChangeEvent;
import com.lanlarex.janoslib.beans.PropertyChangeListener;
import com.dallelor.sensor.SensorPort;
import com.dallelor.system.ArrayUtils;

import java.io.IOException;
import java.util.ArrayList;

public abstract class DeviceInfo {

    protected static final SensorPort SENSOR_PORT = new SensorPort();
    public final long DeviceAddress;
    public final String DeviceAddressString;
    public final int DeviceIndex;
    public byte[] DeviceBlock;
    public boolean Updated = false;
    public int FailureCount = 0;
    protected byte[] _savedBlock = null;
    protected int _significantDecimalPlaces = -1;
    protected String _precisionString = "%f";
    protected boolean _present = true;
    protected final ArrayList<PropertyChangeListener> _propertyChangeListeners = new ArrayList<>();

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        if (null != propertyChangeListener) {
            _propertyChangeListeners.add(propertyChangeListener);
        }
    }

    protected void alertPropertyChangeListeners(PropertyChangeEvent pce) {
        if (0 != _propertyChangeListeners.size()) {
            for (PropertyChangeListener l : _propertyChangeListeners) {
                l.propertyChange(pce);
            }
        }
    }

    public DeviceInfo(long deviceAddress, int index) {
        DeviceAddress = deviceAddress;
        // Zero-pads the hex address to 16 digits, so 0x28AB gives 00000000000028ab.
        // Long.toHexString yields lowercase digits, and a negative address already fills all 16.
        String s = "0000000000000000" + Long.toHexString(deviceAddress);
        s = s.substring(s.length() - 16);
        DeviceAddressString = s;
        DeviceIndex = index;
    }

    public boolean isPresent() {
        return _present;
    }

    public void setPresent(boolean present) {
        _present = present;
    }

    public void setSignificantDecimalPlaces(int decimalPlaces) {
        _significantDecimalPlaces = decimalPlaces;
        // Builds the format used in subclasses' log lines, so 2 gives "%.2f". Subclasses skip
        // rounding while the place count stays at its initial -1.
        _precisionString = "%." + decimalPlaces + "f";
    }

    public abstract void update();

    public byte[] read() {
        byte[] block = null;

        Updated = false;
        if (_present) {
            try {
                block = SensorPort.readDeviceBlock(DeviceAddress);
                // On the first read the saved copy is all zeros, so a first block made only of
                // zero bytes counts as unchanged.
                if (null == _savedBlock) {
                    _savedBlock = new byte[block.length];
                }
                Updated = !ArrayUtils.arrayComp(_savedBlock, 0, block, 0, block.length);
                if (Updated) {
                    ArrayUtils.arraycopy(block, 0, _savedBlock, 0, block.length);
                    // DeviceBlock is replaced only on a change, so it keeps the last block that
                    // differed.
                    DeviceBlock = block;
                }
                // Any successful read resets the count.
                FailureCount = 0;
            } catch (IOException ex) {
                FailureCount++;
                System.out.println(String.format("could not read %s device: %s %d times", DeviceAddressString, ex.getMessage(), FailureCount));
                // after three failed reads in a row the device is treated as gone
                if (3 <= FailureCount) {
                    _present = false;
                }
            }
        }
        // This is null when the device is absent or the read failed, and Updated is false in both
        // cases.
        return block;
    }
}
