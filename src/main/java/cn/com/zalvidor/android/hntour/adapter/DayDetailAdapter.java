/*
 * Binds a list of MyHotspot entries into the rows of one day's itinerary. Each row shows a
 * sequence number, name, visit time window with computed hours, intro, thumbnail and a type icon.
 * Thumbnails are fetched through AsyncImageLoader; a late-arriving image finds its row by
 * searching the ListView for the view tagged with the hotspot id. Tapping the type icon hands the
 * hotspot to the map screen, partly through AppCache and partly through the Intent.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.activity.NavicatMapActivity;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.HotspotTypeMap;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;

import com.amap.api.services.core.LatLonPoint;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DayDetailAdapter extends BaseAdapter {
	private Activity activity;
	private List<MyHotspot> data;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Searched by the image callback for the ImageView whose tag matches a hotspot id, so a
	 * finished download lands on whichever row currently shows that hotspot.
	 */
	private ListView mListView;
	private LayoutInflater inflater;

	/**
	 * One decimal place, so a 90-minute visit reads as 1.5.
	 */
	private DecimalFormat hourFormat = new DecimalFormat("0.0");

	static class ViewHolder {
		TextView txtDay;
		TextView txtTitle;
		TextView txtIntro;
		TextView txtTime;
		ImageView imgHot;
		ImageView imgType;
		View white;
	}

	public DayDetailAdapter(Activity activity, List<MyHotspot> data,
			ListView listView) {
		this.activity = activity;
		this.data = data;
		this.mListView = listView;
		asyncImageLoader = new AsyncImageLoader(activity);
		inflater = LayoutInflater.from(activity);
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

	/**
	 * Reuses the row and its ViewHolder when convertView is given, so the findViewById lookups run
	 * once per inflated row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_day_detail, null);
			holder.txtDay = (TextView) convertView.findViewById(R.id.txt_day);
			holder.txtIntro = (TextView) convertView
					.findViewById(R.id.txt_hot_intro);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_travel_time);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txt_hot_title);
			holder.imgHot = (ImageView) convertView.findViewById(R.id.hot_img);
			holder.imgType = (ImageView) convertView
					.findViewById(R.id.img_map_type);

			holder.white = convertView.findViewById(R.id.white);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyHotspot myHotspot = data.get(position);
		// The number shown is the list position plus one, not getDayOrder(); a non-null day order
		// only decides whether it is written.
		if (myHotspot.getDayOrder() != null) {
			holder.txtDay.setText(position + 1 + "");
		}
		if (myHotspot.getHotspotName() != null) {
			holder.txtTitle.setText(myHotspot.getHotspotName());
		}

		// Builds "start-end" and then appends the duration; if either time fails to parse, the
		// text keeps only the range.
		if (myHotspot.getStartTime() != null
				&& myHotspot.getEndTime() != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(myHotspot.getStartTime()).append("-")
					.append(myHotspot.getEndTime());

			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			try {
				Date sDate = format.parse(myHotspot.getStartTime());
				Date eDate = format.parse(myHotspot.getEndTime());
				// Hours and minutes are subtracted separately, e.g. 09:30 to 11:00 gives 2 + (0 -
				// 30) / 60 = 1.5 hours.
				float h = eDate.getHours() - sDate.getHours();
				h += (eDate.getMinutes() - sDate.getMinutes()) / 60f;
				sb.append(", 游玩").append(hourFormat.format(h)).append("小时");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.txtTime.setText(sb.toString());

		}

		if (myHotspot.getHotspotIntro() != null) {
			holder.txtIntro.setText(myHotspot.getHotspotIntro());
		}
		if (myHotspot.getHotspotId() != null
				&& myHotspot.getHotspotThumbImg() != null) {
			// The tag must be set before loadDrawable so the callback's findViewWithTag can match
			// this view.
			holder.imgHot.setTag(myHotspot.getHotspotId());
			Bitmap bitmap = asyncImageLoader.loadDrawable("http://api.travel.example/api/"
					+ myHotspot.getHotspotThumbImg(),
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							ImageView img = (ImageView) mListView
									.findViewWithTag(myHotspot.getHotspotId());
							if (bitmap != null && img != null) {
								img.setImageBitmap(bitmap);
							}
						}
					});
			// A bitmap returned directly is shown at once; otherwise the image is set later by the
			// callback.
			if (bitmap != null) {
				holder.imgHot.setImageBitmap(bitmap);

			}

			// The separator is shown for each row with a thumbnail and then hidden again below for
			// the last row.
			holder.white.setVisibility(View.VISIBLE);

			String type = myHotspot.getHotspotType();
			if (type != null && !type.trim().equals("")) {
				holder.imgType.setImageResource(getMapid(type));
				holder.imgType.setOnClickListener(new MapClickListener(position));
			}

		}

		// The last row never shows the separator, whatever branch ran above.
		if (position == data.size() - 1) {
			holder.white.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Looks the type code up in HenanConstant.hotMap and returns that entry's map drawable id.
	 */
	private int getMapid(String typeCode) {
		HotspotTypeMap type = HenanConstant.hotMap.get(typeCode);
		return type.getMapDrawableId();
	}

	public void clearBitmap() {
		if (this.asyncImageLoader != null)
			this.asyncImageLoader.clearBitmap();
	}

	/**
	 * Holds the row position and rereads data at click time, so it sees the list as it is when
	 * tapped; nothing opens unless both latitude and longitude are present.
	 */
	class MapClickListener implements View.OnClickListener {
		private int position;

		public MapClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			MyHotspot myHotspot = data.get(position);
			if (myHotspot.getLat() != null && myHotspot.getLon() != null) {
				Intent intent = new Intent(activity, NavicatMapActivity.class);
				intent.putExtra("type", 2);
				// The hotspot goes into AppCache under "hotspot"; the map screen reads its point
				// from the Intent. type 2 is passed alongside.
				AppCache.put("hotspot", new Hotspot(myHotspot));
				intent.putExtra("point", new LatLonPoint(Double.valueOf(myHotspot.getLat()), Double.valueOf(myHotspot.getLon())));
				activity.startActivity(intent);
			}

		}
	}
}
