/*
 * Binds ticket orders to R.layout.order_item rows, summarising each order by its first detail
 * only. An order with three details shows the goods name, count, total and date of the first one.
 */
package cn.com.zalvidor.android.hntour.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.domain.Order;
import cn.com.zalvidor.android.hntour.domain.OrderDetail;

import java.util.List;

/**
 * 门票订单列表（R.layout.order_item），显示第一条订单明细
 */
public class OrderAdapter extends BaseAdapter {
	private Activity context;
	private List<Order> orders;

	public OrderAdapter(Activity context, List<Order> orders) {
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
		Order order = orders.get(position);
		List<OrderDetail> details = order.getOdList();
		// A null or empty detail list falls back to a blank OrderDetail, so the row still binds
		// with whatever its getters return by default.
		OrderDetail detail = details == null || details.isEmpty() ? new OrderDetail() : details.get(0);
		((TextView) convertView.findViewById(R.id.goods)).setText(detail.getGoodsName());
		((TextView) convertView.findViewById(R.id.num_id)).setText("订单号：" + order.getId() + "  数量：" + detail.getCount() + "张");
		((TextView) convertView.findViewById(R.id.total)).setText("总价：" + detail.getTotalPrice() + "元");
		((TextView) convertView.findViewById(R.id.createDate_id)).setText("下单时间：" + detail.getCreateDate());
		return convertView;
	}
}
