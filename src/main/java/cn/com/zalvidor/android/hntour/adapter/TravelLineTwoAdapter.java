/*
 * Binds a mixed list of MyHotspot rows, day headers and hotspot entries, to a ListView for a
 * user's own travel line, in either an edit or a display mode. getView reuses a ViewHolder per
 * row. It shows a header when a row has a day order and title but no hotspot id, and otherwise
 * fills in name, intro, price, distance, star level and a thumbnail fetched through
 * AsyncImageLoader. Each row gets add and delete handlers bound to its position: delete removes
 * the row from the shared list and rebinds, and add sends a logged-in user to SelectFavActivity
 * for that row's day line. The mode is switched with notifyDataSetChanged(List, boolean).
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.activity.LoginActivity;
import cn.com.zalvidor.android.hntour.activity.SelectFavActivity;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.common.DatabaseHelper;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;
import cn.com.zalvidor.android.hntour.fragment.OwnLineListFragment;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

public class TravelLineTwoAdapter extends ArrayAdapter<MyHotspot> implements View.OnClickListener{

	/**
	 * The same list is handed to ArrayAdapter in the constructor; getCount and the row listeners
	 * read and change it directly.
	 */
	private List<MyHotspot> data ;
	private Activity activity;
	private ListView listView;
	private boolean isEdit;
	private LineHotspotTypeAdapter hotspotTypeAdapter;
	private Dialog hotspotTypeDialog;
	private LayoutInflater mInflater;
	private AsyncImageLoader asyncImageLoader;
	public static final int ADD_HOTSPOT = 257;
	/**
	 * Formats distances to one decimal place, e.g. 3.456 becomes "3.5".
	 */
	private DecimalFormat decimalFormat=new DecimalFormat("0.0");
	
	public TravelLineTwoAdapter(Context context, int resource,
			List<MyHotspot> objects) {
		super(context, 0, objects);
	}
	
		
	/**
	 * Chains to the ArrayAdapter constructor with the same list, so the superclass and data share
	 * one backing list. listView is kept so image callbacks can find their row by tag after an
	 * async load.
	 */
	public TravelLineTwoAdapter(Activity activity, List<MyHotspot> data, ListView listView, boolean isEdit) {
		this(activity,0,data);
		this.activity = activity;
		this.data = data;
		this.listView = listView;
		this.isEdit = isEdit;
		mInflater = LayoutInflater.from(this.activity);
		asyncImageLoader = new AsyncImageLoader(activity);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes only the in-memory row at the position captured when the row was bound. A day header
	 * (no hotspot id) is left in place.
	 */
	class DeleteListener implements View.OnClickListener {
		private int position;
		
		public DeleteListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			MyHotspot myHotspot = data.get(position);
			HotspotDayDetail dayDetail = new HotspotDayDetail(myHotspot);
			if (dayDetail != null && dayDetail.getHotspotId() != null) {
				Log.i("data", data.toString());
				// Removing shifts every later row down one index; the following
				// notifyDataSetChanged rebinds them, so their listeners get fresh positions.
				data.remove(position);
				Log.d("data", data.toString());
				notifyDataSetChanged(data, isEdit);
					
			}

		}
	}

	
	/**
	 * Opens the favourites picker to add a hotspot to the clicked row's day line, after a login
	 * check against the local database.
	 */
	class addListener implements View.OnClickListener {	
		private int position;
		public addListener(int position) {
			this.position = position;
			}
		
		@Override
		public void onClick(View v) {
			try {
				// A user who is not logged in is sent to LoginActivity, and the add step is
				// skipped.
				if (!AppMothod.isLogin(new DatabaseHelper(activity))) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);

					return;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}			
					//添加地点
					MyHotspot myHotspot = data.get(position);
					// Rows without a day line id do nothing. The picker's result comes back to the
					// activity under OwnLineListFragment.ADD_DAY_DETAIL, with type 1 in the
					// extras.
					if(myHotspot.getHotspotDaylineId()!=null){
						Intent intent = new Intent(activity,SelectFavActivity.class);
						intent.putExtra("daylineId", myHotspot.getHotspotDaylineId());
						intent.putExtra("type", 1);
						activity.startActivityForResult(intent, OwnLineListFragment.ADD_DAY_DETAIL);	
					}
					
					
					}

		}

	
	
	
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.line_own_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.line_title);
			holder.btnDelete = (LinearLayout) convertView.findViewById(R.id.line_delete_detail);
			holder.btnAdd = (Button) convertView.findViewById(R.id.btn_add_detail);
			holder.btnMore = (Button) convertView.findViewById(R.id.btn_more_detail);

			holder.name = (TextView) convertView.findViewById(R.id.text_titleName_id);
			holder.viewPrice = convertView.findViewById(R.id.layout_price);
			holder.drag = (ImageView) convertView.findViewById(R.id.right_img_drag);
			holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.introTv = (TextView) convertView.findViewById(R.id.text_content_id);
			holder.titleLayout = convertView.findViewById(R.id.layout_title);
			holder.viewContent = convertView.findViewById(R.id.layout_content);
			holder.price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.distance = (TextView) convertView.findViewById(R.id.txt_distance);
			holder.pBar = (ProgressBar) convertView.findViewById(R.id.pb_load_img);
			holder.lineSpotTitle = ((TextView) convertView.findViewById(R.id.linespotTitle_id));
			holder.txtStar = (TextView) convertView.findViewById(R.id.txt_star);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyHotspot myHotspot = data.get(position);
		// Day header rows: e.g. dayOrder 2 and title "X" show "第2天,X". A row with a hotspot id
		// hides the header even if it has a title.
		if (myHotspot.getTitle() != null&&myHotspot.getDayOrder()!=null&&myHotspot.getHotspotId()==null) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.title.setText("第" + myHotspot.getDayOrder() + "天," + myHotspot.getTitle());
		}
		else{
			holder.titleLayout.setVisibility(View.GONE);
		}
		
		if (myHotspot.getHotspotId() != null
				&& !myHotspot.getHotspotId().equals("")) {
			holder.viewContent.setVisibility(View.VISIBLE);
			holder.drag.setVisibility(View.VISIBLE);
			if (myHotspot.getHotspotName() != null)
				holder.name.setText(myHotspot.getHotspotName());
			if (myHotspot.getTitle() != null)
				holder.lineSpotTitle.setText(myHotspot.getTitle());
			if (myHotspot.getHotspotIntro() != null)
				holder.introTv.setText(myHotspot.getHotspotIntro());
			final ProgressBar pBar = holder.pBar;
			pBar.setVisibility(View.VISIBLE);
			// The black placeholder is set first so a recycled row never shows the previous
			// hotspot's image while the new one loads.
			holder.icon.setImageDrawable(activity.getResources().getDrawable(R.color.black));
			// The tag lets the async callback look the row up by hotspot id. If the view was
			// recycled for another id, findViewWithTag returns null and the late bitmap is
			// dropped.
			holder.icon.setTag(myHotspot.getHotspotId());
			if (myHotspot.getHotspotThumbImg() == null || "".equals(myHotspot.getHotspotThumbImg())) {
				holder.icon.setImageResource(R.drawable.img_none);
				pBar.setVisibility(View.GONE);
			} else {
				Bitmap bitmap = asyncImageLoader.loadDrawable("http://api.tour.example/api/" + myHotspot.getHotspotThumbImg(),new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
								ImageView imageViewByTag = (ImageView) listView.findViewWithTag(myHotspot.getHotspotId());// 通过tag寻找到我们需要的imageview
								if (imageDrawable != null && imageViewByTag != null) {
									imageViewByTag.setImageBitmap(imageDrawable);
									pBar.setVisibility(View.GONE);
								} else if (imageViewByTag != null) {
									Log.w("listview", "null"+ myHotspot.getHotspotId());
									imageViewByTag.setImageResource(R.drawable.img_none);
									pBar.setVisibility(View.GONE);
								}
							}
						});

				// When loadDrawable returns a bitmap directly, it is shown right away and the
				// progress bar is hidden without waiting for the callback.
				if (bitmap != null && holder.icon != null) {
					holder.icon.setImageBitmap(bitmap);
					pBar.setVisibility(View.GONE);
				}
			}
			
			if (myHotspot.getPrice() != null) {
				// A price of "免费" or "0" shows "免费"; any other value gets a "¥" prefix, e.g. "50"
				// shows "¥50"; a null price shows "未知".
				if(myHotspot.getPrice().equals("免费") ||myHotspot.getPrice().equals("0")){
					holder.price.setText("免费");
				}
				else
				holder.price.setText("¥"+myHotspot.getPrice());
			} 
			else
				holder.price.setText("未知");
			
			
			// Distance is in km: 0 shows nothing, 0.35 shows "350.0m", 3.456 shows "3.5km", and
			// anything above 20 shows ">20km".
			double hotspotDistance = myHotspot.getDistance();
			if (hotspotDistance == 0) {
				holder.distance.setText("");
			} else if (hotspotDistance < 1) {
		        String dis=decimalFormat.format(hotspotDistance*1000);
		        holder.distance.setText(dis+"m");
		      
			} else if (hotspotDistance > 20) {
				holder.distance.setText(">20km");

			} else {
		        String dis=decimalFormat.format(hotspotDistance);
				holder.distance.setText(dis+"km");
			}
		} else {
			holder.viewContent.setVisibility(View.GONE);
			holder.drag.setVisibility(View.GONE);
		}
		// Only the first character of the trimmed level counts, e.g. "4A" gives four stars. Any
		// other character, or a blank or null level, shows "暂无".
		if(myHotspot.getHotspotLev()!=null&&myHotspot.getHotspotLev().trim().length()>0){
			char level = myHotspot.getHotspotLev().trim().charAt(0);
			switch (level) {
			case '1':
				holder.txtStar.setText("★ ");
				break;
			case '2':
				holder.txtStar.setText("★★ ");

				break;
			case '3':
				holder.txtStar.setText("★★★ ");

				break;
			case '4':
				holder.txtStar.setText("★★★★ ");

				break;
			case '5':
				holder.txtStar.setText("★★★★★ ");
				
				break;
			default:
				holder.txtStar.setText("暂无 ");
				break;
			}
		}
		else
		holder.txtStar.setText("暂无 ");
		
		
		// This runs after the hotspot block, so the drag handle's final visibility follows isEdit
		// alone and overrides what was set above.
		if (isEdit) {
			holder.btnAdd.setVisibility(View.VISIBLE);
			holder.drag.setVisibility(View.VISIBLE);
			holder.btnDelete.setVisibility(View.VISIBLE);
			holder.viewPrice.setVisibility(View.GONE);
		} else {
			holder.btnAdd.setVisibility(View.GONE);
			holder.drag.setVisibility(View.GONE);
			holder.btnDelete.setVisibility(View.GONE);
			holder.viewPrice.setVisibility(View.VISIBLE);
		}

		// Listeners are rebuilt on every bind so each one captures the row's current position,
		// including on recycled views.
		holder.btnDelete.setOnClickListener(new DeleteListener(position));
	    holder.btnAdd.setOnClickListener(new addListener(position));
		return convertView;
	}

	
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Switches between edit and display mode and redraws the rows; the rows are still read from
	 * the list held since construction.
	 */
	public void notifyDataSetChanged(List<MyHotspot> data, boolean flag) {
		this.isEdit = flag;
		super.notifyDataSetChanged();
	}
	
	/**
	 * Passes through to AsyncImageLoader.clearBitmap. The null check covers an adapter built with
	 * the three-argument constructor, which creates no loader.
	 */
	public void clearBitmap(){
		if(asyncImageLoader!=null){
			asyncImageLoader.clearBitmap();
		}
	}

	/**
	 * Holds a row's child views in the row's tag so getView skips findViewById on recycled rows.
	 */
	static class ViewHolder {
		TextView title;
		LinearLayout btnDelete;
		TextView name;
		Button btnAdd;
		Button btnMore;

		ImageView drag;
		TextView introTv;
		View titleLayout, viewContent, viewPrice;
		TextView lineSpotTitle;
		ImageView icon;
		TextView price, distance;
		ProgressBar pBar;

		TextView txtStar;

	}


	@Override
	public void onClick(View v) {
	}
}
