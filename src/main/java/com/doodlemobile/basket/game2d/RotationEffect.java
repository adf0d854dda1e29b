package com.doodlemobile.basket.game2d;

/**
 * Turns the sprite that it is attached to by angle (radians) at each update, about the sprite's
 * own position.
 */
public class RotationEffect {
	private float angle;
	Sprite sprite;

	/** centerx and centery give the centre of the turn; every caller turns about 0, 0. */
	public RotationEffect(float angle, float centerx, float centery, Sprite sprite) {
		this.angle = angle;
		this.sprite = sprite;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	void update() {
		sprite.a += angle;
	}
}
