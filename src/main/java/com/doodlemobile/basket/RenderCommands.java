package com.doodlemobile.basket;

import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * Queues the entry and exit of a scope, such as a panel's translation, around the snapshots
 * that its children commit.
 */
public class RenderCommands {
	public interface RenderScope {
		void enterScope(GLCommon gl, MatrixStack ms);

		void leaveScope(GLCommon gl, MatrixStack ms);
	}

	public static void commitEnterScope(RenderQueue rqm, final RenderScope scope) {
		rqm.add(new Snapshot() {
			public void render(GLCommon gl, MatrixStack ms) {
				scope.enterScope(gl, ms);
			}

			public void release() {
			}
		});
	}

	public static void commitLeaveScope(RenderQueue rqm, final RenderScope scope) {
		rqm.add(new Snapshot() {
			public void render(GLCommon gl, MatrixStack ms) {
				scope.leaveScope(gl, ms);
			}

			public void release() {
			}
		});
	}
}
