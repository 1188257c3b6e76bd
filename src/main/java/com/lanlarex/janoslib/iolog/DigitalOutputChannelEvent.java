/*
 * Tags a channel event as a digital output one, adding no fields.
 */
package com.lanlarex.janoslib.iolog;

public class DigitalOutputChannelEvent extends IoChannelEvent {
}
