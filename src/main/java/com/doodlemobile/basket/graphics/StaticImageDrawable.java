/*
 * Draws a texture as a single quad through native calls, taking position and size from the given
 * matrix stack. The texture's texcoord adjustors and image proportions are passed along so that
 * the native side can select the image area within the texture.
 */
package com.doodlemobile.basket.graphics;

import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.Util;

public class StaticImageDrawable implements Drawable {
	Texture texture;

	public StaticImageDrawable() {
	}

	public StaticImageDrawable(Texture texture) {
		this.setTexture(texture);
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	/**
	 * Multiplies red, green and blue by alpha before passing them on; for example, red 1 with
	 * alpha 0.5 is sent as 0.5.
	 */
	public void render(GLCommon gl, MatrixStack ms, float red, float green,
			float blue, float alpha) {
		Util.nativeRenderRect1(
				ms.getNativeObj(),
				texture.getTextureId(),
				red * alpha,
				green * alpha,
				blue * alpha,
				alpha,
				-0.5f,
				-0.5f,
				1.0f,
				1.0f,
				texture.getTexcoordXAdjustor(),
				texture.getTexcoordYAdjustor(),
				texture.getImageWidthProportion(),
				texture.getImageHeightProportion());
	}

	/**
	 * Draws nothing when there is no texture. obj must be a Sprite.SnapshotImpl or null, or the
	 * cast throws ClassCastException; with null, the quad is drawn through nativeRender with no
	 * colour arguments.
	 */
	public void render(GLCommon gl, MatrixStack ms, Object obj) {
		if (texture != null) {
			Sprite.SnapshotImpl ss = (Sprite.SnapshotImpl)obj;
			if (ss == null) {
				nativeRender(texture.getTextureId(), ms.getNativeObj(),
						texture.getTexcoordXAdjustor(),
						texture.getTexcoordYAdjustor(), 
						texture.getImageWidthProportion(),
						texture.getImageHeightProportion());
			} else {
				Util.nativeRenderRect1(
						ms.getNativeObj(),
						texture.getTextureId(),
						ss.red * ss.alpha,
						ss.green * ss.alpha,
						ss.blue * ss.alpha,
						ss.alpha,
						-0.5f,
						-0.5f,
						1.0f,
						1.0f,
						texture.getTexcoordXAdjustor(),
						texture.getTexcoordYAdjustor(),
						texture.getImageWidthProportion(),
						texture.getImageHeightProportion());
			}
		}
	}

	public Texture getTexture() {
		return texture;
	}

	protected static native void nativeRender(int textureId, long matrixObj,
			float texcoordXAdjustor, float texcoordYAdjustor,
			float imageWidthProportion, float imageHeightProportion);
}
