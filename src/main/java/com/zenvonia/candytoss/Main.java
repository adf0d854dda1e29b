/*
 * Main game activity: it builds the main-menu and in-game UI trees from XML, registers itself as
 * the handler for every button, and routes clicks and key presses into onCommand. onCommand
 * switches screens, plays transition trailers, pauses and resumes the ImpScene and the music, and
 * shows or hides two Android overlay views through a Handler. Only one trailer runs at a time. A
 * request made while one is running goes into a queue, and onTrailerEnd starts the next entry.
 * update starts the countdown trailer once resources have loaded and scrolls the menu's score
 * sprites. onSurfaceChanged letterboxes the real surface to a 480x800 layout and scales touch
 * input to match.
 */
package com.zenvonia.candytoss;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvonia.candytoss.sound.AudioController;
import com.zenvonia.candytoss.sound.SoundConstants;
import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.InputManager;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIInflater;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.UIViewGroup;
import com.doodlemobile.basket.ui.trailer.Trailer;
import com.doodlemobile.basket.ui.trailer.TrailerController;
import com.doodlemobile.basket.ui.trailer.TrailerInflater;
import com.doodlemobile.basket.ui.trailer.TrailerSet;
import com.doodlemobile.basket.util.MotionHelper;
import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.flurry.android.FlurryAgent;

