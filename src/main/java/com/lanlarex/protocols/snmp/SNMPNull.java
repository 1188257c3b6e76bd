package com.lanlarex.protocols.snmp;

import java.io.IOException;

/**
 * NULL has no content; a zero length is expected, and only the tag and length are written.
 */
public class SNMPNull extends SNMPObject {

    @Override
    public int getTag() {
            return 0x05;
    }

    @Override
    public Object getValue() {
            return null;
    }

    @Override
    public void decodeBER(SNMPCodec codec) throws IOException {
            super.decodeBER(codec);
    }

    @Override
    public void encodeBER(SNMPCodec codec) throws IOException {
            super.encodeBER(codec);
    }
    
    @Override
    public String toString() {
        return "SNMP NULL";
    }

}
