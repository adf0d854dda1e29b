package com.zenvonia.host;

import android.media.SoundPool;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Stand-in for the device's sound pool when a sound is loaded from an asset's file descriptor,
 * which Robolectric's SoundPool leaves unloaded (id 0 for every sound): each such sound gets its
 * own id, recorded under the path "asset@" + its offset in the apk, so that plays can be told
 * apart with wasPathPlayed.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {
	@Implementation
	protected int _load(FileDescriptor fd, long offset, long length, int priority) {
		return load("asset@" + offset, priority);
	}
}
