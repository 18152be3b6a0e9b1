package com.amap.panorama.api;

/**
 * 全景相机：缩放（视角，度）、俯仰角和朝向角。
 */
public class AMapPanoramaCamera {
	private float zoom;
	private float pitch;
	private float heading;

	public AMapPanoramaCamera(float zoom, float pitch, float heading) {
		this.zoom = zoom;
		this.pitch = pitch;
		this.heading = heading;
	}

	public float getZoom() {
		return zoom;
	}

	public float getPitch() {
		return pitch;
	}

	public float getHeading() {
		return heading;
	}

	public void changeZoom(float zoom) {
		this.zoom = zoom;
	}

	public void changePitch(float pitch) {
		this.pitch = pitch;
	}

	public void changeHeading(float heading) {
		this.heading = heading;
	}

	@Override
	public String toString() {
		return "AMapPanoramaCamera [zoom " + zoom + " pitch " + pitch + " heading " + heading + "]";
	}
}
