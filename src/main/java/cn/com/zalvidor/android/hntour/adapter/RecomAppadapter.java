/*
 * Binds recommended apps to R.layout.recommend_app_item rows with name, intro and an icon loaded
 * through AsyncImageLoader. Each icon view is tagged with its full image address. The load
 * callback looks the view up in listView by address, so an image whose row has been reused for
 * another app finds no view and is dropped.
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
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.ReApp;

import java.util.List;

/**
 * 推荐应用列表：图标、名称和简介
 */
public class RecomAppadapter extends BaseAdapter {
	private Activity activity;
	private List<ReApp> list;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;

	public RecomAppadapter(Activity activity, List<ReApp> list, ListView listView) {
		this.activity = activity;
		this.list = list;
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader(activity);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.recommend_app_item, null);
		}
		ReApp app = list.get(position);
		((TextView) convertView.findViewById(R.id.app_name)).setText(app.getName());
		((TextView) convertView.findViewById(R.id.app_intro)).setText(app.getIntro());
		ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
		// Cleared first so a recycled row never keeps another app's icon; apps without an icon
		// stay blank.
		icon.setImageBitmap(null);
		if (!AppMothod.isEmpty(app.getIcon())) {
			// 图标以地址为标记，回调时按标记找回仍显示该应用的图标
			final String url = "http://api.tour.example/api/" + app.getIcon();
			icon.setTag(url);
			Bitmap bitmap = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					ImageView view = (ImageView) listView.findViewWithTag(imageUrl);
					// A null view means the row was rebound or scrolled away, so nothing is set.
					if (view != null && bitmap != null) {
						view.setImageBitmap(bitmap);
					}
				}
			});
			// A bitmap handed back at once is shown directly; otherwise the callback fills the
			// icon later.
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}
}
