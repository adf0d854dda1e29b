package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.interfaces.IContext;

/**
 * The point of the scene shown at the centre of the screen.
 */
public class Camera {
	public float x, y;

	public Camera(IContext context) {
	}
}
