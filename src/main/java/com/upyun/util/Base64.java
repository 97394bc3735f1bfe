package com.upyun.util;

public class Base64 {
    private static final String LINE_SEPARATOR = System
            .getProperty("line.separator");

    /** This array is a lookup table that translates 6-bit positive integer index values into their
	 * "Base64 Alphabet" equivalents as specified in Table 1 of RFC 2045. */
	private static final char[] ALPHABET = new char[64];
	static {
		int i = 0;
		for (char ch = 'A'; ch <= 'Z'; ch = (char) (ch + 1))
			// 65=A 90=Z
			ALPHABET[i++] = ch;

		for (char ch = 'a'; ch <= 'z'; ch = (char) (ch + 1))
			// 97=a 122=z
			ALPHABET[i++] = ch;

		for (char ch = '0'; ch <= '9'; ch = (char) (ch + 1))  
			// 48=0 57=9
			ALPHABET[i++] = ch;

		ALPHABET[i++] = '+';
		ALPHABET[i++] = '/';
	}
	/**
	 * Translates an ASCII Base64 character into its 6-bit positive integer equivalent.
	 * Characters outside the Base64 alphabet map to -1.
	 */
	private final static byte[] REVERSE_TABLE = new byte[128];
	static {
		for (int i = 0; i < REVERSE_TABLE.length; i++)
			REVERSE_TABLE[i] = -1;
		// Assumes all 64 ALPHABET chars are below 128, which holds for the letters, digits, '+'
		// and '/' filled above.
		for (int i = 0; i < 64; i++)
			REVERSE_TABLE[ALPHABET[i]] = (byte) i;
	}

	/**
	 * Translates the bytes of the specified String (platform default charset) into a
	 * Base64-encoded String.
	 */
	public static String encodeString(String data) {
		// getBytes() uses the platform default charset, so the same text can encode differently on
		// different devices.
		byte[] binaryData = data.getBytes();
		return new String(encode(binaryData));
	}
	/**
	 * @see #encode(byte[], int, int)
	 */
	public static char[] encode(byte[] binaryData) {
		return encode(binaryData, 0, binaryData.length);
	}

	/**
	 * Translates the specified binary data into a Base64-encoded character array, using the 
	 * specified offset and length. The output is padded with '=' and contains no line breaks.
	 * @param binaryData Unsigned binary data to encode
	 * @param offset Offset in binaryData where the bytes to be encoded begin
	 * @param length Number of bytes to process in binaryData
	 */
	public static char[] encode(byte[] binaryData, int offset, int length) {
		// Each group or partial group of 3 bytes becomes four chars
		// covered quotient plus 1 for a possible partial group, times 4
		int encodedLength = (length * 4 + 2) / 3;
		// Output is always a multiple of 4 chars, e.g. length 5 gives (5+2)/3*4 = 8 chars, while
		// encodedLength = (5*4+2)/3 = 7, so only the last char becomes '='.
		char[] encoded = new char[((length + 2) / 3) * 4];
		
		int finalIndex = offset + length;
		int encodedIndex = 0;
		int srcIndex = offset;

		while (srcIndex < finalIndex) {
			// Read up to three bytes; missing bytes of a partial group count as zero
			int byte0 = binaryData[srcIndex++] & 0xFF;
			// Bytes past finalIndex read as zero so the bit shifts below still yield valid 6-bit
			// indices for a partial group.
			int byte1 = srcIndex < finalIndex ? binaryData[srcIndex++] & 0xFF : 0;
			int byte2 = srcIndex < finalIndex ? binaryData[srcIndex++] & 0xFF : 0;

			int achChar0 = byte0 >>> 2;
			int achChar1 = (byte0 & 0x3) << 4 | byte1 >>> 4;
			int achChar2 = (byte1 & 0xF) << 2 | byte2 >>> 6;
			int achChar3 = byte2 & 0x3F;

			encoded[encodedIndex++] = ALPHABET[achChar0];
			encoded[encodedIndex++] = ALPHABET[achChar1];
			// positions beyond the encoded data are padded for MIME encoding
			encoded[encodedIndex] = (encodedIndex < encodedLength) ? ALPHABET[achChar2] : '=';
			encodedIndex++;
			encoded[encodedIndex] = (encodedIndex < encodedLength) ? ALPHABET[achChar3] : '=';
			encodedIndex++;
		}
		return encoded;
	}
}
