/*
 * Stand-in for the unit's runtime on a development machine: byte array helpers, big-endian.
 */
package com.dallelor.system;

public class ArrayUtils {

    public static boolean arrayComp(byte[] a, int aOff, byte[] b, int bOff, int len) {
        for (int i = 0; i < len; i++) {
            if (a[aOff + i] != b[bOff + i]) {
                return false;
            }
        }
        return true;
    }

    public static void arraycopy(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
        System.arraycopy(src, srcOff, dst, dstOff, len);
    }

    public static short getShort(byte[] block, int off) {
        return (short) (((block[off] & 0xff) << 8) | (block[off + 1] & 0xff));
    }

    public static long getLong(byte[] block, int off) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (block[off + i] & 0xff);
        }
        return value;
    }
}
