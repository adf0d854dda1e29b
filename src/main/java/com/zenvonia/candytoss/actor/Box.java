/*
 * Animates a box sprite and its cap through a chain of flag-driven stages, and runs a burst of
 * twenty star sprites and a floating score label. update() is called once per frame and runs each
 * stage whose flag is set. BothPush ends by setting capopen, CapOpen then steps the cap through
 * calSpeed's 100 offsets and sets beginstop, BeginStop counts down stoptime and sets canpull, and
 * Pull takes over. The stars and the label run beside this chain, started by showStar and
 * resetScoreView. The push, pull and cap tables are empty hooks here, so subclasses supply the
 * actual motion.
 */
package com.zenvonia.candytoss.actor;

import com.zenvonia.candytoss.Main;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;

import java.util.Random;

public class Box {

	Main main;
	StaticImageSprite box, cap;

	// 图片容器
	StaticImageSprite[] star;

	/**
	 * Number of update calls the opened cap waits before pulling; BeginStop counts stoptime from
	 * 200 down to -1, which takes 201 calls.
	 */
	protected final int boxstoptime = 200;
	/**
	 * Frames in one star flight and the length of each disX/disY row; starIndex starts at 130,
	 * past this limit, so the star loop stays idle until showStar sets it to 0.
	 */
	private final int JLen = 80;
	int Index = 0;// 盒盖动画帧序号

	// 星星运动参数
	int starIndex = 130;

	// 盖子运动数组
	float[] capspeedx;
	/**
	 * Per-frame cap offsets for CapOpen, filled by calSpeed; any entry calSpeed leaves unset stays
	 * 0, and the cap holds still on that frame.
	 */
	float[] capspeedy;

	// 盖子停留时间
	int stoptime;

	// 盖子是否开始停留
	boolean beginstop = false;
	boolean canpull = false;
	// 盒盖打开
	boolean capopen = false;
	// 是否启动两边推的动作
	boolean bothpush = false;
	boolean showstar = false;
	boolean hitbox = false;

	// 粒子数*粒子飞行帧率
	float[][] disX = new float[20][JLen];
	/**
	 * Per-star, per-frame displacement: the first index is the star (0–19), the second the frame
	 * (0 to JLen-1).
	 */
	float[][] disY = new float[20][JLen];

	// 权值
	private float weight = 1.5f;

	LayoutParams lp;
	TextView scoreview;
	boolean canshowscoreview = false;
	int showviewIndex = 110;
	/**
	 * Per-frame y offsets for the score label; entries from showlen on are never read because
	 * showScoreView stops at showlen.
	 */
	protected float[] scoreY;
	private final int showlen = 100;

	Random random = new Random();

	long[] showtime = new long[20];
	int starshowtime;
	{
		// Fills the 20 showtime slots from two ten-value lists; LeftBox.showStar overwrites them.
		long[] a = { 100, 150, 140, 150, 150, 130, 180, 160, 190, 140 };
		long[] b = { 100, 150, 140, 150, 150, 130, 180, 160, 190, 140 };
		System.arraycopy(a, 0, showtime, 0, 10);
		System.arraycopy(b, 0, showtime, 10, 10);
	}

	public Box(Main main, StaticImageSprite box, StaticImageSprite cap,
			StaticImageSprite[] star, UIView ui_game) {
		this.main = main;
		this.box = box;
		this.cap = cap;
		this.star = star;

		// 盒盖摆动数组
		capspeedx = new float[100];
		capspeedy = new float[100];
		// This runs from the superclass constructor, so a subclass override runs before the
		// subclass constructor body; it may only use capspeedx/capspeedy, which are allocated just
		// above.
		calSpeed();

		generateDis();

		for (int i = 0; i < 20; i++) {
			star[i].setVisible(false);
		}
		scoreY = new float[showlen + 20];
		for (int i = 0; i < 20; i++) {
			// Label offsets ramp from -7.0 (i=0) to -0.35 (i=19), so ry changes by -73.5 over the
			// first 20 frames and then stays put until frame 100.
			scoreY[i] = -7.0f + i * 0.35f;
		}
		for (int i = 20; i < showlen; i++) {
			scoreY[i] = 0;
		}
		lp = new LayoutParams();
	}

	public void reInitialized() {

	}

	public void resetScoreView(int s) {
		showviewIndex = 0;
		canshowscoreview = true;
		lp.rx = box.getX();
		lp.ry = box.getY() - 30;
		scoreview.setLayoutParams(lp);
		scoreview.setVisible(true);
		scoreview.setText("" + s);
	}

