/*
 * Reads the parser forward once, tracking depth against the root tag: tags one level below the
 * root become trailers added to the set, tags two levels below become controllers added to the
 * most recently created trailer, and deeper tags are skipped. Parse and I/O failures surface as
 * InflateException with the original exception as its cause.
 */
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds a TrailerSet from an XML file of three levels: the root TrailerSet, its Trailer tags,
 * and in each trailer its controller tags (TweenColor, SetVisible). The factory is asked first
 * at every level.
 */
public class TrailerInflater {

	/**
	 * Each method may return null to fall back to the built-in tag names.
	 */
	public interface Factory {
		Trailer onCreateTrailer(String name, IContext context, AttributeSet attrs);

		TrailerController onCreateTrailerController(String name, IContext context,
				AttributeSet attrs);

		TrailerSet onCreateTrailerSet(String name, IContext context, AttributeSet attrs);
	}

	IContext mContext;
	Factory mFactory;

	public TrailerInflater(IContext context, Factory factory) {
		mContext = context;
		mFactory = factory;
	}

	public TrailerSet inflate(XmlPullParser parser) {
		// The attribute set follows the parser, so each create call reads the attributes of the
		// tag the parser is on at that moment.
		AttributeSet attrs = Xml.asAttributeSet(parser);
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.START_TAG
					&& type != XmlPullParser.END_DOCUMENT) {
				// Empty loop
			}

			// An empty document, or one with no element, ends here.
			if (type != XmlPullParser.START_TAG) {
				throw new InflateException(parser.getPositionDescription()
						+ ": No start tag found!");
			}

			TrailerSet set = createTrailerSet(parser, attrs);
			Trailer trailer = null;
			final int depth = parser.getDepth();

			// Stops at the root's own end tag; end tags of nested elements report a greater depth
			// and keep the loop going.
			while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
					&& type != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG)
					continue;

				// A depth + 1 start tag always comes before the tags nested in it and either
				// creates a trailer or throws, so trailer is set when a depth + 2 tag arrives.
				if (parser.getDepth() == depth + 1) {
					trailer = createTrailer(parser, attrs);
					set.addTrailer(trailer);
				} else if (parser.getDepth() == depth + 2) {
					trailer.addController(createController(parser, attrs));
				}
			}
			return set;
		} catch (XmlPullParserException e) {
			InflateException ex = new InflateException(e.getMessage());
			ex.initCause(e);
			throw ex;
		} catch (IOException e) {
			// The I/O error's message is prefixed with the parser's position; a parser exception's
			// message is used as it stands.
			InflateException ex = new InflateException(
					parser.getPositionDescription() + ": " + e.getMessage());
			ex.initCause(e);
			throw ex;
		}
	}

	private TrailerSet createTrailerSet(XmlPullParser parser, AttributeSet attrs) {
		String name = parser.getName();
		TrailerSet set = null;
		if (mFactory != null)
			set = mFactory.onCreateTrailerSet(name, mContext, attrs);
		if (set == null) {
			if (name.equals("TrailerSet"))
				set = new TrailerSet(mContext, attrs);
			else
				throw new InflateException(parser.getPositionDescription()
						+ ": unknown trailer set " + name);
		}
		return set;
	}

	private Trailer createTrailer(XmlPullParser parser, AttributeSet attrs) {
		String name = parser.getName();
		Trailer trailer = null;
		if (mFactory != null)
			trailer = mFactory.onCreateTrailer(name, mContext, attrs);
		if (trailer == null) {
			if (name.equals("Trailer"))
				trailer = new Trailer(mContext, attrs);
			else
				throw new InflateException(parser.getPositionDescription()
						+ ": unknown trailer " + name);
		}
		return trailer;
	}

	private TrailerController createController(XmlPullParser parser, AttributeSet attrs) {
		String name = parser.getName();
		TrailerController controller = null;
		if (mFactory != null)
			controller = mFactory.onCreateTrailerController(name, mContext, attrs);
		if (controller == null) {
			if (name.equals("TweenColor"))
				controller = new TweenColor(mContext, attrs);
			else if (name.equals("SetVisible"))
				controller = new SetVisible(mContext, attrs);
			else
				throw new InflateException(parser.getPositionDescription()
						+ ": unknown trailer controller " + name);
		}
		return controller;
	}
}
