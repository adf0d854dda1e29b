/*
 * Float sine and cosine of angles in radians, computed by Math in double.
 */
package com.doodlemobile.basket.math;

public class MathUtil {
	public static float sin(float radians) {
		return (float) Math.sin(radians);
	}

	public static float cos(float radians) {
		return (float) Math.cos(radians);
	}
}
