/*
 * Backs a fixed list of nine hotspot-type rows, each showing the name and icon of the
 * HotspotTypeMap stored under "hot1" to "hot9" in HenanConstant.hotMap. Selections are kept in
 * checkedTypes as strings of 1-based row numbers. onCheckBoxChangeListener adds to and removes
 * from that list, and getHotspotString reads it back as a comma-joined string.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.domain.HotspotTypeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LineHotspotTypeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<String> checkedTypes = new ArrayList<String>();

	private Activity activity;

	/**
	 * Static, so every new adapter reassigns it and all instances share it.
	 */
	private static Map<String, HotspotTypeMap> hMap;

	public static final int ADD_HOTSPOT = 0x0119;

	public LineHotspotTypeAdapter(Activity activity) {
		this.activity = activity;
		hMap = HenanConstant.hotMap;
	}

	@Override
	public int getCount() {
		// The row count is fixed at 9 to match the keys hot1 to hot9.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@SuppressWarnings({ "deprecation", })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			mInflater = LayoutInflater.from(activity);
			convertView = mInflater.inflate(R.layout.hotspot_type_item, null);
			holder = new ViewHolder();
			holder.titleName = (TextView) convertView
					.findViewById(R.id.ItemText);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.CheckBox_id);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Position 0 maps to key "hot1". When a key is missing, a recycled row keeps its previous
		// icon and name.
		HotspotTypeMap hotspotTypeMap = hMap.get("hot" + (position + 1));
		if (hotspotTypeMap != null) {
			holder.checkBox
					.setBackgroundResource(hotspotTypeMap.getDrawableId());
			// The checkbox only displays the type's icon and does not react to taps itself.
			holder.checkBox.setClickable(false);
			holder.titleName.setText(hotspotTypeMap.getName());
		}

		return convertView;
	}

	public void setCheckedTypes(List<String> checkedTypes) {
		// Keeps the given list itself rather than a copy, so later changes made by the listener
		// also appear in the caller's list.
		this.checkedTypes = checkedTypes;
	}

	public List<String> getCheckedTypes() {
		return this.checkedTypes;
	}

	public String getHotspotString() {
		// Every entry is followed by a comma, so ["1","3"] yields "1,3,". A null or empty list
		// yields "".
		String reString = "";
		if (checkedTypes != null && checkedTypes.size() > 0) {
			for (String string : checkedTypes) {
				reString = reString + string + ",";
			}
			return reString;
		}
		return reString;
	}

	static class ViewHolder {
		CheckBox checkBox;
		TextView titleName;
	}

	class onCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

		private int position;

		public onCheckBoxChangeListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Stores position + 1 as a string. remove drops only the first match, and checking
			// twice without unchecking adds a duplicate.
			if (!isChecked) {
				checkedTypes.remove((position + 1) + "");
			} else {
				checkedTypes.add((position + 1) + "");
			}
		}
	}

	class ClickListener implements View.OnClickListener {

		private int position;

		public ClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
		}

	}
}
