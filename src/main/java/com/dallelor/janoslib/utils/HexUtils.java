package com.dallelor.janoslib.utils;

/**
 * Hex text of bytes.
 */
public class HexUtils {

	public static String bytesToHex(byte[] bytes) {
		return bytesToHex(bytes, 0, bytes.length);
	}

	/**
	 * @return two capital hex digits per byte, e.g. FE01
	 */
	public static String bytesToHex(byte[] bytes, int offset, int length) {
		StringBuilder sb = new StringBuilder();
		// An offset plus length past the array throws ArrayIndexOutOfBoundsException.
		for (int i = offset; i < offset + length; i++) {
			// The mask keeps a negative byte at two digits: (byte) -2 gives FE, not FFFFFFFE.
			sb.append(String.format("%02X", bytes[i] & 0xff));
		}
		return sb.toString();
	}
}
