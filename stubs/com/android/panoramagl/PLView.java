/*
 * Stand-in for PanoramaGL 0.1 (an OpenGL renderer that can't be had here): PLView is a plain
 * Activity that draws nothing. It keeps the view type, the camera and the added textures, and
 * calls onGLContextCreated once after onCreate, as the real view does when its GL surface is made.
 */
package com.android.panoramagl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.panoramagl.enumeration.PLViewType;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PLView extends Activity {
	private final PLCamera camera = new PLCamera();
	private final List<PLTexture> textures = new ArrayList<PLTexture>();
	private PLViewType type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				onGLContextCreated(null);
			}
		});
	}

	/** The stand-in has no GL context: gl is null. */
	protected void onGLContextCreated(GL10 gl) {
	}

	// Sensors, scrolling and inertia: the stand-in reads no sensor and takes no drag.
	public void setDeviceOrientationEnabled(boolean enabled) {
	}

	public void setAccelerometerEnabled(boolean enabled) {
	}

	public void setAccelerometerLeftRightEnabled(boolean enabled) {
	}

	public void setAccelerometerUpDownEnabled(boolean enabled) {
	}

	public void setScrollingEnabled(boolean enabled) {
	}

	public void setInertiaEnabled(boolean enabled) {
	}

	public PLCamera getCamera() {
		return camera;
	}

	public void setType(PLViewType type) {
		this.type = type;
	}

	public PLViewType getType() {
		return type;
	}

	public void addTextureAndRelease(PLTexture texture) {
		textures.add(texture);
	}

	public List<PLTexture> getTextures() {
		return textures;
	}

	/** Nothing to animate: camera changes take effect at once. */
	public void startAnimation() {
	}
}
