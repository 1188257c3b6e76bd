/*
 * Models an SNMPv1 trap PDU (tag 0xA4) whose six parts are fixed at construction, and this class
 * adds no decoding of its own. encodeBER writes the inherited header and then, in order, the
 * object identifier, agent address, generic trap, specific trap, time ticks and variable bindings.
 * getLength gives the header's content length as the sum of those parts' TLV sizes, so any null
 * part makes both encoding and length calculation fail.
 */
package com.lanlarex.protocols.snmp;

import java.io.IOException;

public class SNMPTrapPDU extends SNMPPDU {
  private final SNMPObjectIdentifier _oid;
  private final SNMPIpAddress _agentAddress;
  private final SNMPInteger _genericTrap;
  private final SNMPInteger _specificTrap;
  private final SNMPTimeTicks _timeTicks;
  private final SNMPVarBindList _varBindingList;
  
  public SNMPTrapPDU(final SNMPObjectIdentifier oid, final SNMPIpAddress agentAddress, final SNMPInteger genericTrap,
      final SNMPInteger specificTrap, final SNMPTimeTicks timeTicks,
      final SNMPVarBindList varBindingList) {
    _oid = oid;
    _agentAddress = agentAddress;
    _genericTrap = genericTrap;
    _specificTrap = specificTrap;
    _timeTicks = timeTicks;
    _varBindingList = varBindingList;
  }
  
  public int getTag() {
    return 0xA4;
  }
  
  public SNMPObjectIdentifier getOId() {
    return _oid;
  }
  
  public SNMPIpAddress getAgentAddress() {
    return _agentAddress;
  }
  
  public SNMPInteger getGenericTrap() {
    return _genericTrap;
  }
  
  public SNMPInteger getSpecificTrap() {
    return _specificTrap;
  }
  
  public SNMPTimeTicks getTimeTicks() {
    return _timeTicks;
  }
  
  public SNMPVarBindList getVarBindings() {
    return _varBindingList;
  }
  
  public void encodeBER(final SNMPCodec codec) throws IOException {
    super.encodeBER(codec);
    getOId().encodeBER(codec);
    getAgentAddress().encodeBER(codec);
    getGenericTrap().encodeBER(codec);
    getSpecificTrap().encodeBER(codec);
    getTimeTicks().encodeBER(codec);
    getVarBindings().encodeBER(codec);
  }
  
  public int getLength() {
    // Example: parts of 9, 6, 3, 3, 4 and 30 bytes give 55, which is cached in _length and
    // returned.
    _length =
        getOId().getTLVLength() + getAgentAddress().getTLVLength()
            + getGenericTrap().getTLVLength()
            + getSpecificTrap().getTLVLength() + getTimeTicks().getTLVLength()
            + getVarBindings().getTLVLength();
    return _length;
  }
}
