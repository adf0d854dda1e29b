package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;
import android.util.SparseArray;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;

/**
 * The trailers of one UI, found by their ids.
 */
public class TrailerSet {
	SparseArray<Trailer> trailers = new SparseArray<Trailer>();

	public TrailerSet(IContext context, AttributeSet attrs) {
	}

	public void addTrailer(Trailer trailer) {
		trailers.put(trailer.getId(), trailer);
	}

	public Trailer getTrailer(int id) {
		return trailers.get(id);
	}

	/**
	 * Finds the views of every controller under root.
	 */
	public void prepare(UIView root) {
		for (int i = 0; i < trailers.size(); i++)
			trailers.valueAt(i).prepare(root);
	}
}