public class Main extends GameActivity implements
		UIInflater.Factory, Button.IButtonClickHandler, InputManager.IKeydownHandler,
		TrailerInflater.Factory {
	
	
	
	/**
	 * In-game scene. onCommand and the lifecycle methods pause, resume and reinitialize it, and
	 * its timeandlevel timer stays paused until the countdown trailer ends.
	 */
	ImpScene scene;

	// Root UI elements
	UIView ui_mainmenu;
	UIView ui_game;
	// TrailerSet for the inflated UI elements
	TrailerSet ts_mainmenu;
	TrailerSet ts_game;

	// UI elements

	Button play;
	Button howtoplay;
	Button options;
	Button resume;
	Button pause;
	Button restart;
	Button menubutton;
	Button musicchoice;
	Button soundchoice;
	Button submit;
	Button highscore;
	Button highscoreback;
	Button hintbutton;
	Button optionback;
	Button playagain;
	Button about;
	Button gameovermenu;
	Button howtoplay1back;
	Button howtoplay1next;
	Button howtoplay2menu;
	Button howtoplay2back;

	/**
	 * The visibility of this panel doubles as the paused flag, read by onKeyEvent, onResume,
	 * onPause and the pausepause command.
	 */
	UIView pausemenu;
	/**
	 * Layout params of the six menu score sprites, fetched again and written back on every
	 * scoreUpdate call.
	 */
	LayoutParams lpcandy;
	LayoutParams lpcane;

	LayoutParams lplolly;
	LayoutParams lpcake;
	LayoutParams lpicecream;
	LayoutParams lpchocolate;
	/**
	 * Score sprites on the main menu that initScore staggers and scoreUpdate scrolls leftward.
	 */
	AnimationView score_candy;
	AnimationView score_cane;
	AnimationView score_lolly;
	AnimationView score_cake;
	AnimationView score_icecream;
	AnimationView score_chocolate;

	/**
	 * Level-up and bonus-time overlays of the game UI, hidden whenever a round is restarted or
	 * left for the menu.
	 */
	AnimationView levelupview;
	AnimationView bonustimeview;
	DynamicLayer dynamic_layer;
	ImageView light;
	/**
	 * TrailerSet in which playTrailer looks up trailer ids, so it must be set to the set that owns
	 * a trailer before that trailer is requested.
	 */
	TrailerSet current_ts;
	/**
	 * Holds the running trailer while the pause menu shows; resume puts it back, and restart or
	 * return-to-menu resets and drops it.
	 */
	Trailer currentBackTrailer;
	/**
	 * pendingTrailer and pendingTrailerSet are parallel FIFO arrays of 20 slots, and
	 * pendingTrailerCount is how many leading slots are in use.
	 */
	int[] pendingTrailer = new int[20];
	int pendingTrailerCount = 0;
	TrailerSet[] pendingTrailerSet = new TrailerSet[20];
	/**
	 * Set by playLevel and by restart; update then plays the countdown once loading has finished
	 * and clears the flag so it plays once.
	 */
	boolean canplayreadytrailer = false;
	/**
	 * Set only after the score sprites are found in onCreate, so update never scrolls views that
	 * do not exist yet.
	 */
	boolean canupdatescore = false;

	boolean readytrailerend = false;
	/**
	 * Recorded by onPause: true when the activity was left during resource loading, in which case
	 * onResume skips the automatic pause.
	 */
	boolean whenloadingout = false;
	
	

	public Main() {
	}

	// Play a trailer. If something is already playing, queue the command
	void playTrailer(int trailerId) {
		if (currentTrailer != null) {
			// The queued entry stores the set that is current now, so a later change of current_ts
			// does not change where this id is looked up.
			pendingTrailerSet[pendingTrailerCount] = current_ts;
			pendingTrailer[pendingTrailerCount++] = trailerId;
		} else {
			if (current_ts != null)
				currentTrailer = current_ts.getTrailer(trailerId);
			currentTrailer.start();
		}
	}

	// Clear all trailers
	void clearTrailer() {
		// Clear all pending trailers
		pendingTrailerCount = 0;
		// Reset current trailer
		if (currentTrailer != null) {
			currentTrailer.reset();
			currentTrailer = null;
		}
	}

	// Called after trailer ends or plays to end
	@Override
	protected void onTrailerEnd(Trailer trailer) {
		
		if (trailer.getId() == R.id.trailer_countdown) {
			scene.setReadyTrailerEnd(true);
			scene.timeandlevel.resume();
			scene.setPlateShow(true);
			scene.timeandlevel.reset();
		} else if (trailer.getId() == R.id.trailer_gameover_to_game) {
			
		}
		// Play pending trailers
		if (pendingTrailerCount != 0) {
			// Dequeues the head and shifts the rest left. Example: queue [A,B,C] with count 3
			// starts A and leaves [B,C] with count 2.
			int trailerId = pendingTrailer[0];
			current_ts = pendingTrailerSet[0];
			pendingTrailerCount--;
			for (int i = 0; i < pendingTrailerCount; i++) {
				pendingTrailer[i] = pendingTrailer[i + 1];
				pendingTrailerSet[i] = pendingTrailerSet[i + 1];
			}
			currentTrailer = current_ts.getTrailer(trailerId);
			currentTrailer.start();
		}
	}

	/**
	 * Message codes for handler; each one shows or hides one of the two overlay views.
	 */
	private final int FEATURE_ICON_VISIBLE = 100;
	private final int FEATURE_ICON_INVISIBLE = 101;
	public final int FEATURE_DEFAULT_VISIBLE = 102;
	private final int FEATURE_DEFAULT_INVISIBLE = 103;

	View featureView_icon;
	View featureView_default;
	private boolean featureshowfirsttime = false;

	/**
	 * Created on the thread that constructs the activity, so the overlay views are only changed on
	 * that thread, whichever thread sends the message.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FEATURE_ICON_VISIBLE:
				Log.w("main----------------------", "FEATURE_ICON_VISIBLE");
				featureView_icon.setVisibility(View.VISIBLE);
				break;
			case FEATURE_ICON_INVISIBLE:
				Log.w("main----------------------", "FEATURE_ICON_INVISIBLE");

				featureView_icon.setVisibility(View.GONE);
				break;
			case FEATURE_DEFAULT_VISIBLE:
				featureView_default.setVisibility(View.VISIBLE);
				break;
			case FEATURE_DEFAULT_INVISIBLE:
				featureView_default.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Makes the volume keys control the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		createGLSurfaceView(true);

		DoodleMobileSettings.getInstance(this);
		DoodleHelper.init(this);

		getWindowManager().getDefaultDisplay();
		input_manager.setKeyHandler(this);
		// Allocated before any scores load so that getHighScore and the submit command find an
		// array; loadHighscores later reads indices 0 through 9.
		highscorenumber = new int[10];

		// The inflater that inflates in-game UIElements and build them into
		// UIView
		UIInflater inflater = new UIInflater(context, this);
		// The inflater that inflates TrailerCollections and build them into
		// TrailerSet
		TrailerInflater tsinflater = new TrailerInflater(context, this);

		// Create loading UI from the PARSED result of ui_loading.xml
		setLoading(new Loading(inflater.inflate(context
				.getXmlResource(R.xml.ui_loading))));
		// Create mainmenu
		ui_mainmenu = inflater.inflate(context
				.getXmlResource(R.xml.ui_mainmenu));

		// Tracks which menu panel is in front; onKeyEvent maps BACK according to its id.
		focusedView = (UIViewGroup) ui_mainmenu
				.findViewById(R.id.mainmenu_panel);
		score_candy = (AnimationView) ui_mainmenu.findViewById(R.id.scorecandy);
		score_cane = (AnimationView) ui_mainmenu.findViewById(R.id.scorecane);
		score_lolly = (AnimationView) ui_mainmenu.findViewById(R.id.scorelolly);
		score_icecream = (AnimationView) ui_mainmenu
				.findViewById(R.id.scoreicecream);
		score_cake = (AnimationView) ui_mainmenu.findViewById(R.id.scorecake);
		score_chocolate = (AnimationView) ui_mainmenu
				.findViewById(R.id.scorechocolate);
		canupdatescore = true;

		play = (Button) ui_mainmenu.findViewById(R.id.playbutton);
		play.setHandler(this);
		highscore = (Button) ui_mainmenu.findViewById(R.id.highscorebutton);
		highscore.setHandler(this);
		options = (Button) ui_mainmenu.findViewById(R.id.optionbutton);
		options.setHandler(this);
		submit = (Button) ui_mainmenu.findViewById(R.id.id_highscore_submit);
		submit.setHandler(this);
		highscoreback = (Button) ui_mainmenu.findViewById(R.id.id_highscore_back);
		highscoreback.setHandler(this);
		optionback = (Button) ui_mainmenu.findViewById(R.id.id_options_back);
		optionback.setHandler(this);
		soundchoice = (Button) ui_mainmenu.findViewById(R.id.id_options_soundchoice);
		soundchoice.setHandler(this);
		musicchoice = (Button) ui_mainmenu.findViewById(R.id.id_options_musicchoice);
		musicchoice.setHandler(this);

		// howtoplay
		howtoplay = (Button) ui_mainmenu.findViewById(R.id.howtoplaybutton);
		howtoplay.setHandler(this);
		howtoplay1back = (Button) ui_mainmenu.findViewById(R.id.id_howtoplay1_back);
		howtoplay1back.setHandler(this);
		howtoplay1next = (Button) ui_mainmenu.findViewById(R.id.id_howtoplay1_next);
		howtoplay1next.setHandler(this);
		howtoplay2back = (Button) ui_mainmenu.findViewById(R.id.id_howtoplay2_back);
		howtoplay2back.setHandler(this);
		howtoplay2menu = (Button) ui_mainmenu.findViewById(R.id.id_howtoplay2_menu);
		howtoplay2menu.setHandler(this);

		// Create the in-game Ui

		ui_game = inflater.inflate(context.getXmlResource(R.xml.ui_game));
		levelupview = (AnimationView) ui_game
				.findViewById(R.id.gameui_levelup);
		bonustimeview = (AnimationView) ui_game
				.findViewById(R.id.gameui_bonustime);
		pause = (Button) ui_game.findViewById(R.id.pausepause);
		pause.setHandler(this);
		resume = (Button) ui_game.findViewById(R.id.id_pause_resume);
		resume.setHandler(this);
		restart = (Button) ui_game.findViewById(R.id.id_pause_restart);
		restart.setHandler(this);

		hintbutton = (Button) ui_game.findViewById(R.id.hintbutton);
		hintbutton.setHandler(this);

		menubutton = (Button) ui_game.findViewById(R.id.id_pause_menu);
		menubutton.setHandler(this);

		pausemenu = ui_game.findViewById(R.id.id_pause_panel);
		playagain = (Button) ui_game.findViewById(R.id.id_gameover_playagain);
		playagain.setHandler(this);
		gameovermenu = (Button) ui_game.findViewById(R.id.id_gameover_menu);
		gameovermenu.setHandler(this);

		// Each trailer set is prepared against its own UI tree, so its trailers act on views of
		// that tree.
		ts_mainmenu = tsinflater.inflate(context
				.getXmlResource(R.xml.uit_mainmenu));
		ts_mainmenu.prepare(ui_mainmenu);
		ts_game = tsinflater.inflate(context.getXmlResource(R.xml.uit_game));
		ts_game.prepare(ui_game);

		scene = new ImpScene(context, ui_game, this, ui_game);
		// The activity starts on the main menu, so current_ts must name the main-menu trailer set
		// to match.
		switchCurrentUI(ui_mainmenu, null);
		current_ts = ts_mainmenu;

		initScore();
		// The overlay views must exist before the first FEATURE_ICON_VISIBLE message reaches the
		// handler.
		initFeatureView();
		handler.sendEmptyMessage(FEATURE_ICON_VISIBLE);

	}

	// UIInflater.Factory. Handles custom views
	// Here returns null simply because there's no custom view
	@Override
	public UIView onCreateView(String name, IContext context, AttributeSet attrs) {
		// A null return leaves every element to the inflater's built-in views.
		return null;
	}

	// TrailerInflater.Factory. Handles custom trailers
	@Override
	public Trailer onCreateTrailer(String name, IContext context,
			AttributeSet attrs) {
		return null;
	}

	// TrailerInflater.Factory. Handles custom trailer controllers
	@Override
	public TrailerController onCreateTrailerController(String name,
			IContext context, AttributeSet attrs) {
		// "Sound" elements in trailer XML become SoundTrigger controllers; every other name gets
		// the default handling.
		if (name.equals("Sound")) {
			return new SoundTrigger(context, attrs, this);
		}
		return null;
	}

	// TrailerInflater.Factory. Handles custom trailerset.
	// Here returns null simply because there's no custom TrailerSet
	@Override
	public TrailerSet onCreateTrailerSet(String name, IContext context,
			AttributeSet attrs) {
		return null;
	}

	// IKeydownHandler. Triggered if a key is pressed
	@Override
	public void onKeyEvent(KeyEvent ke) {
		// Only key-down events count. On the menu, BACK runs the back command of the focused panel
		// and finishes the activity on the main panel. In the game, BACK toggles pause, and MENU
		// or HOME only pause.
		int keycode = ke.getKeyCode();
		int action = ke.getAction();
		if (action == KeyEvent.ACTION_DOWN) {
			if (mView == ui_mainmenu) {
				switch (focusedView.getId()) {
				case R.id.mainmenu_panel:
					if (keycode == KeyEvent.KEYCODE_BACK)
						finish();
					break;
				case R.id.id_highscore_panel:
					if (keycode == KeyEvent.KEYCODE_BACK) {
						onCommand(R.id.id_highscore_back);
					}
					break;
				case R.id.id_options_panel:
					if (keycode == KeyEvent.KEYCODE_BACK) {
						onCommand(R.id.id_options_back);
					}
					break;
				case R.id.id_howtoplay1_panel:
					if (keycode == KeyEvent.KEYCODE_BACK) {
						onCommand(R.id.id_howtoplay1_back);
					}
					break;
				case R.id.id_howtoplay2_panel:
					if (keycode == KeyEvent.KEYCODE_BACK) {
						onCommand(R.id.id_howtoplay2_back);
					}
					break;
				default:
					break;
				}
			} else if (mView == ui_game) {
				switch (keycode) {
				case KeyEvent.KEYCODE_BACK:
					// While the pause button is disabled, BACK is ignored in game; the game-over
					// commands re-enable it.
					if (pause.isEnabled()) {
						if (!pausemenu.isVisible())
							onCommand(R.id.pausepause);
						else {
							onCommand(R.id.id_pause_resume);
						}
					}

					break;
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_HOME:
					if (!pausemenu.isVisible()) {

						onCommand(R.id.pausepause);
					}
					break;
				}
			}
		}
	}

	// IButtonClickHandler. Triggered if any Button is clicked
	@Override
	public void onButtonClick(Button button) {
		// Each button's id is also its command id, so every click goes through the same dispatch.
		onCommand(button.getId());
	}

	/**
	 * Plays the click sound only when the stored sound-effect preference is 1.
	 */
	private void playButtonSound() {
		if (GamePreference.getInstance(this).getSoundEffect() == 1)
			AudioController.getInstance(this).playSound(SoundConstants.BUTTON_PRESSED, false);
	}

	UIViewGroup focusedView;

	/**
	 * Central dispatcher for button ids. It is also called by onKeyEvent and onResume and by
	 * itself: play runs resume, play again runs restart, and game-over menu runs pause menu.
	 */
	public void onCommand(int command) {

		switch (command) {

		
		case R.id.pausepause:// pause

			// Without this guard a second pause would copy a null currentTrailer into
			// currentBackTrailer and lose the parked trailer.
			if (pausemenu.isVisible() == false) {
				
				playButtonSound();
				// The running trailer is parked and currentTrailer is cleared, so trailers
				// requested while paused start at once instead of queuing behind it.
				currentBackTrailer = currentTrailer;
				currentTrailer = null;
				pausemenu.setVisible(true);
				scene.pause();

				AudioController.getInstance(this);
				AudioController.stopMusic();
				// The default overlay appears on pause only after play has been pressed at least
				// once.
				if (featureshowfirsttime)
					handler.sendEmptyMessage(FEATURE_DEFAULT_VISIBLE);
			}
			break;

		case R.id.id_pause_resume:// menu resume
			
			playButtonSound();
			// Restores the trailer parked by pause; music restarts only if the music preference is
			// 1.
			currentTrailer = currentBackTrailer;
			pausemenu.setVisible(false);
			scene.resume();
			if (GamePreference.getInstance(this).getMusicEffect() == 1)
				AudioController.getInstance(this).playMusic(null, true);
			handler.sendEmptyMessage(FEATURE_DEFAULT_INVISIBLE);
			break;
		case R.id.id_pause_restart:// menu restart
			
			handler.sendEmptyMessage(FEATURE_DEFAULT_INVISIBLE);

			levelupview.setVisible(false);
			bonustimeview.setVisible(false);
			
			if (GamePreference.getInstance(this).getMusicEffect() == 1)
				AudioController.getInstance(this).playMusic(null, true);
			playButtonSound();
			// The parked trailer is reset rather than restored, because the round starts over.
			if (currentBackTrailer != null) {
				currentBackTrailer.reset();
				currentBackTrailer = null;
			}
			current_ts = ts_game;
			pausemenu.setVisible(false);
			scene.resume();
			// Sets up the round as playLevel does: update will play the countdown, and the timer
			// stays paused until onTrailerEnd sees the countdown finish.
			canplayreadytrailer = true;

			scene.reInitialize();

			scene.timeandlevel.pause();
			scene.setReadyTrailerEnd(false);

			break;
		// Leaves the round for the main menu and switches trailer lookups to the menu set.
		// resetButton re-enables the menu buttons that were disabled while their panels were open.
		case R.id.id_pause_menu: // pause menu
			
			levelupview.setVisible(false);
			bonustimeview.setVisible(false);
			if (GamePreference.getInstance(this).getMusicEffect() == 1)
				AudioController.getInstance(this).playMusic(null, true);

			if (currentBackTrailer != null) {
				currentBackTrailer.reset();
				currentBackTrailer = null;
			}

			playButtonSound();

			current_ts = ts_mainmenu;
			scene.resume();

			switchCurrentUI(ui_mainmenu, null);
			resetButton();
			focusedView = (UIViewGroup) mView
					.findViewById(R.id.mainmenu_panel);
			
			handler.sendEmptyMessage(FEATURE_DEFAULT_INVISIBLE);
			handler.sendEmptyMessage(FEATURE_ICON_VISIBLE);
			break;

		case R.id.id_gameover_playagain: // play again
			
			pause.setEnabled(true);
			// The game-over transition is looked up in the current set. Because it is still
			// running when restart sets canplayreadytrailer, the countdown from update queues
			// behind it.
			clearTrailer();
			playTrailer(R.id.trailer_gameover_to_game);
			onCommand(R.id.id_pause_restart);
			
			handler.sendEmptyMessage(FEATURE_DEFAULT_INVISIBLE);
			
			break;
		case R.id.id_gameover_menu: // gameover menu

			pause.setEnabled(true);
			clearTrailer();
			// The game-over transition belongs to the game set, so current_ts is set before the
			// request; the pause-menu command then switches to the menu set.
			current_ts = ts_game;
			playTrailer(R.id.trailer_gameover_to_mainmenu);
			resetButton();
			onCommand(R.id.id_pause_menu);

			handler.sendEmptyMessage(FEATURE_DEFAULT_INVISIBLE);
			handler.sendEmptyMessage(FEATURE_ICON_VISIBLE);
			break;
		case R.id.hintbutton:
			scene.setHint();
			break;
		case R.id.playbutton:
			handler.sendEmptyMessage(FEATURE_ICON_INVISIBLE);
			featureshowfirsttime = true;
			// Runs the resume path first so the pause panel is hidden, the scene resumed and music
			// started before playLevel builds the round.
			onCommand(R.id.id_pause_resume);
			playLevel();
			
			break;
		case R.id.highscorebutton:
			
			handler.sendEmptyMessage(FEATURE_ICON_INVISIBLE);
			playButtonSound();
			// Reloads the stored scores, keeps the array and writes ten entries into the panel.
			// The button stays disabled until back or resetButton re-enables it.
			GamePreference.getInstance(this).loadHighScore();
			setHighScore(GamePreference.getInstance(this).getHighScore());
			loadHighscores();
			playTrailer(R.id.trailer_mainmenu_to_highscore);
			focusedView = (UIViewGroup) mView
					.findViewById(R.id.id_highscore_panel);
			highscore.setEnabled(false);
			break;
		case R.id.optionbutton:
			
			handler.sendEmptyMessage(FEATURE_ICON_INVISIBLE);
			playButtonSound();

			playTrailer(R.id.trailer_mainmenu_to_options);
			focusedView = (UIViewGroup) mView
					.findViewById(R.id.id_options_panel);
			options.setEnabled(false);
			break;
		case R.id.howtoplaybutton:
			
			handler.sendEmptyMessage(FEATURE_ICON_INVISIBLE);
			playButtonSound();

			playTrailer(R.id.trailer_mainmenu_to_howtoplay1);
			focusedView = (UIViewGroup) mView
					.findViewById(R.id.id_howtoplay1_panel);
			howtoplay.setEnabled(false);
			break;

		case R.id.id_highscore_back:
			
			playButtonSound();

			clearTrailer();
			playTrailer(R.id.trailer_highscore_to_mainmenu);
			resetButton();

			focusedView = (UIViewGroup) mView
					.findViewById(R.id.mainmenu_panel);
			highscore.setEnabled(true);
			
			handler.sendEmptyMessage(FEATURE_ICON_VISIBLE);
			handler.sendEmptyMessage(FEATURE_DEFAULT_INVISIBLE);
			break;
		case R.id.id_highscore_submit:
			// Submits entry 0 of the loaded score array.
			DoodleHelper.submitScoreAndOpenLeaderBoards(highscorenumber[0]);
			break;
		case R.id.id_options_musicchoice:
			
			playButtonSound();
			// The button's action id doubles as the stored state: optionoffpress means music is
			// off now, so this press turns it on.
			if (musicchoice.getAction() == R.id.optionoffpress) {
				GamePreference.getInstance(this).setMusicEffect(1);
				musicchoice.changeAction(R.id.optiononpress);
				// play bgmusic
				AudioController.getInstance(this).playMusic(null, true);
			} else {
				GamePreference.getInstance(this).setMusicEffect(0);
				musicchoice.changeAction(R.id.optionoffpress);

				AudioController.getInstance(this);
				AudioController.stopMusic();
			}

			break;
		case R.id.id_options_soundchoice:
			
			playButtonSound();
			// Here optiononpress means sound is on now, so this press turns it off. No sound plays
			// right away; only playButtonSound reads the preference.
			if (soundchoice.getAction() == R.id.optiononpress) {
				GamePreference.getInstance(this).setSoundEffect(0);
				soundchoice.changeAction(R.id.optionoffpress);

			} else {
				GamePreference.getInstance(this).setSoundEffect(1);
				soundchoice.changeAction(R.id.optiononpress);
			}
			break;
		case R.id.id_options_back:
			
			playButtonSound();

			clearTrailer();
			playTrailer(R.id.trailer_options_to_mainmenu);
			resetButton();
			focusedView = (UIViewGroup) mView
					.findViewById(R.id.mainmenu_panel);
			options.setEnabled(true);
			handler.sendEmptyMessage(FEATURE_ICON_VISIBLE);
			break;

		case R.id.id_howtoplay1_back:
			
			playButtonSound();
			// No clearTrailer here, so this transition queues behind one that is still running.
			playTrailer(R.id.trailer_howtoplay1_to_mainmenu);
			focusedView = (UIViewGroup) mView
					.findViewById(R.id.mainmenu_panel);
			howtoplay.setEnabled(true);
			
			handler.sendEmptyMessage(FEATURE_ICON_VISIBLE);
			break;
		case R.id.id_howtoplay1_next:
			// Re-enables the how-to-play button as soon as the second page is requested.
			howtoplay.setEnabled(true);
			playButtonSound();
			playTrailer(R.id.trailer_howtoplay1_to_howtoplay2);
			focusedView = (UIViewGroup) mView
					.findViewById(R.id.id_howtoplay2_panel);
			break;
		case R.id.id_howtoplay2_back:
			playButtonSound();
			clearTrailer();
			playTrailer(R.id.trailer_howtoplay2_to_howtoplay1);
			focusedView = (UIViewGroup) mView
					.findViewById(R.id.id_howtoplay1_panel);
			
			break;
		case R.id.id_howtoplay2_menu:
			
			playButtonSound();

			clearTrailer();
			playTrailer(R.id.trailer_howtoplay2_to_mainmenu);
			resetButton();
			focusedView = (UIViewGroup) mView
					.findViewById(R.id.mainmenu_panel);
			handler.sendEmptyMessage(FEATURE_ICON_VISIBLE);
			break;
		}
	}

	/**
	 * Inflates two Android layouts and adds them full-screen over the content view. They start
	 * invisible and only change through handler messages.
	 */
	public void initFeatureView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		featureView_icon = inflater.inflate(R.layout.featureview_icon, null);
		featureView_default = inflater
				.inflate(R.layout.featureview_default, null);
		featureView_icon.setVisibility(View.INVISIBLE);
		addContentView(featureView_icon, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		featureView_default.setVisibility(View.INVISIBLE);
		addContentView(featureView_default, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Re-enables the three menu buttons that open side panels, whatever panel was open.
	 */
	private void resetButton() {
		options.setEnabled(true);
		howtoplay.setEnabled(true);
		highscore.setEnabled(true);
	}

	/**
	 * Enters the game screen with the game trailer set, flags the countdown for update, rebuilds
	 * the round and holds the timer until the countdown ends.
	 */
	private void playLevel() {
		clearTrailer();
		current_ts = ts_game;

		
		
		switchCurrentUI(ui_game, scene);
		canplayreadytrailer = true;

		scene.reInitialize();
		scene.timeandlevel.pause();
	}

	@Override
	protected void update(long timespan) {
		// Waiting until HWResourceManager reports no loading makes the countdown start only after
		// resources are ready.
		if (canplayreadytrailer && HWResourceManager.isLoading() == false) {

			playTrailer(R.id.trailer_countdown);

			canplayreadytrailer = false;
		}
		if (canupdatescore) {
			scoreUpdate();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
	}

	/**
	 * Resumes the timer unless the pause panel is showing. Unless the activity was left during
	 * loading, it then issues pause, so the game returns paused; the pause guard keeps a parked
	 * trailer from being overwritten.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if (!pausemenu.isVisible())
			scene.timeandlevel.resume();
		if (!whenloadingout) {

			onCommand(R.id.pausepause);

		}
		if (GamePreference.getInstance(this).getMusicEffect() == 1)
			AudioController.getInstance(this).playMusic(null, true);

	}

	/**
	 * Pauses the scene unless loading is in progress. A running trailer is played to its end and
	 * the queue is cleared, so no transition is left half-done in the background.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if (HWResourceManager.isLoading()) {
			whenloadingout = true;
		} else {
			whenloadingout = false;
			if (!pausemenu.isVisible())
				scene.pause();
		}

		if (currentTrailer != null) {
			// An interrupted countdown leaves the round as if the countdown had finished: plate
			// shown, scene marked ready, upsizegoods placed at (0, 440) and the timer reset.
			if (currentTrailer.getId() == R.id.trailer_countdown) {
				scene.setPlateShow(true);
				scene.readytrailerend = true;
				scene.upsizegoods.setPosition(0, 440);
				scene.upsizegoods.setVisible(true);
				scene.timeandlevel.reset();
			}
			currentTrailer.playToEnd();
		}
		clearTrailer();
		AudioController.getInstance(this);
		AudioController.stopMusic();
	}

	int highscorenumber[];

	@Override
	public void onSurfaceChanged(GLCommon gl, int w, int h) {
		Log.d("Basket", "Actual size: w=" + w + ", h=" + h);
		// The base class always gets a 480x800 surface; the real size only sets the viewport and
		// the touch scaling.
		super.onSurfaceChanged(gl, 480, 800);

		float fac = 1;
		MotionHelper.globalMotionAdjustY = 0;
		MotionHelper.globalMotionAdjustX = 0;
		// Letterbox to a 3:5 viewport and scale touch input to 480x800
		if (w * 5 > h * 3) {
			int needw = h * 3 / 5;
			int dw = w - needw;
			if (h != 800)
				fac = 800.0f / h;
			// -dw / 2 uses integer division before the float multiply, so an odd margin truncates
			// toward zero.
			MotionHelper.globalMotionAdjustX = -dw / 2 * fac;
			gl.glViewport(dw / 2, 0, needw, h);
		} else if (w * 5 < h * 3) {
			int needh = w * 5 / 3;
			int dh = h - needh;
			if (w != 480)
				fac = 480.0f / w;
			MotionHelper.globalMotionAdjustY = -dh / 2 * fac;
			gl.glViewport(0, dh / 2, w, needh);
		} else {
			if (w != 480)
				fac = 480.0f / w;
			gl.glViewport(0, 0, w, h);
		}

		// Both axes get the same factor because the viewport keeps the 3:5 aspect ratio.
		if (fac != 1) {
			MotionHelper.globalMotionFactorY = fac;
			MotionHelper.globalMotionFactorX = fac;
		} else {
			MotionHelper.globalMotionFactorY = 1;
			MotionHelper.globalMotionFactorX = 1;
		}
		// Linear filtering for both minifying and magnifying 2D textures, because the 480x800
		// layout is scaled to the real viewport.
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GLCommon.GL_TEXTURE_MIN_FILTER, GLCommon.GL_LINEAR);
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GLCommon.GL_TEXTURE_MAG_FILTER, GLCommon.GL_LINEAR);
	}

	/**
	 * Staggers the six sprites from a base of -450: candy at -450, cane at -380, lolly at -270,
	 * icecream at -180, cake at -90 and chocolate at -5.
	 */
	private void initScore() {
		lpcandy = score_candy.getLayoutParams();
		lpcane = score_cane.getLayoutParams();
		lplolly = score_lolly.getLayoutParams();
		lpcake = score_cake.getLayoutParams();
		lpicecream = score_icecream.getLayoutParams();
		lpchocolate = score_chocolate.getLayoutParams();

		int i = -850 + 400;

		lpcandy.rx = i;
		lpcane.rx = i + 70;
		lplolly.rx = i + 180;
		lpcake.rx = i + 360;
		lpicecream.rx = i + 270;
		lpchocolate.rx = i + 445;

		score_candy.setLayoutParams(lpcandy);
		score_cane.setLayoutParams(lpcane);
		score_lolly.setLayoutParams(lplolly);
		score_cake.setLayoutParams(lpcake);
		score_icecream.setLayoutParams(lpicecream);
		score_chocolate.setLayoutParams(lpchocolate);
	}

	/**
	 * Runs from update each frame. It subtracts 0.5 from each sprite's rx until rx reaches -600,
	 * then jumps it back to 0; chocolate uses -650 and -50. The values are written back, so they
	 * carry over to the next frame.
	 */
	private void scoreUpdate() {
		lpcandy = score_candy.getLayoutParams();
		lpcane = score_cane.getLayoutParams();
		lplolly = score_lolly.getLayoutParams();
		lpcake = score_cake.getLayoutParams();
		lpicecream = score_icecream.getLayoutParams();
		lpchocolate = score_chocolate.getLayoutParams();
		// At exactly -600 the test fails and the sprite wraps, so -600 is the lowest value kept.
		if (lpcake.rx > -650 + 50)
			lpcake.rx -= 0.5f;
		else
			lpcake.rx = 0;

		if (lpicecream.rx > -650 + 50)
			lpicecream.rx -= 0.5f;
		else
			lpicecream.rx = 0;

		if (lpchocolate.rx > -650)
			lpchocolate.rx -= 0.5f;
		else
			lpchocolate.rx = -50;

		if (lplolly.rx > -650 + 50)
			lplolly.rx -= 0.5f;
		else
			lplolly.rx = 0;

		if (lpcane.rx > -650 + 50)
			lpcane.rx -= 0.5f;
		else
			lpcane.rx = 0;

		if (lpcandy.rx > -650 + 50)
			lpcandy.rx -= 0.5f;
		else
			lpcandy.rx = 0;

		score_candy.setLayoutParams(lpcandy);
		score_cane.setLayoutParams(lpcane);
		score_lolly.setLayoutParams(lplolly);
		score_cake.setLayoutParams(lpcake);
		score_icecream.setLayoutParams(lpicecream);
		score_chocolate.setLayoutParams(lpchocolate);
	}

	/**
	 * Keeps a reference to the caller's array. loadHighscores and getHighScore read from it, so it
	 * needs at least ten entries.
	 */
	public void setHighScore(int[] highscore) {
		this.highscorenumber = highscore;
	}

	/**
	 * Looks up the ten text views again on every call and writes each entry as decimal text, entry
	 * 0 in the first view.
	 */
	public void loadHighscores() {

		TextView highscore_text[];
		highscore_text = new TextView[10];
		highscore_text[0] = (TextView) ui_mainmenu
				.findViewById(R.id.id_highscore_highscore0);
		highscore_text[1] = (TextView) ui_mainmenu
				.findViewById(R.id.id_highscore_highscore1);
		highscore_text[2] = (TextView) ui_mainmenu
				.findViewById(R.id.id_highscore_highscore2);
		highscore_text[3] = (TextView) ui_mainmenu
				.findViewById(R.id.id_highscore_highscore3);
		highscore_text[4] = (TextView) ui_mainmenu
				.findViewById(R.id.id_highscore_highscore4);
		highscore_text[5] = (TextView) ui_mainmenu
				.findViewById(R.id.id_highscore_highscore5);
		highscore_text[6] = (TextView) ui_mainmenu
				.findViewById(R.id.id_highscore_highscore6);
		highscore_text[7] = (TextView) ui_mainmenu
				.findViewById(R.id.id_highscore_highscore7);
		highscore_text[8] = (TextView) ui_mainmenu
				.findViewById(R.id.id_highscore_highscore8);
		highscore_text[9] = (TextView) ui_mainmenu
				.findViewById(R.id.id_highscore_highscore9);
		for (int i = 0; i < 10; i++) {
			highscore_text[i].setText("" + highscorenumber[i]);
		}
	}

	public int getHighScore() {
		// Entry 0 is the same value the submit command sends.
		return highscorenumber[0];
	}

	@Override
	protected void onStart() {
		// Syncs both toggle buttons to the stored preferences, starts music if it is enabled, and
		// opens analytics sessions; onStop ends the FlurryAgent session and stops music.
		super.onStart();
		
		
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		if (GamePreference.getInstance(this).getSoundEffect() == 1)
			soundchoice.changeAction(R.id.optiononpress);
		else
			soundchoice.changeAction(R.id.optionoffpress);
		if (GamePreference.getInstance(this).getMusicEffect() == 1) {
			AudioController.getInstance(this).playMusic(null, true);
			musicchoice.changeAction(R.id.optiononpress);
		} else
			musicchoice.changeAction(R.id.optionoffpress);

		DoodleMobile.onStartSession(this, "DOODLE_APP_ID");

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		AudioController.getInstance(this);
		AudioController.stopMusic();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases what DoodleHelper.init set up in onCreate.
		DoodleHelper.destroy();
	}
}
