/*
 * Tests FileUtil.downloadForCityContinueOrPause by calling it directly on the test thread. Each
 * call gets a DownloadCenterActivity list item whose view holder has only a real horizontal
 * ProgressBar, and fetches from StandInServer through the JVM proxy properties. A Handler subclass
 * counts UPDATE_BAR messages instead of queuing them. The test covers resuming after a 300-byte
 * partial file, a fresh download that is then unpacked, and a pack the server does not have.
 */
package cn.com.zalvidor.android.hntour.webapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import cn.com.zalvidor.android.hntour.activity.DownloadCenterActivity;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.domain.Pack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import standin.StandInServer;

/** The download center's transfer: resuming a partial pack with HTTP Range, reporting to the item. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilDownloadTest {

	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * The item's packPath comes from the pack, and every item starts in STATUS_DOWNLOADING.
	 */
	private DownloadCenterActivity.CityListItem item(DownloadCenterActivity activity, long id, String src) {
		Pack pack = new Pack();
		pack.setId(id);
		pack.setSrc(src);
		DownloadCenterActivity.CityListItem item = activity.new CityListItem(pack, null);
		item.viewHolder = activity.new ViewHolder();
		item.viewHolder.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		item.setStatus(DownloadCenterActivity.CityListItem.STATUS_DOWNLOADING);
		return item;
	}

	@Test
	public void packDownloadResumesFromAPartialFileAndUnpacks() throws Exception {
		// The activity is built but never created; it serves only as the outer instance for the
		// inner classes and as the ProgressBar's context.
		DownloadCenterActivity activity = Robolectric.buildActivity(DownloadCenterActivity.class).get();
		final int[] bars = { 0 };
		Handler handler = new Handler() {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				bars[0] += msg.what == DownloadCenterActivity.UPDATE_BAR ? 1 : 0;
				return true;
			}
		};
		byte[] whole = Files.readAllBytes(new File("stubs/standin/files/zhengzhou.zip").toPath());
		DownloadCenterActivity.CityListItem item = item(activity, 1, "uploads/pack/zhengzhou.zip");
		// The parent directories may not exist yet, and FileOutputStream does not create them.
		new File(item.packPath).getParentFile().mkdirs();
		FileOutputStream partial = new FileOutputStream(item.packPath);
		// Three hundred zero bytes stand where the pack's start would be, so the download must
		// carry on after them.
		partial.write(new byte[300]);
		partial.close();

		FileUtil.downloadForCityContinueOrPause("http://api.travelguide.example/api/uploads/pack/zhengzhou.zip", item, handler);
		assertEquals(DownloadCenterActivity.CityListItem.STATUS_DOWNLOAD_FINISH, item.getStatus());
		// Max and progress both equal the full size, so they count the 300 bytes already on disk
		// as well as the bytes received.
		assertEquals(whole.length, item.viewHolder.progressBar.getMax());
		assertEquals(whole.length, item.viewHolder.progressBar.getProgress());
		assertTrue(bars[0] > 0);
		byte[] got = Files.readAllBytes(new File(item.packPath).toPath());
		// The first 300 bytes are still zeros and the rest match the served file from offset 300,
		// which shows only the remainder was asked for and appended.
		assertArrayEquals(new byte[300], Arrays.copyOf(got, 300));
		assertArrayEquals(Arrays.copyOfRange(whole, 300, whole.length), Arrays.copyOfRange(got, 300, got.length));

		DownloadCenterActivity.CityListItem fresh = item(activity, 3, "uploads/pack/luoyang.zip");
		FileUtil.downloadForCityContinueOrPause("http://api.travelguide.example/api/uploads/pack/luoyang.zip", fresh, handler);
		assertEquals(DownloadCenterActivity.CityListItem.STATUS_DOWNLOAD_FINISH, fresh.getStatus());
		// unPack writes the pack's image and audio files to the paths that getImgLocalPath and
		// getAudioPath give.
		assertTrue(FileUtil.unPack(fresh.packPath));
		assertTrue(new File(FileUtil.getImgLocalPath("uploads/images/longmen.png")).exists());
		assertTrue(new File(FileUtil.getAudioPath("uploads/audio/longmen.wav")).exists());

		DownloadCenterActivity.CityListItem missing = item(activity, 9, "uploads/pack/none.zip");
		FileUtil.downloadForCityContinueOrPause("http://api.travelguide.example/api/uploads/pack/none.zip", missing, handler);
		// A pack the server cannot supply ends in STATUS_ERROR rather than an exception.
		assertEquals(DownloadCenterActivity.CityListItem.STATUS_ERROR, missing.getStatus());
	}
}
