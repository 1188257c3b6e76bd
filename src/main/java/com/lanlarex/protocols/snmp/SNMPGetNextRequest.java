/*
 * GetNext PDU whose tag is 0xa1 until setResponse switches it to 0xa2, the tag encodeBER then
 * writes.
 */
package com.lanlarex.protocols.snmp;

public class SNMPGetNextRequest extends SNMPRequestPDU {
	private int _tag = 0xa1;
	public SNMPGetNextRequest() {
	}
        
        public SNMPGetNextRequest(int requestId, int errorStatus, int errorIndex, SNMPVarBindList varBindingList) {
            super(requestId, errorStatus, errorIndex, varBindingList);
        }
	
	
	public int getTag() {
		return _tag;
	}

    @Override
    public void setResponse() {
        _tag = 0xa2;
    }
}
