/*
 * Top-level SNMP message: a sequence holding a version integer, a community string and a PDU, in
 * that order. decodeBER reads the sequence length and then takes the three objects from the codec
 * one after another. encodeBER writes the sequence header and then each part. getLength sums the
 * parts' full tag-length-value sizes and stores the total in _length.
 */
package com.lanlarex.protocols.snmp;

import java.io.IOException;

public class SNMPMessage extends SNMPSequence {
	private SNMPInteger _version;
	private SNMPOctetString _community;
	private SNMPPDU _pdu;

	public SNMPMessage() {

	}
        
        public SNMPMessage(int version, String community, SNMPPDU pdu) {
            this(new SNMPInteger(version), new SNMPOctetString(community), pdu);
        }

        public SNMPMessage(SNMPInteger version, SNMPOctetString community, SNMPPDU pdu) {
            _version = version;
            _community = community;
            _pdu = pdu;
        }

    @Override
    public void decodeBER(SNMPCodec codec) throws IOException {
		super.decodeBER(codec);
		// Parts are read in wire order; any part that getNextSnmpObject returns as null stays
		// null.
		_version = (SNMPInteger) codec.getNextSnmpObject();
		_community = (SNMPOctetString) codec.getNextSnmpObject();
		_pdu = (SNMPPDU) codec.getNextSnmpObject();
	}

	public SNMPInteger getVersion() {
		return _version;
	}

	public SNMPOctetString getCommunity() {
		return _community;
	}

	public SNMPPDU getPDU() {
		return _pdu;
	}
        
        @Override
        public void encodeBER(SNMPCodec codec) throws IOException {
            super.encodeBER(codec);
            getVersion().encodeBER(codec);
            getCommunity().encodeBER(codec);
            getPDU().encodeBER(codec);
        }
        
        /**
         * Example: parts with tag-length-value sizes of 3, 8 and 22 give 33.
         */
        public int getLength() {
            _length = getVersion().getTLVLength()
                + getCommunity().getTLVLength()
                + getPDU().getTLVLength(); // total length is the sum of the length from each object
            return _length;
        }

    @Override
    public String toString() {
        return "SNMP Message: " +
                "\r\n   version: " + getVersion() +
                "\r\n   error: " + getCommunity() +
                "\r\n   pdu: " + getPDU();
    }
}
