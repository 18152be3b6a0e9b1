/*
 * Shows the member's ticket orders in a list and opens a detail screen for the order that is
 * tapped. onCreate builds the views once and binds the adapter to a single list. onResume then
 * reads the member id stored under "member_id" and fetches that member's orders on a background
 * task each time the screen comes to the foreground. The result replaces the list contents in
 * place so the adapter picks up the change, and a progress view is shown for the length of the
 * fetch.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.OrderAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.domain.Order;
import cn.com.zalvidor.android.hntour.webapi.OrderDataApi;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends ParentActivity {

	private OrderAdapter orderAdapter;
	private ListView listView;
	private String memberId;
	private TextView nullTv;
	/**
	 * The adapter and the click listener share this list. It is created once in initView and
	 * afterwards only cleared and refilled, never reassigned, so the adapter always holds the same
	 * instance the listener reads.
	 */
	private List<Order> orders = null;
	private View proView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_layout);
		Log.e("------OrderListActivity------", "------test----------");
		initParentView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list each time the screen returns,
		// for example after coming back from the detail screen.
		initData();
	}

	private void initView() {
		titleTv.setText("门票订单");
		listView = (ListView) findViewById(R.id.list_id);
		nullTv = (TextView) findViewById(R.id.null_id);
		proView = findViewById(R.id.ProgessBar_layout);
		orders = new ArrayList<Order>();
		orderAdapter = new OrderAdapter(activity, orders);
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped order goes to the detail screen through AppCache under "order", not
				// through the Intent. The adapter position indexes this list.
				AppCache.put("order", orders.get(position));
				Intent i = new Intent(activity, OrderInfoActivity.class);
				i.putExtra("type", "order");
				startActivity(i);
			}
		});
	}

	private void initData() {
		memberId = AppConfig.getInstance(getHelper()).getStoreValue(
				"member_id");
		// The member id reaches doInBackground as params[0]. Only doInBackground runs off the UI
		// thread, so the views are touched only in onPreExecute and onPostExecute.
		new AsyncTask<String, Integer, List<Order>>() {

			@Override
			protected List<Order> doInBackground(String... params) {
				return OrderDataApi.getOrders(params[0]);
			}

			@Override
			protected void onPostExecute(List<Order> result) {
				super.onPostExecute(result);
				proView.setVisibility(View.GONE);
				// On a null result the previous rows stay and the empty text is shown. A non-null
				// but empty result clears the rows and leaves the empty text as it was.
				if (result != null) {
					orders.clear();
					orders.addAll(result);
					orderAdapter.notifyDataSetChanged();
				} else {
					nullTv.setVisibility(View.VISIBLE);
					nullTv.setText("暂无订单");

				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				proView.setVisibility(View.VISIBLE);
			}
		}.execute(memberId);
	}
}
