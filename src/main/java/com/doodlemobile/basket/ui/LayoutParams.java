package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

/**
 * Where a view sits in its group, in centred coordinates. The point of the parent picked by
 * parentanchorx, parentanchory (-0.5 the left or top edge, 0 the centre, 0.5 the right or bottom
 * edge), moved by rx, ry, is where the point of the view picked the same way by anchorx, anchory
 * goes. width and height are the view's default size, sx and sy its scale.
 */
public class LayoutParams {
	public float rx, ry;
	public float width, height;
	public float anchorx, anchory;
	public float parentanchorx, parentanchory;
	public float sx = 1.0f, sy = 1.0f;

	/**
	 * A view of no size centred at (rx, ry) of its parent, unscaled.
	 */
	public LayoutParams() {
	}

	public LayoutParams(AttributeSet attrs) {
		rx = attrs.getAttributeFloatValue(null, "layout_rx", 0);
		ry = attrs.getAttributeFloatValue(null, "layout_ry", 0);
		width = attrs.getAttributeFloatValue(null, "layout_width", 0);
		height = attrs.getAttributeFloatValue(null, "layout_height", 0);
		anchorx = attrs.getAttributeFloatValue(null, "layout_anchorx", 0);
		anchory = attrs.getAttributeFloatValue(null, "layout_anchory", 0);
		parentanchorx = attrs.getAttributeFloatValue(null, "layout_parentanchorx", 0);
		parentanchory = attrs.getAttributeFloatValue(null, "layout_parentanchory", 0);
		sx = attrs.getAttributeFloatValue(null, "layout_sx", 1.0f);
		sy = attrs.getAttributeFloatValue(null, "layout_sy", 1.0f);
	}
}
