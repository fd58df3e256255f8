/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if the digest cannot be computed.
 */
package com.dorrilor.android.bclient.utill;

import java.security.MessageDigest;

public class Md5Utill {

	/**
	 * @描述：将任意长度的字符串转化为32位的md5校验和
	 * @param str
	 * @return
	 */
	public static String MD5(String str) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };

		try {
			byte[] btInput = str.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			int j = md.length;
			char chars[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended before the shift, but the mask keeps only the high
				// nibble: 0xA7 gives 'A' then '7', lowered later to "a7".
				chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
				chars[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(chars).toLowerCase();
		} catch (Exception e) {
			return null;
		}
	}
}
