// Stand-in for the DoodleMobile game center SDK, written for this project: not the real SDK.
package com.doodlemobile.gamecenter;

import android.content.Context;

/**
 * Settings of the game center service. Holds nothing.
 */
public class DoodleMobileSettings {

	private static DoodleMobileSettings instance;

	public static DoodleMobileSettings getInstance(Context context) {
		if (instance == null)
			instance = new DoodleMobileSettings();
		return instance;
	}
}
