/*
 * An SNMPInteger tagged 0x43, the SNMP application tag for TimeTicks.
 */
package com.lanlarex.protocols.snmp;

public class SNMPTimeTicks extends SNMPInteger {
  public int getTag() {
    return 0x43;
  }
}
