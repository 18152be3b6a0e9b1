/*
 * Shows the user's own route as a draggable list of day headers and spots, together with the day
 * count, total cost and a start date. newInstance puts the TravelLine into the arguments, and
 * onCreateView reads it back through initData. putData fills the header, and freshLocalData loads
 * the rows on a worker thread that hands the result back through the activity's runOnUiThread. The
 * edit button toggles drag mode; leaving drag mode rewrites the stored day details from the
 * reordered data list and then reloads. The delete button removes the own route and asks
 * TravelLineActivity to reload, and startMapActivity passes the spots to the map screen through
 * AppCache.
 */
package cn.com.zalvidor.android.hntour.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.activity.HotspotInfoAcitivity;
import cn.com.zalvidor.android.hntour.activity.NavicatMapActivity;
import cn.com.zalvidor.android.hntour.activity.TravelLineActivity;
import cn.com.zalvidor.android.hntour.adapter.TravelLineTwoAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;
import cn.com.zalvidor.android.hntour.domain.HotspotDayline;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;
import cn.com.zalvidor.android.hntour.domain.TravelLine;
import cn.com.zalvidor.android.hntour.view.DragListView;

import com.amap.api.services.core.LatLonPoint;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class OwnLineListFragment extends ParentFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private View view;
	/**
	 * Shared by the adapter, insertEditLine and onItemClick. Reloads refill this same list with
	 * clear and addAll, so the adapter keeps pointing at it.
	 */
	private List<MyHotspot> data;
	private DragListView mListView;
	private TextView txtDate;
	private TextView btnEdit;
	private TextView btnDelete;
	private DatePickerDialog datePickerDialog;
	private TravelLineTwoAdapter adapter;
	private TravelLine line;
	/**
	 * True while the list is in drag mode; toggled by the btn_line_cancel button in onClick.
	 */
	private boolean isEdit;

	/**
	 * Request code for adding a day detail; a RESULT_OK reply with this code makes
	 * onActivityResult reload through initData.
	 */
	public static final int ADD_DAY_DETAIL = 0x111;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.line_own_list, null);

		initView();

		initData();

		return view;
	}

	private void initView() {

		txtDate = (TextView) view.findViewById(R.id.txt_start_date);
		// The cancel-id view acts as the edit/confirm button and the submit-id view as delete;
		// onClick switches on these same ids.
		btnEdit = (TextView) view.findViewById(R.id.btn_line_cancel);
		btnDelete = (TextView) view.findViewById(R.id.btn_line_submit);

		// 景点列表
		mListView = (DragListView) view.findViewById(R.id.listView_plan_two);
		mListView.setOnItemClickListener(this);

		/* 初始化日期选择器 */
		GregorianCalendar calendar = new GregorianCalendar();
		// The picker starts on today's date; Calendar.MONTH is zero-based, like the monthOfYear
		// that onDateSet receives.
		datePickerDialog = new DatePickerDialog(getActivity(), datePickerDialogEvent, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		txtDate.setOnClickListener(startDateOnClickListener);

		btnEdit.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
	}

	public void initData() {
		// Reads the line stored by newInstance; onActivityResult also calls this, which reloads
		// from the same argument.
		line = (TravelLine) getArguments().getSerializable("travelLine");
		if (line != null) {
			putData(line);
			freshLocalData(line);
		}
	}

	/**
	 * 从本地数据库加载数据
	 */
	private void freshLocalData(final TravelLine line) {

		view.findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		// Taken now: the fragment may be detached from it before the load ends.
		final Activity activity = getActivity();

		new Thread("GET_OWNLINE_DATA") {
			@Override
			public void run() {
				try {

					// The rows are read on the worker thread, and only the list built by
					// dealDataWholeTravel is handed to the UI thread.
					List<MyHotspot> list = getHelper().getHotspotDayLineDao().getMyhotspotList(line.getId(),
							3);

					if (list != null && list.size() > 0) {

						final List<MyHotspot> tempList = AppMothod
								.dealDataWholeTravel(list);

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
									
								if (tempList != null && tempList.size() > 0) {

									// data is created lazily and the adapter only once; later
									// loads just refill data and notify.
									if (data == null) {
										data = new ArrayList<MyHotspot>();
									}
									data.clear();
									data.addAll(tempList);

									if (adapter == null) {
										adapter = new TravelLineTwoAdapter(
												activity, data, mListView, false);
										mListView.setAdapter(adapter);
									}
									adapter.notifyDataSetChanged();
									// The edit and delete buttons appear only after a non-empty
									// load.
									btnEdit.setVisibility(View.VISIBLE);
									btnDelete.setVisibility(View.VISIBLE);
								}
							}
						});

					} else {

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
									
								AppMothod.showToast(activity, "暂无数据");
							}
						});
					}
				} catch (SQLException e) {

					e.printStackTrace();
				}

				super.run();
			}
		}.start();
	}

	/**
	 * 加载行程基本信息
	 * 
	 * @param line
	 */
	private void putData(TravelLine line) {
		TextView txtDays = (TextView) view.findViewById(R.id.travel_days);
		TextView txtTake = (TextView) view.findViewById(R.id.travel_cost);

		if (line != null) {

			if ((line != null) && (line.getDays() != null)) {
				// Concatenating with "" turns the day count into text.
				txtDays.setText(line.getDays() + "");
			}

			// An id of -1 skips the price lookup and leaves the cost text as the layout sets it.
			if (line != null && line.getId() != -1) {
				float price = 0;
				try {
					price = getHelper().getHotspotDayLineDao().getTotalPriceByLineId(line.getId(),
							3);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A price of 0 covers both a real zero total and a failed lookup, since price
				// keeps its 0 when the DAO throws; both show the unknown text.
				if (price == 0) {
					txtTake.setText("未知");
				} else {
					txtTake.setText("¥" + price);
				}

			}

			String storeDate = AppConfig.getInstance(getHelper()).getStoreValue("start_travel_time");
			// Shows the date saved by the picker under start_travel_time; when none is saved, the
			// next day from AppMothod.getNextDay() is shown but not stored.
			if ((storeDate == null) || ("".equals(storeDate))) {

				txtDate.setText(AppMothod.getNextDay());

			} else {

				txtDate.setText(storeDate);
			}
		}
	}

	/**
	 * 修改编辑后的行程插入到数据库中
	 */
	private void insertEditLine() {
		// Walks data in display order. A row with no hotspotId but with a dayOrder is a day header
		// and becomes currentDay. Each later spot row becomes a type 3 detail linked to that day,
		// with auto_id cleared so it is stored as a new row, and numbered by getOrderId. Spot rows
		// before the first header are dropped. Example: Day1, A, B, Day2, C gives A=1 and B=2
		// under Day1, and C=1 under Day2.
		HotspotDayline currentDay = null;
		
		List<HotspotDayDetail> dayDetails = new ArrayList<HotspotDayDetail>();
		
		if (data == null || data.size() <= 0) {
			return;
		}
		
		for (int i = 0; i < data.size(); i++) {
			MyHotspot myHotspot = data.get(i);
			HotspotDayline lineSpot = new HotspotDayline(myHotspot);
			HotspotDayDetail hotspotDayDetail = new HotspotDayDetail(myHotspot);
			
			if(hotspotDayDetail.getHotspotId() == null && lineSpot.getDayOrder() != null) {//第X天
				currentDay = lineSpot;
			}else {
				if(currentDay != null && hotspotDayDetail.getHotspotId() != null){//详细景点
					hotspotDayDetail.setType(3);
					hotspotDayDetail.setAuto_id(null);
					hotspotDayDetail.setHotspotDaylineId(currentDay.getId());
					hotspotDayDetail.setOrderId(getOrderId(currentDay, dayDetails));
					dayDetails.add(hotspotDayDetail);
				}	
			}
		}
		
		try {
			List<Integer> delDaydetails = new ArrayList<Integer>();
			HotspotDayDetail matchObj = new HotspotDayDetail();
			matchObj.setType(3);
			
			// All type 3 details are removed and replaced with dayDetails, so the saved order matches
			// the list on screen.
			List<HotspotDayDetail> list = getHelper().getHotspotDayDetailDao().queryForMatchingArgs(matchObj);
			
			if (list != null && list.size() > 0) {
				for (HotspotDayDetail dayDetail : list) {
					// Rows without an auto_id cannot be deleted by id and are skipped.
					if (dayDetail.getAuto_id() != null) {
						delDaydetails.add(dayDetail.getAuto_id());
					}
				}
			}
			
			//删除原行程
			getHelper().getHotspotDayDetailDao().deleteIds(delDaydetails);
			//插入行程
			getHelper().getHotspotDayDetailDao().saveOrUpdateAll(dayDetails);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取Orderid
	 * @param lineSpot 
	 * @param dList
	 * @return
	 */
	private int getOrderId(HotspotDayline lineSpot, List<HotspotDayDetail> dList) {

		// Returns one more than the number of details already in dList for the same day, so for a
		// day that already has two spots the result is 3. A null dList gives 0, which
		// insertEditLine never passes.
		if (dList == null) {
			return 0;
		}
		
		int orderId = 1;
		
		for (int i = 0; i < dList.size(); i++) {
			HotspotDayDetail dayDetail = dList.get(i);
			if (dayDetail.getHotspotDaylineId().equals(lineSpot.getId())) {
				orderId++;
			}
		}
		
		return orderId;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == ADD_DAY_DETAIL && resultCode == Activity.RESULT_OK) {
			initData();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public static OwnLineListFragment newInstance(TravelLine line) {
		OwnLineListFragment ownLineListFragment = new OwnLineListFragment();
		Bundle bundle = new Bundle();
		// The line travels as a Serializable argument, so it is rebuilt when the fragment is
		// recreated.
		bundle.putSerializable("travelLine", line);
		ownLineListFragment.setArguments(bundle);
		return ownLineListFragment;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The position is used directly as an index into data; day-header rows have no hotspotId
		// and open nothing.
		MyHotspot hotspot = data.get(position);
		
		//非天数
		if (hotspot.getHotspotId() != null) {
			Intent intent = new Intent(getActivity(), HotspotInfoAcitivity.class);
			intent.putExtra("hotspotId", hotspot.getHotspotId());
			startActivity(intent);
		}
	}

	private DatePickerDialog.OnDateSetListener datePickerDialogEvent = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
				int dayOfMonth) {

			// The picker's month is zero-based. For example, index 2 becomes 3 and is padded to
			// "03", and day 7 becomes "07", giving year-MM-dd text.
			monthOfYear += 1;

			String smon = "";
			String sdayOfMonth = "";

			if (monthOfYear < 10) {
				smon = "0" + monthOfYear;
			} else {
				smon = monthOfYear + "";
			}

			if (dayOfMonth < 10) {
				sdayOfMonth = "0" + dayOfMonth;
			} else {
				sdayOfMonth = dayOfMonth + "";
			}

			String startDate = year + "-" + smon + "-" + sdayOfMonth;

			txtDate.setText(startDate);

			// Saved under start_travel_time, which putData reads on the next load.
			AppConfig.getInstance(getHelper()).setStore("start_travel_time", startDate);
		}
	};

	private View.OnClickListener startDateOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			datePickerDialog.show();
		}
	};

	@Override
	public void onDestroy() {
		
		if (adapter != null) {
			// Bitmaps are released before super.onDestroy, which also releases the database
			// helper.
			adapter.clearBitmap();
		}
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_line_cancel:// 编辑/确定行程
			// Does nothing until rows have loaded, because the adapter may not exist before then.
			if (data==null||data.isEmpty()) {
				return;
			}
			if (isEdit) {
				btnEdit.setText("编辑行程");
				isEdit = false;
				mListView.unchange = 1;
				mListView.stopDrag();

				adapter.notifyDataSetChanged(data, isEdit);

				// 存储修改数据到数据库
				final Activity activity = getActivity();
				new Thread("INSERT_DATA") {
					@Override
					public void run() {

						// insertEditLine has to finish first so that the reload reads the
						// rewritten details in their new order.
						insertEditLine();
						try {

							List<MyHotspot> list = getHelper().getHotspotDayLineDao().getMyhotspotList(line.getId(),
									3);

							if (list != null && list.size() > 0) {

								final List<MyHotspot> tempList = AppMothod.dealDataWholeTravel(list);
								
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
											
										view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
											
										if (tempList != null && tempList.size() > 0) {

											if (data == null) {
												data = new ArrayList<MyHotspot>();
											}
											data.clear();
											data.addAll(tempList);

											if (adapter == null) {
												adapter = new TravelLineTwoAdapter(
														activity, data, mListView, false);
												mListView.setAdapter(adapter);
											}
											adapter.notifyDataSetChanged();

											btnEdit.setVisibility(View.VISIBLE);
											btnDelete.setVisibility(View.VISIBLE);
										}
									}
								});

							} else {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
											
										view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
										AppMothod.showToast(activity, "暂无数据");
									}
								});
							}
						} catch (SQLException e) {

							e.printStackTrace();
						}
						super.run();
					}
				}.start();

			} else {
				// Entering edit mode only changes adapter and list state; nothing is saved until
				// the second tap.
				isEdit = true;
				mListView.unchange = 0;
				btnEdit.setText("确定行程");
				adapter.notifyDataSetChanged(data, isEdit);
			}

			break;

		case R.id.btn_line_submit:// 删除
			try {
				//删除原行程
				AppMothod.deleteOwnline(getHelper());
				
				// After the delete, the host activity reloads; the null check covers a detached
				// fragment.
				TravelLineActivity travelLineActivity = (TravelLineActivity) getActivity();
				if (travelLineActivity != null) {
					travelLineActivity.initLocalData();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
	}
	
	public void startMapActivity() {

		// Without rows there is nothing to route, so the map is not opened.
		if (data ==null || data.isEmpty()) {
			return;
		}
		
		List<Hotspot> list = AppMothod.changeToHotspots(data);
		
		if (list != null && !list.isEmpty()) {
			// The spots go into AppCache under "hotspots"; the map screen routes to the first one,
			// whose point goes in the intent.
			AppCache.put("hotspots", list);
			// getLagoff is passed as latitude and getLngoff as longitude, matching LatLonPoint's
			// argument order.
			getActivity().startActivity(new Intent(getActivity(), NavicatMapActivity.class).putExtra("point",
					new LatLonPoint(list.get(0).getLagoff().doubleValue(), list.get(0).getLngoff().doubleValue())));
		}
	}
}
