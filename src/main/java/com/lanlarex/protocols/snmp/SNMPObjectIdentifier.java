package com.lanlarex.protocols.snmp;

import java.io.IOException;
import java.util.Arrays;

/**
 * OBJECT IDENTIFIER. The first byte holds the first two sub-identifiers as 40*a+b; each later
 * sub-identifier is written in base 128, high groups first, with the top bit set on all but the
 * last byte.
 */
public class SNMPObjectIdentifier extends SNMPObject implements Comparable<SNMPObjectIdentifier> {
    /**
     * Fewer than two sub-identifiers encode as no content bytes, since encoding starts at index 1.
     */
    private long[] _subIdentifiers = new long[0];

    public SNMPObjectIdentifier() {
    }

    public int getTag() {
        return 0x06;
    }

    public Object getValue() {
        return toString();
    }

    @Override
    public void decodeBER(SNMPCodec codec) throws IOException {
        super.decodeBER(codec); // reads length
        // Each content byte ends at most one sub-identifier, and the first is split in two, so
        // _length + 1 slots are enough.
        long[] subIdentifiers = new long[_length + 1];
        int count = 0;
        long value = 0;
        for (int i = 0; i < _length; i++) {
            int b = codec.read();
            // Seven bits per byte, high groups first: 0x81 0x00 gives 1*128 + 0 = 128.
            value = (value << 7) | (b & 0x7f);
            // A clear top bit ends the sub-identifier.
            if (0 == (b & 0x80)) {
                if (0 == count) {
                    // 40*a+b, where a is at most 2
                    long first = Math.min(value / 40, 2);
                    subIdentifiers[count++] = first;
                    value -= first * 40;
                }
                subIdentifiers[count++] = value;
                value = 0;
            }
        }
        // Trailing bytes whose top bit is set, with no ending byte, are dropped.
        _subIdentifiers = Arrays.copyOf(subIdentifiers, count);
    }

    public int getLength() {
        int length = 0;
        // Starts at 1: index 1 stands for the first two sub-identifiers together.
        for (int i = 1; i < _subIdentifiers.length; i++) {
            length += SNMPCodec.bytesNeededForValue(getEncodedValue(i));
        }
        _length = length;
        return _length;
    }

    @Override
    public void encodeBER(SNMPCodec codec) throws IOException {
        super.encodeBER(codec);
        for (int i = 1; i < _subIdentifiers.length; i++) {
            long value = getEncodedValue(i);
            // Most significant group first; every byte but the last has 0x80 set, so 128 writes
            // 0x81 0x00.
            for (int group = SNMPCodec.bytesNeededForValue(value) - 1; group >= 0; --group) {
                int b = (int) ((value >> (group * 7)) & 0x7f);
                codec.write(0 == group ? b : b | 0x80);
            }
        }
    }

    /**
     * The number written for sub-identifier i from 1 on; the first two share one, 40*a+b.
     */
    private long getEncodedValue(int i) {
        // For 1.3 this gives 1*40 + 3 = 43, written as 0x2B.
        return (1 == i) ? _subIdentifiers[0] * 40 + _subIdentifiers[1] : _subIdentifiers[i];
    }

    /**
     * Sub-identifier by sub-identifier; a prefix comes before the longer identifier.
     */
    public int compareTo(SNMPObjectIdentifier other) {
        for (int i = 0; i < _subIdentifiers.length && i < other._subIdentifiers.length; i++) {
            int c = Long.compare(_subIdentifiers[i], other._subIdentifiers[i]);
            if (0 != c) {
                return c;
            }
        }
        return Integer.compare(_subIdentifiers.length, other._subIdentifiers.length);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An empty identifier gives an empty string.
        for (long subIdentifier : _subIdentifiers) {
            if (0 < sb.length()) {
                sb.append('.');
            }
            sb.append(subIdentifier);
        }
        return sb.toString();
    }
}
