/*
 * Get PDU whose tag is 0xa0 until setResponse switches it to 0xa2; the codec also decodes 0xa2
 * into this class.
 */
package com.lanlarex.protocols.snmp;

public class SNMPGetRequest extends SNMPRequestPDU {
	private int _tag = 0xa0;
	public SNMPGetRequest() {
	}
	
        public SNMPGetRequest(int requestId, int errorStatus, int errorIndex, SNMPVarBindList varBindingList) {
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
