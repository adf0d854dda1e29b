package com.doodlemobile.basket.util;

import android.view.MotionEvent;

/**
 * A copy of a touch event that the engine can move and scale. assign maps the surface point
 * into the game's space as x * globalMotionFactorX + globalMotionAdjustX (likewise y), and
 * reset goes back to that point.
 */
public class MotionHelper {
	public static float globalMotionAdjustX = 0;
	public static float globalMotionAdjustY = 0;
	public static float globalMotionFactorX = 1;
	public static float globalMotionFactorY = 1;

	private float x, y;
	private float assignedX, assignedY;
	private int action;
	private long eventTime;

	public void assign(MotionEvent me) {
		action = me.getAction();
		eventTime = me.getEventTime();
		assignedX = me.getX() * globalMotionFactorX + globalMotionAdjustX;
		assignedY = me.getY() * globalMotionFactorY + globalMotionAdjustY;
		reset();
	}

	public void reset() {
		x = assignedX;
		y = assignedY;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getAction() {
		return action;
	}

	public long getEventTime() {
		return eventTime;
	}

	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void offsetLocation(float dx, float dy) {
		x += dx;
		y += dy;
	}

	public void scaleLocation(float sx, float sy) {
		x *= sx;
		y *= sy;
	}
}
