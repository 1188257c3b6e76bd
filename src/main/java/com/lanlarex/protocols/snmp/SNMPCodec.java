/*
 * Reads and writes the BER tag-length-value encoding used by the SNMP object classes. A codec
 * wraps either an input stream for decoding or an output stream for encoding, and only the methods
 * for that direction can be used on it. getNextSnmpObject reads a tag, builds the matching object
 * and lets it call back into decodeLength and read to fill itself. The objects' encodeBER methods
 * call back into encodeLength and write the same way.
 */
package com.lanlarex.protocols.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SNMPCodec { 

    private InputStream _inStream;
    private OutputStream _outStream;

    public SNMPCodec(InputStream inStream) {
        _inStream = inStream;
    }

    public SNMPCodec(OutputStream outStream) {
        _outStream = outStream;
    }

    public SNMPObject getNextSnmpObject() throws IOException {
        SNMPObject snmpObject = null;

        // No available bytes means null with nothing read, which is how callers see the end of the
        // data.
        if(0 < _inStream.available()) {
            int tag = _inStream.read();
            snmpObject = getNextSnmpObject(tag);
        }

        return snmpObject;
    }

    /**
     * Takes a tag already read, e.g. by getTag; if no byte remains after it, nothing more is read
     * and null is returned.
     */
    public SNMPObject getNextSnmpObject(int tag) throws IOException {
        SNMPObject snmpObject = null;

        if(0 < _inStream.available()) {
                switch (tag) {
                case 0x02:
                        snmpObject = new SNMPInteger();
                        break;
                case 0x04:
                        snmpObject = new SNMPOctetString();
                        break;
                case 0x06:
                        snmpObject = new SNMPObjectIdentifier();
                        break;
                case 0x05:
                case 0x44:
                        snmpObject = new SNMPNull();
                        break;		
                case 0x30:
                        snmpObject = new SNMPSequence();
                        break;
                case 0xa0:
                        snmpObject = new SNMPGetRequest();
                        break;
                case 0xa1:
                        snmpObject = new SNMPGetNextRequest();
                        break;
                case 0xa2:
                        snmpObject = new SNMPGetRequest(); // response PDUs are decoded as get requests
                        break;
                default:
                    // An unknown tag returns null once its bytes have been skipped.
                    System.out.println("Unknown snmp type: " + tag);
                    // its length and content are passed over
                    read(new byte[decodeLength()]);
            }
        }

        if(null != snmpObject) {
            // The object decodes itself from the bytes after the tag, starting with its length.
            snmpObject.decodeBER(this);
        }

        return snmpObject;
    }

    /**
     * Reads one byte and does not put it back; pass it to getNextSnmpObject(int) to decode the
     * rest.
     */
    public int getTag() throws IOException {
        return _inStream.read();
    }

    /**
     * This method reads the length of bytes for a snmp object
     * 
     * @return the length of bytes
     */
    public int decodeLength() throws IOException 
    {
        int n, dataLength = 0;

        // InputStream.read gives 0..255, or -1 at the end, so this correction only turns -1 into
        // 255.
        int unsignedValue = _inStream.read();
        if(unsignedValue < 0) {
            unsignedValue = 256 + unsignedValue;
        }

        // Short form when the high bit is clear: 0x05 gives 5. Long form otherwise: the low 7 bits
        // count the length bytes that follow, so 0x82 0x01 0x2c gives 1*256+44 = 300.
        if((n = unsignedValue/128) < 1)
            dataLength = unsignedValue;
        else {
            n = unsignedValue%128; dataLength = 0;
            // More than 4 length bytes could not fit an int; 0x80 gives n = 0 and a length of 0.
            if(4 < n) {
                throw new IOException("Unsupported length encoding of " + n + " bytes");
            }
            for(int i=0; i<n; i++) {
                unsignedValue = _inStream.read();
                if(unsignedValue < 0) {
                    unsignedValue = 256 + unsignedValue;
                }

                dataLength = dataLength * 256 + unsignedValue;
            }
        }

        // The length is checked against what available() reports now, so more data still on its
        // way does not count. A 4-byte length with its top bit set turns negative and is refused
        // too.
        if(dataLength < 0 || _inStream.available() < dataLength) {
            throw new IOException("Length " + dataLength + " exceeds available data");
        }

        return dataLength;
    }

    public void encodeLength(int length) throws IOException {
        // Mirrors decodeLength: 127 writes 0x7f; 300 takes two base-256 digits, so it writes 0x82,
        // then 0x01 0x2c.
        if(length < 128) {
            _outStream.write(length);
        }
        else {
            int numBytes = 0;
            for(int temp=length; temp>0; ) {
                ++numBytes;
                temp /= 256;
            }

            // The byte sum wraps negative for counts like 2 (130), but write keeps the low 8 bits,
            // so 0x80 plus the count goes out.
            byte num = (byte)numBytes;
            num += 128;

            _outStream.write(num);

            byte[] len = new byte[numBytes];
            for(int i=numBytes-1; i>=0; --i) {
                len[i] = (byte)(length % 256);
                length /= 256;
            }

            _outStream.write(len, 0, numBytes);
        }
    }
    
    /**
     * Counts 7-bit groups, not bytes: 200 gives 2 (200, 1, 0) and 40000 gives 3. Anything under
     * 128, negatives included, gives 1.
     */
    public static int bytesNeededForValue(long value) {
        if(value < 128)  {
            return 1;
        }
        
        int numBytes = 0;
        for(long temp=value; temp>0; ) {
            ++numBytes;
            temp = (int)Math.floor(temp/128);
        }
        
        return numBytes;
    }

    public int available() throws IOException {
        return _inStream.available();
    }

    public int read() throws IOException {
        return _inStream.read();
    }

    public void read(byte[] bytes) throws IOException {
        _inStream.read(bytes);
    }

    public void write(int b) throws IOException {
        _outStream.write(b);
    }

    public void write(byte[] bytes) throws IOException {
        _outStream.write(bytes);
    }
    
}
