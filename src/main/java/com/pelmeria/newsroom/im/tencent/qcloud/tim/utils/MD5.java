/*
 * Hashes a string with MD5 and returns the digest as lowercase hexadecimal, 32 characters for the
 * 16-byte result.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static String md5Password(String password) {
		try {
			// 得到一个信息摘要器
			MessageDigest digest = MessageDigest.getInstance("md5");
			byte[] result = digest.digest(password.getBytes());
			StringBuffer buffer = new StringBuffer();
			// 把每一个byte 做一个与运算 0xff;
			for (byte b : result) {
				// 与运算
				int number = b & 0xff;
				String str = Integer.toHexString(number);
				// Pads one-digit values so each byte gives two characters: byte 0x0a yields "a",
				// written as "0a". The 0xff mask turns byte -1 into 255, so it becomes "ff".
				if (str.length() == 1) {
					buffer.append("0");
				}
				buffer.append(str);
			}

			// 标准的md5摘要结果
			return buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}
}
