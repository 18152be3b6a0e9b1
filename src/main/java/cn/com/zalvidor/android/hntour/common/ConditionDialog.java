/*
 * Shows a plain list of strings for sorting or distance, chosen by type, and hands the picked item
 * and its parsed value to the owning list activity. The activity must be a NewHotspotListActivity.
 */
package cn.com.zalvidor.android.hntour.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.zalvidor.android.hntour.activity.NewHotspotListActivity;

/**
 * 商户列表的排序或距离选择，选中后交给 NewHotspotListActivity
 */
public class ConditionDialog extends Dialog implements AdapterView.OnItemClickListener {

	private NewHotspotListActivity activity;
	private String[] items;
	private int type;

	public ConditionDialog(Activity activity, String[] items, int type) {
		super(activity);
		this.activity = (NewHotspotListActivity) activity;
		this.items = items;
		this.type = type;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	/**
	 * 排序项依次对应点评排序 2 到 7（星级、产品、环境、服务、点评数、距离）；
	 * 距离项如 "500m"、"1km" 换成米，"全部" 不限距离
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String item = items[position];
		if (type == NewHotspotListActivity.TYPE_SORT) {
			// Position 0 maps to sort 2, so the order of items must follow the sort codes.
			activity.setSort(item, position + 2);
		} else if (item.endsWith("km")) {
			activity.setDistance(item, Integer.valueOf(item.replace("km", "")) * 1000);
		} else if (item.endsWith("m")) {
			activity.setDistance(item, Integer.valueOf(item.replace("m", "")));
		} else {
			// Items with neither suffix pass a null distance.
			activity.setDistance(item, null);
		}
		dismiss();
	}
}
