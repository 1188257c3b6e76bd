/*
 * Stand-in for the unit's runtime on a development machine: one entry of the I/O log.
 */
package com.dallelor.system;

public class IoEvent {
    public long timestamp;
    public int mask;
    public int states;
}
