/*
 * Lists recommended apps. A worker thread fetches them from BaseDataApi and posts the list to the
 * handler, which fills the shared data list behind the adapter or shows the "no recommended apps"
 * text when the list is null or empty. Tapping a row opens the site for that app's load path.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.RecomAppadapter;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.ReApp;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐
 */
public class RecomAppActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * The what code of the one message the handler processes.
	 */
	private static final int INIT_SUC = 18;
	private ListView listview;
	/**
	 * The same list instance the adapter holds; the handler refills it in place on the main
	 * thread.
	 */
	private List<ReApp> data = new ArrayList<ReApp>();
	private RecomAppadapter adapter;
	private View progressBar;
	private TextView textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, which window feature requests must precede.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listview_layout);
		initParentView();
		initView();
		initData();
	}

	private void initData() {
		progressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				List<ReApp> reApps = BaseDataApi.getReApps();

				// A null list is passed through as the message object, and the handler treats it
				// as empty.
				handler.sendMessage(handler.obtainMessage(INIT_SUC, reApps));
			};
		}.start();
	}

	private void initView() {
		titleTv.setText("推荐应用");
		listview = (ListView) findViewById(R.id.list_id);
		textview = (TextView) findViewById(R.id.textView3_id);
		textview.setText("暂无推荐应用");
		progressBar = findViewById(R.id.ProgessBar_layout);
		adapter = new RecomAppadapter(activity, data, listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT_SUC:
				progressBar.setVisibility(View.GONE);
				List<ReApp> tempList = (List<ReApp>) msg.obj;
				// On an empty result any earlier rows stay and the empty-text view is shown.
				if (tempList == null || tempList.isEmpty()) {
					textview.setVisibility(View.VISIBLE);
				} else {
					// Clears and refills rather than replacing the list, so the adapter's
					// reference stays valid before notifyDataSetChanged.
					data.clear();
					data.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The click position indexes data directly, which matches the adapter's row order.
		ReApp reApp = data.get(position);
		AppMothod.openSite(activity,
				"http://api.tour.example/api/" + reApp.getLoadPath());
	}
}
