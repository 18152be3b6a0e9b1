/*
 * Shows one fixed mobile web page in a WebView behind a cancellable progress dialog. init shows
 * the dialog before loading starts, and cancelling it finishes the activity. initdata configures
 * the WebView, keeps link navigation inside it, starts the load, and installs a chrome client that
 * dismisses the dialog once progress reaches 100.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;

public class WeiboActivity extends ParentActivity {
	private WebView internet;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up the WebView.
		setContentView(R.layout.activity_weibo);
		init();
		initdata();
	}

	private void init() {
		internet = (WebView) findViewById(R.id.internet);
		dialog = new ProgressDialog(activity);
		dialog.setTitle("加载中...");
		dialog.setMessage("please wait...");
		dialog.setCancelable(true);
		dialog.show();
		// Cancelling by back press closes the whole screen instead of leaving a half-loaded page.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				WeiboActivity.this.finish();
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initdata() {
		WebSettings ws = internet.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		internet.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading in the same view and returning true keeps followed links inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});
		internet.loadUrl("http://m.weibo.cn/d/henantour?plg_nld=1&jumpfrom=weibocom&plg_uin=1&plg_auth=1&plg_usr=1&plg_dev=1&plg_vkey=1&plg_nld=1");
		// 设置WebChromeClient
		final class MyWebChromeClient extends WebChromeClient {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 means the page has finished, so the dialog stays up until then.
				if (newProgress == 100) {
					// 网页加载完成
					dialog.dismiss();
				}
			}

		}
		internet.setWebChromeClient(new MyWebChromeClient());
	}

}
