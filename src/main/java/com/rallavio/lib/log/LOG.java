/*
 * Writes to the platform log under the caller's tag while the public switch is on.
 */
package com.rallavio.lib.log;

import android.util.Log;

/**
 * Pen SDK log.
 */
public class LOG {

	public static boolean enabled = true;

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}
}
