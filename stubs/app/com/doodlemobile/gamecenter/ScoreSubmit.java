// Stand-in for the DoodleMobile game center SDK, written for this project: not the real SDK.
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Score submission to the game center service. Nothing is sent: submit keeps
 * the score and answers the listener later on the main looper.
 */
public class ScoreSubmit {

	// Time from submit to the answer, in ms
	public static final long ANSWER_DELAY = 500;

	public static final int ERROR_SUBMIT_FAILED = 1;

	// Set it to make the next submit fail
	public static boolean failNextSubmit;

	// The last score submitted with success, shown by GameCenterActivity
	public static int lastScore;

	private onSubmitScoreListener listener;

	public interface onSubmitScoreListener {
		void onSuccess();

		void onFailed(int errorCode);
	}

	public void submit(Context context, final int score) {
		final boolean failed = failNextSubmit;
		failNextSubmit = false;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (!failed)
					lastScore = score;
				if (listener == null)
					return;
				if (failed)
					listener.onFailed(ERROR_SUBMIT_FAILED);
				else
					listener.onSuccess();
			}
		}, ANSWER_DELAY);
	}

	public void setOnSubmitScoreListener(onSubmitScoreListener listener) {
		this.listener = listener;
	}
}
