package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.graphics.StaticImageDrawable;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * A sprite that shows one image; sx and sy are the drawn size, the image's size at first.
 */
public class StaticImageSprite extends Sprite {
	private final StaticImageDrawable drawable;
	private final Texture texture;

	public StaticImageSprite(IContext context, Texture texture) {
		this.texture = texture;
		drawable = new StaticImageDrawable(texture);
		if (texture != null) {
			sx = texture.getImageWidth();
			sy = texture.getImageHeight();
		}
	}

	@Override
	protected void render(GLCommon gl, MatrixStack ms, SnapshotImpl ss) {
		drawable.render(gl, ms, ss);
	}

	@Override
	public void activeResources() {
		if (texture != null)
			texture.active();
	}
}
