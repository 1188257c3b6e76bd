/*
 * Stand-in for the unit's runtime on a development machine: a view of the output events that
 * JANOS records.
 */
package com.dallelor.system;

public class Iolog {

    private IoEvent[] _outputEvents = new IoEvent[0];

    public void refresh(long since) {
        _outputEvents = JANOS.getIoEvents(since);
    }

    /**
     * The output events from the last refresh, newest first.
     */
    public IoEvent[] getOutputEvents() {
        return _outputEvents;
    }
}
