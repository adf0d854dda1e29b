/*
 * Loading screen that forwards each lifecycle call to an optional UIView. The no-argument
 * constructor leaves the view null, which turns those calls into no-ops. The screen's own drawing
 * only clears the color buffer to transparent black.
 */
package com.zenvonia.candytoss;

import javax.microedition.khronos.opengles.GL10;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.UIView;

public class Loading implements com.doodlemobile.basket.interfaces.Loading, Snapshot {

	UIView loading_view;

	public Loading() {

	}

	public Loading(UIView loading_view) {
		this.loading_view = loading_view;
	}

	@Override
	public void activeResources() {
		if (loading_view != null)
			loading_view.activeResources();
	}

	@Override
	public void load(GLCommon gl) {
		if (loading_view != null)
			loading_view.loadNeededResource(gl);
	}

	@Override
	public void update(long elapsedTime) {
		if (loading_view != null)
			loading_view.update(elapsedTime);
	}

	@Override
	public void commit(RenderQueue rqm) {
		// Added to the queue ahead of the view's items, so its clear is queued before anything the
		// view commits.
		rqm.add(this);
		if (loading_view != null)
			loading_view.commit(rqm);
	}

	@Override
	public void render(GLCommon gl, MatrixStack matrixStack) {
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void release() {

	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		if (loading_view != null)
			loading_view.onSurfaceChanged(width, height);
	}

}
