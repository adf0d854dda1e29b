package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * An object of a scene's layer, at x, y in scene units (the scene's centre is 0, 0, y down),
 * turned by a and scaled by sx, sy. Each commit queues a snapshot of those values.
 */
public abstract class Sprite {
	protected float x, y;
	public float sx = 1, sy = 1, a = 0, alpha = 1;
	protected boolean visible = true;
	DynamicLayer layer;
	private RotationEffect effect;

	/** The values of one frame, drawn on the render side. */
	public static class SnapshotImpl implements Snapshot {
		public float red = 1, green = 1, blue = 1, alpha;
		float x, y, a, sx, sy;
		int frameId;
		Sprite sprite;

		public void render(GLCommon gl, MatrixStack ms) {
			ms.push();
			ms.push_translate(x, y);
			ms.push_rotation(a);
			ms.push_scale(sx, sy);
			sprite.render(gl, ms, this);
			ms.pop();
		}

		public void release() {
		}
	}

	protected abstract void render(GLCommon gl, MatrixStack ms, SnapshotImpl ss);

	public abstract void activeResources();

	public void update(long timespan) {
		if (effect != null)
			effect.update();
	}

	public void commit(RenderQueue rqm) {
		if (!visible)
			return;
		SnapshotImpl ss = new SnapshotImpl();
		ss.sprite = this;
		ss.x = x;
		ss.y = y;
		ss.a = a;
		ss.sx = sx;
		ss.sy = sy;
		ss.alpha = Math.max(0, Math.min(1, alpha));
		fillSnapshot(ss);
		rqm.add(ss);
	}

	protected void fillSnapshot(SnapshotImpl ss) {
	}

	/** Replaces the effect that acts on this sprite at each update. */
	public void attachEffect(RotationEffect effect) {
		this.effect = effect;
		effect.sprite = this;
	}

	public void remove() {
		if (layer != null)
			layer.removeSprite(this);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void move(float dx, float dy) {
		x += dx;
		y += dy;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * The position relative to the camera in screen units, in which the scene's width is 1: x runs
	 * from -0.5 to 0.5 across the screen and y keeps the same scale.
	 */
	public float getScreenX() {
		GameScene scene = layer.scene;
		return (x - scene.camera.x) / scene.getWidth();
	}

	public float getScreenY() {
		GameScene scene = layer.scene;
		return (y - scene.camera.y) / scene.getWidth();
	}
}
