/*
 * GameActivity marks this screen's resources at each UI switch and, while loading, updates it,
 * commits it and calls load(gl) each frame.
 */
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * The screen shown while HWResourceManager is loading.
 */
public interface Loading {
	void activeResources();

	void load(GLCommon gl);

	void update(long elapsedTime);

	void commit(RenderQueue rqm);

	void onSurfaceChanged(int width, int height);
}
