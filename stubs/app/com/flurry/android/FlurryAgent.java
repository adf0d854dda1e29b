// Stand-in for the Flurry analytics SDK, written for this project: not the real SDK.
package com.flurry.android;

import android.content.Context;

/**
 * Analytics sessions. Records and sends nothing.
 */
public class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
