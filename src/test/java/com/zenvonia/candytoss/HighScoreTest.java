/*
 * Tests GamePreference's top-ten list. setGameoverScore places each score in descending order. The
 * list keeps ten entries, and empty slots read 0. saveHighScore writes the entries RSA-encrypted
 * to the "settings" shared preferences, and loadHighScore reads them back. GamePreference is a
 * singleton, so each test first clears its static instance. Otherwise scores from one test would
 * carry into the next.
 */
package com.zenvonia.candytoss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The top ten high scores, kept in order and stored RSA-encoded. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
	@Before
	public void freshPreference() throws Exception {
		Field instance = GamePreference.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private GamePreference preference() {
		return GamePreference.getInstance(RuntimeEnvironment.getApplication());
	}

	private GamePreference withScores(int... scores) {
		GamePreference p = preference();
		for (int s : scores)
			p.setGameoverScore(s);
		return p;
	}

	@Test
	public void aScoreGoesBeforeTheFirstEntryItIsAtLeastAndTheLastDropsOff() {
		// 50, then 10 after it, then 30 before 10, then the second 30 before the first 30 because
		// it is at least that entry. The remaining six slots stay 0.
		GamePreference p = withScores(50, 10, 30, 30);
		assertArrayEquals(new int[] { 50, 30, 30, 10, 0, 0, 0, 0, 0, 0 }, p.getHighScore());

		withScores(40, 20, 15, 12, 11, 5);
		assertArrayEquals(new int[] { 50, 40, 30, 30, 20, 15, 12, 11, 10, 5 }, p.getHighScore());
		// 3 is below the last entry, 5, so it is not placed and the list stays the same.
		p.setGameoverScore(3);
		assertArrayEquals(new int[] { 50, 40, 30, 30, 20, 15, 12, 11, 10, 5 }, p.getHighScore());
		// 60 goes to the front and pushes 5, the tenth entry, off the end.
		p.setGameoverScore(60);
		assertArrayEquals(new int[] { 60, 50, 40, 30, 30, 20, 15, 12, 11, 10 }, p.getHighScore());
	}

	@Test
	public void theTopTenIsStoredRsaEncodedAndComesBackAfterARestart() throws Exception {
		withScores(1500, 90210, 7).saveHighScore();

		SharedPreferences stored = RuntimeEnvironment.getApplication()
				.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// HIGHSCORE0 holds the best score. Its stored string must differ from the plain digits but
		// decrypt to them.
		String best = stored.getString("HIGHSCORE0", null);
		assertNotEquals("90210", best);
		assertEquals("90210", RSA.decrypt(best));

		freshPreference();
		// The new instance sees the saved scores only after loadHighScore has run.
		GamePreference restarted = preference();
		restarted.loadHighScore();
		assertArrayEquals(new int[] { 90210, 1500, 7, 0, 0, 0, 0, 0, 0, 0 },
				restarted.getHighScore());
	}

	@Test
	public void rsaRoundTripsAValueLongerThanOneBlock() {
		// A nine-digit string checks that encrypt and decrypt round-trip a value spanning more
		// than one block.
		String cipher = RSA.encrypt("123456789");
		assertNotEquals("123456789", cipher);
		assertEquals("123456789", RSA.decrypt(cipher));
	}
}
