/*
 * Binds hotel orders to rows of R.layout.order_item, showing the hotel name, room type with room
 * count, total after tax and stay start. Rows are recycled, and every text is rewritten on each
 * bind, so no values from a previous order remain.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.domain.MemberHotelOrder;

import java.util.List;

/**
 * 酒店订单列表（R.layout.order_item）
 */
public class HotelOrderAdapter extends BaseAdapter {
	private Activity context;
	private List<MemberHotelOrder> orders;

	public HotelOrderAdapter(Activity context, List<MemberHotelOrder> orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.order_item, null);
		}
		MemberHotelOrder order = orders.get(position);
		((TextView) convertView.findViewById(R.id.goods)).setText(order.getHotelName());
		((TextView) convertView.findViewById(R.id.num_id)).setText(order.getRoomTypeName() + "  " + order.getCount() + "间");
		((TextView) convertView.findViewById(R.id.total)).setText("总价：" + order.getAmountAfterTax() + "元");
		((TextView) convertView.findViewById(R.id.createDate_id)).setText("入住时间：" + order.getStart());
		return convertView;
	}
}
