/*
 * Collects a hotel booking from the guest and submits it to the server. onCreate reads the hotel,
 * the room and several date strings from the starting Intent. The check-in result from
 * CalendarActivity and the nights picked in a dialog both feed setDates, which rebuilds the four
 * timestamps that get submitted. On submit, once the name and phone pass their checks, a
 * background thread looks up a rate plan and then creates the reservation. It reports the outcome
 * through handler messages, which dismiss the progress dialog and show a toast.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.alipay.Result;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.Hotel;
import cn.com.zalvidor.android.hntour.domain.HotelRoom;
import cn.com.zalvidor.android.hntour.domain.RatePlan;
import cn.com.zalvidor.android.hntour.webapi.HotelDataApi;

import com.alipay.android.app.sdk.AliPay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class OrderHotelPayActivity extends ParentActivity implements
		View.OnClickListener 
{
	private Hotel hotel;
	private HotelRoom room;
	private EditText proNameEt;
	private EditText orderTimeEt;
	private EditText preNumEt;
	private EditText priceEt;
	private EditText nameEt;
	private EditText phoneEt;
	private EditText idcardEt;
	private Button btnSubmit;
	private Button cancelBt;
	/**
	 * startdate, enddate, latedate and arrivedate are the timestamp strings sent to the server.
	 * Each has "GMT" stripped before use, and setDates overwrites all four together.
	 */
	private String startdate;
	private String enddate;
	private String hotelprice;
	private String stayday;
	private String arrivedate;
	private String hotelquantity;
	private String latedate;
	/**
	 * The check-in day as text. It is shown in orderTimeEt and must match dateFormat (yyyy-MM-dd)
	 * for setDates to parse it.
	 */
	private String starttime;
	private Date startDate;
	private Date lateDate;
	private Date arriveDate;
	private Date endDate;
	private String timeStr;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Timestamps carry milliseconds and a numeric offset, so a check-in at 17:00 in UTC+8 ends in
	 * ".000+0800".
	 */
	private SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	/**
	 * The number of nights chosen in showNumDialog, 1 until a choice is made.
	 */
	private int count = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_hotel_layout);
		
		hotel = (Hotel) activity.getIntent().getSerializableExtra("hotel");
		room = (HotelRoom) activity.getIntent().getSerializableExtra("room");
		// The extras "startdate" and "startDate" are different keys: the first is the display day
		// and the second is the submitted timestamp.
		starttime = activity.getIntent().getStringExtra("startdate");
		startdate = activity.getIntent().getStringExtra("startDate");
		stayday = activity.getIntent().getStringExtra("stayday");
		hotelprice = activity.getIntent().getStringExtra("price");
		enddate = activity.getIntent().getStringExtra("endDate");
		latedate = activity.getIntent().getStringExtra("lateDate");
		arrivedate = activity.getIntent().getStringExtra("arriveDate");
		hotelquantity = activity.getIntent().getStringExtra("quantity");
		
		initView();
		initClickListener();
		
		// The room name is filled in only when a room was passed and its name is non-empty.
		// initView disables the field, so the guest cannot edit it.
		if (room != null && !AppMothod.isEmpty(room.getRoomTypeName()))
			proNameEt.setText(room.getRoomTypeName());
	}

	private void initView() 
	{
		proNameEt = (EditText) findViewById(R.id.product_name);
		orderTimeEt = (EditText) findViewById(R.id.order_time);
		preNumEt = (EditText) findViewById(R.id.per_num_et);
		priceEt = (EditText) findViewById(R.id.price_et);
		nameEt = (EditText) findViewById(R.id.user_name_et);
		phoneEt = (EditText) findViewById(R.id.phone_et);
		idcardEt = (EditText) findViewById(R.id.user_id_card);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		cancelBt = (Button) findViewById(R.id.btn_cancel);
		proNameEt.setEnabled(false);
		// Created once here, shown on submit and dismissed by each handler case.
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_TRADITIONAL);
		progressDialog.setTitle("温馨提示");
		progressDialog.setMessage("正在提交中,请稍后");
		
		orderTimeEt.setText(starttime);
		// Shows the nights with the suffix "晚" until showNumDialog rewrites it as "住N晚".
		preNumEt.setText(stayday + "晚");
	}

	private void initClickListener() 
	{
		orderTimeEt.setOnClickListener(this);
		preNumEt.setOnClickListener(this);
		priceEt.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		cancelBt.setOnClickListener(this);
	}

	/**
	 * Offers stays of 1 to 10 nights. The choice updates count and stayday and then recomputes the
	 * submitted timestamps.
	 */
	private void showNumDialog() 
	{
		final String[] items = new String[10];
		for (int i = 1; i < 11; i++)
		{
			// items[i - 1] holds i, so index 0 is "1" and the chosen value equals which + 1.
			items[i - 1] = i + "";
		}
				
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setTitle("请选择");

		builder.setItems(items, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				preNumEt.setText("住" + items[which] + "晚");
				
				count = Integer.valueOf(items[which]);
				stayday = items[which];
				// This must run after stayday changes so that enddate moves too. Picking "3" puts
				// enddate at 17:00 three days after check-in.
				setDates();
				
				// the start date is only known once a date has been picked
				if (startDate != null)
				{
					// endDate is startDate advanced by count days, keeping the time of day.
					Calendar calendar = new GregorianCalendar();
					
					calendar.setTime(startDate);
					
					calendar.add(Calendar.DAY_OF_YEAR, count);
					
					endDate = calendar.getTime();
				}
			}
		});
		
		builder.create();
		
		builder.show();
	}

	/**
	 * A date-picker path that fills the Date fields. startDate gets 17:00, arriveDate 18:00,
	 * lateDate 19:30 and endDate 17:00 the next day. The submitted strings are left unchanged.
	 */
	private void showSelectOrderTimeDialgo()
	{
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() 
		{

			@Override
			public void onDateSet(DatePicker datePicker, int year, int month,
					int dayOfMonth) 
			{
				// DatePicker months are 0-based, hence month + 1.
				orderTimeEt.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
				// The month is zero-padded to two digits and the day is not, so March gives "03".
				timeStr = year+ "" + (month+1 < 10 ? "0" + (month + 1) : (month + 1)) + dayOfMonth;
				try 
				{
					startDate = dateFormat.parse(timeStr);
				
					Calendar calendar = new GregorianCalendar();
				
					calendar.setTime(startDate);
					
					calendar.set(Calendar.HOUR_OF_DAY, 17);
					
					startDate = calendar.getTime();
					
					// The calendar is reset to startDate, already at 17:00, before the hour
					// changes to 18.
					calendar.setTime(startDate);
			
					calendar.set(Calendar.HOUR_OF_DAY, 18);
					
					arriveDate = calendar.getTime();
					
					calendar.set(Calendar.HOUR_OF_DAY, 19);
					
					calendar.set(Calendar.MINUTE, 30);
					
					lateDate = calendar.getTime();
					
					// The end is measured from the 17:00 start, one day later, not from the 19:30
					// value still in the calendar.
					calendar.setTime(startDate);
					
					calendar.add(Calendar.DAY_OF_YEAR, 1);
					
					endDate = calendar.getTime();
				} 
				catch (ParseException e) 
				{
					// On a parse failure the trace is only printed, and the Date fields keep their
					// earlier values.
					e.printStackTrace();
				}
			}

		};

	// The picker opens on today's date.
	Calendar calendar = Calendar.getInstance();
	
	DatePickerDialog datePickerDialog = new DatePickerDialog(
			activity, dateListener, calendar.get(Calendar.YEAR),
			calendar.get(Calendar.MONTH),
			calendar.get(Calendar.DAY_OF_MONTH));
	
	datePickerDialog.show();
}

	/**
	 * The number of rooms, 1 by default. It is sent to both the rate-plan lookup and the
	 * reservation call.
	 */
	private int quantity = 1;
	private double price;

	public void selectRoomPrice(final String[] strings) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setTitle("请选择房间");
		
		builder.setItems(strings, new DialogInterface.OnClickListener() 
		{

			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// The index maps to a count, so the label "3间" at index 2 gives 3 rooms. The field
				// then shows the label itself.
				quantity = which + 1 ;

				price = 0.01;
				
				priceEt.setText(strings[which]);
			}
		});

		builder.show();

	}

	private ProgressDialog progressDialog;
	/**
	 * Codes the worker thread sends to handler. RQF_PAY belongs to mHandler, and GET_STARTDATE is
	 * the request code for CalendarActivity.
	 */
	protected static final int PLAN_FAIL = 17;
	protected static final int ORDER_SUC = 18;
	protected static final int ORDER_FAIL = 19;
	private static final int GET_STARTDATE = 20;

	/**
	 * The handler is built while the activity is constructed on the main thread, so these cases
	 * run there. This lets the submit thread reach the UI only through messages. ORDER_SUC also
	 * closes the screen.
	 */
	private Handler handler = new Handler() 
	{
		public void dispatchMessage(Message msg) 
		{
			switch (msg.what) 
			{
			
			case PLAN_FAIL:
				
				progressDialog.dismiss();
				Toast.makeText(OrderHotelPayActivity.this, "下单失败,请稍后再试",Toast.LENGTH_LONG).show();
				
				break;
				
			case ORDER_SUC:
				progressDialog.dismiss();
				showToast("下订单成功");
				
				finish();
				break;
			case ORDER_FAIL:
				progressDialog.dismiss();
				showToast("下订单失败,该房间已预订完");
				break;
			}
		}
	};

	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.order_time:
			// The picked day comes back in onActivityResult.
			this.startActivityForResult(new Intent(this, CalendarActivity.class), GET_STARTDATE);
			break;
		case R.id.per_num_et:
			
			showNumDialog();
			
			break;

		case R.id.price_et:
			
			selectRoomPrice(roomCountLabels);
			
			break;

		case R.id.btn_submit:
			
			final String name = nameEt.getText().toString();
			final String phoneNum = phoneEt.getText().toString();
			String idcard = idcardEt.getText().toString();
			
			// The checks run in order: name present, phone present, phone format. The first
			// failure shows a toast and returns before the progress dialog appears.
			if (AppMothod.isEmpty(name)) 
			{
				showToast("请输入姓名");
				
				return;
			}

			if (AppMothod.isEmpty(phoneNum)) 
			{
				showToast("请输入手机号码");
				
				return;
			}

			if (!AppMothod.isPhoneNum(phoneNum)) 
			{
				showToast("请输入正确手机号码");
				
				return;
			}
			
			progressDialog.show();
			
			// Overriding run replaces HandlerThread's looper loop, so this thread runs the body
			// once and ends.
			new HandlerThread("submit_order") 
			{
				public void run() 
				{
					
					// "GMT" is removed from every timestamp before the call. A null plan ends the
					// attempt with PLAN_FAIL.
					RatePlan plan = HotelDataApi.getRatePlan(startdate.replace("GMT", ""), enddate.replace("GMT", ""), 
							hotel.getHotelCode(), room.getRoomTypeCode(), quantity + "",stayday,latedate.replace("GMT", ""), "false");
					
					if(plan != null)
					{
						// The member id is read from stored app config and passed with the
						// reservation.
						String mid = AppConfig.getInstance(getHelper()).getStoreValue("member_id");
						
						new HotelDataApi(OrderHotelPayActivity.this);
						
						try 
						{
							System.out.println("----------hotelquantity----------"+hotelquantity);
							System.out.println("----------getRatePlanCode----------"+plan.getRatePlanCode());
							System.out.println("----------getHotelCode----------"+room.getHotelId());
							System.out.println("----------getRatePlanCode----------"+plan.getRatePlanCode());
							System.out.println("----------hotelquantity----------"+hotelquantity);
							System.out.println("----------startdate----------"+startdate.replace("GMT", ""));
							System.out.println("----------enddate----------"+enddate);
							System.out.println("----------getHotelName----------"+hotel.getHotelName());
							System.out.println("----------getAmountBeforeTax()----------"+room.getAmountBeforeTax());
							System.out.println("----------getRoomTypeName----------"+room.getRoomTypeName());
							System.out.println("----------getRoomTypeCode----------"+room.getRoomTypeCode());
							System.out.println("----------mid----------"+mid);
							System.out.println("----------arrivedate----------"+arrivedate);
							
							// The reservation books the rooms picked in the room dialog for stayday
							// nights, in the guest's name, like the rate-plan lookup above.
							Object hotelOrder = HotelDataApi.createHotelRes(quantity+"",
									plan.getRatePlanCode(), room.getHotelId(),
									name, name, phoneNum, latedate.replace("GMT", ""), stayday,
									startdate.replace("GMT", ""), enddate.replace("GMT", ""), 
									room.getAmountBeforeTax(), hotel.getHotelName(), room.getRoomTypeName(),
									room.getRoomTypeCode(), mid, arrivedate.replace("GMT", ""));
							
							// A non-null result sends ORDER_SUC, which finishes the activity. A
							// null result sends ORDER_FAIL, whose toast says the room is fully
							// booked.
							if (hotelOrder != null) 
							{
								handler.sendEmptyMessage(ORDER_SUC);
							} 
							else 
							{
								System.out.println("--------------------------hotelOrder is null--------------------");
								
								handler.sendEmptyMessage(ORDER_FAIL);
							}
							
						} 
						catch (Exception e) 
						{
							System.out.println("--------------------------Exception--------------------");
							e.printStackTrace();
							System.out.println("--------------------------Exception--------------------");
							// An exception from the reservation step gives the same message as a
							// missing rate plan.
							handler.sendEmptyMessage(PLAN_FAIL);
						}
					}
					else
					{
						handler.sendEmptyMessage(PLAN_FAIL);
					}
				};
			}.start();
			break;

		case R.id.btn_cancel:
			
			finish();
			
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 日历选中的入住日
		if (requestCode == GET_STARTDATE && resultCode == RESULT_OK) {
			starttime = data.getStringExtra("startDate");
			orderTimeEt.setText(starttime);
			// The timestamps are recomputed from the new day and the current stayday.
			setDates();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 由入住日 starttime 和晚数 stayday 得出提交的时间：入住 17:00、到达 18:00、最晚到达 19:30，
	 * stayday 晚后 17:00 离店
	 */
	private void setDates() {
		// With stayday "2", start is 17:00, arrival 18:00 and latest arrival 19:30 on the check-in
		// day, and the end is 17:00 two days later. Only ParseException is caught, so stayday must
		// be a decimal integer string.
		try {
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(dateFormat.parse(starttime));
			calendar.set(Calendar.HOUR_OF_DAY, 17);
			startdate = timestampFormat.format(calendar.getTime());
			calendar.set(Calendar.HOUR_OF_DAY, 18);
			arrivedate = timestampFormat.format(calendar.getTime());
			calendar.set(Calendar.HOUR_OF_DAY, 19);
			calendar.set(Calendar.MINUTE, 30);
			latedate = timestampFormat.format(calendar.getTime());
			// The minute is reset because the 19:30 step set it to 30.
			calendar.set(Calendar.HOUR_OF_DAY, 17);
			calendar.set(Calendar.MINUTE, 0);
			calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(stayday));
			enddate = timestampFormat.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the payment SDK's pay call on a new thread and posts the returned string to mHandler as
	 * RQF_PAY.
	 */
	private void payByAlipay(String orderInfo) 
	{
		final String info = orderInfo;
		
		new Thread() 
		{
			public void run() 
			{
				AliPay alipay = new AliPay(activity, mHandler);
				
				String result = alipay.pay(info);

				Message msg = new Message();
				
				msg.what = RQF_PAY;
				
				msg.obj = result;
				
				mHandler.sendMessage(msg);
			};
		}.start();

	}

	private static final int RQF_PAY = 1;
	private String[] roomCountLabels = new String[]
			{"1间", "2间", "3间", "4间", "5间", "6间"};

	Handler mHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			// The raw result is stored in Result.sResult before the switch, so Result's getters
			// read this message's text.
			Result.sResult = (String) msg.obj;
			
			switch (msg.what) 
			{
			case RQF_PAY:
				
				"9000".equals(Result.getCode());
				
				Toast.makeText(activity, Result.getResult(),Toast.LENGTH_SHORT).show();
				
				break;
				
			default:
				break;
			}
		};
	};
}
