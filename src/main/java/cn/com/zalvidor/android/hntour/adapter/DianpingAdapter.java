/*
 * Binds a list of Businesses into merchant rows showing name, deal or booking badge, star rating,
 * address, distance, category tag, phone and average price. Each row carries two click handlers:
 * one dials the phone number through StartSystemAppUtil, the other starts navigation. For
 * navigation, the row checks whether the external map package is installed. If it is, a URI hands
 * navigation to that app; otherwise the in-app NavicatMapActivity opens with the hotspot placed in
 * AppCache.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.activity.NavicatMapActivity;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.common.StartSystemAppUtil;
import cn.com.zalvidor.android.hntour.domain.Businesses;
import cn.com.zalvidor.android.hntour.domain.Hotspot;

import com.amap.api.services.core.LatLonPoint;
import java.text.DecimalFormat;
import java.util.List;

public class DianpingAdapter extends BaseAdapter {
	private List<Businesses> businessList;
	private List<String> sList;
	private int type;
	private AsyncImageLoader asyncImageLoader;
	private Activity context;
	private ListView listView;
	private LayoutInflater mInflater;

	private static DecimalFormat decimalFormat = new DecimalFormat("0.0");
	private static DecimalFormat priceDecimalFormat = new DecimalFormat("0");

	/**
	 * Only the list and the Activity are set here; the inflater is created on the first inflate in
	 * getView.
	 */
	public DianpingAdapter(List<Businesses> businessList, Activity context) {
		this.businessList = businessList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return businessList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			mInflater = LayoutInflater.from(this.context);
			convertView = mInflater.inflate(R.layout.hotspot_new_item, null);
			holder = new ViewHolder();
			holder.num_t = (TextView) convertView.findViewById(R.id.position);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.img_bt = (TextView) convertView.findViewById(R.id.img_bt);
			holder.distance = (TextView) convertView
					.findViewById(R.id.juli_text);
			holder.lev_star = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);
			holder.priceT = (TextView) convertView.findViewById(R.id.price_text);
			holder.location = (TextView) convertView
					.findViewById(R.id.location_text);
			holder.tag_text = (TextView) convertView
					.findViewById(R.id.tag_text);
			holder.daoh_l = (LinearLayout) convertView
					.findViewById(R.id.daoh_l);
			holder.phone_l = (LinearLayout) convertView
					.findViewById(R.id.phone_l);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Businesses businesses = businessList.get(position);
		// The row number is the list position plus one, so the first row reads 1.
		holder.num_t.setText((position + 1) + "");
		if (businesses != null) {
			holder.title.setText(businesses.getName() + "");
			// Has_deal equal to 1 picks the deal badge and icon; any other value shows the booking
			// badge.
			if (businesses.getHas_deal() == 1) {//是否拥有团购券
				holder.img_bt.setText("团");
				holder.img_bt.setBackgroundResource(R.drawable.tuangou_icon);
			} else {
				holder.img_bt.setText("订");
				holder.img_bt.setBackgroundResource(R.drawable.book_icon);
			}

			if (businesses.getAvg_rating() != null) {
				// intValue() drops the fraction, so an average of 4.5 shows four stars.
				holder.lev_star.setRating(businesses.getAvg_rating().intValue());
			}
			// A null or zero rating hides the bar entirely rather than showing empty stars.
			if (businesses.getAvg_rating() == null || businesses.getAvg_rating().intValue() == 0) {
				holder.lev_star.setVisibility(View.GONE);
			} else {
				holder.lev_star.setVisibility(View.VISIBLE);
			}
			holder.location.setText(businesses.getAddress() + "");

			// A distance of -1 marks an unknown value and hides the field; any other value is
			// shown in metres.
			if (businesses.getDistance().equals(-1)) {
				holder.distance.setVisibility(View.GONE);
			} else {
				holder.distance.setVisibility(View.VISIBLE);
				holder.distance.setText(businesses.getDistance() + "米");
			}
			if (businesses.getCategoryString() == null
					|| "".equals(businesses.getCategoryString())) {
				holder.tag_text.setVisibility(View.GONE);
			} else {
				holder.tag_text.setVisibility(View.VISIBLE);
				holder.tag_text.setText(businesses.getCategoryString());
			}
			// A null or empty phone number hides the phone area, so no TelListener is attached for
			// such a row.
			if (businesses.getTelephone() == null
					|| "".equals(businesses.getTelephone())) {
				holder.phone_l.setVisibility(View.GONE);
			} else {
				holder.phone_l.setVisibility(View.VISIBLE);
				holder.phone_l
						.setOnClickListener(new TelListener(businesses.getTelephone()));
			}
			// A new listener is built on each bind, converting the Businesses into a Hotspot at
			// that moment.
			holder.daoh_l.setOnClickListener(new NavigatListener(businesses));
			// A -1 average price clears the price text; otherwise it is shown per person in yuan.
			if (businesses.getAvg_price().equals(-1)) {
				holder.priceT.setText("");
			} else {
				holder.priceT.setText("人均：" + businesses.getAvg_price() + "元");
			}
		}
		return convertView;
	}

	/**
	 * Records the type and then triggers a normal refresh of the list.
	 */
	public void notifyDataSetChanged(int type) {
		this.type = type;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns true when the package lookup throws NameNotFoundException, leaving packageInfo null,
	 * i.e. when the map package is not installed.
	 */
	private boolean isUnSetup() {
		boolean isUnSetup = true;
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					"com.autonavi.minimap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			isUnSetup = false;
		}
		return isUnSetup;
	}

	class NavigatListener implements View.OnClickListener {
		private Hotspot hotspot;

		/**
		 * The Hotspot is created once here, so onClick uses the business data from bind time.
		 */
		public NavigatListener(Businesses businesses) {
			hotspot = new Hotspot(businesses);
		}

		@Override
		public void onClick(View v) {
			// The map screen opens only when that package is absent; when it is installed, the
			// map app navigates to the offset coordinates in its own URI.
			if (!isUnSetup()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setPackage("com.autonavi.minimap");
				// The POI name and the offset latitude and longitude are concatenated into the
				// query string as they are.
				intent.setData(Uri.parse("androidamap://navi?sourceApplication=sinaweibo&poiname="
						+ hotspot.getName() + "&lat=" + hotspot.getLagoff() + "&lon="
						+ hotspot.getLngoff() + "&dev=1&style=2"));
				context.startActivity(intent);
				return;
			}
			// The hotspot is passed through AppCache under "hotspot"; the map screen reads its
			// point from the intent. type 1 is passed alongside.
			AppCache.put("hotspot", hotspot);
			Intent intent = new Intent(context, NavicatMapActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("point", new LatLonPoint(hotspot.getLagoff().doubleValue(), hotspot.getLngoff().doubleValue()));
			context.startActivity(intent);
		}

	}

	/**
	 * Keeps the number captured at bind time and passes it to StartSystemAppUtil.callNum on tap.
	 */
	class TelListener implements View.OnClickListener {
		private String phoneNum;

		public TelListener(String phoneNum) {
			this.phoneNum = phoneNum;

		}

		@Override
		public void onClick(View v) {
			StartSystemAppUtil.callNum(context, phoneNum);

		}

	}

	static class ViewHolder {
		TextView title;
		TextView num_t;
		TextView img_bt;
		TextView distance;
		RatingBar lev_star;
		TextView priceT;
		TextView location;
		TextView tag_text;
		LinearLayout daoh_l;
		LinearLayout phone_l;
	}
}
