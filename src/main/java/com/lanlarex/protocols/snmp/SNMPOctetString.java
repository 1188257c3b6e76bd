/*
 * Holds an SNMP OCTET STRING (BER tag 0x04) as a Java String. The setters keep the inherited
 * _length at the string's character count, and decoding reads _length raw bytes after the base
 * header.
 */
package com.lanlarex.protocols.snmp;

import java.io.IOException;

public class SNMPOctetString extends SNMPObject {
  private String _value;
  
  public SNMPOctetString() {
  }
  
  public SNMPOctetString(String value) {
    _value = value;
    _length = value.length();
  }
  
  public int getTag() {
    return 0x04;
  }
  
  public void setValue(String value) {
    _value = value;
    _length = value.length();
  }
  
  public Object getValue() {
    return _value;
  }
  
  public void decodeBER(SNMPCodec codec) throws IOException {
    super.decodeBER(codec);
    // A negative length is rejected here, before new byte[] would throw
    // NegativeArraySizeException.
    if (_length < 0) {
      throw new IOException("Invalid octet string length: " + _length);
    }
    byte[] stringBytes = new byte[_length];
    codec.read(stringBytes);
    _value = new String(stringBytes);
  }
  
  public void encodeBER(SNMPCodec codec) throws IOException {
    super.encodeBER(codec);
    codec.write(_value.getBytes());
  }
  
  public String toString() {
    return _value;
  }
}
