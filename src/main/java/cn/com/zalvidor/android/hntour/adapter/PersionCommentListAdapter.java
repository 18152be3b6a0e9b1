/*
 * Binds the user's own comments to R.layout.personal_comment rows. A ViewHolder kept in the row's
 * tag caches the three TextViews, so findViewById runs only when a row is first inflated and
 * recycled rows reuse the cached views.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.domain.Comment;

import java.util.List;

/**
 * 个人中心我的点评列表：景点名、点评内容和时间
 */
public class PersionCommentListAdapter extends BaseAdapter {

	private Activity context;
	private List<Comment> dataList;

	public PersionCommentListAdapter(Activity context, List<Comment> commentList) {
		this.context = context;
		this.dataList = commentList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.personal_comment, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.hotspot_name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = dataList.get(position);
		holder.name.setText(comment.getHostpotName());
		// Content is rendered as HTML; null becomes empty text instead of being handed to
		// Html.fromHtml.
		holder.content.setText(comment.getContent() == null ? "" : Html.fromHtml(comment.getContent()));
		// Every T becomes a space, so a value shaped yyyy-MM-ddTHH:mm:ss reads yyyy-MM-dd
		// HH:mm:ss; null shows as empty.
		holder.date.setText(comment.getCreateDate() == null ? "" : comment.getCreateDate().replace("T", " "));
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
		TextView name;
		TextView content;
		TextView date;
	}
}
