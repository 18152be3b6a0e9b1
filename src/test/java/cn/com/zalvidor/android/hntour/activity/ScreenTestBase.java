/*
 * Gives screen tests a shared harness. Before each test it starts a StandInServer, points the
 * JVM's plain-HTTP proxy properties at that server's port and opens the app's DatabaseHelper.
 * After each test it closes all three again. Tests drive a screen through start, click,
 * dialogButton, type and drag, then advance the paused main looper with idle or waitFor while the
 * app's own threads keep running in real time. The subclass's constructor fixes step, pause and
 * limit, which set how far the looper clock moves on each idle and how long polling may last.
 */
package cn.com.zalvidor.android.hntour.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.common.DatabaseHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The screens' tests: the stand-in server reached through the JVM's HTTP proxy setting, the app's
 * database helper, and the main looper run in steps while the app's workers (real threads) go on.
 */
public abstract class ScreenTestBase {

	protected StandInServer server;
	protected DatabaseHelper helper;
	private final Duration step;
	private final long pause;
	private final long limit;

	/**
	 * @param step how far each idle() moves the main looper's clock (zero: it runs only what is due)
	 * @param pause real time in ms between two looks of waitFor()
	 * @param limit real time in ms after which waitFor() gives up
	 */
	protected ScreenTestBase(Duration step, long pause, long limit) {
		this.step = step;
		this.pause = pause;
		this.limit = limit;
	}

	@Before
	public void openServerAndHelper() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The port is read back from the server rather than fixed, since start was given 0;
		// http.proxyHost and http.proxyPort are standard JVM properties that every plain http URL
		// connection in this JVM honours, so the app reaches the server whatever host its URLs
		// name.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
	}

	@After
	public void closeServerAndHelper() {
		helper.close();
		// Clearing OpenHelperManager's kept helper makes the next test's getHelper build a new one
		// instead of handing back the one just closed.
		OpenHelperManager.setHelper(null);
		server.stop();
		// The proxy properties are JVM-wide, so leaving them set would send later tests' requests
		// to a server that has stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper, its clock moved by this class's step. */
	protected void idle() {
		// idleFor moves the looper's clock forward by step and runs every message that falls due
		// up to then; with a zero step only messages already due run.
		shadowOf(Looper.getMainLooper()).idleFor(step);
	}

	/** Runs the main looper step by step until the condition holds, within the limit. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline is fixed once, and the sleep sits in the update clause, so the first look
		// happens at once with no sleep; for example a limit of 5000 and a pause of 50 allow about
		// 100 looks.
		for (long end = System.currentTimeMillis() + limit; System.currentTimeMillis() < end; Thread.sleep(pause)) {
			// Idling before each look lets results that workers posted to the main thread be
			// handled, so the condition can see them.
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	/** Waits, the main looper standing still, until no worker thread of the screen's own is alive. */
	protected void waitForWorkers(Class<?> screen) throws InterruptedException {
		for (long end = System.currentTimeMillis() + limit; System.currentTimeMillis() < end; Thread.sleep(pause)) {
			// A thread counts as the screen's own only when its class is nested directly in the
			// screen class; a plain Thread running a Runnable has no enclosing class and is never
			// waited for. The looper is not idled here, so whatever the workers posted stays
			// queued until the next idle.
			if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getEnclosingClass() == screen)) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	/** Whether a thread of one of these names is alive */
	protected static boolean running(String... names) {
		// Names are compared exactly, not by prefix.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> Arrays.asList(names).contains(t.getName()));
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start, resume and making it visible before
		// handing it back.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs whatever the click posted to the main looper, so the test
		// can see its effect at once.
		idle();
	}

	protected void dialogButton(int which) {
		// The button comes from the last AlertDialog shown; which is one of the DialogInterface
		// BUTTON_ constants.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/**
	 * No idle follows, so work that the text change posts runs only at the next idle or click.
	 */
	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** A finger drag on the view by dy pixels (negative: upwards) */
	protected static void drag(View view, int dy) {
		// Every event carries the same down time and event time, t.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 10; i++) {
			// The moves step dy/10 at a time with integer division; for dy -95 they go to y 291,
			// 281, and so on down to 205, and UP lands at 205.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}
}
