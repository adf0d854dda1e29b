/*
 * Holds the state shared by the game's characters: an animation sprite, three gauze patches that
 * stick to it, a score label that floats up after a score, and tables of throw steps. Each frame
 * update() drags the gauzes with the sprite and fades them, then calls actorMove(), which
 * subclasses override, and steps the score label. getCoordinate() turns a swipe's start and end
 * points into per-frame x and y steps, written into the arrays the caller passes in. anisprite and
 * scoreview are set by subclasses; update(), pasteGauze() and the score-label methods use them.
 */
package com.zenvonia.candytoss.actor;

import com.zenvonia.candytoss.Main;
import com.zenvonia.candytoss.R;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;

public class Actor {
	protected Animation animation;
	protected int weight;

	AnimationSprite anisprite;
	int stoptime;
	boolean movingRight;
	private IContext context;
	Main main;

	
	public boolean hitmouth = false; // if hit mouth

	public boolean hitface = false;

	// vertical speed step of a thrown goods
	protected final float g;

	
	boolean canshowscoreview; // show score value on each guy
	int showviewIndex;
	/**
	 * Frames in one score-label run, and the length of the mx, my, secx and secy step tables.
	 */
	private final int showlen = 100;
	UIView  ui_game;
	TextView scoreview;
	LayoutParams lp;
	protected float[] scoreY;

	
	// record the speed of goods
	protected float[] mx;
	protected float[] my;
	protected float[] secx;
	protected float[] secy;

	protected float[] gauzeoffsetx;
	protected float[] gauzeoffsety;
	public int gauzeindex;
	Texture txtgauze;

	StaticImageSprite[] gauze;
	/**
	 * Static, so one level is shared by every actor; setStopTime and BearActor.actorMove read it.
	 */
	public static int level = 1;

	public Actor(Main m, IContext context, DynamicLayer layer, UIView ui_game) {
		g = 1.8f;
		canshowscoreview = false;
		stoptime = 0;
		// Starting past showlen keeps showScoreView on its hide branch until resetScoreView sets
		// the index to 0.
		showviewIndex = showlen + 10;

		this.context = context;
		main = m;

		mx = new float[showlen];
		my = new float[showlen];
		secx = new float[showlen];
		secy = new float[showlen];
		gauzeoffsetx = new float[3];
		gauzeoffsety = new float[3];
		gauze = new StaticImageSprite[3];
		txtgauze = Texture.loadResource(context, R.drawable.gauze);
		for (int i = 0; i < 3; ++i) {
			gauze[i] = new StaticImageSprite(context, txtgauze);
			layer.addSprite(gauze[i]);
			gauze[i].setVisible(false);
		}

		this.ui_game = ui_game;

		// the score label rises with slowing steps for 20 frames, then stays still
		scoreY = new float[120];
		for (int i = 0; i < 20; i++) {
			// Steps run from -7 at frame 0 to -0.35 at frame 19, so ry falls by 73.5 in total.
			scoreY[i] = -7 + 0.35f * i;
		}
		for (int i = 20; i < showlen; i++) {
			scoreY[i] = 0;
		}
	}

	public void resetHitMouth() {
		hitmouth = false;
		hitface = false;
	}

	public void reInitialize() {
		for (int i = 0; i < 3; i++) {
			gauze[i].setVisible(false);
		}
		gauzeindex = 0;
	}

	public void setGoodsScore(int s) {
		scoreview.setText(s + "");
	}

	public int getWeight() {
		return weight;
	}

	
	public void reset() {
		for (int i = 0; i < 3; i++) {
			gauze[i].setVisible(false);
		}
		gauzeindex = 0;
	}

	public void resetScoreView() {
		showviewIndex = 0;
		canshowscoreview = true;
	}

	/**
	 * After resetScoreView, shifts the label by one scoreY entry a frame for 100 frames, then
	 * hides it and keeps hiding it on each call until the next reset.
	 */
	public void showScoreView() {
		if (canshowscoreview == false) {
			return;
		}
		if (showviewIndex < showlen) {
			lp = scoreview.getLayoutParams();
			lp.ry = lp.ry + scoreY[showviewIndex];
			scoreview.setLayoutParams(lp);
			showviewIndex++;
		} else {
			scoreview.setVisible(false);
		}
	}

	public void pasteGauze(float x, float y) {

		// Cycles through the three gauze sprites, so a fourth paste reuses slot 0 and moves that
		// patch; gauzeindex 3 gives index 0.
		int index = gauzeindex++ % 3;

		gauze[index].alpha = 1.0f;

		// Offsets are kept relative to the sprite so update() can keep the patch on the actor as
		// it moves.
		gauzeoffsetx[index] = x - anisprite.getX();
		gauzeoffsety[index] = y - anisprite.getY();
		gauze[index].setPosition(x, y);
		gauze[index].setVisible(true);
	}

	public void update() {
		// keep the gauzes on the actor and fade them out
		for (int i = 0; i < 3; i++) {
			gauze[i].setPosition(gauzeoffsetx[i] + anisprite.getX(),
					gauzeoffsety[i] + anisprite.getY());
			// At 0.003 a frame a fresh patch goes from alpha 1 to 0 in about 333 frames.
			gauze[i].alpha -= 0.003f;
		}

		actorMove();
		showScoreView();
	}

	
	public static void setLevel(int l) {
		level = l;
	}

