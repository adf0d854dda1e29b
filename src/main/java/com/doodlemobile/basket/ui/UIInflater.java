package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds a view tree from a UI XML file. Each tag names a view class (UILayout, Panel, ScrollView,
 * ImageView, AnimationView, TextView, Button); the factory is asked first for every tag. Every
 * view gets LayoutParams from its tag's attributes, and the children of a group are added to it.
 */
public class UIInflater {

	public interface Factory {
		/**
		 * Returns the view for the tag name, or null to let the inflater build it.
		 */
		UIView onCreateView(String name, IContext context, AttributeSet attrs);
	}

	IContext mContext;
	Factory mFactory;

	public UIInflater(IContext context, Factory factory) {
		mContext = context;
		mFactory = factory;
	}

	public UIView inflate(XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.START_TAG
					&& type != XmlPullParser.END_DOCUMENT) {
				// Empty loop
			}

			if (type != XmlPullParser.START_TAG) {
				throw new InflateException(parser.getPositionDescription()
						+ ": No start tag found!");
			}

			UIView root = createView(parser, attrs);
			rInflate(parser, root, attrs);
			return root;
		} catch (XmlPullParserException e) {
			InflateException ex = new InflateException(e.getMessage());
			ex.initCause(e);
			throw ex;
		} catch (IOException e) {
			InflateException ex = new InflateException(
					parser.getPositionDescription() + ": " + e.getMessage());
			ex.initCause(e);
			throw ex;
		}
	}

	/**
	 * Reads the children of the current tag up to its end tag.
	 */
	private void rInflate(XmlPullParser parser, UIView parent, AttributeSet attrs)
			throws XmlPullParserException, IOException {
		final int depth = parser.getDepth();
		int type;

		while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {
			if (type != XmlPullParser.START_TAG)
				continue;

			if (!(parent instanceof UIViewGroup)) {
				throw new InflateException(parser.getPositionDescription()
						+ ": only a group can hold views");
			}

			UIView view = createView(parser, attrs);
			((UIViewGroup) parent).addView(view);
			rInflate(parser, view, attrs);
		}
	}

	private UIView createView(XmlPullParser parser, AttributeSet attrs) {
		String name = parser.getName();
		UIView view = null;

		if (mFactory != null)
			view = mFactory.onCreateView(name, mContext, attrs);

		if (view == null) {
			if (name.equals("UILayout"))
				view = new UILayout(mContext, attrs);
			else if (name.equals("Panel"))
				view = new Panel(mContext, attrs);
			else if (name.equals("ScrollView"))
				view = new ScrollView(mContext, attrs);
			else if (name.equals("ImageView"))
				view = new ImageView(mContext, attrs);
			else if (name.equals("AnimationView"))
				view = new AnimationView(mContext, attrs);
			else if (name.equals("TextView"))
				view = new TextView(mContext, attrs);
			else if (name.equals("Button"))
				view = new Button(mContext, attrs);
			else
				throw new InflateException(parser.getPositionDescription()
						+ ": unknown view " + name);
		}

		view.setLayoutParams(new LayoutParams(attrs));
		return view;
	}
}
