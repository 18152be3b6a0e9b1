/*
 * Binds a list of activity items to list rows that show each item's name and, when it has a
 * picture path, a picture fetched through AsyncImageLoader from the API base URL plus that path.
 * getView reuses rows through a ViewHolder kept in the row's tag. Each row's ImageView is tagged
 * with the item id. The load callback finds the row again by that tag in the ListView, so a row
 * that now shows another item is left alone. The progress bar stays visible until a bitmap or the
 * fallback image is shown.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;

import java.util.List;

public class ActivitylListAdapter extends BaseAdapter {
	/**
	 * Held by reference, so getCount and getView always see the caller's current list contents.
	 */
	private List<cn.com.zalvidor.android.hntour.domain.Activity> list;

	private Activity context;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	
	public ActivitylListAdapter(Activity context, List<cn.com.zalvidor.android.hntour.domain.Activity> list,
			ListView listView) {
		super();
		this.context = context;
		this.list = list;
		this.listView = listView;
		this.asyncImageLoader = new AsyncImageLoader(this.context);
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
		// The fresh holder is discarded for recycled rows, which take the one stored by setTag
		// instead.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_notelist, null);
			holder.titleName = (TextView) convertView
					.findViewById(R.id.txt_channel_title);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.rlView=convertView.findViewById(R.id.rl);
			holder.pBar=(ProgressBar) convertView.findViewById(R.id.pb_load_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Captured as finals so the load callback can reach this row's progress bar and item after
		// getView returns.
		final ProgressBar pBar=holder.pBar;
		final cn.com.zalvidor.android.hntour.domain.Activity  activity = list.get(position);
		if (holder.titleName != null) {
			holder.titleName.setText(activity.getName());
		}
		
		// Rows with a null or empty picture path show no image, no progress and no tag, so a
		// recycled row drops the previous item's picture and its pending load.
		if(activity.getPic()==null||activity.getPic().equals("")){
			pBar.setVisibility(View.GONE);
			holder.imageView.setImageDrawable(null);
			holder.imageView.setTag(null);
		}else{
			pBar.setVisibility(View.VISIBLE);
			// A black placeholder replaces any picture left from the item this recycled row showed
			// before.
			holder.imageView.setImageDrawable(context.getResources().getDrawable(
					R.color.black));
			holder.imageView.setTag(activity.getId());
			// A non-null return is shown at once below; otherwise the row waits for the callback.
			Bitmap bitmap = asyncImageLoader
					.loadDrawable("http://api.travel.example/api/"
							+ activity.getPic(),
							new AsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Bitmap bitmap, String imageUrl) {
									// Returns null when no visible row still carries this id, for
									// example after scrolling, so a late image is dropped.
									ImageView imageViewByTag = (ImageView) listView
											.findViewWithTag(activity.getId());
									
									if (bitmap != null
											&& imageViewByTag != null) {
										imageViewByTag.setImageBitmap(bitmap);										
										pBar.setVisibility(View.GONE);
									} else {
										if(imageViewByTag != null){
											pBar.setVisibility(View.GONE);
											Log.w("listview", "null"+ activity.getId());
											imageViewByTag
													.setImageResource(R.drawable.img_none);
										}

									}
								}
							});
			if (bitmap != null && holder.imageView != null) {
				holder.imageView.setImageBitmap(bitmap);
				pBar.setVisibility(View.GONE);
			}
		}
		
	
		return convertView;
	}
	static class ViewHolder {
		TextView titleName;
		ImageView imageView;
		View rlView;
		ProgressBar pBar;
	}
	
	/**
	 * Only delegates to BaseAdapter, which asks the ListView to redraw its visible rows.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
