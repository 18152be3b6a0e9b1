/*
 * Lists cities from the local database in a grid and makes the tapped one the current city. The
 * adapter receives a location twice: first whatever loadLocation returns at once, and later the
 * one passed to the callback, which also redraws the grid. A tap stores the city in AppConfig and
 * AppCache. A worker thread then fetches that city's channels and saves any it gets. Back on the
 * UI thread, the activity either returns RESULT_OK to a caller or opens the city home screen, and
 * it finishes in both cases.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.CitySelctAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AsyncLocationLoader;
import cn.com.zalvidor.android.hntour.domain.Channel;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.webapi.ChannelDataAPi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择：选中后保存为当前城市并取它的频道，再打开城市首页（为结果打开时返回）
 */
public class CitySelectActivity extends ParentActivity implements AdapterView.OnItemClickListener {
	private List<City> cityList = new ArrayList<City>();
	private CitySelctAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_select_layout);
		initParentView();
		titleTv.setText("选择城市");
		try {
			// 列表最后一项是全省，适配器不显示它
			cityList = getHelper().getCityDao().queryForAll();
		} catch (SQLException e) {
			// On a query failure cityList stays the empty list created with the field, so the grid
			// shows nothing.
			e.printStackTrace();
		}
		GridView gridView = (GridView) findViewById(R.id.gridView1);
		adapter = new CitySelctAdapter(this, cityList, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// The value returned here is set on the adapter right after registration; a later location
		// arrives through the callback.
		Location location = new AsyncLocationLoader().loadLocation(this, new AsyncLocationLoader.LocationCallback() {
			@Override
			public void locationLoaded(Location location) {
				adapter.setCurrentLocation(location);
				adapter.notifyDataSetChanged();
			}
		});
		adapter.setCurrentLocation(location);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes cityList directly, so this relies on the adapter laying cities out in
		// list order.
		final City city = cityList.get(position);
		AppConfig.getInstance(getHelper()).setSelectCity(city);
		AppCache.setCity(city);
		new Thread() {
			@Override
			public void run() {
				// The network call runs off the UI thread. A null or empty result leaves the
				// stored channels unchanged.
				List<Channel> channels = ChannelDataAPi.getChannelList(activity, city.getId());
				try {
					if (channels != null && channels.size() > 0) {
						getHelper().getChannelDao().saveOrUpdateAll(channels);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// The activity finishes even when the fetch or the save failed, so leaving this
				// screen never depends on the network result.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// getCallingActivity is non-null only when this screen was started for a
						// result.
						if (getCallingActivity() != null) {
							setResult(RESULT_OK);
						} else {
							startActivity(new Intent(activity, HenanFirstAcitivity.class));
						}
						finish();
					}
				});
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Releases the adapter's bitmaps before the activity goes away.
		adapter.cleanBitmap();
		super.onDestroy();
	}
}
