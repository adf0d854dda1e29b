/*
 * Drives the man actor from a per-call actorMove step that branches on level. At level 4 he slides
 * left 2 units per call from x=335 until x is 0 or less, then switches once to the manopen action.
 * Above level 4 he walks back and forth at a level-dependent step, waiting at each turn until
 * stoptime counts down. HitMouth, HitFace and setHit test points against rectangles measured from
 * the sprite's current position, and resetScoreView places the score label 50 above it.
 */
package com.zenvonia.candytoss.actor;

import com.zenvonia.candytoss.Main;
import com.zenvonia.candytoss.R;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;

/**
 * The man walks in at level 4 and paces at levels 5 and above. The level, movingRight and stoptime
 * fields it reads come from Actor.
 */
public class ManActor extends Actor {
	float speed = 0;
	/**
	 * Ensures the switch to manopen happens only once per round; reInitialize sets it back to
	 * true.
	 */
	boolean firsttime = true;

	public ManActor(Main main, IContext context,
			DynamicLayer layer, UIView ui_game) {
		super(main, context, layer, ui_game);
		lp = new LayoutParams();
		lp.rx = 0;
		lp.ry = 0;
		scoreview = (TextView) ui_game.findViewById(R.id.id_manscore_value);
		scoreview.setLayoutParams(lp);
		scoreview.setVisible(false);
		weight = 3;
		animation = Animation.loadResource(context, R.drawable.a_manactor);

		if (animation != null) {
			anisprite = new AnimationSprite(context, animation);
			anisprite.changeAction(R.id.manstay);
			anisprite.setVisible(true);

		}
		// Starting position, also restored by reInitialize, which is why the level 4 walk-in
		// begins at x=335.
		setPosition(335, -75);

	}

	@Override
	public void reInitialize() {
		super.reInitialize();
		scoreview.setVisible(false);

		setPosition(335, -75);
		anisprite.changeAction(R.id.manstay);
		firsttime = true;
	}

	@Override
	public void resetScoreView() {
		super.resetScoreView();
		lp.rx = anisprite.getX();
		lp.ry = anisprite.getY() - 50f;

		scoreview.setLayoutParams(lp);
		scoreview.setVisible(true);
		scoreview.setAlpha(1);
	}

	@Override
	public void setStopTime() {
		// Level 5 gives 120, 6 gives 90 and 7 gives 60; from level 8 on the pause is 0. Below
		// level 5 the formula grows, e.g. level 4 gives 150.
		stoptime = 120 - (level - 5) * 30;
		if (level >= 8) {
			stoptime = 0;
		}
	}

	@Override
	protected void actorMove() {

		// Stays 0 below level 5, which is why the level 4 branch moves by a fixed -2 instead.
		float vx = 0;
		if (level == 5) {
			speed = 0.6f;
			vx = 0.55f;
		} else if (level == 6) {
			speed = 0.8f;
			vx = 0.65f;
		} else if (level >= 7) {
			vx = 0.75f;
			speed = 1f;
		}
		if (level == 4) {
			if (getX() > 0) {
				this.move(-2, 0);
			} else {
				if (firsttime) {
					anisprite.changeAction(R.id.manopen);
					firsttime = false;
				}
			}
		} else if (level > 4) {
			// walk back and forth between -135 and 135, pausing at each end
			if (movingRight) {
				// The post-decrement keeps him still until stoptime drops below zero, e.g.
				// stoptime 50 holds him for 51 calls before he moves.
				if (stoptime-- < 0) {
					this.move(vx, 0);
				}
				if (getX() > 135) {
					// A turn resets the pause to 100 at level 5 and 50 above it, replacing the
					// value from setStopTime.
					stoptime = 100;
					if (level > 5) {
						stoptime = 50;
					}
					movingRight = false;
				}
			} else {
				if (stoptime-- < 0) {
					this.move(-vx, 0);
				}
				if (getX() < -135) {

					stoptime = 100;
					if (level > 5) {
						stoptime = 50;
					}
					movingRight = true;
				}
			}
		}

	}

	@Override
	public void setHit(float offsetX, float offsetY) {
		// Both conditions are needed: offsetY must lie strictly between -41 and -40, and offsetX
		// must be within 15 of the sprite's x.
		if (offsetY > -41f && offsetY < -40f
				&& Math.abs(offsetX - anisprite.getX()) < 15) {
			hitmouth = true;
		} else {
			hitmouth = false;

		}
	}

	@Override
	public boolean HitMouth(float x, float y) {
		// The mouth box is 40 wide and centred on the sprite's x, and spans 235 to 180 above its
		// y.
		if (x > anisprite.getX() - 20 && x < anisprite.getX() + 20
				&& y > anisprite.getY() - 235 && y < anisprite.getY() - 180) {
			hitmouth = true;
		} else {
			hitmouth = false;
		}
		return hitmouth;
	}

	@Override
	public boolean HitFace(float x, float y) {
		// The face box is off centre (50 left, 60 right) and sits just below the mouth box, 190 to
		// 140 above the sprite's y.
		if (x > anisprite.getX() - 50 && x < anisprite.getX() + 60
				&& y > anisprite.getY() - 190 && y < anisprite.getY() - 140) {
			hitface = true;
		} else {
			hitface = false;
		}
		return hitface;
	}

	@Override
	public float getMouthX() {
		return anisprite.getX();
	}

	@Override
	public float getMouthY() {
		return anisprite.getY() - 70;
	}

}