	protected void actorMove() {

	}

	
	/**
	 * The pause shrinks by 15 frames a level: level 1 gives 105, level 7 gives 15, and from level
	 * 8 on it is 0, which keeps level 9 and above from going negative.
	 */
	public void setStopTime() {
		stoptime = 120 -  level * 15;
		if(level >= 8) {
			stoptime = 0;
		}
	}

	
	public void setPosition(float x, float y) {
		anisprite.setPosition(x, y);
	}

	
	public AnimationSprite getAnimationSprite() {
		return anisprite;
	}

	
	public void changeAction(int action) {
		anisprite.changeAction(action);
	}

	
	public void move(float dx, float dy) {
		anisprite.move(dx, dy);
	}

	public float getX() {
		return anisprite.getX();
	}

	public float getY() {
		return anisprite.getY();
	}

	public void setHit(float disx, float disy) {

	}

	/**
	 * The base versions treat any point as a hit and put the mouth at (0, 0); BearActor overrides
	 * all four.
	 */
	public boolean HitMouth(float x, float y) {
		return true;
	}

	public boolean HitFace(float x, float y) {
		return true;
	}

	public float getMouthX() {
		return 0;
	}

	public float getMouthY() {
		return 0;
	}

	
	/**
	 * The output arrays must hold at least 100 entries. A downward swipe, with endy greater than
	 * beginy, only zeroes spy and leaves the other three arrays as they were.
	 */
	public void getCoordinate(float beginx, float beginy, float endx,
			float endy, float[] spx, float[] spy, float[] secondx,
			float[] secondy) {

		if ((endy - beginy) > 0) {
			for (int i = 0; i < 100; i++) {
				spy[i] = 0;
			}
		} else {
			// The horizontal distance is scaled by 480 and spread evenly over the flight frames.
			float offsetX = (endx - beginx) * 480;
			float startpos = 0;
			// Upward launch speed: for endy - beginy = -0.1 this gives -(30 + 15 / 7) = -32.14.
			float offsetY = (30 + ((endy - beginy) * 150 * (-1) - startpos) / 7) * (-1);

			// These two windows snap the speed to fixed values. BearActor.setHit counts a disy
			// strictly between -41 and -40 as a mouth hit, and -40.4 lies in that window.
			if (offsetY > -(41.5) && offsetY < -39) {
				offsetY = -(40.4f);
			} else if (offsetY > -(37.75) && offsetY < -35) {
				offsetY = -(37.0f);
			}

			// Frames for the speed to climb from offsetY to -offsetY at g per frame; -32.14 gives
			// |(int) -35.7| = 35.
			int timey = Math.abs((int) (2 * offsetY / g));
			if(timey > 100) {
				timey = 98;
			}

			int arrayLen = 100;

			int secondtime = 0;
			// Each band trims the first phase and sets the length of the second; -32.14 falls in
			// the first band, giving timey 32, secondtime 5 and arrayLen 80.
			if (offsetY > -35) {
				arrayLen = 80;
				secondtime = 5;
				timey -= 3;
			} else if (offsetY > -(38)) {
				timey -= 6;
				secondtime = 7;
			} else if (offsetY > -(41)) {
				timey -= 7;
				secondtime = 9;
			} else if (offsetY > -(44)) {
				secondtime = 11;
				timey -= 10;
			} else if (offsetY > -(48)) {
				timey -= 11;
				secondtime = 13;
			} else {
				timey -= 16;
				secondtime = 15;
			}

			for (int i = 0; i < timey; i++) {
				// Speed grows by g each frame, so for -32.14 the 32 steps run from -32.14 up to
				// 23.66.
				my[i] = i * g + offsetY;
				mx[i] = offsetX / timey;
			}
			// The second phase continues the same formula past timey, writing into secx and secy
			// from index 0.
			for (int i = timey; i < timey + secondtime; i++) {
				secy[i - timey] = (i) * g + (offsetY);
				secx[i - timey] = offsetX / (timey);
			}

			// Clamped only after the two fill loops; with a negative timey the first of them does
			// not run.
			if (timey < 0) {
				timey = 0;
			}
			
			for (int i = timey; i < 100; i++) {
				my[i] = 0;
				mx[i] = 0;
			}
			
			// Keeps the two divisions below from dividing by zero.
			if (timey==0) {
				timey = 1;
			}
			// Each frame's step is split into divisor equal sub-steps so the path fills about
			// arrayLen slots; 80 / 32 = 2 spreads 32 steps over spy[0..63], each holding half of
			// my[i].
			int divisor = arrayLen / timey;
			int divsec = arrayLen / timey;
			for (int i = 0; i < 100; i++) {
				spy[i] =0;
				spx[i] = 0;
				secondx[i] = 0;
				secondy[i] = 0;
			}
			for (int i = 0; i < timey; i++) {
				for (int j = 0; j < divisor; j++) {
					spy[i * divisor + j] = my[i] / divisor;
					spx[i * divisor + j] = mx[i] / divisor;
				}
			}

			// The second phase uses the same split, filling secondx and secondy from index 0.
			for (int i = 0; i < secondtime; i++) {
				for (int j = 0; j < divsec; j++) {
					secondx[i * divsec + j] = secx[i] / divsec;
					secondy[i * divsec + j] = secy[i] / divsec;
				}
			}

		}
	}
}
