/*
 * Shows the signed-in member's hotel orders. initData reads member_id from stored settings, and an
 * AsyncTask fetches the orders with HotelDataApi.getHotelRes. The result is copied into the list
 * already bound to the adapter. Tapping an order places it in AppCache under "order" and opens
 * OrderInfoActivity with type "hotelorder".
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.HotelOrderAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.domain.MemberHotelOrder;
import cn.com.zalvidor.android.hntour.webapi.HotelDataApi;

import java.util.ArrayList;
import java.util.List;

public class HotelOrderListActivity extends ParentActivity {
	private ListView listView;
	/**
	 * Created in initView and handed to the adapter; initData's callback refills this same
	 * instance.
	 */
	private List<MemberHotelOrder> orders = null;
	private HotelOrderAdapter orderAdapter;
	private String memberId;
	private TextView nullTv;
	private View proView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_layout);
		initParentView();
		initView();
		initData();
	}

	private void initView() {
		titleTv.setText("酒店订单");
		listView = (ListView) findViewById(R.id.list_id);
		nullTv = (TextView) findViewById(R.id.null_id);
		proView =  findViewById(R.id.ProgessBar_layout);
		orders = new ArrayList<MemberHotelOrder>();
		orderAdapter = new HotelOrderAdapter(activity, orders);
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The order travels through AppCache rather than the Intent; only the type string
				// goes as an extra.
				AppCache.put("order", orders.get(position));// 将订单信息放入缓存
				Intent intent = new Intent(activity, OrderInfoActivity.class);
				intent.putExtra("type", "hotelorder");
				startActivity(intent);
			}
		});
	}

	private void initData() {
		memberId = AppConfig.getInstance(getHelper()).getStoreValue(
				"member_id");
		// onPreExecute and onPostExecute run on the UI thread around the background fetch, showing
		// and then hiding the progress layout.
		new AsyncTask<String, Integer, List<MemberHotelOrder>>() {

			@Override
			protected List<MemberHotelOrder> doInBackground(String... params) {
				return HotelDataApi.getHotelRes(params[0]);
			}

			protected void onPostExecute(List<MemberHotelOrder> result) {
				super.onPostExecute(result);
				proView.setVisibility(View.GONE);
				// A null result shows the "暂无订单" text, while an empty list leaves the list blank
				// with no message.
				if (result != null) {
					orders.clear();
					orders.addAll(result);
					orderAdapter.notifyDataSetChanged();
				} else {
					nullTv.setVisibility(View.VISIBLE);
					nullTv.setText("暂无订单");
				}
			};

			protected void onPreExecute() {
				super.onPreExecute();
				proView.setVisibility(View.VISIBLE);
			};

		}.execute(memberId);

	}

}
