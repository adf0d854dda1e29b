// Stand-in for the DoodleMobile game center SDK, written for this project: not the real SDK.
package com.doodlemobile.gamecenter.utils;

/**
 * Base64 of byte arrays, handed on to java.util.Base64.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
