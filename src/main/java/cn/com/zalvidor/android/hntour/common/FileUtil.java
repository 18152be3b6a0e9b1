/*
 * Maps server paths to files under an app folder on external storage, and moves bytes between the
 * network, zip archives and those files. Every path helper starts from getAppRootPath and keeps
 * only the part after the last '/', so getImgLocalPath("a/b/c.jpg") gives root +
 * "img/c.jpg.zalvidor". downloadForCache writes a whole file through a ".tmp" sibling and renames
 * it at the end. downloadForCityContinueOrPause appends to whatever length is already on disk and
 * reports progress through the item and a Handler. unPack expands a pack archive into the root,
 * and the other methods delete trees, save image bytes and hand an apk to the installer.
 */
package cn.com.zalvidor.android.hntour.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import cn.com.zalvidor.android.hntour.activity.DownloadCenterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * SD 卡上的应用目录（img、audio、media、pack）与下载
 */
public class FileUtil {

	private static final String ROOT_DIR = "hntour";

	/**
	 * @return SD 卡上的应用根目录，以 "/" 结尾
	 */
	public static String getAppRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR
				+ File.separator;
	}

	/**
	 * @return 服务器图片的本地缓存路径：根目录/img/文件名.zalvidor
	 */
	public static String getImgLocalPath(String serverPath) {
		return getAppRootPath() + "img" + File.separator + fileName(serverPath) + ".zalvidor";
	}

	/**
	 * @return 服务器音频的本地路径：根目录/audio/文件名
	 */
	public static String getAudioPath(String serverPath) {
		return getAppRootPath() + "audio" + File.separator + fileName(serverPath);
	}

	/**
	 * @return 全景图片的本地路径：根目录/img/panorama/全景id/文件名
	 */
	public static String getPanoramaImgLocalPath(String img, Long panoramaId) {
		return getAppRootPath() + "img" + File.separator + "panorama" + File.separator + panoramaId
				+ File.separator + fileName(img);
	}

	/**
	 * If the input has no '/', lastIndexOf returns -1 and the whole string is returned.
	 */
	private static String fileName(String serverPath) {
		return serverPath.substring(serverPath.lastIndexOf('/') + 1);
	}

	public static boolean IsExists(String path) {
		return new File(path).exists();
	}

	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void deleteFile(File file) {
		// listFiles is null for a plain file or a missing path. Children are removed first, so a
		// directory is already empty when its own delete runs. Delete results are not checked.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * 删除下载的临时文件（或目录）
	 */
	public static void delTemDir(String path) {
		deleteFile(new File(path));
	}

	/**
	 * 下载文件到本地路径（先写临时文件，完成后改名）
	 */
	public static void downloadForCache(String url, String localPath) throws IOException {
		File file = new File(localPath);
		// The parent folders are created before any stream opens, so the first download into a new
		// folder works.
		file.getParentFile().mkdirs();
		// Bytes go to a ".tmp" sibling so that localPath appears only once it is fully written. An
		// interrupted download leaves only the temp file behind.
		File tmp = new File(localPath + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status other than 200, including redirects and 206, raises IOException before
			// anything is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			out.close();
			in.close();
		} finally {
			conn.disconnect();
		}
		// If the rename fails, the method throws and the complete ".tmp" file stays on disk.
		if (!tmp.renameTo(file)) {
			throw new IOException("rename " + tmp);
		}
	}

	/**
	 * 下载离线包或视频，可暂停、续传：已有部分文件时以 HTTP Range 从其末尾接着下载。
	 * 进度条最大值与进度以字节计，每写一块发 UPDATE_BAR；状态不再是下载中时停止（暂停），
	 * 下载完设为 STATUS_DOWNLOAD_FINISH，出错设为 STATUS_ERROR。
	 */
	public static void downloadForCityContinueOrPause(String url, DownloadCenterActivity.CityListItem item,
			Handler handler) {
		// packPath wins when it is set; otherwise videoPath is used. The length already on disk
		// becomes the resume offset, which is 0 when the file does not exist.
		File file = new File(item.packPath != null ? item.packPath : item.videoPath);
		file.getParentFile().mkdirs();
		long done = file.length();
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (done > 0) {
				// Range is sent only when bytes exist. For example, 1000 bytes on disk sends
				// "bytes=1000-".
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			// A 416 reply means the requested range starts past the end of the resource, and the
			// method takes this as a complete local file.
			if (code == 416) {
				// 本地文件已完整
				item.setStatus(DownloadCenterActivity.CityListItem.STATUS_DOWNLOAD_FINISH);
				return;
			}
			// A 200 reply means the server ignored Range and is sending the whole body. The offset
			// is reset to 0, and setLength below truncates the file. A 206 reply keeps the offset.
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " " + url);
			}
			// getContentLength is the size of the part still to come. With 1000 bytes done and
			// 4000 remaining, total is 5000 and the bar starts at 1000 of 5000.
			long total = done + conn.getContentLength();
			item.viewHolder.progressBar.setMax((int) total);
			item.viewHolder.progressBar.setProgress((int) done);
			out = new RandomAccessFile(file, "rw");
			// setLength drops the old bytes after a 200 reply, and seek places new writes right
			// after the kept bytes.
			out.setLength(done);
			out.seek(done);
			InputStream in = conn.getInputStream();
			byte[] b = new byte[8192];
			int n;
			// Status is checked before every read. When another thread moves the item out of
			// STATUS_DOWNLOADING, the loop ends after the current block and the partial file stays
			// for a later resume.
			while (item.getStatus() == DownloadCenterActivity.CityListItem.STATUS_DOWNLOADING
					&& (n = in.read(b)) > 0) {
				out.write(b, 0, n);
				done += n;
				item.viewHolder.progressBar.setProgress((int) done);
				// One UPDATE_BAR message is sent per block, carrying the item as obj.
				handler.sendMessage(handler.obtainMessage(DownloadCenterActivity.UPDATE_BAR, item));
			}
			in.close();
			// Only when the status is still downloading does the end of the loop mean the stream
			// finished. A short count then counts as an error, while a paused item keeps its
			// status.
			if (item.getStatus() == DownloadCenterActivity.CityListItem.STATUS_DOWNLOADING) {
				if (done < total) {
					throw new IOException("connection closed at " + done + "/" + total);
				}
				item.setStatus(DownloadCenterActivity.CityListItem.STATUS_DOWNLOAD_FINISH);
			}
		} catch (IOException e) {
			e.printStackTrace();
			item.setStatus(DownloadCenterActivity.CityListItem.STATUS_ERROR);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 把离线包（zip）解压到应用根目录
	 * 
	 * @return 是否成功
	 */
	public static boolean unPack(String archivePath) {
		try {
			String root = getAppRootPath();
			ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(archivePath));
			try {
				byte[] b = new byte[8192];
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
					// Entry names resolve against the root, so the archive's folder layout is
					// rebuilt under it.
					File target = new File(root, entry.getName());
					if (entry.isDirectory()) {
						target.mkdirs();
						continue;
					}
					// The parent folder is created for every file, so files whose directory entry
					// is missing or comes later still have a folder to go into.
					target.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(target);
					// zip.read returns only the bytes of the current entry and returns -1 at its
					// end.
					for (int n; (n = zip.read(b)) > 0;) {
						out.write(b, 0, n);
					}
					out.close();
				}
			} finally {
				zip.close();
			}
			// The method returns true only if every entry was written. After an IOException it
			// returns false, and the files written so far remain.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 把图片数据写到 SD 卡：根目录/img/name.png
	 */
	public static File writeByteTosdCard(byte[] data, String name) throws IOException {
		// A file with the same name is overwritten.
		File file = new File(getAppRootPath() + "img" + File.separator + name + ".png");
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	/**
	 * 打开安装界面安装下载的 apk
	 */
	public static void installApk(String apkPath, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
