/*
 * Draws the current frame of an Animation.State. update advances the state by the elapsed time,
 * and commit copies its frame id into the snapshot. The render side therefore draws the frame
 * chosen at commit time, even if the state moves on afterwards.
 */
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * A sprite that plays an action of an animation; sx and sy scale the animation's frames.
 */
public class AnimationSprite extends Sprite {
	private final Animation animation;
	private final Animation.State state;

	public AnimationSprite(IContext context, Animation animation) {
		this.animation = animation;
		this.state = animation.createState();
	}

	public void changeAction(int actionId) {
		state.changeAction(actionId);
	}

	public int getAction() {
		return state.getAction();
	}

	@Override
	public void update(long timespan) {
		state.tick(timespan);
		super.update(timespan);
	}

	@Override
	protected void fillSnapshot(SnapshotImpl ss) {
		// This is -1 when no action is set or the action has no steps, and Animation.render then
		// draws nothing.
		ss.frameId = state.getFrameId();
	}

	@Override
	protected void render(GLCommon gl, MatrixStack ms, SnapshotImpl ss) {
		animation.render(gl, ms, ss.frameId, ss.red, ss.green, ss.blue, ss.alpha);
	}

	@Override
	public void activeResources() {
		animation.activeResources();
	}
}
