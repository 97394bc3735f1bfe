/*
 * Checks CryptoUtils.md5 and sign on "abc" against fixed lowercase hex strings of 32 and 40
 * characters.
 */
package com.galravia.android.meet.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CryptoUtilsTest {
	@Test
	public void digestsAreLowercaseHexWithLeadingZeros() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CryptoUtils.sign("abc"));
	}
}
