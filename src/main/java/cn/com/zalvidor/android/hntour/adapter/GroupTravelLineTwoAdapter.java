/*
 * Renders a travel line as one list mixing day-header rows and hotspot rows, backed by an
 * ArrayAdapter but reading from its own data list. A row with a title and a day order but no
 * hotspot id shows a "day N" header. A row with a hotspot id shows name, intro, thumbnail, price
 * and distance. Thumbnails load through AsyncImageLoader with a progress bar, and the loaded image
 * finds its row by the hotspot-id tag in the ListView. Each row also gets a star rating from the
 * first character of the hotspot level.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;

import java.text.DecimalFormat;
import java.util.List;

public class GroupTravelLineTwoAdapter extends ArrayAdapter<MyHotspot> {
	private List<MyHotspot> data;
	private AsyncImageLoader asyncImageLoader;
	private Activity activity;
	private ListView listView;
	private LayoutInflater mInflater;
	public static final int ADD_HOTSPOT = 257;

	private DecimalFormat decimalFormat = new DecimalFormat("0.0");

	public GroupTravelLineTwoAdapter(Context context, int textViewResourceId,
			List<MyHotspot> objects) {
		// The resource id passed to ArrayAdapter is 0 because getView inflates its own layout.
		super(context, 0, objects);

	}

	/**
	 * getView and getCount depend on data, mInflater, listView and the loader set here.
	 */
	public GroupTravelLineTwoAdapter(Activity activity, List<MyHotspot> data,
			ListView listView) {
		this(activity, 0, data);
		this.activity = activity;
		this.data = data;
		this.listView = listView;
		mInflater = LayoutInflater.from(this.activity);
		asyncImageLoader = new AsyncImageLoader(activity);
	}

	public int getCount() {
		return data.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null)

		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.line_two_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.line_title);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_titleName_id);
			holder.viewPrice = convertView.findViewById(R.id.layout_price);
			holder.drag = (ImageView) convertView
					.findViewById(R.id.right_img_drag);
			holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.introTv = (TextView) convertView
					.findViewById(R.id.text_content_id);
			holder.titleLayout = convertView.findViewById(R.id.layout_title);
			holder.viewContent = convertView.findViewById(R.id.layout_content);
			holder.price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.distance = (TextView) convertView
					.findViewById(R.id.txt_distance);
			holder.pBar = (ProgressBar) convertView
					.findViewById(R.id.pb_load_img);
			holder.txtStar = (TextView) convertView
					.findViewById(R.id.txt_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyHotspot myHotspot = data.get(position);

		// Header rows have no hotspot id; any row with an id hides this header layout.
		if (myHotspot.getTitle() != null && myHotspot.getDayOrder() != null
				&& myHotspot.getHotspotId() == null) {

			holder.titleLayout.setVisibility(View.VISIBLE);

			holder.title.setText("第" + myHotspot.getDayOrder() + "天,"
					+ myHotspot.getTitle());

		} else {
			holder.titleLayout.setVisibility(View.GONE);
		}
		if (myHotspot.getHotspotId() != null
				&& !"".equals(myHotspot.getHotspotId())) {
			holder.viewContent.setVisibility(View.VISIBLE);
			holder.drag.setVisibility(View.VISIBLE);
			if (myHotspot.getHotspotName() != null) {
				holder.name.setText(myHotspot.getHotspotName());
			}
			if (myHotspot.getTitle() != null) {
				// This sets the title text for hotspot rows, but the header layout stays hidden
				// because the branch above saw a hotspot id.
				holder.title.setText(myHotspot.getTitle());
			}
			if (myHotspot.getHotspotIntro() != null) {
				holder.introTv.setText(myHotspot.getHotspotIntro());
			}

			// The tag must be set before loadDrawable so the callback's findViewWithTag can locate
			// this image.
			holder.icon.setTag(myHotspot.getHotspotId());
			if (myHotspot.getHotspotThumbImg() != null
					&& !"".equals(myHotspot.getHotspotThumbImg())) {

				final ProgressBar pBar = holder.pBar;
				pBar.setVisibility(View.VISIBLE);

				// A black placeholder is shown while the spinner runs, so a recycled row does not
				// show the previous hotspot's image.
				holder.icon.setImageDrawable(activity.getResources().getDrawable(R.color.black));

				Bitmap bitmap = asyncImageLoader.loadDrawable(
						"http://api.travel.example/api/"
								+ myHotspot.getHotspotThumbImg(),
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Bitmap bitmap,
									String imageUrl) {
								ImageView imageView = (ImageView) listView
										.findViewWithTag(myHotspot
												.getHotspotId());
								if (bitmap != null && imageView != null) {
									imageView.setImageBitmap(bitmap);
									pBar.setVisibility(View.GONE);
								} else if (imageView != null) {
									Log.w("listview", "null"
											+ myHotspot.getHotspotId());

									pBar.setVisibility(View.GONE);

									imageView
											.setImageResource(R.drawable.img_none);
								}
							}
						});

				if (bitmap != null) {
					if (holder.icon != null) {
						holder.icon.setImageBitmap(bitmap);
						pBar.setVisibility(View.GONE);

					}
				}
			} else {

				holder.icon.setImageResource(R.drawable.img_none);
			}

			if (myHotspot.getPrice() != null) {
				// Both "免费" and "0" show the free label; a null price shows the unknown label.
				if (myHotspot.getPrice().equals("免费")
						|| myHotspot.getPrice().equals("0")) {
					holder.price.setText("免费");
				} else {
					holder.price.setText("¥" + myHotspot.getPrice());
				}
			} else {
				holder.price.setText("未知");
			}

			double hotspotDistance = myHotspot.getDistance();
			// Distance is handled in kilometres: 0 blanks the field, 0.35 becomes "350.0m", 3.456
			// becomes "3.5km", and anything above 20 shows ">20km".
			if (hotspotDistance == 0) {
				holder.distance.setText("");
			} else if (hotspotDistance < 1) {
				String dis = decimalFormat.format(1000 * hotspotDistance);
				holder.distance.setText("" + dis + "m");
			} else if (hotspotDistance > 20) {
				holder.distance.setText(">" + 20 + "km");
			} else {
				String dis = decimalFormat.format(hotspotDistance);
				holder.distance.setText("" + dis + "km");
			}
		} else {
			holder.viewContent.setVisibility(View.GONE);
			holder.drag.setVisibility(View.GONE);
		}
		
		if(myHotspot.getHotspotLev()!=null&&myHotspot.getHotspotLev().trim().length()>0){
			
			// Only the first character after trimming counts, so a level of "4A" shows four stars,
			// and any character other than 1 to 5 shows the none label.
			char level=myHotspot.getHotspotLev().trim().charAt(0);
			
			switch(level){
			case '1':
				holder.txtStar.setText("★ ");
				break;
			case '2':
				holder.txtStar.setText("★★ ");
				break;
			case '3':
				holder.txtStar.setText("★★★ ");
				break;
			case'4':
				holder.txtStar.setText("★★★★ ");
				break;
			case '5':
				holder.txtStar.setText("★★★★★ ");
				break;
			default :
				holder.txtStar.setText("暂无 ");
				break;
			
			}
		}else{
			// A null or blank level shows a black label followed by the none text, rendered
			// through Html.fromHtml.
			holder.txtStar.setText(Html.fromHtml("<font color='#000000'>推荐指数："+"</font>"+"暂无 "));
		}

		// Whatever the branches above set, each row ends with the drag handle hidden and the price
		// area visible.
		holder.drag.setVisibility(View.GONE);
		holder.viewPrice.setVisibility(View.VISIBLE);

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	public void notifyDataSetChanged(List<MyHotspot> data) {

		super.notifyDataSetChanged();
	}

	/**
	 * The loader exists only when the three-argument constructor was used, hence the null check.
	 */
	public void clearBitmap() {
		if (this.asyncImageLoader != null)
			this.asyncImageLoader.clearBitmap();
	}

	static class ViewHolder {
		TextView title;
		TextView name;
		View viewPrice;
		ImageView drag;
		Button btnDelete;
		Button btnAdd;
		ImageView icon;
		TextView introTv;
		View titleLayout;
		View viewContent;
		TextView price;
		TextView distance;
		TextView lineSpotTitle;
		ProgressBar pBar;
		TextView txtStar;
	}
}
