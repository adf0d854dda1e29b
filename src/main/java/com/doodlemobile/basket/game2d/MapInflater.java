/*
 * Builds a Map from XML. Each DynamicLayer start tag, at any depth, adds a layer made from that
 * tag's attributes in document order; other tags are skipped.
 */
package com.doodlemobile.basket.game2d;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a map: &lt;Map&gt; holding one &lt;DynamicLayer id="@id/..."/&gt; per layer, bottom
 * first.
 */
public class MapInflater {
	public MapInflater(IContext context) {
	}

	public Map inflate(XmlPullParser parser) {
		// The attribute set reads through the parser, so at each start tag it gives that tag's
		// attributes.
		AttributeSet attrs = Xml.asAttributeSet(parser);
		Map map = new Map();
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG && "DynamicLayer".equals(parser.getName()))
					map.addLayer(new DynamicLayer(attrs));
			}
		} catch (XmlPullParserException e) {
			throw new InflateException(e);
		} catch (IOException e) {
			throw new InflateException(e);
		}
		return map;
	}
}
