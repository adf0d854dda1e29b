/*
 * A rectangle given by its left, top, right and bottom edges as floats.
 */
package com.doodlemobile.basket.graphics;

public class Rect {
	public float left, top, right, bottom;
}
