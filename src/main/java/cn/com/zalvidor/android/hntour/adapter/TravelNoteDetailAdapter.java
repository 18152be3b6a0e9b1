/*
 * Shows a travel note's entries in a ListView, one row per TravelDetailNote, with address,
 * description, creation time, an optional image and a day label. Images come from
 * AsyncImageLoader. Each image view is tagged with the note id, so a late callback updates only
 * the row still showing that note, and clearBitmap passes through to the loader.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.TravelDetailNote;

import java.util.List;

public class TravelNoteDetailAdapter extends BaseAdapter {
	
	private List<TravelDetailNote> notes;
	
	private Activity activity;
	
	private AsyncImageLoader loader;
	
	private ListView listView;
	
	public TravelNoteDetailAdapter(List<TravelDetailNote> notes,Activity activity ,ListView listView) {
		this.notes=notes;
		this.activity=activity;
		this.loader=new AsyncImageLoader(activity);
		this.listView=listView;
	}
	
	

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return notes == null ? 0 :notes.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(activity).inflate(R.layout.day_detail_item, null);
			viewHolder.dayTimeTv=(TextView)convertView.findViewById(R.id.day_time_tv);
			viewHolder.imgIv=(ImageView)convertView.findViewById(R.id.img_id);
			viewHolder.createTv=(TextView)convertView.findViewById(R.id.createTv);
			viewHolder.positionTv=(TextView)convertView.findViewById(R.id.position_id);
			viewHolder.detailTv=(TextView)convertView.findViewById(R.id.detail_id);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		final TravelDetailNote note=notes.get(position);
		viewHolder.positionTv.setText(note.getAddress());

		Log.w("address", note.getAddress()+"");


		viewHolder.detailTv.setText(note.getDes());
		// A timestamp with a "T" between date and time is shown with a space in its place.
		viewHolder.createTv.setText(note.getCreateDate().replace("T", " "));
		viewHolder.imgIv.setTag(note.getId());
		// The image is shown only once a bitmap arrives, either returned here at once or later
		// through the callback; a null bitmap, or none returned here, hides the view instead.
		Bitmap bitmap=loader.loadDrawable("http://api.tour.example/api/"+note.getMidImg(),new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				ImageView iv=(ImageView) listView.findViewWithTag(note.getId());
				if(iv!=null&&imageDrawable!=null){
					iv.setImageBitmap(imageDrawable);
					iv.setVisibility(View.VISIBLE);
				}else if(iv!=null){
					iv.setVisibility(View.GONE);
				}
				}
		});
		if(bitmap!=null){
			viewHolder.imgIv.setImageBitmap(bitmap);
			viewHolder.imgIv.setVisibility(View.VISIBLE);

		}else{
			viewHolder.imgIv.setVisibility(View.GONE);		
		}
			// The day label appears only on notes with a day number; the number goes through
			// AppMothod.transitionChinese and is placed inside "第…天".
			if(note.getDayNum()!=null){
				viewHolder.dayTimeTv.setVisibility(View.VISIBLE);
				viewHolder.dayTimeTv.setText("第"+AppMothod.transitionChinese(note.getDayNum().intValue())+"天");
			}else{
				viewHolder.dayTimeTv.setVisibility(View.GONE);		
			}
		return convertView;
	}
	
	static class ViewHolder{
		TextView dayTimeTv;
		ImageView imgIv;
		TextView createTv;
		TextView positionTv;
		TextView detailTv;
	}
	public void clearBitmap(){
		loader.clearBitmap();
	}

}
