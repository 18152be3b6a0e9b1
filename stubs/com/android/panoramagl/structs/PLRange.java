/* Stand-in for PanoramaGL 0.1 (an OpenGL renderer that can't be had here): a range of values. */
package com.android.panoramagl.structs;

public class PLRange {
	public final float min, max;

	private PLRange(float min, float max) {
		this.min = min;
		this.max = max;
	}

	public static PLRange PLRangeMake(float min, float max) {
		return new PLRange(min, max);
	}
}
