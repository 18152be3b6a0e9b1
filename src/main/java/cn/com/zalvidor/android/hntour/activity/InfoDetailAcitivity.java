/*
 * Builds a detail screen from intent extras: "content" HTML is shown as plain text, "title" goes
 * into the inherited title view, and a non-empty "url" is loaded in a WebView that replaces the
 * scroll area. A list of Hotspot entries handed over through AppCache under "subList" is taken out
 * of the cache and shown in a ListView. Tapping an entry opens HotspotInfoAcitivity for that
 * hotspot's id.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.HotspotListAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.Hotspot;

import java.util.List;

public class InfoDetailAcitivity extends ParentActivity implements
		AdapterView.OnItemClickListener {
	private List<Hotspot> list;
	private HotspotListAdapter adapter;
	private TextView contentTv;
	private WebView webView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail_layout);
		initParentView();
		initView();
	}

	private void initView() {
		ListView listView = (ListView) findViewById(R.id.list_id);
		contentTv = (TextView) findViewById(R.id.content_tv);
		webView = (WebView) findViewById(R.id.web_id);
		// Html.fromHtml(...).toString() drops the markup and keeps only the text, so the TextView
		// shows no formatting; an empty or null extra leaves the view untouched.
		String content = getIntent().getStringExtra("content");
		if (!AppMothod.isEmpty(content))
			contentTv.setText(Html.fromHtml(content).toString());
		titleTv.setText(getIntent().getStringExtra("title"));
		url = getIntent().getStringExtra("url");
		// With a URL, the web view is made visible and sc_id is hidden, so the two never show
		// together; initWebview runs before loadUrl so the first load already uses the client and
		// JavaScript setting.
		if (!AppMothod.isEmpty(url)) {
			webView.setVisibility(View.VISIBLE);
			findViewById(R.id.sc_id).setVisibility(View.GONE);
			initWebview();
			webView.loadUrl(url);
		}
		list = (List<Hotspot>) AppCache.get("subList");
		// Removing the entry right after reading makes the hand-off one-shot: opening this screen
		// again without a new put finds null and shows no list.
		AppCache.remove("subList");
		if (list != null && list.size() > 0) {
			adapter = new HotspotListAdapter(this, list, listView);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// The click position indexes the same list the adapter was built from, so position 2 is
		// list.get(2).
		Hotspot hotspot = list.get(position);
		Intent intent = new Intent(this, HotspotInfoAcitivity.class);
		intent.putExtra("hotspotId", hotspot.getId());
		intent.putExtra("hide", "true");
		startActivity(intent);

	}

	private void initWebview() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			// 在网页内跳转
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
