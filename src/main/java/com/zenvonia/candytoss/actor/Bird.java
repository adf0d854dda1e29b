/*
 * Runs one bird at a time, blue or yellow, that flies in, hovers and flies off, and plays a
 * feather burst when hit. reset() starts a round after reInitialized() hides everything and picks
 * the colour at random; update() then runs each frame, and hitBird() followed by setHit() swaps in
 * the hit sprite and sets the feather counters to 0. Each counter indexes step tables built once
 * by generateDis(), and a counter at or past its table length leaves that effect idle. getSprite()
 * and getBackSprite() hand out the two bird sprites, which are not added to the layer here.
 */
package com.zenvonia.candytoss.actor;

import com.zenvonia.candytoss.GamePreference;
import com.zenvonia.candytoss.Main;
import com.zenvonia.candytoss.R;
import com.zenvonia.candytoss.sound.AudioController;
import com.zenvonia.candytoss.sound.SoundConstants;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

import java.util.Random;

public class Bird {
	boolean byellowbird;
	public boolean hitbird = false;
	int birdnumber = 0;
	/**
	 * Both start past JLen (60), so neither burst plays until setHit sets its index to 0.
	 */
	int bluefeatherIndex = 60 * 2 + 10;
	int yellowfeatherIndex = 60 * 2 + 10;
	/**
	 * Starts past SLen, so the special feathers stay idle until reset() or setHit() sets them to
	 * 0.
	 */
	int bluespecialIndex = 1000 + 260;

	int yellowspecialIndex = 1000 + 260;
	/**
	 * Frames the bird hovers before it leaves.
	 */
	private final int stopuppertime = 350;
	int stoptime = stopuppertime;
	boolean showbird = false;
	Random r = new Random();

	private final int JLen = 60; // frames of the feather burst
	private final int SLen = 1000; // frames of the special feather path
	private final int FeatherNum = 5;

	float[][] disX = new float[FeatherNum][JLen];
	float[][] disY = new float[FeatherNum][JLen];
	float[] specialX;
	float[] specialY;
	float[] angle;
	Animation anibird;
	AnimationSprite bird;
	AnimationSprite backbird;
	AnimationSprite[] bluefeather;
	AnimationSprite[] yellowfeather;
	AnimationSprite[] feather;

	AnimationSprite yellowspecialfeather;
	AnimationSprite bluespecialfeather;

	boolean bflag = false;

	Main main;

	public Bird(IContext context, DynamicLayer layer, Main m) {

		main = m;
		anibird = Animation.loadResource(context, R.drawable.a_bird);
		bird = new AnimationSprite(context, anibird);
		backbird = new AnimationSprite(context, anibird);
		// Only the first FeatherNum entries are created and used.
		bluefeather = new AnimationSprite[20];
		yellowfeather = new AnimationSprite[20];
		backbird.setVisible(false);

		yellowspecialfeather = new AnimationSprite(context, anibird);

		bluespecialfeather = new AnimationSprite(context, anibird);
		bluespecialfeather.changeAction(R.id.bluebirdfeather);
		yellowspecialfeather.changeAction(R.id.yellowbirdfeather);
		layer.addSprite(bluespecialfeather);
		layer.addSprite(yellowspecialfeather);
		bluespecialfeather.setVisible(false);
		yellowspecialfeather.setVisible(false);

		for (int i = 0; i < FeatherNum; i++) {
			bluefeather[i] = new AnimationSprite(context, anibird);
			yellowfeather[i] = new AnimationSprite(context, anibird);
			bluefeather[i].changeAction(R.id.bluebirdfeather);
			yellowfeather[i].changeAction(R.id.yellowbirdfeather);
			bluefeather[i].setPosition(i * 10, 20 + i);
			yellowfeather[i].setPosition(i * 15, i * 15);
			bluefeather[i].setVisible(false);
			yellowfeather[i].setVisible(false);
			layer.addSprite(bluefeather[i]);
			layer.addSprite(yellowfeather[i]);
			feather = bluefeather;
		}
		// The first bird is blue, but it stays off until reset() sets showbird.
		changeBlue();
		generateDis();

	}

