package com.lanlarex.protocols.snmp;

import java.io.IOException;

/**
 * NULL has no content; only the tag and length are written. Content that a decoded object has all
 * the same (tag 0x44 is decoded as a NULL too) is read and dropped.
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
            codec.read(new byte[_length]);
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
