/*
 * Something drawn with the GL and a matrix stack; each implementation decides the type of obj.
 */
package com.doodlemobile.basket.graphics;

import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

public interface Drawable {
	void render(GLCommon gl, MatrixStack ms, Object obj);
}
