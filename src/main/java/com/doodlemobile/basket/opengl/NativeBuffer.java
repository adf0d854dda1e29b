package com.doodlemobile.basket.opengl;

import com.doodlemobile.basket.util.Util;

/**
 * A block of native memory that the renderer reads vertex and texture coordinates from.
 */
public class NativeBuffer {
	static {
		Util.EnsureJNI();
	}

	private final long pointer;

	private NativeBuffer(long pointer) {
		this.pointer = pointer;
	}

	public static NativeBuffer alloc(int bytes) {
		return new NativeBuffer(nativeAlloc(bytes));
	}

	public long getNativePointer() {
		return pointer;
	}

	/** Writes the four corners of a rectangle as eight floats from float index offset. */
	public void writeRect2D(int offset, float left, float top, float right, float bottom) {
		nativeWriteRect2D(pointer, offset, left, top, right, bottom);
	}

	private static native long nativeAlloc(int bytes);

	private static native void nativeWriteRect2D(long pointer, int offset, float left,
			float top, float right, float bottom);
}
