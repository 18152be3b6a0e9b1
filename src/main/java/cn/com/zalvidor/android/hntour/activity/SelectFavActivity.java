/*
 * Lists the member's favourite hotspots from the local database with multiple choice, then either
 * returns RESULT_OK to the caller or appends the chosen hotspots to a day's itinerary. The intent
 * extra "type" picks the mode: 0 collects checked ids, any other value collects checked Hotspot
 * objects in insertData, which the adapter also receives. Loading and saving run on background
 * threads and post their results back with runOnUiThread. The list adapter exists only after
 * loading has found at least one favourite.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.SelectFavAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择景点收藏
 */
public class SelectFavActivity extends ParentActivity implements
		OnClickListener, OnItemClickListener {

	/**
	 * Only insertData is initialised here; data stays null until the load thread assigns the query
	 * result.
	 */
	private List<Hotspot> data,insertData=new ArrayList<Hotspot>();
	private ListView listView;
	private SelectFavAdapter adapter;
	private boolean selectAll;
	private List<String> ids = new ArrayList<String>();
	/**0 收藏页面进来 1 行程页面*/
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_favs_layout);
		initParentView();
		initView();
		// Passed to initData, which parses it as a long on the load thread.
		String mid = AppConfig.getInstance(getHelper()).getStoreValue(
				"member_id");
		// onItemClick branches on this value; it is 0 when the extra is absent.
		type=getIntent().getIntExtra("type", 0);
		initData(mid);
	}

	private void initView() {
		titleTv.setText("我的收藏");
		findViewById(R.id.txt_select_all).setOnClickListener(this);
		findViewById(R.id.txt_select_confirm).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.hotspot_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setItemsCanFocus(false);
		listView.setOnItemClickListener(this);
	}

	private void initData(final String mid) {
		// The progress overlay stays visible until the query result is posted back to the UI
		// thread.
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread("GET_FAV_DATA") {
			@Override
			public void run() {
				try {

					final List<Hotspot> daoList = getHelper().getFavDao()
							.getListByMid(Long.valueOf(mid));
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							findViewById(R.id.ProgessBar_layout).setVisibility(
									View.GONE);
							// An empty result leaves adapter null and only shows a toast, which is
							// why onClick checks adapter before select-all.
							if (daoList != null && !daoList.isEmpty()) {
								data = daoList;
								adapter = new SelectFavAdapter(
										SelectFavActivity.this, data,listView,insertData,false);
								listView.setAdapter(adapter);
							} else {

								AppMothod.showToast(SelectFavActivity.this,
										"您还没有添加任何收藏哦");
							}
						}
					});
				} catch (SQLException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_select_all:
			// There is no adapter while no favourites have loaded.
			if (adapter != null) {
				adapter.notifyDataSetChanged(true);
			}
			break;
		case R.id.txt_select_confirm:
			// Mode 0 ends with RESULT_OK and no result data.
			if(type==0){
				setResult(Activity.RESULT_OK);
				finish();
			}else{
				//加入行程
				addToLine();
			}
			break;
		}

	}

	/***
	 * 加入行程日详情
	 */
	private void addToLine() {
		// With nothing chosen the activity finishes with RESULT_OK straight away and the database
		// is not touched.
		if (insertData == null || insertData.isEmpty()) {
			setResult(Activity.RESULT_OK);
			finish();
			return;
		}
		new Thread("ADD_TO_LINE") {
			@Override
			public void run() {

				try {
					List<HotspotDayDetail> details = new ArrayList<HotspotDayDetail>();
					Hotspot hotspot;
					HotspotDayDetail dayDetail;
					// daylineId is 0 when the extra is absent.
					Long dayLineId=getIntent().getLongExtra("daylineId",0L);
					// Order ids continue after the type-3 details already stored for this day
					// line: with 2 stored, getDayorder gives 3 and three new hotspots get 3, 4 and
					// 5.
					int order=getDayorder(dayLineId);
					for (int i = 0; i < insertData.size(); i++) {
						hotspot = insertData.get(i);
						dayDetail = new HotspotDayDetail();
						// Type 3 is the same value getDayorder counts, so later additions keep
						// numbering after these.
						dayDetail.setType(3);
						dayDetail.setHotspotDaylineId(dayLineId);
						dayDetail.setHotspotId(hotspot.getId());
						dayDetail.setHotspotIntro(hotspot.getIntro());
						dayDetail.setHotspotName(hotspot.getName());
						dayDetail.setHotspotThumbImg(hotspot.getThumbPic());
						// Coordinates, offsets, price and level are stored as strings by
						// concatenating with an empty string.
						dayDetail.setLon(hotspot.getLng() + "");
						dayDetail.setLat(hotspot.getLag() + "");
						dayDetail.setLonOff(hotspot.getLngoff() + "");
						dayDetail.setLatOff(hotspot.getLagoff() + "");
						dayDetail.setPrice(hotspot.getPrice() + "");
						dayDetail.setHotspotType(hotspot.getType());
						dayDetail.setHotspotAudio(hotspot.getAudio());
						dayDetail.setHotspotLev(hotspot.getLev() + "");
						dayDetail.setOrderId(order+i);
						dayDetail.setValid("1");
						details.add(dayDetail);
					}
					// All details are saved in one call after the loop; the activity finishes only
					// if this succeeds, otherwise the exception is printed and the screen stays
					// open.
					getHelper().getHotspotDayDetailDao().saveOrUpdateAll(
							details);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setResult(Activity.RESULT_OK);
							// The shared selection in AppCache is cleared only after a successful
							// save.
							AppCache.selectIds.clear();
						    finish();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
	}
	
	/**
	 * Counts the type-3 details matching this day line through queryForMatchingArgs and returns
	 * that count plus one, so an empty day starts at 1.
	 */
	private int getDayorder(Long dayLineId) throws SQLException {
		HotspotDayDetail matchObj=new HotspotDayDetail();
		matchObj.setHotspotDaylineId(dayLineId);
		matchObj.setType(3);
		List<HotspotDayDetail> daoList = getHelper().getHotspotDayDetailDao().queryForMatchingArgs(matchObj);
		if(daoList==null||daoList.isEmpty()){
			return 1;
		}
		return daoList.size()+1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In multiple-choice mode the list has already toggled this row's check state before
		// calling here, so checked means just selected.
		if (listView.isItemChecked(position)) {
			if(type==0){
				ids.add(data.get(position).getId() + "");
			}else{
				insertData.add(data.get(position));
			}
		} else {
			if(type==0){
				// Removes the first entry equal to this hotspot's id as a string.
				ids.remove(data.get(position).getId() + "");
			}else{
				insertData.remove(data.get(position));
			}
			// Any uncheck clears selectAll and passes false to the adapter's notifyDataSetChanged.
			selectAll = false;
			adapter.notifyDataSetChanged(selectAll);
		}

	}

}
