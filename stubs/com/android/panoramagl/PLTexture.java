/* Stand-in for PanoramaGL 0.1 (an OpenGL renderer that can't be had here): a texture is the bitmap it was made from. */
package com.android.panoramagl;

import android.graphics.Bitmap;

public class PLTexture {
	private final Bitmap image;

	private PLTexture(Bitmap image) {
		this.image = image;
	}

	public static PLTexture textureWithImage(Bitmap image) {
		return new PLTexture(image);
	}

	public Bitmap getImage() {
		return image;
	}
}
