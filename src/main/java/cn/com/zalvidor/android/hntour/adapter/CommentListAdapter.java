/*
 * Binds comments to list rows showing HTML-formatted content, the member name, the creation date,
 * a star rating and the member's photo. Rows are recycled through a ViewHolder stored in the row's
 * tag. The photo is loaded through AsyncImageLoader. The photo view is tagged with the comment id,
 * and the callback looks it up again in the ListView, so only a row still showing that comment
 * gets the image. When there is no photo, or it fails to load, the default head icon is shown.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.Comment;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	private Activity context;
	private List<Comment> dataList;
	
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	public CommentListAdapter(Activity context,List<Comment> commentList,ListView listView){
		this.dataList = commentList;
		this.context=context;
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
// Logs the size on every call; the ListView calls this often during layout.
Log.w("size", dataList.size()+"------");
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
		ViewHolder viewholder;
		View mView = null;
		// With a null list nothing is bound and getView returns null.
		if(null != dataList){ 
			if(convertView == null){ 
			   viewholder = new ViewHolder(); 
			   convertView = LayoutInflater.from(context).inflate(R.layout.comment_listview, null); 
			   viewholder.content = (TextView) convertView.findViewById(R.id.content); 
			   viewholder.date = (TextView) convertView.findViewById(R.id.date); 
			   viewholder.memberName = (TextView) convertView.findViewById(R.id.memberName); 
			   viewholder.ratingBar = (RatingBar) convertView.findViewById(R.id.evaLevel);
			   viewholder.iconView = (ImageView) convertView.findViewById(R.id.memberHead);
			   convertView.setTag(viewholder); 
			} else { 
			   viewholder = (ViewHolder) convertView.getTag(); 
			} 
			
			final Comment comment = dataList.get(position); 
			// Content is parsed as HTML, so markup in a comment appears as styled text, not as raw
			// tags.
			viewholder.content.setText(Html.fromHtml(comment.getContent()));
			// A null name shows the anonymous-user label; an empty name is shown as it is.
			if(comment.getName() != null ){	
				viewholder.memberName.setText(comment.getName());
			}else{
				viewholder.memberName.setText("匿名用户");
			}
			if(comment.getCreateDate() != null){
				// Turns a timestamp of the form date "T" time into date, space, time.
				viewholder.date.setText(comment.getCreateDate().replace("T", " "));
			}else{
				viewholder.date.setText("");
			}

			// intValue drops any fractional part before the rating is set, so 4.5 shows as 4
			// stars.
			viewholder.ratingBar.setRating(comment.getEvaLevel().intValue());
			
			// Comments without a photo path always show the default head icon.
			if(AppMothod.isEmpty(comment.getMemberPhoto())){
				viewholder.iconView.setImageResource(R.drawable.icon_head);
			}else{
				// The comment id becomes the tag the load callback searches for.
				viewholder.iconView.setTag(comment.getId());
				Bitmap bitmap = asyncImageLoader.loadDrawable("http://api.travel.example/api/"
						+ comment.getMemberPhoto(),new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(comment.getId());
								// A lookup miss means the row now shows another comment, and the
								// result is ignored.
								if (imageViewByTag != null) {
									if (bitmap != null) {
										imageViewByTag.setImageBitmap(bitmap);
									} else {
										// A failed load falls back to the same default icon used
										// for comments without a photo.
										imageViewByTag
												.setImageResource(R.drawable.icon_head);
									}
								}
							}
				});
				// Only a bitmap returned at once is drawn here; otherwise the callback sets the
				// image later.
				if (bitmap!= null) {
					viewholder.iconView.setImageBitmap(bitmap);
				}
			}
		 	mView = convertView; 
		} 
		return mView;
	}

	static class ViewHolder{
		TextView content;
		TextView date;
		TextView memberName;
		ImageView iconView;
		RatingBar ratingBar;
	}
}