	public void showScoreView() {
		if (canshowscoreview) {
			if (showviewIndex < showlen) {
				// Reads the current params back so each frame's offset adds to the previous
				// position.
				lp = scoreview.getLayoutParams();
				lp.ry += scoreY[showviewIndex];
				scoreview.setLayoutParams(lp);
				scoreview.setVisible(true);
				showviewIndex++;
			} else {
				scoreview.setVisible(false);
			}
		}
	}

	public float getWeight() {
		return weight;
	}

	/**
	 * Stars 0–9 get positive x steps and stars 10–19 the mirrored negative ones; stars 0 and 10
	 * use the base values 1, -4 and 0.1. nextInt() % 10 lies in -9..9, so later stars get xx in
	 * 0.1..1.9, yy in -5.8..-2.2 and zz in 0.11..0.29. The y step grows linearly with the frame:
	 * with yy=-4 and zz=0.1 it starts at -4, is 0 at frame 40 and reaches 3.9 at frame 79.
	 */
	private void generateDis() {
		for (int i = 0; i < 20; i++) {
			disX[i] = new float[JLen];
			disY[i] = new float[JLen];
		}
		float xx = 1.0f, yy = -4.0f, zz = 0.1f;
		Random random = new Random();
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < JLen; j++) {
				disX[i][j] = xx;
				disY[i][j] = j * zz + yy;
			}
			xx = 1.0f + random.nextInt() % 10 * 0.1f;
			yy = -4.0f + random.nextInt() % 10 * 0.2f;
			zz = 0.2f + random.nextInt() % 10 * 0.01f;
		}
		xx = 1.0f;
		yy = -4.0f;
		zz = 0.1f;
		for (int i = 10; i < 20; i++) {
			for (int j = 0; j < JLen; j++) {
				disX[i][j] = -xx;
				disY[i][j] = j * zz + yy;
			}
			xx = 1.0f + random.nextInt() % 10 * 0.1f;
			yy = -4.0f + random.nextInt() % 10 * 0.2f;
			zz = 0.2f + random.nextInt() % 10 * 0.01f;
		}
	}

	/**
	 * Stages run in chain order, so a stage that hands off here lets the next stage run in the
	 * same call; for example BothPush setting capopen lets CapOpen move the cap at once.
	 */
	public void update() {
		if (bothpush) {
			BothPush();
		}
		if (capopen) {
			CapOpen();
		}

		if (beginstop) {
			BeginStop();
		}
		if (canpull) {
			Pull();
		}
		if (starIndex < JLen) {
			for (int i = 0; i < 20; i++) {
				// Adds 0 to 0.198 per frame, from a random value in 0..99 times 0.002.
				star[i].a += Math.abs(random.nextInt()) % 100 * 0.002f;
				star[i].setX(star[i].getX() + disX[i][starIndex]);
				star[i].setY(star[i].getY() + disY[i][starIndex]);
				// Fades only during frames 61–79, 19 steps of 0.05, which takes alpha from 1 down
				// to 0.05.
				if (starIndex > JLen - 20)
					star[i].alpha -= 0.05f;
			}
			starIndex++;
		} else {
			// Only clears the flag; the stars stay visible until reInitialized hides them.
			showstar = false;
		}

		showScoreView();
	}

	public boolean hitBox(float x, float y) {
		// Open rectangle from 66 left to 32 right of the box x, and from 60 to 5 below its y.
		if (x > box.getX() - 66 && x < box.getX() + 32
				&& y > box.getY() - 60 && y < box.getY() - 5) {
			hitbox = true;
		} else {
			hitbox = false;
		}
		return hitbox;
	}

	public void reset() {
	}

	public void showStar() {
		starIndex = 0;
		for (int i = 0; i < 20; i++) {
			star[i].setVisible(true);
			star[i].alpha = 1;
		}
		showstar = true;
		starshowtime = 100;
	}

	protected void calSpeed() {
	}

	protected void BeginStop() {
		stoptime--;
		if (stoptime < 0) {
			beginstop = false;
			canpull = true;
		}
	}

	protected void BothPush() {
	}

	protected void CapOpen() {
		// Frames 0–99 apply the table; on frame 100 the stage hands off to the stop countdown.
		// Index must be set back to 0, as LeftBox.reset does, before the cap can open again.
		if (Index < 100) {
			cap.move(capspeedx[Index], capspeedy[Index]);
		} else {
			capopen = false;
			beginstop = true;
			stoptime = boxstoptime;
		}
		Index++;
	}

	protected void Pull() {
	}
}
