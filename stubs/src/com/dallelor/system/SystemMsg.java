/*
 * Stand-in for the unit's runtime on a development machine: a message of the system message pump.
 */
package com.dallelor.system;

public class SystemMsg {
    public int type;
    public byte[] msg;
}
