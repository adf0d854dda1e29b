// Stand-in for the DoodleMobile game center SDK, written for this project: not the real SDK.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.doodlemobile.gamecenter.model.GameCenterPrefences;

/**
 * The game center screen: shows what it was opened for (the "classname"
 * extra) and the last submitted score. Opening it marks the service as
 * opened.
 */
public class GameCenterActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameCenterPrefences.setIsFirstOpen(false);
		String classname = getIntent().getStringExtra("classname");
		TextView text = new TextView(this);
		text.setText("Game center\n" + classname + "\nScore: "
				+ ScoreSubmit.lastScore);
		setContentView(text);
	}
}
