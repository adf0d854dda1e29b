/*
 * Sends a debug-level message straight to Android's Log under tag.
 */
package com.doodlemobile.basket.util;

import android.util.Log;

public class Debug {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
