package com.zenvonia.candytoss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.UIView;

import org.junit.Test;

/**
 * The score's rules in a running game: the levels, the score bar, and the score bands in which
 * a box or the bird comes. The score moves by TimeAndLevel.isLevelUp, as the hits move it.
 */
public class ScoringRulesTest extends GameTestBase {
	private static final int[] BAR = { R.id.scorehead, R.id.scorebody1, R.id.scorebody2,
			R.id.scorebody3, R.id.scorebody4, R.id.scorebody5, R.id.scorebody6, R.id.scorebody7,
			R.id.scorebody8, R.id.scorebody9, R.id.scorebody10, R.id.scorebody11, R.id.scorebody12,
			R.id.scorebody13, R.id.scorebody14, R.id.scorebody15, R.id.scorebody16,
			R.id.scorebody17, R.id.scoretail };

	@Test
	public void theLevelRisesWhenTheScoreReaches1000Then5000Then15000() throws Exception {
		TimeAndLevel score = play().timeandlevel;
		AnimationView level = (AnimationView) view(R.id.level);
		assertEquals(R.id.one, level.getAction());
		int[] thresholds = { 1000, 5000, 15000 };
		int[] actions = { R.id.two, R.id.three, R.id.four };
		for (int i = 0; i < 3; i++) {
			assertFalse(score.isLevelUp(thresholds[i] - 1 - score.getScore()));
			assertEquals(i + 1, score.getLevel());
			assertTrue(score.isLevelUp(1));
			assertEquals(i + 2, score.getLevel());
			assertEquals(actions[i], level.getAction());
		}
	}

	@Test
	public void theScoreBarShowsTheLevelsShareInNineteenthsWithTheTailAtItsEnd() throws Exception {
		TimeAndLevel score = play().timeandlevel;
		assertBar(0);
		score.isLevelUp(52); // 52 * 19 / 1000 = 0
		assertBar(0);
		score.isLevelUp(1); // 53: one nineteenth, the tail on the head
		assertBar(1);
		score.isLevelUp(53); // 106
		assertBar(2);
		score.isLevelUp(52); // 158
		assertBar(3);
		score.isLevelUp(790); // 948
		assertBar(18);
		score.isLevelUp(52); // 1000: level 2, from 1000 to 5000
		assertBar(0);
		score.isLevelUp(2000);
		assertBar(9);
		frames(1);
		UIView tail = view(R.id.scoretail);
		assertEquals(tail.getLayoutParams().rx - 240, tail.getLeft(), 0);
	}

	/** Head, the first n - 2 bodies and the tail shown, the tail's left edge at 344 - (19 - n) * 9. */
	private void assertBar(int n) {
		for (int i = 0; i < 19; i++) {
			boolean part = n > 0 && (i == 0 || i == 18 || i < n - 1);
			assertEquals("part " + i + " at " + n, part, view(BAR[i]).isVisible());
		}
		if (n > 0)
			assertEquals(344 - (19 - n) * 9, view(R.id.scoretail).getLayoutParams().rx, 0);
	}

	@Test
	public void boxesAndTheBirdComeOnlyWhenTheScoreEntersTheirBands() throws Exception {
		TimeAndLevel score = play().timeandlevel;
		seconds(2);
		assertTrue("a box at the start", boxShown());
		assertFalse(birdShown());
		score.isLevelUp(499);
		seconds(8);
		assertFalse("the first box gone, no other below 700", boxShown());
		assertFalse("no bird below 500", birdShown());
		score.isLevelUp(1);
		seconds(2);
		assertTrue("the bird at 500", birdShown());
		assertFalse(boxShown());
		score.isLevelUp(200);
		seconds(2);
		assertTrue("a box at 700", boxShown());
		seconds(8);
		score.isLevelUp(3300); // 4000: the band from 1500 was jumped over, so this one is skipped
		seconds(2);
		assertFalse("no box at 4000", boxShown());
		score.isLevelUp(7000);
		seconds(2);
		assertTrue("a box at 11000", boxShown());
	}

	/** Whether a box stands where it rests, y 220 and x 180 (right) or -178 (left), for 5 s. */
	private boolean boxShown() {
		return main.scene.rightbox.hitBox(180 - 17, 190) || main.scene.leftbox.hitBox(-178 - 17, 190);
	}

	private boolean birdShown() {
		return main.scene.bird.getSprite().isVisible()
				&& Math.abs(main.scene.bird.getSprite().getX()) < 240;
	}
}
