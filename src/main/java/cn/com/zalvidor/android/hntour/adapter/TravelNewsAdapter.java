/*
 * Shows each news item's title and image in a list, reusing row views that scroll off screen.
 * Titles are set at once; images come from a single AsyncImageLoader owned by the adapter. The
 * loader returns a cached bitmap at once, or later calls back on the main thread with a downloaded
 * one. The ImageView's tag links a late callback to the row that still wants that image.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.News;

import java.util.List;

/**
 * 旅游资讯列表：资讯图片和标题
 */
public class TravelNewsAdapter extends BaseAdapter {
	private List<News> data;
	private LayoutInflater inflater;
	/**
	 * One loader per adapter, so its in-memory image cache lasts as long as this adapter and is
	 * not shared with other lists.
	 */
	private AsyncImageLoader asyncImageLoader;

	public TravelNewsAdapter(Activity activity, List<News> data) {
		this.data = data;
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

	public View getView(int position, View convertView, final ViewGroup parent) {
		// A recycled row still holds the previous item's title, tag and image; every one of them
		// is overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trends_item, null);
		}
		News news = data.get(position);
		((TextView) convertView.findViewById(R.id.txt_title)).setText(news.getName());
		// The image address is the service's API base with the item's pic path appended.
		final String url = "http://api.tour.example/api/" + news.getPic();
		ImageView img = (ImageView) convertView.findViewById(R.id.img_id);
		// The tag is set before any load starts so the callback can find this row by URL, even if
		// the image arrives right away.
		img.setTag(url);
		// The placeholder is shown first so a recycled row never keeps the previous item's picture
		// while this one loads.
		img.setImageResource(R.drawable.img_none);
		if (news.getPic() != null) {
			Bitmap bitmap = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					// The row is looked up by tag instead of capturing img, because by the time
					// the download finishes the row may show another item; then no view carries
					// this URL and the result is dropped.
					ImageView view = (ImageView) parent.findViewWithTag(url);
					if (bitmap != null && view != null) {
						view.setImageBitmap(bitmap);
					}
				}
			});
			// A non-null return means a cache hit, and the callback will not run for this call, so
			// the bitmap must be set here.
			if (bitmap != null) {
				img.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}
}
