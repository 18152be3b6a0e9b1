/*
 * Stand-in for PanoramaGL 0.1 (an OpenGL renderer that can't be had here): the camera keeps its
 * yaw and pitch (degrees) and its field of view, within the range set.
 */
package com.android.panoramagl;

import com.android.panoramagl.iphone.structs.CGPoint;
import com.android.panoramagl.structs.PLRange;

public class PLCamera {
	/** Degrees turned per pixel of drag. */
	private static final float DEGREES_PER_PIXEL = 0.1f;
	/** Field of view change per pixel of distance. */
	private static final float FOV_PER_PIXEL = 0.001f;
	private float yaw, pitch, fov;
	private PLRange fovRange = PLRange.PLRangeMake(-1f, 1f);

	public void setFovRange(PLRange range) {
		fovRange = range;
		fov = Math.max(range.min, Math.min(range.max, fov));
	}

	/** Turns as a drag from start to end does: x turns the yaw, y the pitch (held to ±90). */
	public void rotateWith(CGPoint start, CGPoint end) {
		yaw = (yaw + (end.x - start.x) * DEGREES_PER_PIXEL) % 360;
		pitch = Math.max(-90, Math.min(90, pitch + (end.y - start.y) * DEGREES_PER_PIXEL));
	}

	public void addFovWithDistance(float distance) {
		fov = Math.max(fovRange.min, Math.min(fovRange.max, fov + distance * FOV_PER_PIXEL));
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public float getFov() {
		return fov;
	}
}
