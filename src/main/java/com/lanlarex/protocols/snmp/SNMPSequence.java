/*
 * Base for BER SEQUENCE types (tag 0x30). It has no single value, and its getLength throws, so
 * each subclass that is encoded must supply its own content length.
 */
package com.lanlarex.protocols.snmp;

import java.util.Vector;

public class SNMPSequence extends SNMPObject {
  
  private Vector<SNMPObject> _objects = new Vector<SNMPObject>();
  
  public SNMPSequence() {
  }
  
  public int getTag() {
    return 0x30;
  }
  
  public Object getValue() {
    throw new RuntimeException("SNMP Sequence should not return a single value");
  }
  
  public int getLength() {
    throw new RuntimeException();
  }
  
  public String toString() {
    String returnString = "SNMP Sequence: ";
    for (int i = 0; i < _objects.size(); i++) {
      SNMPObject snmpObject = _objects.elementAt(i);
      returnString += "\r\n   " + snmpObject;
    }
    
    return returnString;
  }
}