	public void resetHitBird() {
		hitbird = false;
	}

	public void reset() {
		reInitialized();

		showbird = true;
		bluespecialIndex = 0;
		yellowspecialIndex = 0;
	}

	public void update() {
		// update bird animation

		if (showbird) {

			if (birdnumber == 1) {
				// blue bird

				if ((stoptime--) > 0) {
					// The bird moves 1 px a frame from -300 and reaches -190 after 110 frames; the
					// sound plays at -230, 70 frames in, a spot that whole-pixel steps from a
					// whole start land on exactly.
					if (bird.getX() < -190) {
						bird.move(1, 0);
						if (bird.getX() == -230) {
							if(GamePreference.getInstance(main).getSoundEffect() == 1)
								AudioController.getInstance(main).playSound(SoundConstants.BIRD_SHOW, false);
						}

					}
				} else {
					// After the 350-frame hover it leaves at 5 px a frame until x reaches 320,
					// about 102 frames from -190.
					if (bird.getX() < 320) {
						bird.move(5, 0);
					}
				}

			} else if (birdnumber == 0) {

				// yellow bird
				if ((stoptime--) > 0) {
					// This mirrors the blue path: from 310 the bird reaches 180 after 130 frames,
					// with the sound at 230 after 80, then leaves at -5 px a frame until x is -340
					// or less.
					if (bird.getX() > 180) {
						bird.move(-1, 0);
						if (bird.getX() == 230) {
							if(GamePreference.getInstance(main).getSoundEffect() == 1)
								AudioController.getInstance(main).playSound(SoundConstants.BIRD_SHOW, false);
						}

					}
				} else {
					if (bird.getX() > -340) {
						bird.move(-5, 0);
					}
				}
			}
			// update blue feathers
			if (bluefeatherIndex < JLen) {

				for (int i = 0; i < FeatherNum; i++) {
					// r.nextInt() % 100 lies between -99 and 99, so each frame the spin changes by
					// at most 0.099 either way.
					bluefeather[i].a += (r.nextInt() % 100)  * 0.001;
					bluefeather[i].setX(bluefeather[i].getX() + disX[i][bluefeatherIndex]);
					bluefeather[i].setY(bluefeather[i].getY() + disY[i][bluefeatherIndex]);
					// Fading starts at index 41 at 0.07 a frame, so each feather is hidden around
					// index 55, before the 60-frame burst ends.
					if (bluefeatherIndex > JLen - 20)
						bluefeather[i].alpha -= (0.07f);
					if (bluefeather[i].alpha <= 0.01f) {
						bluefeather[i].setVisible(false);
					}
				}
				bluefeatherIndex++;

			}

			// update yellow feathers
			if (yellowfeatherIndex < JLen) {

				for (int i = 0; i < FeatherNum; i++) {
					yellowfeather[i].a += (r.nextInt() % 100)  * 0.001;
					yellowfeather[i].setX(yellowfeather[i].getX()
							+ disX[i][yellowfeatherIndex]);
					yellowfeather[i].setY(yellowfeather[i].getY()
							+ disY[i][yellowfeatherIndex]);
					if (yellowfeatherIndex > JLen - 20)
						yellowfeather[i].alpha -= (0.07f);
					if (yellowfeather[i].alpha <= 0.01f) {
						yellowfeather[i].setVisible(false);
					}
				}
				yellowfeatherIndex++;
			}

			// update yellow special feather
			if (yellowspecialIndex < SLen) {
				yellowspecialfeather.setX(yellowspecialfeather.getX()
						+ specialX[yellowspecialIndex]);
				yellowspecialfeather.setY(yellowspecialfeather.getY()
						+ specialY[yellowspecialIndex]);
				yellowspecialfeather.a += angle[yellowspecialIndex];
				// The yellow special feather fades after index 380 and is hidden about 20 frames
				// later, while its index keeps stepping to 1000.
				if (yellowspecialIndex > 380)
					yellowspecialfeather.alpha -= (0.05f);
				if (yellowspecialfeather.alpha <= 0.01f)
					yellowspecialfeather.setVisible(false);
				yellowspecialIndex++;

			}

			// update blue special feather
			if (bluespecialIndex < SLen) {
				bluespecialfeather.a += angle[bluespecialIndex];
				bluespecialfeather.setX(bluespecialfeather.getX()
						+ specialX[bluespecialIndex]);
				bluespecialfeather.setY(bluespecialfeather.getY()
						+ specialY[bluespecialIndex]);
				// The blue one starts fading only after index 600, so it stays visible longer than
				// the yellow one.
				if (bluespecialIndex > SLen - 400)
					bluespecialfeather.alpha -= (0.05f);
				if (bluespecialfeather.alpha <= 0.01f)
					bluespecialfeather.setVisible(false);

				bluespecialIndex++;
			}
		}
	}

