/* Stand-in for PanoramaGL 0.1 (an OpenGL renderer that can't be had here): a screen point. */
package com.android.panoramagl.iphone.structs;

public class CGPoint {
	public float x, y;

	public CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
