/*
 * Handles the right-hand box. The box and cap start parked at x=480. BothPush slides them left 3
 * per call until the cap reaches 180, then flags the cap open. Pull slides them right 4 per call
 * until the cap passes 500. reset arms the push-in, and reInitialized disarms it and hides the
 * stars and score.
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

/**
 * 
 * 右侧的箱子
 * 
 *
 */
public class RightBox extends Box{

	public RightBox(Main m, StaticImageSprite box, StaticImageSprite cap,
			StaticImageSprite[] star, UIView ui_game) {
		super(m, box, cap, star, ui_game);
		scoreview = (TextView) ui_game
				.findViewById(R.id.id_rightboxscore_value);
		scoreview.setVisible(false);
		// Assumes the star array holds at least 20 sprites.
		for (int i = 0; i < 20; i++) {
			star[i].setPosition(180, 200);
		}
	}
	
	
	@Override
	public void reInitialized() {
		bothpush = false;
		for (int i = 0; i < 20; i++) {
			star[i].setVisible(false);
		}
		scoreview.setVisible(false);

		cap.setPosition(480, 200);
		box.setPosition(480, 220);

	}
	
	@Override
	public void showStar() {
		super.showStar();
		for (int i = 0; i < 20; i++) {
			star[i].setPosition(180, 200);
			// Staggers the stars so star i gets 10*i+30, e.g. 30 for star 0 and 220 for star 19.
			showtime[i] = i * 10 + 30;
		}
	}
	
	@Override
	public boolean hitBox(float x, float y) {
		// The hit area spans 66 left to 32 right of the box's x and 60 to 5 above its y.
		if (x > box.getX() - 66 && x < box.getX() + 32 && y > box.getY() - 60
				&& y < box.getY() - 5) {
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
		cap.setPosition(480, 200);
		box.setPosition(480, 220);
	}


	@Override
	protected void Pull() {
		// Starting from 480, the cap moves 484, 488 and so on up to 504, then stops, because 500
		// is not greater than 500.
		if (cap.getX() > 500) {
			canpull = false;
		} else {
			cap.move(4f, 0);
			box.move(4f, 0);
		}
	}

	@Override
	protected void calSpeed() {
		for (int i = 0; i < 5; i++) {
			capspeedx[i] = 1;
			capspeedy[i] = -1.5f;
		}
		for (int i = 5; i < 10; i++) {
			capspeedx[i] = 1f;
			capspeedy[i] = -1f;

		}

		for (int i = 10; i < 15; i++) {
			capspeedx[i] = 1f;
			capspeedy[i] = 0f;

		}
		for (int i = 20; i < 25; i++) {
			capspeedx[i] = 1f;
			capspeedy[i] = 1f;

		}

		for (int i = 25; i < 30; i++) {
			capspeedx[i] = 0f;
			capspeedy[i] = 1f;

		}
		// This loop writes up to index 69, so both speed arrays must hold at least 70 entries.
		for (int i = 30; i < 70; i++) {
			capspeedx[i] = -0.2f;
			capspeedy[i] = 1.5f;
		}

	}
	
	@Override
	protected void BothPush() {
		// From 480 in steps of 3, the cap reaches 180 after 100 calls and the next call opens it.
		if (cap.getX() > 180) {
			cap.move(-3f, 0);
			box.move(-3f, 0);
			// Because the steps from 480 are exact multiples of 3, the cap lands on 201 once. The
			// box sound therefore plays once per push-in, and only when the sound effect
			// preference is 1.
			if (cap.getX() == 200 || cap.getX() == 201 || cap.getX() == 202) {
				if(GamePreference.getInstance(main).getSoundEffect() == 1){
					AudioController.getInstance(main).playSound(SoundConstants.BOX_SHOW, false);
				}
			}
		} else {
			bothpush = false;
			capopen = true;
		}
	}
}
