/*
 * Builds the travel-note list rows, reusing recycled views. Each row shows a title, a description,
 * and a line made of the day count and the update date.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.domain.TravelNote;

import java.util.List;

/**
 * 游记列表：标题（热门的带标记）、描述、天数与更新时间
 */
public class TravelNoteAdapter extends BaseAdapter {
	private List<TravelNote> notes;
	private LayoutInflater inflater;

	/**
	 * Only the list and the inflater are kept; the ListView argument is not stored.
	 */
	public TravelNoteAdapter(List<TravelNote> notes, Activity activity, ListView listView) {
		this.notes = notes;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return notes.size();
	}

	public Object getItem(int position) {
		return notes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.travel_note_item, null);
		}
		TravelNote note = notes.get(position);
		// A note counts as hot only when isHot is exactly 1; null or any other value gives a plain
		// title.
		boolean hot = note.getIsHot() != null && note.getIsHot().intValue() == 1;
		((TextView) convertView.findViewById(R.id.note_title_id)).setText((hot ? "[热门] " : "") + note.getTitle());
		((TextView) convertView.findViewById(R.id.note_content_id)).setText(note.getDes());
		((TextView) convertView.findViewById(R.id.createDate_id)).setText(
				(note.getDayCount() == null ? "" : note.getDayCount() + "天  ") + note.getUpdateDate());
		// Example: a hot note with 3 days gets the title "[热门] " plus its title, and the date line
		// "3天  " plus its update date; with no day count, the date line is just the update date.
		return convertView;
	}
}
