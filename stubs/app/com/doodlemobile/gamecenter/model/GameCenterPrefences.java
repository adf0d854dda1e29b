// Stand-in for the DoodleMobile game center SDK, written for this project: not the real SDK.
package com.doodlemobile.gamecenter.model;

/**
 * Whether the game center screen has never been opened yet.
 */
public class GameCenterPrefences {

	private static boolean isFirstOpen = true;

	public static boolean getIsFirstOpen() {
		return isFirstOpen;
	}

	public static void setIsFirstOpen(boolean firstOpen) {
		isFirstOpen = firstOpen;
	}
}
