/*
 * Integer ids that key AudioController's sound map. In that map each id is paired by position with
 * a file name, so adding a sound needs an entry in both arrays. The values only need to be
 * distinct, not ordered: loadSounds puts each pair into a HashMap, so a duplicate id would replace
 * the earlier file.
 */
package com.zenvonia.candytoss.sound;

/**
 * Simple static class that contains the ids of the sounds loaded by AudioController.
 *
 */
public class SoundConstants {
	
	public static final int BUTTON_PRESSED = 102;
	public static final int LEVEL_UP = 103;
	public static final int BOY_EAT = 104;
	public static final int BOY_CHEW = 105;
	public static final int BOY_LAUGH = 106;
	public static final int BOY_GAUZE = 107;
	public static final int GIRL_EAT = 108;
	public static final int GIRL_GAUZE = 111;
	public static final int GIRL_LAUGH = 110;
	public static final int BEAR_EAT = 112;
	/**
	 * This id is not in the list AudioController loads, so playSound finds no SoundFile for it and
	 * plays nothing.
	 */
	public static final int BEAR_CHEW = 113;
	public static final int BEAR_LAUGH = 114;
	public static final int BEAR_GAUZE = 115;
	public static final int BOX_SHOW = 116;
	public static final int BOX_HIT = 117;
	public static final int BIRD_SHOW = 118;
	public static final int MAN_SHOW = 119;
	public static final int MAN_EAT = 120;
	public static final int MAN_LAUGH = 121;
	public static final int MAN_GAUZE = 122;
	
	public static final int GAME_OVER = 123;
	public static final int LAST_TEN = 124;
	
	
	public static final int BOY_CONTINUE = 125;
	public static final int BOY_LONG_NOT_HIT = 126;
	
	public static final int BOY_NOT_HIT = 127;
	public static final int GIRL_LAUGH_TWO = 128;
	public static final int GIRL_LONG_NOT_HIT = 129;
	public static final int GIRL_NOT_HIT = 130;
	public static final int MAN_CONTINUE = 131;
	public static final int MAN_NOT_HIT = 132;
	public static final int MAY_I_HELP_YOU = 133;
	public static final int BOY_SHOW = 135;
	public static final int GIRL_SHOW = 136;
	public static final int BIRD_HIT = 137;
	public static final int BONUS_TIME = 138;
	/**
	 * The values skip 139, as they also skip 109 and 134; ids need not be consecutive.
	 */
	public static final int READY = 140;
	public static final int SET = 141;
	public static final int GO = 142;
	public static final int BEAR_NOT_HIT = 143;
}
