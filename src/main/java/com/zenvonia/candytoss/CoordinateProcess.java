/*
 * Holds a small perspective camera and a routine that fills short motion arrays for a first
 * rebound. ViewTransform shifts a point. Project then scales x and y by the near plane and screen
 * size, maps z into a depth range, and divides all three by the original z. calFirstRebound writes
 * per-step offsets into caller-supplied arrays.
 */
package com.zenvonia.candytoss;

public class CoordinateProcess {
	private final float gravity = 1.8f;
	private float nearPlane;
	private float screenWidth;
	private float screenHeight;
	private float farPlane;
	private float[] moveX;
	private float[] moveY;
	private float[] secX;
	private float[] secY;

	public CoordinateProcess(ImpScene scene) {
		this.nearPlane = 0.3f;
		this.screenWidth = scene.getWidth();
		this.screenHeight = scene.getHeight();
		this.farPlane = 1000;
		moveX = new float[100];
		moveY = new float[100];
		secX = new float[100];
		secY = new float[100];
	}

	// view transform: shifts the point down 0.35 on y and back 1 on z
	public void ViewTransform(float[] xyz) {
		xyz[1] -= 0.35f;
		xyz[2] -= 1f;
	}

	public void Project(float[] xyz) {
		// The original z is kept because xyz[2] is overwritten before the perspective divide; a z
		// of zero yields infinite or NaN coordinates.
		float wc = xyz[2];
		xyz[0] = xyz[0] * 2 * nearPlane / screenWidth;
		xyz[1] = xyz[1] * 2 * nearPlane / screenHeight;
		xyz[2] = (xyz[2]) * farPlane / (farPlane - nearPlane)
				- farPlane * nearPlane / (farPlane - nearPlane);
		xyz[0] = xyz[0] / wc;
		xyz[1] = xyz[1] / wc;
		xyz[2] = xyz[2] / wc;
	}

	public void ViewportTransform() {

	}

	// distance=(0.48-Y)*50
	public void calFirstRebound(float offsetX, float offsetY, float[] firstX,
			float[] firstY) {
		float speedY = 0.003f;
		float distance = (float) (offsetY - 0.30);
		// Example: offsetY 0.38 gives (0.48 - 0.38) * 50 = 5; an offsetY above 0.48 makes distance
		// negative and selects the second branch below.
		distance = (float) (0.48 - offsetY) * 50;

		// Horizontal offsets beyond ±0.1 are compressed to a fifth, so 0.2 becomes 0.1 + 0.1 * 0.2
		// = 0.12. Magnitudes under 0.02, including exactly 0, are raised to ±0.02.
		if (offsetX > 0.1)
			offsetX = 0.1f + (offsetX - 0.1f) * 0.2f;
		else if (offsetX >= 0 && offsetX < 0.02)
			offsetX = 0.02f;
		else if (offsetX < 0 && offsetX > -0.02f)
			offsetX = -0.02f;
		else if (offsetX < -0.1)
			offsetX = -0.1f + (0.1f + offsetX) * 0.2f;

		// Both arrays must hold at least 30 entries. A positive distance gives 13 steps with y
		// growing by 2% of distance each; otherwise 10 steps rise by speedY. Every later slot up
		// to 29 is zeroed.
		if (distance > 0) {
			for (int i = 0; i < 13; i++) {
				firstX[i] = offsetX * 20;
				firstY[i] = i * distance * 0.02f + distance;
			}
			for (int i = 13; i < 30; i++) {
				firstX[i] = 0;
				firstY[i] = 0;
			}
		} else {
			for (int i = 0; i < 10; i++) {
				firstX[i] = offsetX * 5;
				firstY[i] = distance + i * speedY;
			}
			for (int i = 10; i < 30; i++) {
				firstX[i] = 0;
				firstY[i] = 0;
			}
		}
	}
}
