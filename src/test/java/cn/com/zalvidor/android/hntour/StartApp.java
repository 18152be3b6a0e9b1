package cn.com.zalvidor.android.hntour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app on Robolectric as a device would (not a test; left out of the plain test run):
 * mvn -q test -Dtest=StartApp -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089 [-Dscreen=.activity.WeatherActivity]
 * [-Dtap=畅游河南,洛阳]. It starts InstanceActivity (or the -Dscreen activity, as am start would), runs the
 * looper, follows each activity of the app that a screen starts, prints each screen's visible texts and saves
 * a screenshot to target/screens/. -Dtap lists texts the user taps, in order, where a screen waits for input
 * ("<" swipes to the next page); a tap that opens no screen prints the screen again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

	private int toasts;

	@Test
	public void start() throws Exception {
		DeviceSettings.apply();
		// the device's location fix (Zhengzhou)
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE);
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location l = new Location(p);
			l.setLatitude(34.7466);
			l.setLongitude(113.6253);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).setProviderEnabled(p, true);
			shadowOf(lm).setLastKnownLocation(p, l);
		}
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		String screen = System.getProperty("screen", InstanceActivity.class.getName());
		Intent intent = new Intent().setClassName(pkg, screen.startsWith(".") ? pkg + screen : screen);
		List<String> taps = new ArrayList<String>();
		String tap = System.getProperty("tap", "");
		if (!tap.isEmpty()) {
			taps.addAll(Arrays.asList(tap.split(",")));
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int n = 1; intent != null && n <= 20; n++) {
			Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			Intent next = settle(a);
			String name = String.format("%02d-%s", n, a.getClass().getSimpleName());
			show(a, new File(dir, name + ".png"));
			for (int t = 1; next == null && !taps.isEmpty() && tap(a.getWindow().getDecorView(), taps.remove(0)); t++) {
				next = settle(a);
				if (next == null) {
					show(a, new File(dir, name + "-" + t + ".png"));
				}
			}
			if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(pkg)) {
				intent = next;
			} else {
				if (next != null) {
					System.out.println("-> " + next);
				}
				intent = null;
			}
		}
	}

	/** Runs the looper (and the clock) until the screen starts another one, or for -Dsettle ms. */
	private Intent settle(Activity a) throws InterruptedException {
		long end = System.currentTimeMillis() + Long.getLong("settle", 3000);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (ShadowToast.shownToastCount() != toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private void show(Activity a, File png) throws Exception {
		System.out.println("== " + a.getClass().getSimpleName());
		View root = a.getWindow().getDecorView();
		print(root, "  ");
		Dialog d = ShadowDialog.getLatestDialog();
		boolean dialog = d != null && d.isShowing() && d.getOwnerActivity() == a;
		if (dialog) {
			print(d.getWindow().getDecorView(), "  [dialog] ");
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (dialog) {
			View dv = d.getWindow().getDecorView();
			canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screenshot: " + png.getPath());
	}

	private static void print(View v, String prefix) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			System.out.println(prefix + ((TextView) v).getText().toString().replace('\n', ' '));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), prefix);
			}
		}
	}

	/**
	 * The user's finger: "<" swipes the screen from right to left (the next page), any other entry taps the
	 * first shown view with that text, as printed.
	 */
	private static boolean tap(View root, String text) {
		if (text.equals("<")) {
			System.out.println("  swipe: <");
			touch(root, root.getWidth() * 0.8f, root.getWidth() * 0.2f, root.getHeight() / 2f);
			return true;
		}
		View v = find(root, text);
		if (v == null) {
			return false;
		}
		System.out.println("  tap: " + text);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		touch(root, at[0] + v.getWidth() / 2f, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
		return true;
	}

	private static View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().replace('\n', ' '))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger down at (x1, y), moved to (x2, y) and lifted. */
	private static void touch(View root, float x1, float x2, float y) {
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y, 0));
	}
}
