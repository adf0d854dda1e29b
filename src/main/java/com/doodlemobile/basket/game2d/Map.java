/*
 * Keeps layers in the order MapInflater adds them. findLayerById returns the first layer with that
 * id, or null when none matches.
 */
package com.doodlemobile.basket.game2d;

import java.util.ArrayList;

/**
 * The layers of a scene, bottom first.
 */
public class Map {
	private final ArrayList<DynamicLayer> layers = new ArrayList<DynamicLayer>();

	void addLayer(DynamicLayer layer) {
		layers.add(layer);
	}

	public ArrayList<DynamicLayer> getLayers() {
		return layers;
	}

	public DynamicLayer findLayerById(int id) {
		for (DynamicLayer layer : layers) {
			if (layer.getId() == id)
				return layer;
		}
		return null;
	}
}
