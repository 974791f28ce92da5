/*
 * Turns bytes into Base64 text using Android's default encoding flags.
 */
package com.driver.utils;

import android.util.Base64;

/**
 * Base64 编码，每 76 个字符换行
 */
public class Base64Coder {

	public static String encodeLines(byte[] in) {
		return Base64.encodeToString(in, Base64.DEFAULT);
	}
}
