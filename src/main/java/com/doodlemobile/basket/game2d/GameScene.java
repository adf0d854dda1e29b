package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.RenderCommands;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.ArrayList;

/**
 * A game world of width by height scene units seen through a camera, made of layers of sprites
 * drawn under the UI.
 */
public class GameScene implements RenderCommands.RenderScope {
	public Camera camera;
	protected IContext mContext;
	private float width, height;
	private ArrayList<DynamicLayer> layers = new ArrayList<DynamicLayer>();

	public GameScene(IContext context) {
		mContext = context;
		camera = new Camera(context);
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public void setLayers(ArrayList<DynamicLayer> layers) {
		this.layers = layers;
		for (DynamicLayer layer : layers)
			layer.scene = this;
	}

	public void update(long timespan) {
		for (DynamicLayer layer : layers)
			layer.update(timespan);
	}

	public void activeResources() {
		for (DynamicLayer layer : layers)
			layer.activeResources();
	}

	public void commit(RenderQueue rqm) {
		RenderCommands.commitEnterScope(rqm, this);
		for (DynamicLayer layer : layers)
			layer.commit(rqm);
		RenderCommands.commitLeaveScope(rqm, this);
	}

	/**
	 * Takes a touch that the UI did not, at screen units from -0.5 to 0.5; true when taken.
	 */
	public boolean dispatchTouchEvent(MotionHelper ev) {
		return false;
	}

	public void enterScope(GLCommon gl, MatrixStack ms) {
		ms.push();
		ms.load_ortho2d(camera.x, camera.y, width, height);
	}

	public void leaveScope(GLCommon gl, MatrixStack ms) {
		ms.pop();
	}
}
