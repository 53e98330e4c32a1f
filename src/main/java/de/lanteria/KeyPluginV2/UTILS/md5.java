/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-digit lowercase hex form; a JVM
 * without MD5 raises IllegalStateException.
 */
package de.lanteria.KeyPluginV2.UTILS;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class md5 {
	public static String getMD5(String input) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8)));
		} catch(NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
