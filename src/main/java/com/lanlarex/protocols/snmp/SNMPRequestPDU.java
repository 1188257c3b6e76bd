/*
 * Models a request-style SNMP PDU made of a request id, an error status, an error index and a
 * variable-binding list. Decoding and encoding walk these four parts in the same order after the
 * inherited sequence header. getLength sums their TLV sizes to give the content length. The
 * no-argument constructor leaves every part null until decodeBER fills them, so the getters,
 * encodeBER and getLength need a decoded or fully constructed instance.
 */
package com.lanlarex.protocols.snmp;

import java.io.IOException;

public class SNMPRequestPDU extends SNMPPDU {
  
  private SNMPInteger _requestId;
  private SNMPInteger _errorStatus;
  private SNMPInteger _errorIndex;
  private SNMPVarBindList _varBindingList;
  
  public SNMPRequestPDU() {
  }
  
  public SNMPRequestPDU(int requestId, int errorStatus, int errorIndex, SNMPVarBindList varBindingList) {
    _requestId = new SNMPInteger(requestId);
    _errorStatus =  new SNMPInteger(errorStatus);
    _errorIndex = new SNMPInteger(errorIndex);
    _varBindingList = varBindingList;
  }
  
  public void decodeBER(SNMPCodec codec) throws IOException {
    super.decodeBER(codec);
    _requestId = (SNMPInteger)codec.getNextSnmpObject();
    _errorStatus = (SNMPInteger)codec.getNextSnmpObject();
    _errorIndex = (SNMPInteger)codec.getNextSnmpObject();
    // Consumes the list's tag first, because SNMPVarBindList.decodeBER continues from just after a
    // tag, the same way it handles each pair.
    codec.getTag();
    _varBindingList = new SNMPVarBindList();
    _varBindingList.decodeBER(codec);
  }
  
  public SNMPInteger getRequestId() {
    return _requestId;
  }
  
  public SNMPInteger getErrorStatus() {
    return _errorStatus;
  }
  
  public void setErrorStatus(int errorStatus) {
    _errorStatus = new SNMPInteger(errorStatus);
  }
  
  public SNMPInteger getErrorIndex() {
    return _errorIndex;
  }
  
  public void setErrorIndex(int errorIndex) {
    _errorIndex = new SNMPInteger(errorIndex);
  }
  
  public SNMPVarBindList getVarBindings() {
    return _varBindingList;
  }
  
  public void encodeBER(SNMPCodec codec) throws IOException {
    super.encodeBER(codec);
    getRequestId().encodeBER(codec);
    getErrorStatus().encodeBER(codec);
    getErrorIndex().encodeBER(codec);
    getVarBindings().encodeBER(codec);
  }
  
  public void setResponse() {
  
  }
  
  public int getLength() {
    // Example: parts of 3, 3, 3 and 20 bytes give 29, which is both cached in _length and
    // returned.
    _length = getRequestId().getTLVLength() + getErrorStatus().getTLVLength()
                      + getErrorIndex().getTLVLength()
                      + getVarBindings().getTLVLength();
    return _length;
  }
  
  public String toString() {
    return "SNMP PDU: \r\n"
    + "      request id: " + getRequestId()  + "\r\n"
    + "      error status: " + getErrorStatus()  + "\r\n"
    + "      error index: " + getErrorIndex()  + "\r\n"
    + "      var bindings: " + getVarBindings();
  }
}
