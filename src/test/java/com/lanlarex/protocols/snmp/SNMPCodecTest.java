/*
 * Tests the SNMP codec at byte level. It decodes a v1 GetRequest, turns it into a GetResponse, and
 * checks both the encoded bytes and their decoding. Other tests cover long-form lengths, negative
 * integers, multi-byte sub-identifiers, length errors, binding lists and identifier ordering.
 */
package com.lanlarex.protocols.snmp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * An agent's round: an SNMP v1 request decoded, answered and encoded.
 */
class SNMPCodecTest {

    private static final String OID = "1.3.6.1.4.1.12612.662.11.5.3.0";

    /**
     * Truncates each int to a byte, so values such as 0xE2 can be written without casts.
     */
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    private static SNMPCodec reader(byte[] bytes) {
        return new SNMPCodec(new ByteArrayInputStream(bytes));
    }

    /**
     * getTag consumes the outer SEQUENCE tag (0x30) before decodeBER reads the message after it.
     */
    private static SNMPMessage decodeMessage(byte[] bytes) throws IOException {
        SNMPCodec codec = reader(bytes);
        assertEquals(0x30, codec.getTag());
        SNMPMessage message = new SNMPMessage();
        message.decodeBER(codec);
        return message;
    }

    /**
     * Wraps raw contents in tag 0x06 and a one-byte short-form length, so contents must stay under
     * 128 bytes.
     */
    private static SNMPObjectIdentifier oid(int... contents) throws IOException {
        byte[] tlv = new byte[contents.length + 2];
        tlv[0] = 0x06;
        tlv[1] = (byte) contents.length;
        System.arraycopy(bytes(contents), 0, tlv, 2, contents.length);
        return (SNMPObjectIdentifier) reader(tlv).getNextSnmpObject();
    }

    @Test
    void aGetRequestIsAnsweredWithAGetResponse() throws IOException {
        // SEQUENCE of 44 bytes: version 0, community "public", then a GetRequest (0xA0) of 31
        // bytes. The GetRequest holds request id 0x1234, error status 0, error index 0, and one
        // binding of the 13-byte identifier with a NULL value. In the identifier, 0x2B = 43 =
        // 40*1+3 gives 1.3, and E2 44 gives 98*128+68 = 12612.
        byte[] request = bytes(0x30, 0x2C, 0x02, 0x01, 0x00, 0x04, 0x06, 'p', 'u', 'b', 'l', 'i', 'c',
            0xA0, 0x1F, 0x02, 0x02, 0x12, 0x34, 0x02, 0x01, 0x00, 0x02, 0x01, 0x00,
            0x30, 0x13, 0x30, 0x11, 0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, 0xE2, 0x44, 0x85, 0x16, 0x0B, 0x05, 0x03, 0x00,
            0x05, 0x00);
        SNMPMessage message = decodeMessage(request);
        SNMPRequestPDU pdu = (SNMPRequestPDU) message.getPDU();
        assertEquals(0L, message.getVersion().getValue());
        assertEquals("public", message.getCommunity().getValue());
        assertEquals(0x1234L, pdu.getRequestId().getValue());
        assertEquals(OID, pdu.getVarBindings().getPairAt(0).getOID().toString());

        // The tag goes from 0xA0 to 0xA2. The NULL (05 00) becomes INTEGER 65 (02 01 41), one byte
        // longer, so every enclosing length grows by one: 2C→2D, 1F→20, 13→14, 11→12.
        pdu.setResponse();
        pdu.setErrorStatus(0);
        pdu.getVarBindings().getPairAt(0).setObject(new SNMPInteger(65));
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        message.encodeBER(new SNMPCodec(response));

        assertArrayEquals(bytes(0x30, 0x2D, 0x02, 0x01, 0x00, 0x04, 0x06, 'p', 'u', 'b', 'l', 'i', 'c',
            0xA2, 0x20, 0x02, 0x02, 0x12, 0x34, 0x02, 0x01, 0x00, 0x02, 0x01, 0x00,
            0x30, 0x14, 0x30, 0x12, 0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, 0xE2, 0x44, 0x85, 0x16, 0x0B, 0x05, 0x03, 0x00,
            0x02, 0x01, 0x41), response.toByteArray());
        // Decoding the encoded response checks that the round trip keeps the request id, the
        // identifier and the value.
        SNMPRequestPDU answer = (SNMPRequestPDU) decodeMessage(response.toByteArray()).getPDU();
        assertEquals(0x1234L, answer.getRequestId().getValue());
        assertEquals(OID, answer.getVarBindings().getPairAt(0).getOID().toString());
        assertEquals(65L, answer.getVarBindings().getPairAt(0).getObject().getValue());
    }

