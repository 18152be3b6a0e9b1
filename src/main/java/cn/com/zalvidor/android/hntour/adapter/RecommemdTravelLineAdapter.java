/*
 * Binds recommended travel lines to R.layout.line_plan_more_item rows with name, days and optional
 * price, description and a picture. Pictures load through a shared AsyncImageLoader. Each image
 * view is tagged with its address, so the callback reaches only a row that still shows that line.
 * clearBitmap releases the loader's images.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.TravelLine;

import java.util.List;

/**
 * 推荐线路列表：线路图片、名称、天数与参考费用、简介
 */
public class RecommemdTravelLineAdapter extends BaseAdapter {
	private List<TravelLine> data;
	private ListView listView;
	private LayoutInflater inflater;
	private AsyncImageLoader asyncImageLoader;

	public RecommemdTravelLineAdapter(Activity activity, List<TravelLine> data, ListView listView) {
		this.data = data;
		this.listView = listView;
		inflater = LayoutInflater.from(activity);
		asyncImageLoader = new AsyncImageLoader(activity);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.line_plan_more_item, null);
		}
		TravelLine line = data.get(position);
		((TextView) convertView.findViewById(R.id.txt_plan_name)).setText(line.getLineName());
		((TextView) convertView.findViewById(R.id.intro_travel_days)).setText(line.getDays() + "天"
				+ (line.getLinePrice() == null ? "" : "，参考费用¥" + line.getLinePrice()));
		((TextView) convertView.findViewById(R.id.intro_travel_des)).setText(line.getLineDes());
		// 图片按地址找回所在行，行被复用后找不到就丢弃
		final String url = "http://api.tour.example/api/" + line.getPic();
		ImageView img = (ImageView) convertView.findViewById(R.id.ItemImage);
		img.setTag(url);
		// Reset before loading so a recycled row never shows the previous line's picture.
		img.setImageResource(R.drawable.img_none);
		if (line.getPic() != null) {
			Bitmap bitmap = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					// Uses the captured url; if the row has been rebound to another line, its tag
					// differs, the lookup returns null and the image is dropped.
					ImageView view = (ImageView) listView.findViewWithTag(url);
					if (bitmap != null && view != null) {
						view.setImageBitmap(bitmap);
					}
				}
			});
			// A bitmap handed back at once is shown without waiting for the callback.
			if (bitmap != null) {
				img.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

	/**
	 * Delegates to the loader so the images it holds can be released once the list is no longer
	 * shown.
	 */
	public void clearBitmap() {
		asyncImageLoader.clearBitmap();
	}
}
