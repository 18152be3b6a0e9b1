/*
 * Shows the rooms of the hotel passed in the launching intent under the "hotel" extra as a list.
 * onCreate reads the hotel before building the view because the adapter is constructed with it,
 * then copies the hotel's rooms into the rooms list the adapter already holds and refreshes it.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.HotelRoomListAdapter;
import cn.com.zalvidor.android.hntour.domain.Hotel;
import cn.com.zalvidor.android.hntour.domain.HotelRoom;

import java.util.ArrayList;
import java.util.List;

/***
 * 房间列表
 *
 */
public class RoomListActivity extends ParentActivity {



	private ListView listView;
	private List<HotelRoom> rooms = new ArrayList<HotelRoom>();
	private HotelRoomListAdapter adapter;
	private Hotel hotel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listview_layout);
		initParentView();
		// Must run before initView, since the adapter receives this hotel; a missing extra leaves
		// it null and the list empty.
		hotel = (Hotel) getIntent().getSerializableExtra("hotel");
		initView();
		initData();
	}

	private void initData() {
		if (hotel != null) {
			setTitle(hotel.getHotelName());
			List<HotelRoom> list = hotel.getRooms();
			if (list != null && !list.isEmpty()) {
				// Filling the same list instance the adapter was built with is what lets
				// notifyDataSetChanged show the rooms; a null or empty room list skips the
				// refresh.
				rooms.clear();
				rooms.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	}
/**
 * 初始化view
 */
	private void initView() {
		listView = (ListView) findViewById(R.id.list_id);
		adapter = new HotelRoomListAdapter(activity, rooms, listView, hotel);
		listView.setAdapter(adapter);

	}


}
