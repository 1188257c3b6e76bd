/*
 * Records which property of the source changed and its value before and after; all three fields
 * are set once, in the constructor.
 */
package com.lanlarex.janoslib.beans;

import java.util.EventObject;

/**
 * A property's change, with its old and new values.
 */
public class PropertyChangeEvent extends EventObject {

    private final String _propertyName;
    private final Object _oldValue;
    private final Object _newValue;

    public PropertyChangeEvent(Object source, String propertyName, Object oldValue, Object newValue) {
        super(source);
        _propertyName = propertyName;
        _oldValue = oldValue;
        _newValue = newValue;
    }
}
