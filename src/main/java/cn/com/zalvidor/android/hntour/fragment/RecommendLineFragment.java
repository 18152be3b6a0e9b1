/*
 * Shows published travel lines of line type 1 in a list, filled first from the local database and
 * then refreshed from the web API, and lets the user narrow them by district, type code and number
 * of days. Database and network work runs on background threads; results reach the UI thread
 * through mHandler messages or runOnUiThread, and both paths clear and refill the shared data list
 * the adapter reads before notifying it. The three radio buttons share one GridView as a drop-down
 * panel, with selectMode recording which filter owns it. Each filter choice stores its value in a
 * field and reruns freshDataByType with all three current values, so the filters combine.
 */
package cn.com.zalvidor.android.hntour.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.activity.RecommendLineDatailActivity;
import cn.com.zalvidor.android.hntour.adapter.RecommemdTravelLineAdapter;
import cn.com.zalvidor.android.hntour.adapter.SelectAdatper;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.SelectItem;
import cn.com.zalvidor.android.hntour.domain.SysCode;
import cn.com.zalvidor.android.hntour.domain.TravelLine;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;
import cn.com.zalvidor.android.hntour.webapi.TravelDataApi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐线路
 */
public class RecommendLineFragment extends ParentFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView gridView;
	private RadioButton rbChannelType,rbDistrict,rbSort;
	private ListView mListView;
	private List<SysCode> typeList;
	/**
	 * Backing list handed to the adapter; the handler and freshDataByType only clear and refill
	 * it, so the adapter keeps reading the same instance.
	 */
	private List<TravelLine> data = new ArrayList<TravelLine>();
	private RecommemdTravelLineAdapter adapter;
	private static final int GET_DAO_DATA_SUC = 0x111;
	private static final int NO_DATA = 0x112;
	/**
	 * Selected type code; null means all types.
	 */
	private String type;
	/**
	 * Selected district id; null means all districts.
	 */
	private Long cityId;
	/**
	 * Which filter opened the grid: 1 district, 2 type, 3 days, 0 before any was opened.
	 */
	private int selectMode;
	/**
	 * 0 means any length, 1 to 4 an exact day count, and 5 goes to the DAO's getLineList instead
	 * of the example query.
	 */
	private int selDays;
	private View view;
	/**
	 * Receives results posted by the loading thread, with the rows in msg.obj for
	 * GET_DAO_DATA_SUC. Both cases hide the progress overlay that initData showed.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case GET_DAO_DATA_SUC:
				view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				data.clear();
				data.addAll((List<TravelLine>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case NO_DATA:
				view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);

				// The message can arrive after the fragment has left its activity, so the toast is
				// skipped then.
				if (getActivity()!=null) {
					AppMothod.showToast(getActivity(), "暂时没有数据");
				}
				break;
			default:
				break;
			}
			super.dispatchMessage(msg);
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppMothod.TestLog("onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		AppMothod.TestLog("onAttach");
		super.onAttach(activity);
	}
	
	@Override
	public void onPause() {
		AppMothod.TestLog("onPause");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		AppMothod.TestLog("onResume");
		super.onResume();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppMothod.TestLog("onCreateView");
		view = inflater.inflate(R.layout.line_choose, null);
		// initView must come first: it creates the adapter that the handler notifies once
		// initData's thread posts rows.
		initView();
		initData();
		return view;
	}

	private void initView() {
		rbDistrict = (RadioButton) view.findViewById(R.id.district_bt);
		rbChannelType = (RadioButton) view.findViewById(R.id.channelType_bt);
		rbSort = (RadioButton) view.findViewById(R.id.sort_bt);
		rbDistrict.setOnClickListener(this);
		rbChannelType.setOnClickListener(this);
		rbSort.setOnClickListener(this);
		
		gridView = (GridView) view.findViewById(R.id.gv_id);
		mListView = (ListView) view.findViewById(R.id.listview_recommend);

		adapter = new RecommemdTravelLineAdapter(getActivity(), data, mListView);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Shows the progress overlay, then loads on a worker thread: cached rows first, then the type
	 * codes, then the API lines merged into the database.
	 */
	private void initData() {
		view.findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread("GET_TRAVELLINELIST"){
			@Override
			public void run() {
				List<TravelLine> cached = null;
				try {
					// Cached rows reach the screen through the handler before the network call, so
					// the list is not empty while the API responds.
					cached = freshFromDB();
					// typeList is filled here on the worker thread; until then showType just hides
					// the grid.
					typeList = BaseDataApi.getSysCodeList(getHelper());
					List<TravelLine> apiLines = TravelDataApi.getLineList(null,getActivity());
					// A null or empty API result leaves the cached rows in the database and on
					// screen.
					if (apiLines!=null&&apiLines.size()>0) {
							if (cached != null && cached.size() > 0) {
								List<Integer> delList = new ArrayList<Integer>();
								// For example, a cached row whose id and lineType both match an
								// API line has its auto_id queued, so that old row is deleted
								// before the API lines are saved.
								for (int i = 0; i < cached.size(); i++) {
									if(isExistingLine(apiLines,cached.get(i))){
										delList.add(cached.get(i).getAuto_id());
									}
								}
								getHelper().getTravelLineDao().deleteIds(delList);
							}
						 getHelper().getTravelLineDao().saveOrUpdateAll(apiLines);
						// Requerying posts the merged rows to the list again and gives the final
						// emptiness check.
						cached = freshFromDB();
					}
					// NO_DATA is sent only when nothing at all can be shown; a non-empty cache
					// stays visible even if a later step throws.
					if (cached==null||cached.isEmpty()) {
						mHandler.sendEmptyMessage(NO_DATA);
					}
				} catch (SQLException e) {
					e.printStackTrace();
					if (cached==null||cached.isEmpty()) {
						mHandler.sendEmptyMessage(NO_DATA);
					}
				}catch (Exception e) {
					e.printStackTrace();
					if (cached==null||cached.isEmpty()) {
						mHandler.sendEmptyMessage(NO_DATA);
					}
				}
				super.run();
			}
			
		}.start();
	}
	/**
	 * A line counts as present only when both its id (compared with equals, so it must not be
	 * null) and its lineType match an API line; false for a null or empty list.
	 */
	private boolean isExistingLine(List<TravelLine> apiList,TravelLine line){
		if (apiList!=null&&!apiList.isEmpty()) {
			
			for (int i = 0; i < apiList.size(); i++) {
				TravelLine l = apiList.get(i);
				if (l.getId().equals(line.getId()) && l.getLineType()==line.getLineType()) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Queries by example for published rows of line type 1, posts them when there are any, and
	 * returns them so initData can decide on NO_DATA.
	 */
	protected List<TravelLine> freshFromDB() throws Exception {
		TravelLine travelLine = new TravelLine();
		travelLine.setLineType(1);
		travelLine.setIsPublish("1");
		List<TravelLine> lineList = getHelper().getTravelLineDao().queryForMatchingArgs(travelLine);
		// An empty query leaves the current list untouched instead of clearing it. The rows go to
		// the list on the UI thread.
		if (lineList!=null&&lineList.size()>0) {
			mHandler.sendMessage(mHandler.obtainMessage(GET_DAO_DATA_SUC, lineList));
		}
		return lineList;
	}

	@Override
	public void onDestroy() {
		AppMothod.TestLog("onDestroy");
		if(adapter!=null){
			// Lets the adapter release the bitmaps it holds before the fragment goes away.
			adapter.clearBitmap();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		AppMothod.TestLog("onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		AppMothod.TestLog("onDetach");
		super.onDetach();
	}

	public static RecommendLineFragment newInstance(){
		return new RecommendLineFragment();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped line is handed to the detail screen as the "travelLine" extra.
		TravelLine line = data.get(position);
		Intent intent = new Intent(getActivity(), RecommendLineDatailActivity.class);
		intent.putExtra("travelLine", line);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.district_bt:{
			showDistrict(AppCache.getCity(getHelper()));
			break;
		}
		case R.id.channelType_bt:{
			showType();
			break;
		}
		case R.id.sort_bt:{
			showDays();
			break;
		}
		}
		
	}
	
	/**
	 * Toggles the type panel: a second tap while it is open closes it, otherwise the grid is
	 * rebuilt from typeList.
	 */
	private void showType(){
		if (typeList==null) {
			gridView.setVisibility(View.GONE);
		}else {
			if (gridView.getVisibility()==View.VISIBLE && selectMode==2) {
				gridView.setVisibility(View.GONE);
				rbChannelType.setChecked(false);
			}else {
				selectMode=2;
				rbChannelType.setChecked(true);
				try {
					if (typeList!=null&&typeList.size()>0) {
						final List<SelectItem> selectItems = new ArrayList<SelectItem>();
						// The leading "全部" item shifts every code by one position in the grid.
						selectItems.add(new SelectItem(null, R.drawable.img_none, 0, "全部"));
						for (SysCode sysCode : typeList) {
							selectItems.add(new SelectItem(null, 0, 0, sysCode.getCodeName()));
						}
						gridView.setAdapter(new SelectAdatper(getActivity(), gridView, selectItems));
						gridView.setVisibility(View.VISIBLE);
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
								gridView.setVisibility(View.GONE);
								rbChannelType.setChecked(false);
								if(position==0){
									type=null;
								}else {
									// Position 3, for example, selects the third code,
									// typeList.get(2).
									type=typeList.get(position-1).getCode();
								}
								rbChannelType.setText(selectItems.get(position).getName());
								// Reruns the query with the current days and district so earlier
								// filters still apply.
								freshDataByType(selDays,cityId,type);
								
							}
						});
					}else {
						gridView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 根据条件筛选出符合的list
	 */
	protected void freshDataByType(final int days, final Long cityID,final String code) {
		// Queries on a worker thread by district and days, then keeps only lines whose
		// comma-separated type list contains the code.
		view.findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		// Taken now: the fragment may be detached from it before the query ends.
		final Activity activity = getActivity();
		new Thread("FRESH_DATA_TYPE"){
			@Override
			public void run() {
				try {
					TravelLine travelLine = new TravelLine();
					travelLine.setLineType(1);
					travelLine.setIsPublish("1");
					if (cityID!=null) {
						travelLine.setCityId(cityID);
					}
					List<TravelLine> lineList;
					// 0 leaves days unset so every length matches; 1 to 4 match exactly; the
					// "5天以上" choice uses the DAO's getLineList with only days and district.
					if(days<5){
						if (days!=0) {
							travelLine.setDays(days);
						}
						lineList = getHelper().getTravelLineDao().queryForMatchingArgs(travelLine);
					}else {
						lineList = getHelper().getTravelLineDao().getLineList(days, cityID);
					}
					// A null result keeps the current list and only shows a toast; an empty one
					// goes on and clears the list below.
					if (lineList==null) {
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
								AppMothod.showToast(activity, "没有您要的线路");
							}
						});
						return;
					}
					final List<TravelLine> list = new ArrayList<TravelLine>();
					if (code==null) {
						list.addAll(lineList);
					}else {
						for (int i = 0; i < lineList.size(); i++) {
							TravelLine l = lineList.get(i);
							// For example, type "2,5" with code "5" splits into "2" and "5" and
							// the line is kept.
							String[] codes = l.getType().split(",");
									for (String sCode : codes) {
										if(sCode.equals(code)){
									list.add(l);
								}
							}
						}
					}
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
							if (list!=null&&list.size()>0) {
								data.clear();
								data.addAll(list);
								adapter.notifyDataSetChanged();
							}else {
								// No match clears the shown list instead of leaving stale rows.
								if (data!=null&&adapter!=null) {
									data.clear();
									adapter.notifyDataSetChanged();
								}
								AppMothod.showToast(activity, "没有您要的线路");
							}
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
	 * Toggles the days panel like showType, using the fixed labels from initDays and a two-column
	 * background.
	 */
	private void showDays(){
		if (gridView.getVisibility()==View.VISIBLE && selectMode==3) {
			gridView.setVisibility(View.GONE);
			rbSort.setChecked(false);
		}else{
			selectMode=3;
			rbSort.setChecked(true);
			final List<String> days=initDays();
			final List<SelectItem> selectItems = new ArrayList<SelectItem>();
			selectItems.add(new SelectItem(null, R.drawable.img_none, 0, "全部"));
			for (String day : days) {
				selectItems.add(new SelectItem(null, 0, 0, day));
			}
			gridView.setAdapter(new SelectAdatper(getActivity(), gridView, selectItems));
			gridView.setBackgroundResource(R.drawable.gridview_two_bg);
			gridView.setVisibility(View.VISIBLE);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					gridView.setVisibility(View.GONE);
					rbSort.setChecked(false);
					
					if(position!=0){
						// The first character is the count, so "5天以上" gives 5; this works because
						// initDays only produces single-digit labels.
						selDays=Integer.valueOf(days.get(position - 1).substring(0, 1));
					}else {
						selDays=0;
					}
					rbSort.setText(selectItems.get(position).getName());
					freshDataByType(selDays,cityId,type);
				}});
		}
	}
	/**
	 * Builds five labels, "1天" to "4天" and "5天以上" for five or more days.
	 */
	private List<String> initDays(){
			List<String> list = new ArrayList<String>();
			for (int i = 1; i < 6; i++) {
				if (i!=5) {
					list.add(i+"天");
				
				}else {
					list.add(i+"天以上");
				}
			}
		return list;
	}
	/**
	 * Toggles the district panel, reading all cities from the database on the calling thread each
	 * time it opens.
	 */
	private void showDistrict(City city) {
		if (gridView.getVisibility()==View.VISIBLE && selectMode==1) {
			gridView.setVisibility(View.GONE);
			rbDistrict.setChecked(false);
		}else {
			selectMode=1;
			rbDistrict.setChecked(true);
			try {
				// The returned order fixes the grid order, which the click handler relies on when
				// indexing districts.
				final List<City> districts = getHelper().getCityDao().queryForAll();
				if (districts!=null&&districts.size()>0) {
					final List<SelectItem> selectItems = new ArrayList<SelectItem>();
					selectItems.add(new SelectItem(null, R.drawable.img_none, 0, "全部"));
					for (City district : districts) {
						selectItems.add(new SelectItem(null, 0, 0, district.getName()));
					}
					gridView.setAdapter(new SelectAdatper(getActivity(), gridView, selectItems));
					gridView.setVisibility(View.VISIBLE);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
							gridView.setVisibility(View.GONE);
							rbDistrict.setChecked(false);
							if(position!=0){
								// Position minus one skips "全部", which sets cityId to null for all
								// districts.
								cityId=districts.get(position-1).getId();
							}else {
								cityId=null;
							}
							rbDistrict.setText(selectItems.get(position).getName());
							freshDataByType(selDays,cityId,type);
							
						}
					});
				}else {
					gridView.setVisibility(View.GONE);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 根据条件筛选出符合的list
	 */
	protected void freshDataByLine(final TravelLine line) {
		// Replaces the list with rows matching the given example line, creating the list and
		// adapter first if either is missing.
		view.findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread("FRESH_DATA"){

			@Override
			public void run() {
				try {
					final List<TravelLine> daoList = getHelper().getTravelLineDao().queryForMatchingArgs(line);
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
							if (daoList!=null&&daoList.size()>0) {
								if (data==null) {
									data=daoList;
								}else{
									data.clear();
									data.addAll(daoList);
								}
								if (adapter==null) {
									adapter = new RecommemdTravelLineAdapter(getActivity(), data, mListView);
									mListView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							}else {
								// An empty result clears the list and shows a toast only while the
								// fragment is still attached.
								if (data!=null&&adapter!=null) {
									data.clear();
									adapter.notifyDataSetChanged();
								}
								if (getActivity()!=null) {
									
									AppMothod.showToast(getActivity(), "没有您要找的线路");
								}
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

}
