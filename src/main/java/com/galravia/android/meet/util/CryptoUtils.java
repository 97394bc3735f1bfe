/*
 * Hex digest helpers: MD5 over the string's default-charset bytes and SHA-1 over its UTF-8 bytes,
 * with each byte written as two lowercase hex digits.
 */
package com.galravia.android.meet.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils
{

	public static String md5(String string)
	{
		byte[] hash = null;
		try
		{
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return "";
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : hash)
		{
			int i = (b & 0xFF);
			String hexString = Integer.toHexString(i);
			// Pads bytes below 0x10, e.g. 10 gives "a" and becomes "0a", so an MD5 result is
			// always 32 characters.
			if (hexString.length() == 1)
			{
				hex.append("0");
			}
			hex.append(hexString);
		}
		return hex.toString();
	}

	public static String sha1(String cmd)
	{
		// Stays empty if anything fails, including a null cmd, so a failure returns "" rather than
		// throwing.
		String sign = "";
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(cmd.getBytes("UTF-8"));
			byte messageDigest[] = digest.digest();
			StringBuffer hex = new StringBuffer();
			for (byte b : messageDigest)
			{
				int i = b & 0xff;
				if (i < 0x10)
				{
					hex.append(0);
				}

				hex.append(Integer.toHexString(i));
			}
			sign = hex.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return sign;
	}

	/**
	 * The key that signs a request to the server: the SHA-1 of its parts.
	 */
	public static String sign(String content)
	{
		return sha1(content);
	}
}
