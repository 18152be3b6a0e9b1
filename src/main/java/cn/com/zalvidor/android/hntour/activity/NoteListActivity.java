/*
 * Shows a list of travel notes fetched once on a background thread, with three toggle buttons that
 * open one shared grid of filter choices: city, day count and popularity. The fetched notes are
 * kept in noteList, and every filter rebuilds the displayed notes list from it, then calls
 * refreshList to update the adapter and the empty-state label. The selector field records which
 * grid is open, so pressing the same button again closes it, while another button swaps in its own
 * items and click handler. Tapping a note opens its detail screen.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.SelectAdatper;
import cn.com.zalvidor.android.hntour.adapter.TravelNoteAdapter;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.SelectItem;
import cn.com.zalvidor.android.hntour.domain.TravelNote;
import cn.com.zalvidor.android.hntour.webapi.NoteDataApi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NoteListActivity extends ParentActivity implements
		 View.OnClickListener, AdapterView.OnItemClickListener {
	private TravelNoteAdapter travelNoteAdapter;
	private ListView listView;
	private RadioButton dayRbt;
	private RadioButton hotRbt;
	private RadioButton rangeRbt;

	private GridView gridView;

	/**
	 * Displayed list handed to the adapter; the code only changes it in place (clear, add, addAll)
	 * and then notifies that adapter.
	 */
	private List<TravelNote> notes = new ArrayList<TravelNote>();
	private int screenWidth;
	private int screenHeight;
	private TextView nullTv;

	/**
	 * Mirrors the column count chosen for the filter grid in initView, either 3 or 4.
	 */
	private int gridcode = 0;

	/**
	 * 网络请求回来的所有数据
	 */
	private List<TravelNote> noteList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_note_layout);
		// Must run before initData, which writes the title into titleTv.
		initParentView();
		initView();
		// initData must follow initView because its callback uses travelNoteAdapter and nullTv.
		initData();
		initListener();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list_id);
		dayRbt = (RadioButton) findViewById(R.id.day_bt);
		hotRbt = (RadioButton) findViewById(R.id.hot_bt);
		rangeRbt = (RadioButton) findViewById(R.id.range_bt);
		gridView = (GridView) findViewById(R.id.gv_id);
		nullTv = (TextView) findViewById(R.id.null_id);

		travelNoteAdapter = new TravelNoteAdapter(notes, activity, listView);
		listView.setAdapter(travelNoteAdapter);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Narrow screens get fewer filter columns, e.g. 480 pixels wide gives 3 columns and 720
		// gives 4.
		if (screenWidth < 481) {
			gridView.setNumColumns(3);
			gridcode = 3;
			Log.e("sdfg", "---------i am 3------------");
		} else {
			gridView.setNumColumns(4);
			gridcode = 4;
			Log.e("sdfg", "---------i am 4------------");
		}
	}

	
	private void initListener() {
		listView.setOnItemClickListener(this);
		dayRbt.setOnClickListener(this);
		hotRbt.setOnClickListener(this);
		rangeRbt.setOnClickListener(this);
	}

	private void initData() {
		titleTv.setText("游记攻略");
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		
		// The network call runs off the main thread, and all view changes are posted back with
		// runOnUiThread.
		new Thread(){
			public void run() {
				noteList = NoteDataApi.getNotes();
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
						// A null or empty result leaves notes empty and shows the empty label
						// instead.
						if (noteList != null && noteList.size() > 0) {
							notes.clear();
							notes.addAll(noteList);
							travelNoteAdapter.notifyDataSetChanged();
						} else {
							nullTv.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}.start();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.range_bt:

			showCitySelector();
			break;
		case R.id.day_bt:

			showDays();
			break;
		case R.id.hot_bt:
			showHots();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the filtered notes list, not noteList, so the note matches the row
		// the user sees.
		TravelNote note = notes.get(position);
		Intent intent = new Intent(activity, TravelNoteDetailActivity.class);
		intent.putExtra("id", note.getId());
		intent.putExtra("note_title", note.getTitle());
		intent.putExtra("content", note.getDes());
		intent.putExtra("createDate", note.getUpdateDate());
		startActivity(intent);
	}

	private int selector = 0;// 当前打开的选择器（0无，1城市，2天数，3人气）

	/**
	 * 城市列表的小视图
	 */
	private void showCitySelector() {
		try {
			// A second press on the city button while its grid is open closes the grid and resets
			// selector to 0.
			if (gridView.getVisibility() == View.VISIBLE && selector == 1) {
				gridView.setVisibility(View.GONE);
				rangeRbt.setChecked(false);
				selector = 0;
			} else {
				selector = 1;
				gridView.setVisibility(View.VISIBLE);
				rangeRbt.setChecked(true);
				
				// Cities come from the local database through getHelper; if none come back, the
				// method returns without building new grid items.
				final List<City> cities = getHelper().getCityDao().queryForAll();
				List<SelectItem> selectItems = new ArrayList<SelectItem>();
				
				if(cities == null || cities.size() <= 0){
					return;
				}
				selectItems.add(new SelectItem("全部"));

				// The last queried city is dropped before building items, and the listener below
				// reads this shortened list.
				cities.remove(cities.size() - 1);
				for (City city : cities) {
					String cityName = city.getName();
					selectItems.add(new SelectItem(cityName));
				}
				
				gridView.setAdapter(new SelectAdatper(activity, gridView,
						selectItems));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											
							@Override
							public void onItemClick(AdapterView<?> parent,	View view, int position, long id) {
								gridView.setVisibility(View.GONE);
								rangeRbt.setChecked(false);
								
								if(position > 0) {
									// Item 0 is the "全部" entry, so grid position p maps to
									// cities.get(p - 1), e.g. position 1 selects the first city;
									// the id is passed as a string.
									selectByCityId(String.valueOf(cities.get(position - 1).getId()));
								} else {
									selectByCityId("0");
								}
							}
				});
				
				// Redraws the current notes without filtering, so the empty label matches whatever
				// is shown.
				refreshList();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * The id "0" keeps every note; any other id keeps notes whose city id string is equal, e.g.
	 * "3" keeps notes with city id "3".
	 */
	private void selectByCityId(String cityId) {
		// With no fetched data the displayed list is left as it is.
		if(noteList != null && noteList.size() > 0) {
			notes.clear();
			
			for (TravelNote note : noteList) {
				if(cityId.equals(note.getCityId()) || cityId.equals("0")) {
					notes.add(note);
				}
			}
			refreshList();
		}
	}

	/**
	 * 刷新游记展示列表
	 */
	private void refreshList() {
		// The empty label is toggled here so every filter path updates it the same way.
		if (notes.isEmpty()) {
			nullTv.setVisibility(View.VISIBLE);
		} else {
			nullTv.setVisibility(View.GONE);
		}
		
		travelNoteAdapter.notifyDataSetChanged();
	}

	/**
	 * 展示天数的小视图
	 */
	private void showDays() {
		if (gridView.getVisibility() == View.VISIBLE && selector == 2) {
			gridView.setVisibility(View.GONE);
			dayRbt.setChecked(false);
			selector = 0;
		} else {
			selector = 2;
			gridView.setVisibility(View.VISIBLE);
			dayRbt.setChecked(true);
			// Options come from a string array resource, and the clicked position is compared
			// directly against each note's day count below.
			String[] strings = getResources().getStringArray(R.array.days);
			List<SelectItem> selectItems = new ArrayList<SelectItem>();
			for (String string : strings) {
				selectItems.add(new SelectItem(string));
			}
			
			gridView.setAdapter(new SelectAdatper(activity, gridView,
					selectItems));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					gridView.setVisibility(View.GONE);
					dayRbt.setChecked(false);
					
					// Filtering is skipped when nothing was fetched, though the grid still closes.
					if (noteList != null &&	 noteList.size() > 0) {
						notes.clear();
						
						for (TravelNote note : noteList) {
							// Position 0 keeps every note. Otherwise a note is kept when its day
							// count equals the position. At position 5 ("5天以上"), notes with a day
							// count above 5 are also kept, e.g. 7. A null day count passes only at
							// position 0.
							if ((note.getDayCount() != null && (note
									.getDayCount().intValue() == position))
									|| position == 0
									|| (position == 5 && note.getDayCount() != null
											&& note.getDayCount().intValue() > position)) {
								notes.add(note);
							}
						}
						
						refreshList();
					}

				}
			});

		}
	}

	private void showHots() {
		if (gridView.getVisibility() == View.VISIBLE && selector == 3) {
			gridView.setVisibility(View.GONE);
			hotRbt.setChecked(false);
			selector = 0;
		} else {
			selector = 3;
			gridView.setVisibility(View.VISIBLE);
			hotRbt.setChecked(true);
			// Position 0 keeps every note; position 1 keeps only notes whose hot flag equals 1,
			// and a null flag never passes.
			String[] strings = { "全部", "热门" };
			List<SelectItem> selectItems = new ArrayList<SelectItem>();
			for (int i = 0; i < strings.length; i++) {
				selectItems.add(new SelectItem(strings[i]));
			}
			gridView.setAdapter(new SelectAdatper(activity, gridView,
					selectItems));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					gridView.setVisibility(View.GONE);
					hotRbt.setChecked(false);
					
					if (noteList != null && noteList.size() > 0) {
						notes.clear();
						
						for (TravelNote travelNote : noteList) {
							if (position == 0
									|| (travelNote.getIsHot() != null && travelNote
											.getIsHot().intValue() == 1)) {
								notes.add(travelNote);
							}
						}
						
						refreshList();
					}
				}
			});
		}
	}
}
