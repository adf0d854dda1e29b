package com.zenvonia.host;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the system side of a live wallpaper, which this host lacks: the engine's surface
 * holder is the one that setSurfaceHolder gives it.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
	private SurfaceHolder holder;

	public void setSurfaceHolder(SurfaceHolder holder) {
		this.holder = holder;
	}

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return holder;
	}
}
