/*
 * Reads and writes strings in one private preferences file named by Const.PFNAME, hashes text to
 * MD5 hex, and builds image-loading options. The getter and saver share that file, so a value
 * saved under a key is read back under the same key.
 */
package com.driver.utils;

import android.content.Context;

import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 存储、加密、图片选项
 */
public class Util {

	/**
	 * 读取保存的字符串，没有时为 ""
	 */
	public static String getStrmessage(String key, Context context) {
		return context.getSharedPreferences(Const.PFNAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveStrmessage(String key, String value, Context context) {
		// commit writes synchronously, so a read right after this call sees the new value.
		context.getSharedPreferences(Const.PFNAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 小写十六进制的 MD5
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps a negative byte such as -1 from sign-extending, so it
				// prints as ff; the 16 digest bytes give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 加载中和加载失败时显示 drawableId 的图片选项
	 */
	public static DisplayImageOptions lunbo(int drawableId) {
		return new DisplayImageOptions.Builder()
				.showStubImage(drawableId)
				.showImageOnFail(drawableId)
				.build();
	}
}
