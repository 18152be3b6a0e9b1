/*
 * Posts a Weibo status built from a title and text with the HTML stripped. Posting starts from the
 * callback passed to WeiboCommon.sinaAuthorize and runs on a new thread. That thread finds a local
 * file for the first image, downloading it to the cache if needed, then chooses the upload or
 * update endpoint. The result is shown through the shared listener.
 */
package cn.com.zalvidor.android.hntour.weiboCommon;

import android.app.Activity;
import android.text.Html;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.common.WeiboCommon;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.weibo.AsyncWeiboRunner;
import cn.com.zalvidor.android.hntour.weibo.Weibo;
import cn.com.zalvidor.android.hntour.weibo.WeiboException;
import cn.com.zalvidor.android.hntour.weibo.WeiboParameters;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 分享到新浪微博：保证已授权后发一条微博，有图片时带第一张图（statuses/upload），否则只发文字
 * （statuses/update）。结果用 Toast 提示。
 */
public class ShareWeibo {

	private static final String IMG_URL = "http://api.tour.example/api/";

	private static final int MAX_LENGTH = 140;

	private Activity activity;

	public ShareWeibo(Activity activity) {
		this.activity = activity;
	}

	public static ShareWeibo getInistance(Activity activity) {
		return new ShareWeibo(activity);
	}

	/**
	 * content 可以是 HTML，去掉标签后跟在标题后面，超过 140 字截断。imgs 第一张图的 midImg 是本地文件时
	 * 直接上传，否则是服务器路径，先下载到本地缓存；下载失败只发文字。
	 */
	public void shareSinaWeibo2(String title, String content, final List<Img> imgs) {
		String text = "【" + title + "】" + Html.fromHtml(content == null ? "" : content).toString().trim();
		// Text over 140 characters keeps 139 of them plus "…". A 150-character text becomes 139 +
		// 1 = 140.
		final String status = text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH - 1) + "…" : text;
		WeiboCommon.sinaAuthorize(activity, new Runnable() {

			@Override
			public void run() {
				// A background thread is needed because localPic may download a file over the
				// network.
				new Thread() {
					public void run() {
						String pic = localPic(imgs);
						WeiboParameters params = new WeiboParameters();
						params.add("status", status);
						if (pic != null) {
							params.add("pic", pic);
						}
						new AsyncWeiboRunner(Weibo.getInstance()).request(activity,
								Weibo.SERVER + (pic == null ? "statuses/update.json" : "statuses/upload.json"), params,
								"POST", listener);
					}
				}.start();
			}
		});
	}

	private String localPic(List<Img> imgs) {
		if (imgs == null || imgs.isEmpty() || AppMothod.isEmpty(imgs.get(0).getMidImg())) {
			return null;
		}
		String midImg = imgs.get(0).getMidImg();
		// A path to an existing local file is uploaded as it is.
		if (new File(midImg).isFile()) {
			return midImg;
		}
		String path = FileUtil.getImgLocalPath(midImg);
		// An image already in the cache is reused; otherwise it is fetched from IMG_URL plus the
		// server path.
		if (!new File(path).isFile()) {
			try {
				FileUtil.downloadForCache(IMG_URL + midImg, path);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download gives null, so only text is posted.
				return null;
			}
		}
		return path;
	}

	private AsyncWeiboRunner.RequestListener listener = new AsyncWeiboRunner.RequestListener() {

		@Override
		public void onComplete(String response) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onIOException(IOException e) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(WeiboException e) {
			Toast.makeText(activity, "分享失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	};
}
