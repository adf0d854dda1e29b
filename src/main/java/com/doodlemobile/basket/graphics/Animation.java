package com.doodlemobile.basket.graphics;

import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.Util;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Frames cut from one texture and the actions that play them, read from an XML drawable:
 *
 * <pre>
 * &lt;Animation texture="@drawable/goods"&gt;
 *     &lt;Frame x="0" y="0" w="40" h="30" ax="20" ay="15"/&gt;
 *     &lt;Action id="@id/goodsredcandy" loop="true" next="@id/..."&gt;
 *         &lt;Step frame="0" time="100"/&gt;
 *     &lt;/Action&gt;
 * &lt;/Animation&gt;
 * </pre>
 *
 * A frame is the texture's pixels x, y, w, h, drawn with its anchor ax, ay (default the centre)
 * at the origin. An action shows its steps' frames for their times in milliseconds; one that
 * does not loop holds its last frame, or goes on to the action named by next.
 */
public class Animation {
	static {
		Util.EnsureJNI();
	}

	private static class Action {
		int[] frames;
		long[] times;
		boolean loop;
		int next;
	}

	Texture texture;
	/** x, y, w, h, ax, ay of each frame. */
	private final ArrayList<int[]> frames = new ArrayList<int[]>();
	private final SparseArray<Action> actions = new SparseArray<Action>();

	public static Animation loadResource(IContext context, int resid) {
		Animation a = (Animation) context.getCachedResource(resid);
		if (a == null) {
			a = inflate(context, context.getXmlResource(resid));
			context.cacheResource(resid, a);
		}
		return a;
	}

	public static Animation inflate(IContext context, XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		Animation result = new Animation();
		Action action = null;
		ArrayList<int[]> steps = new ArrayList<int[]>();
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.END_TAG && "Action".equals(parser.getName())) {
					action.frames = new int[steps.size()];
					action.times = new long[steps.size()];
					for (int i = 0; i < steps.size(); i++) {
						action.frames[i] = steps.get(i)[0];
						action.times[i] = steps.get(i)[1];
					}
					steps.clear();
				}
				if (type != XmlPullParser.START_TAG)
					continue;
				String name = parser.getName();
				if ("Animation".equals(name)) {
					result.texture = Texture.loadResource(context,
							attrs.getAttributeResourceValue(null, "texture", 0));
				} else if ("Frame".equals(name)) {
					int w = attrs.getAttributeIntValue(null, "w", 0);
					int h = attrs.getAttributeIntValue(null, "h", 0);
					result.frames.add(new int[] { attrs.getAttributeIntValue(null, "x", 0),
							attrs.getAttributeIntValue(null, "y", 0), w, h,
							attrs.getAttributeIntValue(null, "ax", w / 2),
							attrs.getAttributeIntValue(null, "ay", h / 2) });
				} else if ("Action".equals(name)) {
					action = new Action();
					action.loop = attrs.getAttributeBooleanValue(null, "loop", false);
					action.next = attrs.getAttributeResourceValue(null, "next", -1);
					result.actions.put(attrs.getAttributeResourceValue(null, "id", -1), action);
				} else if ("Step".equals(name)) {
					steps.add(new int[] { attrs.getAttributeIntValue(null, "frame", 0),
							attrs.getAttributeIntValue(null, "time", 100) });
				}
			}
		} catch (XmlPullParserException e) {
			throw new InflateException(e);
		} catch (IOException e) {
			throw new InflateException(e);
		}
		return result;
	}

	public State createState() {
		return new State();
	}

	public void activeResources() {
		texture.active();
	}

	public void loadNeededResource(GLCommon gl) {
		texture.load(gl);
	}

	public void render(GLCommon gl, MatrixStack ms, int frameId, float red, float green,
			float blue, float alpha) {
		if (frameId < 0 || frameId >= frames.size())
			return;
		int[] f = frames.get(frameId);
		Util.nativeRenderRect1(ms.getNativeObj(), texture.getTextureId(), red * alpha,
				green * alpha, blue * alpha, alpha, -f[4], -f[5], f[2], f[3],
				f[0] / (float) texture.width, f[1] / (float) texture.height,
				f[2] / (float) texture.width, f[3] / (float) texture.height);
	}

	/** One playing of the animation: the current action and how far it has run. */
	public class State {
		private int actionId = -1;
		private Action action;
		private int step;
		private long elapsed;

		public void changeAction(int id) {
			actionId = id;
			action = actions.get(id);
			step = 0;
			elapsed = 0;
		}

		public int getAction() {
			return actionId;
		}

		public void tick(long timespan) {
			if (action == null || action.frames.length == 0)
				return;
			elapsed += timespan;
			while (elapsed >= action.times[step]) {
				if (step + 1 < action.frames.length) {
					elapsed -= action.times[step];
					step++;
				} else if (action.loop) {
					elapsed -= action.times[step];
					step = 0;
				} else if (action.next != -1 && actions.get(action.next) != null) {
					changeAction(action.next);
				} else {
					break;
				}
				if (action.times[step] <= 0)
					break;
			}
		}

		public int getFrameId() {
			return action == null || action.frames.length == 0 ? -1 : action.frames[step];
		}
	}
}
