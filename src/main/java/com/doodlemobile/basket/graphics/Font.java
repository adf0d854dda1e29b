/*
 * Loads a bitmap font from an XML resource and lays out glyph quads for native rendering. inflate
 * moves to the root tag, and the constructor reads the character string, texture and scale from
 * it. rInflate then fills the modules table from Module elements, one eight-int record per
 * character of chars, in the same order. The measuring methods and State look each character up in
 * chars and read its record. State writes one vertex rect and one texcoord rect per drawable glyph
 * into native buffers and draws them with the font texture.
 */
package com.doodlemobile.basket.graphics;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.opengl.NativeBuffer;
import com.doodlemobile.basket.util.Util;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Font {
	Texture texture;
	String chars;
	/**
	 * Eight ints per glyph, in the order x, y, w, h, then the left, right, top and bottom margins;
	 * the glyph at index i of chars starts at i * 8. Slots that no Module fills stay -1 after
	 * parseModules.
	 */
	int[] modules;
	float scale = 1.0f;
	
	static {
		// Runs once, when the class is initialised, before any State renders through Util's native
		// calls.
		Util.EnsureJNI();
	}

	public Font(IContext context, AttributeSet attrs) {
		chars = attrs.getAttributeValue(null, "string");

		if (chars == null)
			chars = new String();

		// An empty or missing string gives an empty table, so every character is treated as
		// unknown.
		modules = new int[chars.length() * 8];

		int textureId = attrs.getAttributeResourceValue(null, "texture", 0);

		if (textureId != 0)
			texture = Texture.loadResource(context, textureId);

		// Every measured and laid-out coordinate is multiplied by scale, which defaults to 1.
		scale = attrs.getAttributeFloatValue(null, "scale", 1.0f);
	}

	protected void rInflate(IContext context, XmlPullParser parser,
			AttributeSet attrs) {

		final int depth = parser.getDepth();

		try {
			// Stops at the end tag at the Font element's own depth, or at the end of the document.
			// Elements other than Modules are skipped whole, so their children are never read as
			// top-level tags.
			while (((parser.next()) != XmlPullParser.END_TAG || parser
					.getDepth() > depth)
					&& parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {

					String name = parser.getName();
					if ("Modules".equals(name)) {
						parseModules(parser, this, attrs);
					} else {
						ignoreTag(parser);
					}
				}
			}
		} catch (IOException e) {
			throw new InflateException(e);
		} catch (XmlPullParserException e) {
			throw new InflateException(e);
		}
	}

	/**
	 * Must be called while the parser is on a START_TAG. It consumes events up to that element's
	 * matching end tag.
	 */
	protected static void ignoreTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		final int depth = parser.getDepth();

		while (((parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
				&& parser.getEventType() != XmlPullParser.END_DOCUMENT) {
		}
	}

	private static void parseModules(XmlPullParser parser, Font ret,
			AttributeSet attrs) throws IOException,
			XmlPullParserException {
		final int depth = parser.getDepth();

		int pos = 0;

		// A second Modules element would clear the records that the first one wrote.
		Arrays.fill(ret.modules, -1);

		while (((parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
				&& parser.getEventType() != XmlPullParser.END_DOCUMENT) {

			if (parser.getEventType() == XmlPullParser.START_TAG) {
			
				String name = parser.getName();
	
				if ("Module".equals(name)) {
	
					// attrs wraps the same parser, so these reads return the attributes of the
					// Module tag the parser is on now. A missing attribute reads as 0.
					int h = attrs.getAttributeIntValue(null, "h", 0);
					int w = attrs.getAttributeIntValue(null, "w", 0);
					int x = attrs.getAttributeIntValue(null, "x", 0);
					int y = attrs.getAttributeIntValue(null, "y", 0);
					int ml = attrs.getAttributeIntValue(null, "ml", 0);
					int mr = attrs.getAttributeIntValue(null, "mr", 0);
					int mt = attrs.getAttributeIntValue(null, "mt", 0);
					int mb = attrs.getAttributeIntValue(null, "mb", 0);
	
					// There must be no more Module elements than characters in chars, or this
					// write runs past the array and throws ArrayIndexOutOfBoundsException.
					ret.modules[pos++] = x;
					ret.modules[pos++] = y;
					ret.modules[pos++] = w;
					ret.modules[pos++] = h;
					ret.modules[pos++] = ml;
					ret.modules[pos++] = mr;
					ret.modules[pos++] = mt;
					ret.modules[pos++] = mb;
				} else
					ignoreTag(parser);
			}
		}
	}

	/**
	 * Adds ml + w + mr for each known character; unknown ones, including '\n', add nothing. For
	 * example, two glyphs with w 10 and margins 1 at scale 2 give (12 + 12) * 2 = 48.
	 */
	public float getTextWidth(CharSequence text) {
		float x = 0;
		final int len = text.length();
		for (int i = 0; i < len; ++i) {
			int index = chars.indexOf(text.charAt(i));
			if (index < 0)
				continue;

			int fw = modules[index * 8 + 2];
			int ml = modules[index * 8 + 4];
			int mr = modules[index * 8 + 5];

			x += fw;
			x += ml;
			x += mr;
		}

		return scale * x;
	}
	
	/**
	 * width_limit is compared in scaled units, while line_height is in unscaled units and is
	 * scaled only in the return value. With scale 1, a limit of 20 and three glyphs of advance 8,
	 * the third glyph would reach 24, so it wraps: the result is 2 * line_height.
	 */
	public float getMultilineTextHeight( CharSequence text, float width_limit, float line_height ) {
		float x = 0;
		float y = 0;
		final int len = text.length();
		for ( int i = 0; i < len; ++i ) {
			char ch = text.charAt( i );
			int index = chars.indexOf( ch );
			
			if ( index < 0 ) {
				if ( ch == '\n'){
					y += line_height;
					x = 0;
				}
				continue;
			}

			int fx = modules[index * 8 + 0];
			int fy = modules[index * 8 + 1];
			int fw = modules[index * 8 + 2];
			int fh = modules[index * 8 + 3];
			int ml = modules[index * 8 + 4];
			int mr = modules[index * 8 + 5];
			int mt = modules[index * 8 + 6];
			int mb = modules[index * 8 + 7];
			
			if ( (x + ml + fw + mr) * scale > width_limit ) {
				y += line_height;
				x = 0;
			}

			x += ml;
			x += fw;
			x += mr;				
		}
		
		// The last line is counted only for non-empty text, so "" gives 0 and "\n" gives two
		// lines.
		if (len != 0)
			y += line_height;

		return scale * y;
	}
	
	/**
	 * Returns the tallest h + mt + mb among the known characters; text with no known characters
	 * gives 0.
	 */
	public float getTextHeight(CharSequence text) {
		float h = 0;
		final int len = text.length();
		for (int i = 0; i < len; ++i) {
			int index = chars.indexOf(text.charAt(i));
			if (index < 0)
				continue;

			h = Math.max(h, modules[index * 8 + 3] + modules[index * 8 + 6] + modules[index * 8 + 7]);
		}

		return scale * h;
	}
	
	public State createState(int maxlen) {
		return new State(maxlen);
	}

	/**
	 * Returns null when the root element is not named Font.
	 */
	public static Font inflate(IContext context, XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		Font result = null;
		try {
			// Look for the root node.
			int type;
			while ((type = parser.next()) != XmlPullParser.START_TAG
					&& type != XmlPullParser.END_DOCUMENT) {
				// Empty loop
			}

			if (type != XmlPullParser.START_TAG) {
				throw new InflateException(parser.getPositionDescription()
						+ ": No start tag found!");
			}

			String name = parser.getName();

			result = createFont(context, name, attrs);

			if (result != null)
				result.rInflate(context, parser, attrs);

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

		return result;
	}
	

	private static Font createFont(IContext context, String name,
			AttributeSet attrs) throws InflateException {

		if (name.equals("Font"))
			return new Font(context, attrs);
		else
			return null;
	}
	
	
	
	/**
	 * Both resource methods need a font whose XML gave a texture attribute, because texture stays
	 * null otherwise.
	 */
	public void loadNeededResources(GLCommon gl) {
		texture.load(gl);
	}
	
	public void activeResources() {
		texture.active();
	}
	
	/**
	 * A null result is stored in the cache too, and it reads as a cache miss on the next call.
	 */
	public static Font loadResource(IContext context, int resid) {

		Font t = (Font) context.getCachedResource(resid);

		if (t == null) {
			t = Font.inflate(context, context.getXmlResource(resid));

			context.cacheResource(resid, t);
		}

		return t;
	}

	/**
	 * Holds the laid-out quads for at most maxlen characters. Call setText or setMultilineText
	 * before render, because len and the buffers start empty.
	 */
	public class State implements Drawable {
		int len = 0;
		float width = 0;
		float height = 0;
		int maxlen;
		NativeBuffer vertexBuffer;
		NativeBuffer texcoordBuffer;

		State(int maxlen) {
			this.maxlen = maxlen;
			// Each glyph's rect is written at offset count * 8 in both buffers, so each buffer is
			// sized per character.
			this.vertexBuffer = NativeBuffer.alloc(maxlen * 32);
			this.texcoordBuffer = NativeBuffer.alloc(maxlen * 32);
		}
		
		public void setText(CharSequence text) {
			writeTextBuffer(text, vertexBuffer, texcoordBuffer);
		}
		
		public void setMultilineText(CharSequence text, float width, float line_height) {
			writeMultiLineTextBuffer(text, vertexBuffer, texcoordBuffer, width, line_height);
		}

		/**
		 * Draws len rects with a white tint. After a write, len is the number of quads actually
		 * written.
		 */
		public void render(GLCommon gl, MatrixStack ms, Object obj) {
			Util.nativeRenderRects(ms.getNativeObj(),
					vertexBuffer.getNativePointer(),
					texcoordBuffer.getNativePointer(),
					texture.getTextureId(), len, 1.0f, 1.0f, 1.0f, 1.0f);
		}

		public void render(GLCommon gl, MatrixStack ms, Object obj,
				float red, float green, float blue, float alpha) {

			Util.nativeRenderRects(ms.getNativeObj(),
					vertexBuffer.getNativePointer(),
					texcoordBuffer.getNativePointer(),
					texture.getTextureId(), len, red, green, blue, alpha);
		} 
		
		/**
		 * Characters past maxlen are dropped. A '\n' that is not in chars starts a new line, and
		 * wrapping follows the same rule as getMultilineTextHeight.
		 */
		public void writeMultiLineTextBuffer(CharSequence text,
				NativeBuffer vertexBuffer, NativeBuffer texcoordBuffer, float width_limit, float line_height) {
			float x = 0;
			float y = 0;

			len = Math.min(text.length(), maxlen);
			int count = 0;
			int emptychar = 0;
			// Converts texture pixels to 0..1 coordinates; for example, fx 64 on a texture 256
			// wide gives 0.25.
			final float px = 1.0f / texture.width;
			final float py = 1.0f / texture.height;

			width = 0;

			for (int i = 0; i < len; ++i) {
				char ch = text.charAt( i );
				int index = chars.indexOf( ch );
				
				if (index < 0) {
					if ( ch == '\n' ) {
						y += line_height;
						width = Math.max( width, x);
						x = 0;
					}
					emptychar++;
					continue;
				}

				int fx = modules[index * 8 + 0];
				int fy = modules[index * 8 + 1];
				int fw = modules[index * 8 + 2];
				int fh = modules[index * 8 + 3];
				int ml = modules[index * 8 + 4];
				int mr = modules[index * 8 + 5];
				int mt = modules[index * 8 + 6];
				int mb = modules[index * 8 + 7];
				
				if ( (x + ml + fw + mr) * scale > width_limit ) {
					y += line_height;
					width = Math.max( width, x);
					x = 0;
				}

				x += ml;
				// Each quad starts after the left margin and mt below the top of its line.
				vertexBuffer.writeRect2D(count * 8, x * scale, scale * (mt + y), scale * (fw + x), scale * (mt + y + fh));
				
				x += fw;
				texcoordBuffer.writeRect2D(count * 8, fx * px, fy * py, (fx + fw) * px, (fy + fh) * py);
				x += mr;
				
				++count;

				height = Math.max(height, fh);
			}

			// width is the widest line, which the last line may be; it is scaled only here.
			width = Math.max( width, x);
			width *= scale;
			
			if (len != 0)
				y += line_height;

			// This overwrites the glyph maximum kept in the loop: height becomes the total of the
			// lines times scale.
			height = scale * y;
			// Unknown characters wrote no quad, so subtracting them leaves len equal to count.
			len = len - emptychar;
		}

		/**
		 * Lays out a single line; a '\n' that is not in chars is skipped like any other unknown
		 * character.
		 */
		public void writeTextBuffer(CharSequence text,
				NativeBuffer vertexBuffer, NativeBuffer texcoordBuffer) {
			float x = 0;

			len = Math.min(text.length(), maxlen);
			int count = 0;
			int emptychar = 0;
			final float px = 1.0f / texture.width;
			final float py = 1.0f / texture.height;

			height = 0;

			for (int i = 0; i < len; ++i) {
				int index = chars.indexOf(text.charAt(i));
				if (index < 0) {
					emptychar++;
					continue;
				}

				int fx = modules[index * 8 + 0];
				int fy = modules[index * 8 + 1];
				int fw = modules[index * 8 + 2];
				int fh = modules[index * 8 + 3];
				int ml = modules[index * 8 + 4];
				int mr = modules[index * 8 + 5];
				int mt = modules[index * 8 + 6];
				int mb = modules[index * 8 + 7];

				x += ml;
				vertexBuffer.writeRect2D(count * 8, x * scale, scale * mt, scale * (fw + x), scale * (mt + fh));
				
				x += fw;
				texcoordBuffer.writeRect2D(count * 8, fx * px, fy * py, (fx + fw) * px, (fy + fh) * py);
				x += mr;
				
				++count;

				height = Math.max(height, fh);
			}

			// height is the tallest fh times scale, with no margins; width includes every margin.
			width = scale * x;
			height *= scale;
			len = len - emptychar;
		}
	}
}