    @Test
    void everyBindingIsDecodedAndAnUnknownTypeIsPassedOver() throws IOException {
        // Two bindings of 20 bytes each make the 0x28 list. The first binding's value carries tag
        // 0x41, which the decoder must pass over without losing its place, so the second binding
        // is still read.
        byte[] request = bytes(0x30, 0x41, 0x02, 0x01, 0x00, 0x04, 0x06, 'p', 'u', 'b', 'l', 'i', 'c',
            0xA0, 0x34, 0x02, 0x02, 0x12, 0x34, 0x02, 0x01, 0x00, 0x02, 0x01, 0x00, 0x30, 0x28,
            0x30, 0x12, 0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, 0xE2, 0x44, 0x85, 0x16, 0x0B, 0x05, 0x03, 0x00,
            0x41, 0x01, 0x05,
            0x30, 0x12, 0x06, 0x0D, 0x2B, 0x06, 0x01, 0x04, 0x01, 0xE2, 0x44, 0x85, 0x16, 0x0B, 0x05, 0x04, 0x00,
            0x02, 0x01, 0x01);
        SNMPVarBindList bindings = ((SNMPRequestPDU) decodeMessage(request).getPDU()).getVarBindings();

        assertEquals(2, bindings.getVariablePairs().size());
        assertEquals("1.3.6.1.4.1.12612.662.11.5.4.0", bindings.getPairAt(1).getOID().toString());
        assertEquals(1L, bindings.getPairAt(1).getObject().getValue());
    }

    @Test
    void aLengthOf256OrMoreIsCountedWithItsThreeLengthBytes() throws IOException {
        // The 300-byte string needs the length 82 01 2C, and the pair's contents then total 307
        // bytes, again long form. getTLVLength must match the encoded 1+3+307 = 311 bytes.
        SNMPVariablePair pair = new SNMPVariablePair(oid(0x2B), new SNMPOctetString("x".repeat(300)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pair.encodeBER(new SNMPCodec(out));
        assertEquals(out.size(), pair.getTLVLength());
    }

    @Test
    void aNegativeIntegerDecodesWithItsSign() throws IOException {
        // FF 7F read as two's complement is 0xFF7F - 0x10000 = -129.
        assertEquals(-129L, reader(bytes(0x02, 0x02, 0xFF, 0x7F)).getNextSnmpObject().getValue());
    }

    @Test
    void lengthsFrom128OnTakeTheLongForm() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 300 = 0x012C; the 0x82 says that two length bytes follow.
        new SNMPCodec(out).encodeLength(300);
        assertArrayEquals(bytes(0x82, 0x01, 0x2C), out.toByteArray());

        // Padded so that the 300 bytes the length declares are actually present.
        byte[] withData = new byte[303];
        System.arraycopy(out.toByteArray(), 0, withData, 0, 3);
        assertEquals(300, reader(withData).decodeLength());
    }

    @Test
    void aLengthPastTheDataLeftIsAnError() {
        // The OCTET STRING declares 5 bytes, but only 2 follow.
        assertThrows(IOException.class, () -> reader(bytes(0x04, 0x05, 'a', 'b')).getNextSnmpObject());
    }

    @Test
    void aSubIdentifierOf128TakesTwoBytesBothWays() throws IOException {
        // 81 00 gives 1*128+0 = 128, and encoding writes it back as two bytes with a length of 3.
        SNMPObjectIdentifier oid = oid(0x2B, 0x81, 0x00);
        assertEquals("1.3.128", oid.toString());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        oid.encodeBER(new SNMPCodec(out));
        assertArrayEquals(bytes(0x06, 0x03, 0x2B, 0x81, 0x00), out.toByteArray());
    }

    @Test
    void identifiersCompareBySubIdentifiersThenLength() throws IOException {
        SNMPObjectIdentifier shorter = oid(0x2B, 0x06, 0x01);
        SNMPObjectIdentifier longer = oid(0x2B, 0x06, 0x01, 0x02);
        SNMPObjectIdentifier greater = oid(0x2B, 0x06, 0x02);

        assertTrue(shorter.compareTo(longer) < 0);
        assertTrue(greater.compareTo(longer) > 0);
        assertEquals(0, longer.compareTo(oid(0x2B, 0x06, 0x01, 0x02)));
        assertTrue(new SNMPVariablePair(greater, null).compareTo(new SNMPVariablePair(shorter, null)) > 0);
    }
}
