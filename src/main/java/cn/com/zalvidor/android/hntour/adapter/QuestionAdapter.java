/*
 * Shows each Question's text in a platform simple_list_item_1 row, reusing recycled rows.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.domain.Question;

import java.util.List;

/**
 * 旅游小贴士：每行一个问题
 */
public class QuestionAdapter extends BaseAdapter {
	private Context context;
	private List<Question> list;

	public QuestionAdapter(Context context, List<Question> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(list.get(position).getQues());
		return convertView;
	}
}
