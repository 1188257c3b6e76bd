package com.lanlarex.protocols.snmp;

import java.io.IOException;

/**
 * Base type for a BER tag-length-value object. Subclasses provide the tag and value, plus the
 * value encoding where one is needed.
 */
public abstract class SNMPObject {
	protected int _tag;
	protected int _length;

	/**
	 * This method gets the tag number for a snmp object type
	 * 
	 * @return the tag number for a snmp object type
	 */
	public abstract int getTag();

    public int getLength() {
            return _length;
    }

    public abstract Object getValue();
    
    /**
     * Example: a 3-byte value gives 3 + 1 + 1 = 5. The length part is sized as encodeLength writes
     * it: one byte below 128, else a count byte and the length's base-256 digits.
     */
    public int getTLVLength() { //total length of the object's encoding
        int length = getLength();
        int tlvLength = length +					// size of data encoded
                (length < 128 ? 1 : 1 + (Integer.SIZE - Integer.numberOfLeadingZeros(length) + 7) / 8) +   	// number of bytes used to encode the length
                1;						// snmp type

        return tlvLength;
    }

	/**
	 * This method reads the length of bytes for a snmp object from the codec
	 * 
	 * @param codec the codec to read from
	 */
	public void decodeBER(SNMPCodec codec) throws IOException 
	{
            _length = codec.decodeLength();
	}
        
    /**
     * Writes only the tag and length header; subclasses write the value bytes after calling this.
     */
    public void encodeBER(SNMPCodec codec) throws IOException {
        codec.write(getTag());
        codec.encodeLength(getLength());
    }

    @Override
    public abstract String toString();
}
