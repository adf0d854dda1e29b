package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * One item of the render queue, drawn on the render side.
 */
public interface Snapshot {
	void render(GLCommon gl, MatrixStack ms);

	void release();
}
