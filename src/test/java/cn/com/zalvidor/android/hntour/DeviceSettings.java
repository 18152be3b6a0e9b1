package cn.com.zalvidor.android.hntour;

import android.content.Context;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/** What a device has and Robolectric lacks, set in one place for the start (StartApp) and the tests that need it. */
public final class DeviceSettings {

	private DeviceSettings() {
	}

	public static void apply() throws ClassNotFoundException {
		// ActivityGroup starts its tabs through the activity thread, which on a device has a system context
		// whose package manager names the SDK sandbox; Robolectric's thread has neither.
		Context system = ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getSystemContext");
		PackageManager pm = system.getPackageManager();
		Object real = ReflectionHelpers.getField(pm, "mPM");
		Class<?> type = Class.forName("android.content.pm.IPackageManager");
		ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName()) ? "com.android.sdksandbox"
						: method.invoke(real, args)));
		// Frames only as the clock moves, as on a device, or an endless animation (the province map's news
		// ticker) never lets the main looper idle.
		ShadowChoreographer.setPaused(true);
		// A device's decoder reads each audio guide's length; Robolectric's media player needs it given.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}
}
