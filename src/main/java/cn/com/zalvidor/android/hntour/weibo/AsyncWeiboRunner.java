/*
 * Runs a Weibo request with the stored access token on a new background thread, then hands the
 * response or a WeiboException to the listener on the activity's UI thread.
 */
package cn.com.zalvidor.android.hntour.weibo;

import android.app.Activity;

import java.io.IOException;

public class AsyncWeiboRunner {

	private Weibo mWeibo;

	public AsyncWeiboRunner(Weibo weibo) {
		mWeibo = weibo;
	}

	/**
	 * Returns at once, before the request finishes; only a WeiboException reaches the listener.
	 */
	public void request(final Activity context, final String url,
			final WeiboParameters params, final String httpMethod,
			final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					final String resp = mWeibo.request(context, url, params,
							httpMethod, mWeibo.getAccessToken());
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listener.onComplete(resp);
						}
					});

				} catch (final WeiboException e) {
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listener.onError(e);
						}
					});

				}
			}

		}.start();
	}

	public interface RequestListener {

		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onError(WeiboException e);

	}

}
