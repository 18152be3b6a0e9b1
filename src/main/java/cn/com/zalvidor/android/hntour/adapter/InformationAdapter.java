/*
 * Binds the user's messages to R.layout.item_informantion rows, showing each title and update
 * time. The list is held by reference, so changes made by the caller appear after
 * notifyDataSetChanged. Recycled rows have both texts rewritten.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.domain.Information;

import java.util.List;

/**
 * 我的消息列表：标题和更新时间
 */
public class InformationAdapter extends BaseAdapter {

	private List<Information> informations;
	private Activity context;

	public InformationAdapter(List<Information> informations, Activity context) {
		this.informations = informations;
		this.context = context;
	}

	@Override
	public int getCount() {
		return informations.size();
	}

	@Override
	public Object getItem(int position) {
		return informations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_informantion, null);
		}
		Information info = informations.get(position);
		((TextView) convertView.findViewById(R.id.info_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.info_time)).setText(info.getUpdateDate());
		return convertView;
	}
}
