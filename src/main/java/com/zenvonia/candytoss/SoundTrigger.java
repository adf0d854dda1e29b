/*
 * Trailer trigger that plays a countdown cue. The constructor reads the sound resource and volume
 * attributes from the layout, and execute maps the sound's resource name to the READY, SET or GO
 * effect when sound effects are on.
 */
package com.zenvonia.candytoss;

import android.util.AttributeSet;

import com.zenvonia.candytoss.sound.AudioController;
import com.zenvonia.candytoss.sound.SoundConstants;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.trailer.Trigger;

public class SoundTrigger extends Trigger {

	int soundid;
	float leftVolume;
	float rightVolume;
	String soundname;
	Main main;
	public SoundTrigger(IContext mContext, AttributeSet attrs,Main m) {
		super(mContext, attrs);
		main=m;
		// -1 marks a missing sound attribute, and execute returns early on it.
		soundid = attrs.getAttributeResourceValue(null, "sound", -1);
		float volume = attrs.getAttributeFloatValue(null, "volume", 1);
		leftVolume = attrs.getAttributeFloatValue(null, "leftvolume", volume);
		rightVolume = attrs.getAttributeFloatValue(null, "rightvolume", volume);
	}
	
	@Override
	public void execute() {
		if(soundid == -1||GamePreference.getInstance(main).getSoundEffect()!=1)
		{
			return;
		}
		soundname=main.getResources().getResourceName(soundid);
		// The substring checks run in this order, so a name containing both "set" and "go" plays
		// SET, and a name matching none plays nothing.
		if(soundname.indexOf("ready")!=-1)
		{
			AudioController.getInstance(main).playSound(SoundConstants.READY, false);
		}
		else if(soundname.indexOf("set")!=-1)
		{
			AudioController.getInstance(main).playSound(SoundConstants.SET, false);
		}
		else if(soundname.indexOf("go")!=-1)
		{
			AudioController.getInstance(main).playSound(SoundConstants.GO, false);
		}
	}

}