	public void reInitialized() {

		showbird = false;
		// 10000 parks both special counters past SLen, so update leaves them idle.
		bluespecialIndex = 10000;
		yellowspecialIndex = 10000;
		bluespecialfeather.setVisible(false);
		yellowspecialfeather.setVisible(false);
		for (int i = 0; i < FeatherNum; i++) {
			bluefeather[i].setVisible(false);
			yellowfeather[i].setVisible(false);
		}
		// An odd value picks blue and an even one yellow. Integer.MIN_VALUE stays negative under
		// Math.abs, but its remainder by 2 is 0, so it picks yellow.
		if (Math.abs(r.nextInt()) % 2 == 1) {
			changeBlue();
		} else {
			changeYellow();
		}

	}

	private void generateDis() {

		specialX = new float[SLen];
		specialY = new float[SLen];
		angle = new float[SLen];

		for (int i = 0; i < FeatherNum; i++) {
			disX[i] = new float[JLen];
			disY[i] = new float[JLen];
		}

		float xbase = 1;
		float ybase = -4f;

		float a = 0.1f;

		Random r = new Random();

		// Feather 0 gets dx 1 and a dy that starts at -4 and rises by 0.1 a frame, so it climbs
		// for 40 frames, then falls. Values drawn after row i are used for row i+1. Since
		// r.nextInt() % 10 lies in -9..9, dx runs from 0.1 to 1.9, the starting dy from -2.9 to
		// -1.1, and a from 0.11 to 0.29.
		for (int i = 0; i < FeatherNum; ++i) {
			for (int j = 0; j < JLen; j++) {
				disX[i][j] = xbase;
				disY[i][j] = ybase + a * j;
			}
			xbase = 1 + (r.nextInt() % 10) * 0.1f;
			ybase = -2 + (r.nextInt() % 10) * 0.1f;
			a = 0.2f + (r.nextInt() % 10) * 0.01f;
		}

		xbase = 1;
		ybase = 0.5f;
		a = 0.0075f;

		// The special feather sinks ever faster while it swings: +1 px for frames 0-99, -1 for
		// 100-249, +1 for 250-399, then the two long segments below, with the spin following the
		// swing direction.
		for (int i = 0; i < 100; i++) {
			specialX[i] = xbase;
			specialY[i] = ybase + a * i;
			angle[i] = 0.01f;
		}

		a = 0.005f;

		for (int i = 100; i < 250; i++) {
			specialX[i] = -xbase;
			specialY[i] = ybase + a * (i - 100);
			angle[i] = -0.01f;
		}

		for (int i = 250; i < 400; i++) {
			specialX[i] = xbase;
			specialY[i] = ybase + a * (i - 250);
			angle[i] = 0.01f;
		}

		a = 0.0037f;
		// frame where the special feather swings back the other way
		double turn = 704.2253521126761;

		// Because i is an int this loop also writes index 704; the next loop overwrites it,
		// starting its dy just under 0.5.
		for (int i = 400; i < turn; i++) {
			specialX[i] = -xbase;
			specialY[i] = (float) (ybase + a * (i - 400.0));
			angle[i] = -0.01f;

		}

		for (int i = 704; i < SLen; i++) {
			specialX[i] = xbase;
			specialY[i] = (float) (ybase + a
					* (i - turn));
			angle[i] = 0.01f;
		}
	}

