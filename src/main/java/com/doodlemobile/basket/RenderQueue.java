package com.doodlemobile.basket;

import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The hand-over between the game side and the render side. The game side posts messages and
 * adds snapshots; the render side handles the messages in the order posted, then draws the
 * snapshots in the order added.
 */
public class RenderQueue {
	public interface RenderMessageHandler {
		void handleRenderMessage(int arg1, int arg2, Object obj);
	}

	private static class Message {
		final RenderMessageHandler handler;
		final int arg1, arg2;
		final Object obj;

		Message(RenderMessageHandler handler, int arg1, int arg2, Object obj) {
			this.handler = handler;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.obj = obj;
		}
	}

	private final ArrayList<Snapshot> snapshots = new ArrayList<Snapshot>();
	private final ConcurrentLinkedQueue<Message> messages = new ConcurrentLinkedQueue<Message>();

	public void add(Snapshot snapshot) {
		snapshots.add(snapshot);
	}

	public void postMessage(RenderMessageHandler handler, int arg1, int arg2, Object obj) {
		messages.add(new Message(handler, arg1, arg2, obj));
	}

	public void handleMessages() {
		Message m;
		while ((m = messages.poll()) != null) {
			m.handler.handleRenderMessage(m.arg1, m.arg2, m.obj);
		}
	}

	public void render(GLCommon gl, MatrixStack ms) {
		for (Snapshot s : snapshots) {
			s.render(gl, ms);
			s.release();
		}
		snapshots.clear();
	}
}
