/*
 * Lists the current member's saved favourite hotspots and opens the detail screen for a tapped
 * one. Every onResume runs initData. initData reads the stored member id and opens LoginActivity
 * when it is missing. Otherwise it queries the favourites DAO on a worker thread and posts the
 * result to the UI thread, filling data and the adapter that is created on the first load.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.HotspotListAdapter;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshListView;
import cn.com.zalvidor.android.hntour.domain.Hotspot;

import java.sql.SQLException;
import java.util.List;

public class FavActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {
	private PullToRefreshListView refreshListView;
	/**
	 * Null until the first non-empty load, when it takes the DAO's list itself; later loads clear
	 * and refill it, because the adapter keeps this reference.
	 */
	private List<Hotspot> data;
	/**
	 * Created once, on the first non-empty load; after that it is only notified.
	 */
	private HotspotListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotspot_list_layout);

		initParentView();
		initView();
	}

	private void initView() {
		findViewById(R.id.title_map).setVisibility(View.GONE);
		findViewById(R.id.title_search).setVisibility(View.GONE);
		titleTv.setText("我的收藏");
		findViewById(R.id.select_condition).setVisibility(View.GONE);
		refreshListView = (PullToRefreshListView) findViewById(R.id.hotspot_list);
		refreshListView.getRefreshableView().setOnItemClickListener(this);
	}

	private void initData() {
		// A null or blank id opens LoginActivity instead of loading.
		final String mid = AppConfig.getInstance(getHelper()).getStoreValue(
				"member_id");
		if (mid == null || mid.trim().equals("")) {
			startActivity(new Intent(FavActivity.this, LoginActivity.class));
		} else {
			findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
			Thread thread = new Thread("init_data") {
				@Override
				public void run() {
					try {
						// Long.valueOf throws NumberFormatException for a non-numeric id. That
						// exception and SQLException are only printed, and no UI update is posted
						// for them.
						final List<Hotspot> daoList = getHelper().getFavDao().getListByMid(
								Long.valueOf(mid));
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								findViewById(R.id.ProgessBar_layout).setVisibility(
										View.GONE);
								if (daoList != null && daoList.size() > 0) {
									if (data == null) {
										data = daoList;
									} else {
										data.clear();
										data.addAll(daoList);
									}
									if (adapter == null) {
										adapter = new HotspotListAdapter(FavActivity.this,
												data, refreshListView
														.getRefreshableView());
										refreshListView.getRefreshableView()
												.setAdapter(adapter);

									}
									adapter.notifyDataSetChanged();
								} else {
									// An empty result after an earlier non-empty one empties the
									// shown list. If nothing was loaded before, only the toast
									// appears.
									if (data != null && adapter != null) {
										data.clear();
										adapter.notifyDataSetChanged();
									}
									AppMothod.showToast(FavActivity.this, "暂无收藏");
								}
							}

						});
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (SQLException e) {
						e.printStackTrace();
					}

					super.run();
				}

			};
			thread.start();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used directly as an index into data; the hotspot's id goes to the detail
		// screen as the hotspotId extra.
		Hotspot hotspot = data.get(position);
		Intent intent = new Intent(FavActivity.this, HotspotInfoAcitivity.class);
		intent.putExtra("hotspotId", hotspot.getId());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the favourites each time the screen comes
		// back to the front, such as after a login or a visit to a hotspot.
		initData();
	}

}
