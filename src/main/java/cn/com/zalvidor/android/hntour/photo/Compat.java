/*
 * Posts a runnable to a view after 16 ms (integer 1000/60), about one 60 fps frame.
 */
package cn.com.zalvidor.android.hntour.photo;

import android.view.View;

public class Compat {

	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

	public static void postOnAnimation(View view, Runnable r) {
		view.postDelayed(r, SIXTY_FPS_INTERVAL);
	}
}
