package com.doodlemobile.basket;

import com.doodlemobile.basket.opengl.GLCommon;

public class GLHelper {
	/** The engine's one GL. */
	public static GLCommon gl = new GLCommon();
}
