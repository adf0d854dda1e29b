// Stand-in for the DoodleMobile game center SDK, written for this project: not the real SDK.
package com.doodlemobile.gamecenter;

import android.content.Context;

/**
 * Session start of the game center service. Does nothing.
 */
public class DoodleMobile {

	public static void onStartSession(Context context, String appId) {
	}
}
