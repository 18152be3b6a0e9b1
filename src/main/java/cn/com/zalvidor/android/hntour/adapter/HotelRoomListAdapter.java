/*
 * Lists a hotel's room types in R.layout.hotel_item rows with amenities, picture and price, and
 * turns each row's book button into an order. getView binds a row and loads its picture by tag, as
 * the hotel list does, then wires the button to book(). book() sends users who are not logged in
 * to LoginActivity. Otherwise it fills an OrderHotelPayActivity intent with the room, the hotel
 * and a one-night stay starting today. The hotel given to the constructor is the same for every
 * row.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.activity.LoginActivity;
import cn.com.zalvidor.android.hntour.activity.OrderHotelPayActivity;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.domain.Hotel;
import cn.com.zalvidor.android.hntour.domain.HotelRoom;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 房间列表（R.layout.hotel_item）：房型、设施、图片、房价；预订按钮以今天入住一晚打开订房页面
 */
public class HotelRoomListAdapter extends BaseAdapter {
	private Activity context;
	private List<HotelRoom> rooms;
	private ListView listView;
	private Hotel hotel;
	private AsyncImageLoader asyncImageLoader;

	public HotelRoomListAdapter(Activity context, List<HotelRoom> rooms, ListView listView, Hotel hotel) {
		this.context = context;
		this.rooms = rooms;
		this.listView = listView;
		this.hotel = hotel;
		asyncImageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.hotel_item, null);
		}
		final HotelRoom room = rooms.get(position);
		((TextView) convertView.findViewById(R.id.text_titleName_id)).setText(room.getRoomTypeName());
		StringBuilder sb = new StringBuilder();
		// Each amenity is followed by one space; a null list gives empty text.
		if (room.getAmenities() != null) {
			for (String amenity : room.getAmenities()) {
				sb.append(amenity).append(" ");
			}
		}
		((TextView) convertView.findViewById(R.id.text_content_id)).setText(sb.toString());
		final TextView price = (TextView) convertView.findViewById(R.id.price_id);
		// Shows the before-tax amount with a currency sign; book() forwards this displayed text,
		// sign included, as the price extra.
		price.setText("¥" + room.getAmountBeforeTax());
		ImageView icon = (ImageView) convertView.findViewById(R.id.ItemImage);
		icon.setImageResource(R.drawable.img_none);
		// The room type code is the tag the load callback searches for, so a row reused for
		// another room rejects the old image.
		icon.setTag(room.getRoomTypeCode());
		if (!AppMothod.isEmpty(room.getImg())) {
			// Room images load from getImg() as given, without the base address the other lists
			// prepend.
			Bitmap bitmap = asyncImageLoader.loadDrawable(room.getImg(), new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Bitmap bm, String url) {
					ImageView view = (ImageView) listView.findViewWithTag(room.getRoomTypeCode());
					if (bm != null && view != null) {
						view.setImageBitmap(bm);
					}
				}
			});
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			}
		}
		View book = convertView.findViewById(R.id.book_id);
		// Made visible on every bind because the row layout is shared with HotelListAdapter, which
		// never touches this button.
		book.setVisibility(View.VISIBLE);
		book.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// setOnClickListener replaces the previous listener, so a recycled row always
				// books the room it currently shows.
				book(room, price.getText().toString());
			}
		});
		return convertView;
	}

	/** 与酒店详情相同：今天 17:00 入住、18:00 到达、19:30 最晚到达，次日离店 */
	private void book(HotelRoom room, String price) {
		try {
			// getHelper requires the context to be a ParentActivity. A database error during the
			// check prints the trace and stops the booking.
			if (!AppMothod.isLogin(((ParentActivity) context).getHelper())) {
				context.startActivity(new Intent(context, LoginActivity.class));
				Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
				return;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");
		Calendar calendar = Calendar.getInstance();
		// All four times fall on today's date. Seconds and milliseconds are zeroed so check-in
		// reads exactly 17:00, arrival 18:00 and latest arrival 19:30.
		calendar.set(Calendar.HOUR_OF_DAY, 17);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Intent intent = new Intent(context, OrderHotelPayActivity.class);
		intent.putExtra("room", room);
		intent.putExtra("hotel", hotel);
		// Both startdate (date only) and startDate (full timestamp) are sent; the two keys differ
		// only in letter case.
		intent.putExtra("startdate", new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
		intent.putExtra("startDate", full.format(calendar.getTime()));
		calendar.set(Calendar.HOUR_OF_DAY, 18);
		intent.putExtra("arriveDate", full.format(calendar.getTime()));
		calendar.set(Calendar.HOUR_OF_DAY, 19);
		calendar.set(Calendar.MINUTE, 30);
		intent.putExtra("lateDate", full.format(calendar.getTime()));
		// Going back to 17:00 before adding a day makes endDate tomorrow at 17:00; adding to
		// DAY_OF_YEAR carries over month and year ends.
		calendar.set(Calendar.HOUR_OF_DAY, 17);
		calendar.set(Calendar.MINUTE, 0);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		intent.putExtra("endDate", full.format(calendar.getTime()));
		// Both are strings, matching one room for one night.
		intent.putExtra("quantity", "1");
		intent.putExtra("stayday", "1");
		intent.putExtra("price", price);
		context.startActivity(intent);
	}
}
