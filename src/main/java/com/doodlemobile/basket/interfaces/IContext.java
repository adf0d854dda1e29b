package com.doodlemobile.basket.interfaces;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.doodlemobile.basket.RenderQueue;

/**
 * What the engine's views, sprites and resources need from the running game: its XML and
 * drawable resources, a resource cache, the render-side message queue and the surface size.
 */
public interface IContext {
	XmlResourceParser getXmlResource(int id);

	Resources getResources();

	Object getCachedResource(int id);

	void cacheResource(int id, Object resource);

	void postMessage(RenderQueue.RenderMessageHandler handler, int arg1, int arg2, Object obj);

	int getSurfaceWidth();

	int getSurfaceHeight();
}
