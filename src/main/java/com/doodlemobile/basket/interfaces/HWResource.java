package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.opengl.GLCommon;

/**
 * A resource loaded in two stages: loadSoftwareResource on the loading thread, then load(gl) on
 * the GL thread. HWResourceManager keeps the loaded ones and unloads those no longer active.
 */
public interface HWResource {
	boolean isLoaded();

	boolean isSoftwareLoaded();

	boolean isActived();

	void loadSoftwareResource();

	void load(GLCommon gl);

	void unload(GLCommon gl);

	void setUnloaded();

	void onDeactive();
}
