/*
 * Keeps a scene's sprites in the order added and passes update, commit and activeResources to each
 * in that order. addSprite and removeSprite maintain each sprite's layer link, which Sprite.remove
 * and the screen-position getters rely on.
 */
package com.doodlemobile.basket.game2d;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;

import java.util.ArrayList;

/**
 * A layer of sprites that can be added and removed while the game runs, drawn in the order
 * added.
 */
public class DynamicLayer {
	private final int id;
	private final ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	GameScene scene;

	public DynamicLayer(AttributeSet attrs) {
		// id is -1 when the element has no id attribute.
		id = attrs.getIdAttributeResourceValue(-1);
	}

	public int getId() {
		return id;
	}

	public void addSprite(Sprite sprite) {
		sprite.layer = this;
		sprites.add(sprite);
	}

	void removeSprite(Sprite sprite) {
		sprites.remove(sprite);
		sprite.layer = null;
	}

	public void update(long timespan) {
		for (int i = 0; i < sprites.size(); i++)
			sprites.get(i).update(timespan);
	}

	public void commit(RenderQueue rqm) {
		for (int i = 0; i < sprites.size(); i++)
			sprites.get(i).commit(rqm);
	}

	public void activeResources() {
		for (int i = 0; i < sprites.size(); i++)
			sprites.get(i).activeResources();
	}
}
