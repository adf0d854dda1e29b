/*
 * Handler-based singleton that submits a score to the game-center library and reports the outcome.
 * submitScoreAndOpenLeaderBoards stores the score in a static and queues SUBMIT_SCORE.
 * handleMessage shows a progress dialog and starts the submit. The success and failure callbacks
 * dismiss the dialog, then open the leaderboard or show a toast. init must run first, since submit
 * dereferences the static handler, and the handler is bound to the Looper of the thread calling
 * init.
 */
package com.zenvonia.candytoss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.ScoreSubmit;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;

public class DoodleHelper extends Handler implements ScoreSubmit.onSubmitScoreListener {

	static DoodleHelper handler = null;
	Activity activity;
	ProgressDialog progressDialog;

	private static long highScore;

	/**
	 * SUBMIT_SCORE shows a progress dialog and then continues into the plain submit case;
	 * SUBMIT_SCORE_WITHOUT_PROGRESS only submits.
	 */
	private static final int SUBMIT_SCORE = 4;
	private static final int SUBMIT_SCORE_WITHOUT_PROGRESS = 5;

	private static final boolean DISABLED = false;

	boolean bShowLeaderboardsAfterSubmit = false;

	private DoodleHelper() {

	}

	public static void init(Activity activity) {

		// Later calls are ignored, so the first activity is kept until destroy.
		if (handler == null) {
			handler = new DoodleHelper();
			handler.activity = activity;
		}
	}

	public static void destroy() {
		handler = null;
		System.gc();
	}

	public static void submitScoreAndOpenLeaderBoards(long highScore) {
		DoodleHelper.highScore = highScore;
		handler.sendEmptyMessage(SUBMIT_SCORE);
		// The flag is set just after the message is queued. When called on the handler's thread,
		// it is already true by the time handleMessage runs.
		handler.bShowLeaderboardsAfterSubmit = true;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SUBMIT_SCORE:
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(activity
						.getText(R.string.submitting));
				progressDialog.show();
			}
			// falls through to submit the score

		case SUBMIT_SCORE_WITHOUT_PROGRESS:
			ScoreSubmit submitter = new ScoreSubmit();
			// The score is narrowed to int, so values outside int range wrap.
			submitter.submit(activity.getBaseContext(), (int) highScore);
			submitter.setOnSubmitScoreListener(this);
			break;
		}
	}

	private void _openLeaderBoards() {
		final int RequestCode_ShowLeaderboards = 100000;
		final int RequestCode_OpenProfileIfFirstTime = 100002;

		Intent intent = new Intent(activity, GameCenterActivity.class);
		// On the first open the profile screen is shown, otherwise the leaderboard. The two
		// request codes let the activity tell the results apart.
		if (GameCenterPrefences.getIsFirstOpen()) {
			Bundle bundle = new Bundle();
			bundle.putString("classname", "com.doodlemobile.gamecenter.ProfileActivity");
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, RequestCode_OpenProfileIfFirstTime);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("classname", "com.doodlemobile.gamecenter.LeaderBoardActivity");
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, RequestCode_ShowLeaderboards);
		}
	}

	@Override
	public void onSuccess() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the dialog lets the next SUBMIT_SCORE create and show a fresh one.
			progressDialog = null;
		}

		if (bShowLeaderboardsAfterSubmit) {
			_openLeaderBoards();
		} else {
			Toast.makeText(activity.getBaseContext(), "Submit Score Success.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailed(int errorCode) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		Toast.makeText(activity.getBaseContext(), "Submit Score Failed..",
				Toast.LENGTH_SHORT).show();
	}
}
