/*
 * Shows the hotspots planned for one day of a travel line and lets the user step through the
 * line's days. Stepping wraps from the last day to the first and back. The line id, day count,
 * title and starting day come from the launching intent. initData loads the chosen day on a worker
 * thread, then posts to the UI thread, which fills or clears the list and shows or hides the map
 * button. The isIniting flag ignores day changes while a load is running, and the loaded hotspots
 * are handed to the map screen through AppCache under "hotspots".
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.DayDetailAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;

import com.amap.api.services.core.LatLonPoint;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RecommendDayDetailActivity extends ParentActivity 
	   implements View.OnClickListener, AdapterView.OnItemClickListener
{   
    /**
     * Day being shown, counted from 1. It is -1 when the intent has no dayOrder, and then initData
     * loads nothing.
     */
    private int curDay;
    private int days;
    private ListView listView;
    private List<MyHotspot> data;
    private DayDetailAdapter adapter;
	private TextView txtDay;
	private Button btnMap;
	private List<Hotspot> hotspots;
	private Long lineId;
	/**
	 * Set by the day buttons before a load and cleared on the UI thread when the load finishes;
	 * while it is true, further previous/next clicks do nothing.
	 */
	private boolean isIniting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recommend_day_detail);
		initParentView();
		initView();
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		lineId = getIntent().getExtras().getLong("lineId",-1l);
		days = getIntent().getExtras().getInt("days",0);
		String lineName = getIntent().getExtras().getString("lineName");
		if(lineName != null)
		{
			titleTv.setText(lineName);
		}
		curDay = getIntent().getExtras().getInt("dayOrder", -1);
		initData();
	}
	
	private void initView(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next_day).setOnClickListener(this);
		findViewById(R.id.btn_pre_day).setOnClickListener(this);
		btnMap = (Button) findViewById(R.id.title_right);
		btnMap.setBackgroundResource(R.drawable.top_map);
		btnMap.setOnClickListener(this);
		txtDay = (TextView) findViewById(R.id.txt_day);
		listView = (ListView) findViewById(R.id.daydetail_list);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
	} 

	private void initData() {
		if(curDay != -1){
			findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
			StringBuffer sb = new StringBuffer();
			sb.append("第").append(curDay).append("天行程");
			txtDay.setText(sb.toString());
			//db deal
				new Thread("GET_DAY_DETAIL"){
					public void run() {
						try{
							List<MyHotspot> daoList = getHelper().getHotspotDayLineDao().getMyhotspotList(lineId,0,curDay);
							hotspots = AppMothod.changeToHotspots(daoList);
							// Keeps only rows that have a hotspot id; the list is final so the UI
							// runnable can capture it.
							final List<MyHotspot> tempList = dealList(daoList);
							runOnUiThread(new Thread(){
								public void run() {
									findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
									if(hotspots != null && !hotspots.isEmpty()){
										btnMap.setVisibility(View.VISIBLE);
									}else{
										btnMap.setVisibility(View.INVISIBLE);
									}
									if(tempList != null && !tempList.isEmpty()){
										// After the first load, the same list instance is refilled
										// rather than replaced, because the adapter keeps a
										// reference to it and notifyDataSetChanged must see the
										// new contents.
										if(data == null){
											data = tempList;
										}else{
											data.clear();
											data.addAll(tempList);
										}
										if(adapter == null){
											adapter = new DayDetailAdapter(RecommendDayDetailActivity.this,
													data,listView);
											listView.setAdapter(adapter);
										}
										adapter.notifyDataSetChanged();
									}else{
										AppMothod.showToast(RecommendDayDetailActivity.this, "没有数据");
										// An empty day clears the previous day's rows so they do
										// not stay on screen under the new day title.
										if(data != null && adapter != null){
											data.clear();
											adapter.notifyDataSetChanged();
										}
										btnMap.setVisibility(View.GONE);
									}
									isIniting = false;
									super.run();
								}
							});
						}catch(SQLException se){
							se.printStackTrace();
						}
						super.run();
					}
				}.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.title_right:
			if(hotspots != null && !hotspots.isEmpty()){
				AppCache.put("hotspots", hotspots);
				startActivity(new Intent(this, NavicatMapActivity.class).putExtra("point", new LatLonPoint(
						hotspots.get(0).getLagoff().doubleValue(), hotspots.get(0).getLngoff().doubleValue())));
			}
			break;
		case R.id.btn_pre_day:
			// Example with days = 3: previous from day 1 goes to day 3, and next from day 3 goes
			// to day 1.
			if(!isIniting){
				if(curDay > 1){
					curDay--;
				}else{
					curDay=this.days;
				}
				isIniting = true;
				initData();
			}
			break;
		case R.id.btn_next_day:
			if(!isIniting){
				if(curDay < days){
					curDay++;
				}else{
					curDay=1;
				}
				isIniting = true;
				initData();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns null for null or empty input. Otherwise it returns a new list of the rows whose
	 * hotspot id is non-null, in their original order.
	 */
	private List<MyHotspot> dealList(List<MyHotspot> tempList) {
		List<MyHotspot> resList = null;
		if(tempList == null || tempList.isEmpty()){
			return resList;
		}
		resList = new ArrayList<MyHotspot>();
		for (int i = 0; i < tempList.size(); i++) {
			MyHotspot myHotspot = tempList.get(i);
			if(myHotspot.getHotspotId() != null){
				resList.add(myHotspot);
			}
		}
		return resList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes data, the same list the adapter displays.
		MyHotspot myHotspot = data.get(position);
		if(myHotspot.getHotspotId() != null){
			Intent intent = new Intent(this,HotspotInfoAcitivity.class);
			intent.putExtra("hotspotId", myHotspot.getHotspotId());
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the adapter's bitmaps before the activity is torn down.
		if(adapter != null){
			adapter.clearBitmap();
		}
		super.onDestroy();
	}
	
}
