package com.lanlarex.janoslib.beans;

/**
 * Receives the changes of a device's properties.
 */
public interface PropertyChangeListener {

    /**
     * Called once per change, with the device as the event's source.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent);
}
