/*
 * Holds one channel's change: channel number, transition time, new state and usage meter.
 */
package com.lanlarex.janoslib.iolog;

public class IoChannelEvent {
    public int Channel;
    public long TransitionTime;
    public boolean State;
    public long UsageMeter;
}
