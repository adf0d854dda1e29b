/*
 * Left-hand box: the stars start from (-180, 200), and the box and cap start off screen at x=-400.
 * reset starts the push, which slides both 3 per frame until the cap reaches -180 and then opens
 * the cap. After the stop countdown, Pull slides both left 4 per frame until the cap passes -500.
 * calSpeed supplies the cap's swing: x offsets totalling 12 and y offsets totalling 57.5 over 70
 * frames.
 */
package com.zenvonia.candytoss.actor;

import com.zenvonia.candytoss.GamePreference;
import com.zenvonia.candytoss.Main;
import com.zenvonia.candytoss.R;
import com.zenvonia.candytoss.sound.AudioController;
import com.zenvonia.candytoss.sound.SoundConstants;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;

public class LeftBox extends Box {

	public LeftBox(Main main, StaticImageSprite box, StaticImageSprite cap,
			StaticImageSprite[] star, UIView ui_game) {
		super(main, box, cap, star, ui_game);
		for (int i = 0; i < 20; i++) {
			star[i].setPosition(-180, 200);
		}
		scoreview = (TextView) ui_game.findViewById(R.id.id_leftboxscore_value);
		scoreview.setVisible(false);
	}

	/**
	 * Cancels the push and hides the stars and label, but leaves capopen, beginstop, canpull and
	 * Index as they are; reset clears Index.
	 */
	@Override
	public void reInitialized() {
		bothpush = false;
		for (int i = 0; i < 20; i++) {
			star[i].setVisible(false);
		}
		scoreview.setVisible(false);
		cap.setPosition(-400, 200);
		box.setPosition(-400, 220);
	}

	@Override
	protected void Pull() {

		// If move adds its offset, the cap ends its swing at -166 (-178 + 12), so the pull takes
		// 84 frames to pass -500.
		if (cap.getX() < -500) {
			canpull = false;
		} else {
			cap.move(-4f, 0f);
			box.move(-4f, 0f);
		}
	}

	@Override
	protected void BothPush() {
		if (cap.getX() < -180) {
			cap.move(3, 0f);
			box.move(3, 0f);
			// Moving 3 per frame from -400, the cap lands on -202 after 66 moves, so the sound
			// plays once; the first x not below -180 is -178, after 74 moves.
			if (cap.getX() == -200 || cap.getX() == -201 || cap.getX() == -202) {
				if (GamePreference.getInstance(main).getSoundEffect() == 1) {
					AudioController.getInstance(main).playSound(SoundConstants.BOX_SHOW, false);
				}
			}
		} else {
			bothpush = false;
			capopen = true;
		}
	}

	@Override
	public boolean hitBox(float x, float y) {
		if (x > box.getX() - 66 && x < box.getX() + 32
				&& y > box.getY() - 60 && y < box.getY() - 5) {
			hitbox = true;
		} else {
			hitbox = false;
		}
		return hitbox;
	}

	@Override
	public void reset() {
		Index = 0;
		bothpush = true;
		cap.setPosition(-400, 200);
		box.setPosition(-400, 220);
	}

	@Override
	public void showStar() {
		super.showStar();
		for (int i = 0; i < 20; i++) {
			star[i].setPosition(-180, 200);
			// Staggers the per-star values from 30 up to 220 in steps of 10.
			showtime[i] = 30 + i * 10;
		}
	}

	@Override
	protected void calSpeed() {

		// y offsets: frames 0–9 total -12.5 and frames 10–14 are level. Frames 15–19 are never set
		// and stay 0. Frames 20–29 total +10 and frames 30–69 total +60 while x drifts back by 8;
		// frames 70–99 stay 0.
		for (int i = 0; i < 5; i++) {
			capspeedx[i] = 1.0f;
			capspeedy[i] = -1.5f;
		}
		for (int i = 5; i < 10; i++) {
			capspeedx[i] = 1.0f;
			capspeedy[i] = -1.0f;
		}
		for (int i = 10; i < 15; i++) {
			capspeedx[i] = 1.0f;
			capspeedy[i] = 0f;
		}
		for (int i = 20; i < 25; i++) {
			capspeedx[i] = 1.0f;
			capspeedy[i] = 1.0f;
		}
		for (int i = 25; i < 30; i++) {
			capspeedx[i] = 0f;
			capspeedy[i] = 1.0f;
		}
		for (int i = 30; i < 70; i++) {
			capspeedx[i] = -0.2f;
			capspeedy[i] = 1.5f;
		}
	}

}
