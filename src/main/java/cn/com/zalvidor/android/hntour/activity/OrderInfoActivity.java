/*
 * Shows the details of one order as a column of text lines, with an image fetched for the order
 * id. onCreate reads "type", and initData takes the object cached under "order", treating it as a
 * hotel order when type is "hotelorder" and as a general order otherwise. showOrder or
 * showHotelOrder builds the lines, and initImg downloads a file in the background and displays it
 * as a bitmap.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.domain.MemberHotelOrder;
import cn.com.zalvidor.android.hntour.domain.Order;
import cn.com.zalvidor.android.hntour.domain.OrderDetail;
import cn.com.zalvidor.android.hntour.webapi.OrderDataApi;

import java.io.File;

public class OrderInfoActivity extends ParentActivity 
{
	private Order order = null;
	private MemberHotelOrder hotelOrder = null;
	private ImageView imageView;
	private LinearLayout layout;
	private LinearLayout.LayoutParams layoutParams;
	/**
	 * initData calls equals on this, so the Intent must carry a "type" extra.
	 */
	private String type="";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.order_info_layout);
		
		type = getIntent().getStringExtra("type");
		
		initParentView();
		
		initView();
		
		initData();
	}

	private void initView()
	{
		imageView = (ImageView) findViewById(R.id.er_id);
		layout = (LinearLayout) findViewById(R.id.ll_id);
		
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		layoutParams.bottomMargin = 5;
		layoutParams.topMargin = 5;
	}

	public TextView geTextView() 
	{
		TextView textView = new TextView(activity);
		
		textView.setLayoutParams(layoutParams);
		
		return textView;
	}

	private void initData()
	{
		// order info
		titleTv.setText("订单详情");
		
		// Both branches read the same cache key, and type decides which class it is cast to.
		if(!type.equals("hotelorder"))
		{
			order = (Order) AppCache.get("order");
			
			// The entry is removed right after reading, so the cache does not keep the order once
			// this screen has taken it.
			AppCache.remove("order");
			
			if (order != null)
			{
				showOrder(order);
					
				initImg(String.valueOf(order.getId()));
			}
		}
		else
		{
			hotelOrder = (MemberHotelOrder) AppCache.get("order");
			
			AppCache.remove("order");
			
			if (hotelOrder != null)
			{
				showHotelOrder(hotelOrder);
					
				initImg(String.valueOf(hotelOrder.getId()));
			}
		}
	}

	public void showOrder(Order order) 
	{
		try 
		{
			TextView orderTv = geTextView();
			
			// Only the first detail is shown. All views are added after every text is set, so an
			// exception here, for example from an empty detail list, means none of the lines
			// appear.
			OrderDetail detail = order.getOdList().get(0);
			
			orderTv.setText("订单号:" + order.getId());
			
			TextView proName = geTextView();
			proName.setText("订单名称：" + detail.getGoodsName());
			
			TextView numTv = geTextView();
			numTv.setText("数量：" + detail.getCount() + "张");
			
			TextView totalPrice = geTextView();			
			totalPrice.setText("总价:" + detail.getTotalPrice() + "元");
			
			TextView createtime = geTextView();
			createtime.setText("下单时间:" + detail.getCreateDate());
			
			TextView ordertime = geTextView();
			// Keeps only the part before "T", which is the date of the timestamp.
			ordertime.setText("出游时间:" + detail.getOrderDate().split("T")[0]);
			
			TextView name = geTextView();
			name.setText("姓名:" + order.getName());
			
			TextView phone = geTextView();
			phone.setText("手机:" + order.getPhone());
			
			TextView idcard = geTextView();
			idcard.setText("身份证号:" + order.getIdCard());
			
			layout.addView(orderTv);
			layout.addView(proName);
			layout.addView(numTv);
			layout.addView(totalPrice);
			layout.addView(createtime);
			layout.addView(ordertime);
			layout.addView(name);
			layout.addView(phone);
			layout.addView(idcard);
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public void showHotelOrder(MemberHotelOrder order) 
	{
		try 
		{
			TextView orderTv = geTextView();
			orderTv.setText("订单号:" + order.getId());
			
			TextView proName = geTextView();
			proName.setText("订单名称：" + order.getHotelName());
			
			TextView numTv = geTextView();
			numTv.setText("数量：" + order.getCount() + "间");
			
			TextView totalPrice = geTextView();
			
			// The shown total is the after-tax amount as received. When that amount is null, the
			// line is left empty.
			if (order.getAmountAfterTax() != null) {
				
				Double.valueOf(Double.parseDouble(order.getAmountAfterTax()) * Integer.parseInt(order.getCount()));

				totalPrice.setText("总价:" + order.getAmountAfterTax() + "元");
			}
			else
			{
				totalPrice.setText("");
			}
			
			TextView createDate = geTextView();
			// "T" becomes two spaces so that the date and time read apart.
			createDate.setText("下单时间：" + order.getCreateDate().replace("T", "  "));
			
			TextView start = geTextView();
			start.setText("入住时间：" + order.getStart().split("T")[0]);
			
			TextView surName = geTextView();
			surName.setText("姓名：" + order.getSurName());
			
			TextView phoneNumber = geTextView();
			phoneNumber.setText("手机：" + order.getPhoneNumber());
			
			TextView roomTypeName = geTextView();
			roomTypeName.setText("房间类型：" + order.getRoomTypeName());

			
			layout.addView(orderTv);
			layout.addView(proName);
			layout.addView(roomTypeName);
			layout.addView(numTv);
			layout.addView(totalPrice);
			layout.addView(createDate);
			layout.addView(start);
			layout.addView(surName);
			layout.addView(phoneNumber);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * getFile runs off the main thread, and the bitmap is set in onPostExecute on the main thread.
	 * A null file leaves the image empty.
	 */
	private void initImg(String orderId) 
	{
		new AsyncTask<String, Integer, File>() 
		{

			@Override
			protected File doInBackground(String... params) 
			{
				return OrderDataApi.getFile(params[0]);
			}

			protected void onPostExecute(File result)
			{
				super.onPostExecute(result);

				if (result != null) 
				{
					Bitmap bitmap = FileUtil.getBitmap(result.getPath());
					
					imageView.setImageBitmap(bitmap);
				}
			}; 

			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
			}
		}.execute(orderId);
	}
}
