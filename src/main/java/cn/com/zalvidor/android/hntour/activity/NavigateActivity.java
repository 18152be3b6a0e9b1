/*
 * Shows a navigation page in a WebView. The "title" extra sets the heading, and the "url" extra is
 * loaded with JavaScript enabled and the cache bypassed. A progress layout is shown while each
 * page loads.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;

/**
 * 通过网页展示导航页面
 *
 */
public class NavigateActivity extends ParentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView adds the content.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.navigate_layout);
		initParentView();
		initView();
	}

	/**
	 * init the layout
	 */
	private void initView() {
		//初始化導航目的地的名稱
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			titleTv.setText("导航至" + title);
		}
		
		//模拟浏览器展示导航页面
		WebView navigatWeb = (WebView) findViewById(R.id.navigat_web);
		String url = getIntent().getStringExtra("url");
		// Without a "url" extra nothing is loaded, and no client or settings are applied.
		if (url != null) {
			navigatWeb.setWebViewClient(new WebViewClient() {
				
				// The progress layout appears on every page start, including each redirect, and is
				// hidden when the page finishes.
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
					super.onPageStarted(view, url, favicon);
				};
				
				public void onPageFinished(WebView view, String url) {
					findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
					super.onPageFinished(view, url);
				}
			});
			navigatWeb.getSettings().setJavaScriptEnabled(true);//支持js
			//设置网页对象不使用缓存
			WebSettings settings = navigatWeb.getSettings();
			// LOAD_NO_CACHE fetches from the network instead of the WebView cache.
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// 加载需要显示的网页
			navigatWeb.loadUrl(url);
		}
	}
}
