package com.lanlarex.protocols.snmp;

import java.io.IOException;

/**
 * INTEGER value. Decoding reads _length bytes big-endian into a long.
 */
public class SNMPInteger extends SNMPObject {
	protected long _value;
	public SNMPInteger() {
		
	}
        
        public SNMPInteger(long value) {
            _value = value;
            _length = getLength(value);
        }
	
	public int getTag() {
		return 0x02;
	}

	public Object getValue() {
		return _value;
	}

    @Override
    public void decodeBER(SNMPCodec codec) throws IOException {
        super.decodeBER(codec); // reads length
        getValue(codec);
    }

	private void getValue(SNMPCodec codec) throws IOException {
		long value = 0;
		for (int i = 0; i < _length; i++) {
			value = value << 8;
			// The first byte carries the sign, so it is taken as -128..127; the rest as 0..255.
			value += (0 == i) ? (byte) codec.read() : codec.read();
		}
		_value = value;
	}

	/**
	 * Length comes from the 7-bit group count, e.g. 200 gives 2 bytes; a negative value is counted
	 * by its complement, so -129 gives 2 bytes too.
	 */
	private int getLength(long value) {
        return SNMPCodec.bytesNeededForValue(value < 0 ? ~value : value);
	}
	
	public int getLength() {
		return getLength(_value);
	}
	
	public void encodeBER(SNMPCodec codec) throws IOException {
            // The length is recomputed from the value so the length field matches the bytes
            // written.
            _length = getLength();

    		super.encodeBER(codec);

    		long value = _value;
    		for(int i=_length-1; i>=0; --i) {
                int b = (int)((value >> (i*8)) & 0xff); // byte i of the value, most significant first
    			codec.write(b);
    		}
	}

    @Override
    public String toString() {
        return String.valueOf(_value);
    }
}
