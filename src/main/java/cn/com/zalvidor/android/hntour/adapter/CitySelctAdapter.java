/*
 * Backs a city grid in which each cell shows the city name, a thumbnail and the distance from the
 * caller's current location. Thumbnails come from AsyncImageLoader. A cell's image view is tagged
 * with the city id, and the callback finds it again through the GridView, so only a cell that
 * still shows that city receives the image. Distances are worked out in getView from the location
 * last passed to setCurrentLocation. Until one is set, every cell shows the locating text.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.City;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 类描述：GridView的Adapter    
 */
public class CitySelctAdapter extends BaseAdapter {
	/**
	 * 上下文对象
	 */
	private Activity activity;

	/**
	 * 列表数据
	 */
	private List<City> cityList;

	/**
	 * Searched by tag in the load callback to find the cell that still shows a given city.
	 */
	private GridView gridView;

	/**
	 * 距离格式
	 */
	private DecimalFormat decimalFormat;

	/**
	 * 当前位置信息
	 */
	private Location currentLocation;

	private AsyncImageLoader asyncImageLoader;
	/**
	 * 带参数的构造方法
	 */
	public CitySelctAdapter(Activity activity, List<City> citys,GridView mGridView) {
		super();
		this.activity = activity;
		this.cityList = citys;
		this.gridView=mGridView;
			// One fractional digit, used for both the metre and kilometre readings.
			decimalFormat = new DecimalFormat("0.0");
			asyncImageLoader = new AsyncImageLoader(activity,true);
	}

	/**
	 * 获取数据的个数
	 */
	@Override
	public int getCount() {
		// The last city is the whole province, which the picker leaves out; an empty list shows none.
		return cityList.isEmpty() ? 0 : cityList.size()-1;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 获取对应的view对象
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Filled either from a new inflation or from the tag of a recycled cell.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.city_item, null);
			viewHolder = new ViewHolder();
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.ItemText);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			viewHolder.distance = (TextView) convertView
					.findViewById(R.id.textview1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final City city = cityList.get(position);

		viewHolder.titleTv.setText(city.getName());
		// The tag is set before loading so the callback can match this cell to the city.
		viewHolder.imageView.setTag(city.getId());
		if (!AppMothod.isEmpty(city.getThumbImg())) {
			// The URL is the fixed API base followed by the thumbnail path.
			Bitmap bitmap = asyncImageLoader
					.loadDrawable("http://api.travel.example/api/"
							+ city.getThumbImg(),
							new AsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Bitmap bitmap, String imageUrl) {
									// A null result means the cell has scrolled away or was
									// rebound, and the image is dropped.
									ImageView imageViewByTag = (ImageView) gridView
											.findViewWithTag(city.getId());
									if (imageViewByTag != null) {
										if (bitmap != null) {
											imageViewByTag.setImageBitmap(bitmap);
										} else {
											imageViewByTag
													.setImageResource(R.drawable.img_none);
										}

									}
								}
							});
			// With no immediate bitmap, img_none holds the cell until the callback brings the real
			// image.
			if (bitmap != null) {
				viewHolder.imageView.setImageBitmap(bitmap);
			} else {
				viewHolder.imageView.setImageResource(R.drawable.img_none);
			}
		}else {
			// Cities without a thumbnail always show img_none, overwriting any image left in a
			// recycled cell.
			viewHolder.imageView.setImageResource(R.drawable.img_none);
		}
		// The distance is rewritten on every bind, so a recycled cell never keeps the previous
		// city's distance.
		showDistance(viewHolder.distance, city);
		return convertView;
	}
	/**
	 * 描述:获取当前位置信息
	 *
	 * @return
	 */
	public Location getCurrentLocation() {
		return currentLocation;
	}

	/**
	 * 描述:设置当前位置信息
	 *
	 * @param currentLocation
	 */
	public void setCurrentLocation(Location currentLocation) {
		// Only stores the location, so visible cells show new distances only after the grid
		// rebinds them.
		this.currentLocation = currentLocation;
	}

	/**
	 * 描述:显示当前位置到城市的距离
	 * @param mTextView
	 * @param city
	 */
	private void showDistance(TextView mTextView, City city) {
		if (currentLocation != null) {
			if (city.getLagoff() != null && city.getLngoff() != null) {
				Double distanceDouble = AppMothod.GetDistance(
						city.getLagoff(), city.getLngoff(),
						this.currentLocation.getLatitude(),
						this.currentLocation.getLongitude());
				// The distance is treated as kilometres: 0.35 becomes "350.0m", 12.34 becomes
				// "12.3km", and 1000 or more becomes ">1000km".
				if (distanceDouble < 1) {
					mTextView.setText(decimalFormat
							.format((distanceDouble) * 1000)
							+ "m");
				} else if (distanceDouble < 1000) {
					mTextView.setText(decimalFormat.format((distanceDouble))
							+ "km");
				} else {
					mTextView.setText(">1000km");
				}
			} else {
				// A city missing either coordinate shows the unknown-distance text.
				mTextView.setText("未知");
			}
		} else {
			mTextView.setText("定位中");
		}
	}
	
	/**
	 * 描述:清理缓存
	 */
	public void cleanBitmap(){
		// Delegates to the loader's clearBitmap, which frees the cached thumbnails.
		asyncImageLoader.clearBitmap();
	}
	static class ViewHolder {
		/**
		 * 图标
		 */
		ImageView imageView;
		/**
		 * 标题
		 */
		TextView titleTv;
		/**
		 * 距离
		 */
		TextView distance;
	}

}
