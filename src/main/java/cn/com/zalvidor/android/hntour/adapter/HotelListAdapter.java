/*
 * Binds hotels to rows of R.layout.hotel_item and loads each thumbnail through one shared
 * AsyncImageLoader. Rows are recycled, so getView resets the placeholder and tags the image view
 * with the hotel code before each load. The callback finds the view by that tag in listView and
 * drops the image if the row now shows another hotel. clearBitmap lets the owning screen release
 * the loader's images.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.Hotel;

import java.util.List;

/**
 * 酒店列表：名称、地址和缩略图（R.layout.hotel_item）
 */
public class HotelListAdapter extends BaseAdapter {
	private Activity context;
	private List<Hotel> hotels;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;

	public HotelListAdapter(Activity context, List<Hotel> hotels, ListView listView) {
		this.context = context;
		this.hotels = hotels;
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return hotels.size();
	}

	@Override
	public Object getItem(int position) {
		return hotels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; later binds reuse this view and overwrite every field.
			convertView = context.getLayoutInflater().inflate(R.layout.hotel_item, null);
		}
		final Hotel hotel = hotels.get(position);
		((TextView) convertView.findViewById(R.id.text_titleName_id)).setText(hotel.getHotelName());
		((TextView) convertView.findViewById(R.id.text_content_id)).setText(hotel.getAddress());
		ImageView icon = (ImageView) convertView.findViewById(R.id.ItemImage);
		// Reset first so a recycled row never shows the previous hotel's picture while the new one
		// loads.
		icon.setImageResource(R.drawable.img_none);
		// 回调时按 tag 找行，行已被复用给别的酒店时丢弃图片
		icon.setTag(hotel.getHotelCode());
		// Hotels without a thumbnail keep the placeholder.
		if (!AppMothod.isEmpty(hotel.getThumbImg())) {
			Bitmap bitmap = asyncImageLoader.loadDrawable("http://api.tour.example/api/" + hotel.getThumbImg(),
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Bitmap bm, String url) {
							ImageView view = (ImageView) listView.findViewWithTag(hotel.getHotelCode());
							if (bm != null && view != null) {
								view.setImageBitmap(bm);
							}
						}
					});
			// When loadDrawable hands back a bitmap it is shown at once; otherwise the row waits
			// for the callback.
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

	public void clearBitmap() {
		asyncImageLoader.clearBitmap();
	}
}
