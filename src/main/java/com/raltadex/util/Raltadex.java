/*
 * Exposes a native signing method from the raltadex library, which is loaded once when the class
 * is initialized.
 */
package com.raltadex.util;

import android.util.Log;

public class Raltadex {
	/**
	 * sign加密
	 */
	public native String getSigned(String filepath, String securitySignature, String domain);
	static {
		try {
			System.loadLibrary("raltadex");
		} catch (Exception e) {
			Log.e(Raltadex.class.getName(), e.getMessage());
		}

	}
}
