/*
 * Holds the ordered variable bindings of a PDU as a BER SEQUENCE of SNMPVariablePair entries.
 * Decoding reads pairs until the list's declared content length is used up. Encoding writes the
 * header and then each pair in order, and getLength totals the pairs' TLV sizes.
 */
package com.lanlarex.protocols.snmp;

import java.io.IOException;
import java.util.Vector;

public class SNMPVarBindList extends SNMPSequence {
  private Vector<SNMPVariablePair> _pairs = new Vector<SNMPVariablePair>();

  public SNMPVarBindList() {
  }

  public int getTag() {
    return 0x30;
  }

  public Vector<SNMPVariablePair> getVariablePairs() {
    return _pairs;
  }

  public SNMPVariablePair getPairAt(int index) {
    return _pairs.elementAt(index);
  }

  public void addPair(SNMPVariablePair pair) {
    _pairs.addElement(pair);
  }

  public void setPairAt(SNMPVariablePair pair, int index) {
    // Replaces the pair in place, and an index outside the list throws from Vector.
    _pairs.removeElementAt(index);
    _pairs.insertElementAt(pair, index);
  }

  public void decodeBER(SNMPCodec codec) throws IOException {
    super.decodeBER(codec);
    // the pairs take up the list's length
    int end = codec.available() - _length;
    while (end < codec.available()) {
      // Consumes each pair's tag, because SNMPVariablePair.decodeBER continues after it.
      codec.getTag();
      SNMPVariablePair variablePair = new SNMPVariablePair();
      variablePair.decodeBER(codec);
      _pairs.addElement(variablePair);
    }
  }

  public void encodeBER(SNMPCodec codec) throws IOException {
    super.encodeBER(codec);

    for (int i = 0; i < _pairs.size(); i++) {
      SNMPVariablePair snmpVariablePair = _pairs.elementAt(i);
      snmpVariablePair.encodeBER(codec);
    }
  }

  public int getLength() {
    int totalLength = 0;
    for (int i = 0; i < _pairs.size(); i++) {
      SNMPVariablePair pair = _pairs.elementAt(i);
      totalLength += pair.getTLVLength();
    }
    _length = totalLength;
    return _length;
  }

  public String toString() {
    String resultString = "";
    for (int i = 0; i < _pairs.size(); i++) {
      resultString += "         " + _pairs.elementAt(i);
    }

    return resultString;
  }
}
