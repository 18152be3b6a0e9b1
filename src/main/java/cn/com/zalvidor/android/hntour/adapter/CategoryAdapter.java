/*
 * Shows a map of group names to string lists as a two-level expandable list. Group order is fixed
 * when the adapter is built, by copying the map's keys into an array. Every lookup indexes that
 * array by groupPosition and then reads the map. Both row kinds use the same layout with its image
 * and rl block hidden. Group rows show the img_right indicator only when the group has children.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppMothod;

import java.util.List;
import java.util.Map;

public class CategoryAdapter extends BaseExpandableListAdapter {

	private Map<String, List<String>> data;
	private Context activity;
	/**
	 * Snapshot of the map's keys taken in the constructor; keys added to the map later get no
	 * group row.
	 */
	private Object[] groupKeys;

	public CategoryAdapter(Map<String, List<String>> data, Context activity) {
		this.data = data;
		this.activity = activity;

		// The array follows the map's own iteration order, which therefore decides the on-screen
		// group order.
		groupKeys = data.keySet().toArray();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Both lookups go through groupKeys, so an out-of-range position throws from the array or
		// the list.
		return data.get(groupKeys[groupPosition]).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.simple_item_notelist, null);
			holder.titleName = (TextView) convertView
					.findViewById(R.id.txt_channel_title);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.rlView = convertView.findViewById(R.id.rl);
			holder.imgRight = (ImageView) convertView.findViewById(R.id.img_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Child rows hide the image, the right indicator and the rl block, leaving only the title.
		holder.imageView.setVisibility(View.GONE);
		holder.imgRight.setVisibility(View.GONE);
		holder.rlView.setVisibility(View.GONE);
		String name = data.get(groupKeys[groupPosition])
				.get(childPosition);
		if (!AppMothod.isEmpty(name)) {
			// The leading spaces indent child titles under their group title in the shared layout.
			holder.titleName.setText("       "+ name);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.get(groupKeys[groupPosition]).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupKeys[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groupKeys.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.simple_item_notelist, null);
			holder.titleName = (TextView) convertView
					.findViewById(R.id.txt_channel_title);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.rlView = convertView.findViewById(R.id.rl);
			holder.imgRight = (ImageView) convertView.findViewById(R.id.img_right);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imageView.setVisibility(View.GONE);
		holder.rlView.setVisibility(View.GONE);
		List<String> list = data.get(groupKeys[groupPosition]);
		// A missing or empty child list hides img_right, so only expandable groups show it.
		if (list != null && !list.isEmpty()) {
			holder.imgRight.setVisibility(View.VISIBLE);
		}else {
			holder.imgRight.setVisibility(View.GONE);
		}
		Object name = groupKeys[groupPosition];
		// Concatenating with "" turns the key into text, so a null key reads as "null" and still
		// passes the check.
		if (!AppMothod.isEmpty(name + "")) {
			holder.titleName.setText(name + "");
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewHolder {
		TextView titleName;
		ImageView imageView;
		View rlView;
		ImageView imgRight;
	}

}