	private void changeBlue() {
		// Each colour change also restores the full hover time.
		stoptime = stopuppertime;
		birdnumber = 1;
		bird.setPosition(-300, -270);
		bird.changeAction(R.id.bluebird);
		byellowbird = false;
		bird.setVisible(true);
		backbird.setVisible(false);
	}

	private void changeYellow() {
		stoptime = stopuppertime;
		bird.changeAction(R.id.yellowbird);
		bird.setPosition(310, -270);
		backbird.changeAction(R.id.yellowbird);
		backbird.setPosition(310, -270);
		birdnumber = 0;
		byellowbird = true;
		feather = yellowfeather;
		bird.setVisible(true);
		backbird.setVisible(false);
	}

	public boolean hitBird(float x, float y) {
		if (byellowbird) {
			// The yellow box spans 85 px either side of the sprite x; the blue box below spans 15
			// to 185 px right of it. Both cover 100 to 30 px above the sprite.
			if (x > bird.getX() - 85 && x < bird.getX() - 15 + 100
					&& y > bird.getY() - 100 && y < bird.getY() - 30) {
				hitbird = true;
			} else {
				hitbird = false;
			}
		} else {
			if (x > bird.getX() + 15 && x < bird.getX() + 85 + 100
					&& y > bird.getY() - 100 && y < bird.getY() - 30) {
				hitbird = true;
			} else {
				hitbird = false;
			}
		}
		return hitbird;

	}

	public void setHit() {

		// The hit sprite replaces the flying one, and both feather sets start from the bird's x at
		// a fixed height.
		bird.setVisible(false);
		backbird.setVisible(true);

		if (byellowbird) {
			yellowspecialIndex = 0;

			backbird.changeAction(R.id.yellowbirdhit);
			yellowfeatherIndex = 0;
			for (int i = 0; i < FeatherNum; i++) {
				yellowfeather[i].setVisible(true);
				yellowfeather[i].setPosition(bird.getX(), -250);
				yellowfeather[i].alpha = 1.0f;
			}
			for (int i = 0; i < FeatherNum; i++) {
				// r.nextInt() % 360 gives a start angle between -359 and 359.
				yellowfeather[i].a = r.nextInt() % 360;
			}

			yellowspecialfeather.setVisible(true);
			yellowspecialfeather.alpha = 1.0f;
			yellowspecialfeather.setPosition(bird.getX() - 40, -250);

		} else {
			bluespecialIndex = 0;

			backbird.changeAction(R.id.bluebirdhit);
			bluefeatherIndex = 0;
			for (int i = 0; i < FeatherNum; i++) {
				bluefeather[i].alpha = 1.0f;
				bluefeather[i].setVisible(true);
				bluefeather[i].setPosition(bird.getX(), -250);
			}
			for (int i = 0; i < FeatherNum; i++) {
				bluefeather[i].a = r.nextInt() % 360;
			}
			bluespecialfeather.setVisible(true);
			bluespecialfeather.alpha = 1.0f;
			// The blue special feather starts 50 px higher than the yellow one, which also starts
			// 40 px to the left of the bird.
			bluespecialfeather.setPosition(bird.getX(), -300);
		}

	}

	public AnimationSprite getSprite() {
		return bird;
	}
	
	public AnimationSprite getBackSprite() {
		return backbird;
	}

	/**
	 * Puts the bird on the side opposite to where changeBlue or changeYellow starts it.
	 */
	public void birdDisappear() {
		if (birdnumber == 1) {
			bird.setPosition(310, -270);
		} else {
			bird.setPosition(-310, -270);
		}
	}

}
