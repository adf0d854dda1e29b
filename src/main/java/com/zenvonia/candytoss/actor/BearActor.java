/*
 * A bear character that starts at (350, 40) in its standing action, moves according to the shared
 * level, and judges hits by fixed boxes around its sprite position. resetScoreView places the
 * score label at the same point that getMouthX and getMouthY report, 50 above the sprite.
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

public class BearActor extends Actor {
	boolean firsttime = true;
	public BearActor(Main m, IContext context, DynamicLayer layer, UIView ui_game) {
		super(m, context, layer, ui_game);

		lp = new LayoutParams();
		lp.rx =  0f;
		lp.ry = 0f;

		// The base class uses scoreview in every score-label call; the label starts hidden.
		scoreview = (TextView) ui_game.findViewById(R.id.id_bearscore_value);
		scoreview.setLayoutParams(lp);
		scoreview.setVisible(false);

		weight = 2;

		animation = Animation.loadResource(context, R.drawable.a_bearactor);
		if (animation != null) {
			anisprite = new AnimationSprite(context, animation);
			anisprite.changeAction(R.id.bearstay);
			setPosition(350f, 40f);
		}
	}

	@Override
	public void reInitialize() {
		super.reInitialize();
		setPosition(350f, 40f);
		scoreview.setVisible(false);
		anisprite.changeAction(R.id.bearstay);
		firsttime = true;
	}

	@Override
	public void resetScoreView() {
		super.resetScoreView();
		lp.rx = anisprite.getX();
		lp.ry = anisprite.getY() -  50;
		scoreview.setLayoutParams(lp);
		scoreview.setVisible(true);
		scoreview.setAlpha(1.0f);
	}


	@Override
	protected void actorMove() {
		// At level 3 the bear walks left 2 px a frame, taking 100 frames to go from x 350 to 150,
		// then switches once to the open action. Below level 3 it stays still.
		if (level == 3) {
			if (getX() > 150) {
				move(-2, 0);
			} else {
				if (firsttime) {
					firsttime = false;
					anisprite.changeAction(R.id.bearopen);
				}
			}
		} else if (level > 3) {

			// Levels 4 and 5 use 0.3, level 6 uses 0.4, and level 7 and above use 0.5.
			float vx = 0.3f;
			if (level > 5) {
				vx = 0.4f;
			}
			if (level > 6) {
				vx = 0.5f;
			}

			// The bear paces between about 110 and 150 at 0.3, 0.4 or 0.5 px a frame. At each end
			// stoptime becomes 100, and since a move needs the counter below 0, it waits 101 frames.
			if (movingRight) {
				if (stoptime-- < 0)
					move(vx, 0f);
				if (getX() > 150) {
					stoptime = 100;
					movingRight = false;
				}
			} else {

				if (stoptime-- < 0)
					move(-vx, 0);
				if (getX() < 110) {
					stoptime = 100;
					movingRight = true;
				}
			}

		}
	}

	@Override
	public void setHit(float disx, float disy) {
		// A mouth hit needs disy strictly between -41 and -40 and an x within 15 px of the sprite.
		if (disy > -(41) && disy < -(40)
				&& Math.abs(disx - anisprite.getX()) < (15)) {
			hitmouth = true;
		} else {
			hitmouth = false;
		}
	}

	@Override
	public float getMouthX() {
		return anisprite.getX();
	}

	@Override
	public float getMouthY() {
		return anisprite.getY() - 50;
	}

	@Override
	public boolean HitMouth(float x, float y) {
		// A 40 by 35 box from 50 to 10 px left of the sprite and 165 to 130 px above it; the
		// result stays in hitmouth until resetHitMouth.
		if (x > anisprite.getX() - 50 && x < anisprite.getX() - 10
				&& y > anisprite.getY() - 165 && y < anisprite.getY() - 130) {
			hitmouth = true;
		} else {
			hitmouth = false;
		}

		return hitmouth;
	}

	@Override
	public boolean HitFace(float x, float y) {

		// The face box is 125 wide, from 70 left to 55 right of the sprite, and 40 tall, from 110
		// to 70 above it.
		if (x > anisprite.getX() - 70 && x < anisprite.getX() + 55
				&& y > anisprite.getY() - 110 && y < anisprite.getY() - 70) {
			hitface = true;
		} else {
			hitface = false;
		}
		return hitface;
	}

}
