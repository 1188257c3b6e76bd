package com.lanlarex.protocols.snmp;

/**
 * Adds no fields or behaviour of its own to SNMPSequence.
 */
public class SNMPPDU extends SNMPSequence {
  // This class just collects the PDUs in one type
  
  public SNMPPDU() {
  }

}
