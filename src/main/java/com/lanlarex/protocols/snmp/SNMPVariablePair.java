/*
 * Binds one object identifier to a value as a two-element BER SEQUENCE. Decoding reads the
 * identifier and then whatever object the codec yields next. Encoding writes them in the same
 * order after the inherited header, and getLength sums their TLV sizes.
 */
package com.lanlarex.protocols.snmp;

import java.io.IOException;

public class SNMPVariablePair extends SNMPSequence implements Comparable {
  private SNMPObjectIdentifier _oid;
  private SNMPObject _snmpObject;
  
  public SNMPVariablePair() {
  }
  
  public SNMPVariablePair(SNMPObjectIdentifier oid, SNMPObject snmpObject) {
    _oid = oid;
    _snmpObject = snmpObject;
  }
  
  public SNMPObjectIdentifier getOID() {
    return _oid;
  }
  
  public void setObject(SNMPObject snmpObject) {
    _snmpObject = snmpObject;
  }
  
  public SNMPObject getObject() {
    return _snmpObject;
  }
  
  public void decodeBER(SNMPCodec codec) throws IOException {
    super.decodeBER(codec);
    _oid = (SNMPObjectIdentifier)codec.getNextSnmpObject();
    _snmpObject = codec.getNextSnmpObject();
  }
  
  public void encodeBER(SNMPCodec codec) throws IOException {
    super.encodeBER(codec);
    _oid.encodeBER(codec);
    _snmpObject.encodeBER(codec);
  }
  
  public int getLength() {
    _length = _oid.getTLVLength() + _snmpObject.getTLVLength();
    return _length;
  }
  
  public String toString() {
    return "var binding: " + _oid + " = " + _snmpObject + "\r\n";
  }
  
  /**
   * Orders pairs by their identifiers, so a list of pairs can be sorted by OID; a non-pair
   * argument throws ClassCastException.
   */
  public int compareTo(Object o) {
    SNMPVariablePair pair = (SNMPVariablePair)o;
    return _oid.compareTo(pair.getOID());
  }
}
