/*
 * Runs a ticket order from form to payment. The intent extras and the stored member id fill the
 * form, and a tap on submit checks the inputs in turn. A background task then creates the order on
 * the server and records its id. A confirm dialog repeats the details and hands an Alipay order
 * string to a worker thread, whose result comes back through mHandler. On the success code, pay
 * confirms the order with the server and opens OrderListActivity. count, totalPrice, orderId,
 * timeStr and progressDialog are shared across these steps.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.alipay.Result;
import cn.com.zalvidor.android.hntour.alipay.ZalvidorPay;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.dadahelper.DataChecker;
import cn.com.zalvidor.android.hntour.dadahelper.IdChecker;
import cn.com.zalvidor.android.hntour.domain.Order;
import cn.com.zalvidor.android.hntour.webapi.OrderDataApi;

import com.alipay.android.app.sdk.AliPay;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 活动订单
 */
public class ProductOrderActivity extends ParentActivity implements
		View.OnClickListener {
	private EditText productNameEt;
	private EditText priceEt;
	private EditText numEt;
	private EditText userNameEt;
	private EditText orderTimeEt;
	private EditText phoneEt;
	private EditText idCardEt;
	private Button submitBt;
	private Button cancelBt;
	private String hotspotName;
	/**
	 * Starts at 1, so an order submitted without using the ticket dialog counts one ticket.
	 */
	private int count = 1;
	private Double price;
	private Long hotspotId;
	private ProgressDialog progressDialog;
	/**
	 * Set from the server's Order id after submit and read by the confirm dialog and mHandler;
	 * cleared to null when the payment code is not "9000".
	 */
	private String orderId;
	/**
	 * Computed in the submit task as price * count, so 80.0 with 3 tickets gives 240.0; the
	 * confirm dialog shows it and the pay string uses it.
	 */
	private double totalPrice;
	private String memberId;
	/**
	 * Compact year + two-digit month + two-digit day form sent to the server, while orderTimeEt
	 * shows the unpadded form.
	 */
	private String timeStr;
	private String goodsCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		initParentView();
		// initView must run before initData and initClickListener, because both use the view
		// fields it assigns.
		initView();
		initData();
		initClickListener();

	}

	private void initView() {
		productNameEt = (EditText) findViewById(R.id.product_name);
		priceEt = (EditText) findViewById(R.id.price_et);
		numEt = (EditText) findViewById(R.id.per_num_et);
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		orderTimeEt = (EditText) findViewById(R.id.order_time);
		phoneEt = (EditText) findViewById(R.id.phone_et);
		idCardEt = (EditText) findViewById(R.id.user_id_card);
		submitBt = (Button) findViewById(R.id.btn_submit);
		cancelBt = (Button) findViewById(R.id.btn_cancel);

	}

	@SuppressWarnings("deprecation")
	private void initData() {
		titleTv.setText("请填写订单信息");
		hotspotName = getIntent().getStringExtra("name");
		// getDoubleExtra returns 0 when the extra is absent, so price is never null here.
		price = getIntent().getDoubleExtra("price", 0);
		hotspotId = getIntent().getLongExtra("hid", 0);
		goodsCode=getIntent().getStringExtra("goodsCode");

		productNameEt.setText(hotspotName);
		priceEt.setText(price + "元");
		// May be null when no member id is stored; it is passed to the order call unchanged.
		memberId = AppConfig.getInstance(getHelper()).getStoreValue(
				"member_id");
	}

	private void initClickListener() {
		numEt.setOnClickListener(this);
		submitBt.setOnClickListener(this);
		orderTimeEt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);
	}

	/**
	 * 提示用户输入票的张数
	 */
	private void showNumDialog() {
		// Builds the labels "1" to "10", so list index which maps to which + 1 tickets.
		String[] items = new String[10];
		for (int i = 1; i < 11; i++) {
			items[i - 1] = i + "";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择票数");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				numEt.setText(items[which] + "张");
				// Parses the label back to an int, so tapping index 2 shows "3张" and sets count to
				// 3.
				count = Integer.valueOf(items[which]);
			}
		});
		builder.create();
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.per_num_et:
			showNumDialog();
			break;
		case R.id.order_time:
			showSelectOrderTimeDialgo();
			break;
		case R.id.btn_submit:
			submitOrder();
			break;
		case R.id.btn_cancel:
			Toast.makeText(activity, "订单已取消", Toast.LENGTH_LONG).show();
			this.finish();
			break;
		}

	}

	/**
	 * 提交订单信息
	 */
	private void submitOrder() {
         String idNum=idCardEt.getText().toString();
         String phone=phoneEt.getText().toString();
		// Only the first failing check shows its toast; the order is sent only when every check
		// passes.
		if (orderTimeEt.getText() == null
				|| orderTimeEt.getText().toString().length() <= 0) {
			Toast.makeText(activity, "请填写日期", Toast.LENGTH_LONG).show();
			
		}else if(!DataChecker.isDateLeagal(orderTimeEt.getText().toString())){
			Toast.makeText(activity, "预订日期不能在今天之前", Toast.LENGTH_LONG).show();
		}else if(AppMothod.isEmpty(userNameEt.getText().toString())){
			Toast.makeText(activity, "请填写用户名", Toast.LENGTH_LONG).show();
		}else if(!DataChecker.isName(userNameEt.getText().toString())){
			Toast.makeText(activity, "姓名中不能含有数字", Toast.LENGTH_LONG).show();
		}else if(phone.length()<7||phone.length()>13){
			Toast.makeText(activity, "请正确输入电话号码", Toast.LENGTH_LONG).show();
		}else if(!DataChecker.isMobileNO(phone)){
			Toast.makeText(activity, "电话号码格式有误，请重新填写", Toast.LENGTH_LONG).show();
		}else if(idNum.length()!=18&&idNum.length()!=15){
			Toast.makeText(activity, "请正确输入身份证号码", Toast.LENGTH_LONG).show();
		}else{
			try {
				// If IdChecker throws ParseException, the trace is printed and submission goes on.
				if(!IdChecker.isLegel(idNum)){
					Toast.makeText(activity, "身份证号码格式有误，请重新填写", Toast.LENGTH_LONG).show();
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (AppMothod.isEmpty(phoneEt.getText().toString())) {
				Toast.makeText(activity, "请填写电话", Toast.LENGTH_LONG).show();
			} else {

				// onPreExecute shows a non-cancelable dialog on the UI thread, doInBackground
				// calls the server, and onPostExecute dismisses the dialog and branches on the
				// result.
				new AsyncTask<String, Integer, Order>() {

					@Override
					protected Order doInBackground(String... params) {
						// totalPrice is set here, before showComfirmDialog reads it in
						// onPostExecute.
						totalPrice = price * count;

						Order order = OrderDataApi.getOrderInfo(hotspotId + "",
								phoneEt.getText().toString(), idCardEt.getText()
										.toString(), count, price + "",
								totalPrice + "", timeStr, hotspotName,
								userNameEt.getText().toString(), memberId,goodsCode
								);
						return order;
					}

					@Override
					protected void onPostExecute(Order result) {
						super.onPostExecute(result);
						if (progressDialog != null)
							progressDialog.dismiss();
						// A null Order from the server is reported as incomplete input.
						if (result != null) {
							Toast.makeText(activity, "订单提交成功",
									Toast.LENGTH_LONG).show();
							orderId = String.valueOf(result.getId());
							showComfirmDialog();
						} else {
							Toast.makeText(activity, "请输入完整的订单信息",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						progressDialog = new ProgressDialog(activity);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setCancelable(false);
						progressDialog.setIndeterminate(false);
						progressDialog.setMessage("订单提交中");
						progressDialog.show();
					}

				}.execute("");
			}
		}
	}

	/**
	 * 选取时间
	 */
	private void showSelectOrderTimeDialgo() {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker dp, int year, int month,
					int dayOfMonth) {
				// java 中的 month 从0开始 ,parse的时候记得修改
				orderTimeEt.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
				// Zero-pads month and day, so month index 2 and day 5 give "…0305" here and
				// "…-3-5" in the text field.
				timeStr = String.valueOf(year) + (month + 1 < 10 ? ("0" + (month + 1)) : month + 1)
						+ (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
			}
		};

		// The picker opens on the current date.
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
				dateListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();

	}

	private void showComfirmDialog() {
		final Dialog dialog = new Dialog(activity, R.style.ContentOverlay);
		dialog.setContentView(R.layout.comfirm_pay_layout);

		// These locals shadow the activity's fields, so the this. prefix below reads the main
		// form.
		EditText productNameEt = (EditText) dialog
				.findViewById(R.id.product_name);
		EditText priceEt = (EditText) dialog.findViewById(R.id.price_et);
		EditText numEt = (EditText) dialog.findViewById(R.id.per_num_et);
		EditText userNameEt = (EditText) dialog.findViewById(R.id.user_name_et);
		EditText orderTimeEt = (EditText) dialog.findViewById(R.id.order_time);
		EditText phoneEt = (EditText) dialog.findViewById(R.id.phone_et);
		EditText idCardEt = (EditText) dialog.findViewById(R.id.user_id_card);
		Button submitBt = (Button) dialog.findViewById(R.id.btn_submit);
		Button cancelBt = (Button) dialog.findViewById(R.id.btn_cancel);

		productNameEt.setText(this.productNameEt.getText());
		numEt.setText(this.numEt.getText());
		orderTimeEt.setText(this.orderTimeEt.getText());
		phoneEt.setText(this.phoneEt.getText());
		userNameEt.setText(this.userNameEt.getText());
		// Shows the total, not the unit price the main form shows.
		priceEt.setText(totalPrice + "元");
		idCardEt.setText(this.idCardEt.getText());

		submitBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Uses the activity's product name, the server orderId and totalPrice as the pay
				// request fields.
				String orderInfo = ZalvidorPay.getNewOrderInfo(
						ProductOrderActivity.this.productNameEt.getText().toString(), orderId,
						String.valueOf(totalPrice));
				// 完整的符合支付宝参数规范的订单信息
				Log.i("result", "orderInfo:" + orderInfo);
				payByAlipay(orderInfo);

			}
		});
		cancelBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();

	}

	/**
	 * AliPay.pay runs on a new thread; its returned string is wrapped in an RQF_PAY message and
	 * handled on the main thread by mHandler.
	 */
	private void payByAlipay(final String orderInfo) {
		final String info = orderInfo;
		new Thread() {
			public void run() {
				String result = new AliPay(activity, mHandler).pay(info);
				Log.i("result", "confirm:" + result);
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Stores the raw pay result in Result.sResult so that Result.getCode and
			// Result.getResult can read it.
			Result.sResult = (String) msg.obj;
			switch (msg.what) {
			case RQF_PAY: {
				// Only the code "9000" leads to the server pay call; either way the result text is
				// toasted.
				if ("9000".equals(Result.getCode())) {
					pay(Long.valueOf(orderId));
				} else {
					orderId = null;
				}
				Toast.makeText(activity, Result.getResult(), Toast.LENGTH_SHORT)
						.show();
			}
				break;
			}
		};
	};

	private static final int RQF_PAY = 1;

	/**
	 * Confirms payment with the server; the success toast shows only when the reply is "0", but
	 * the dialog is always dismissed, OrderListActivity opened and this screen finished.
	 */
	public void pay(Long orderId) {
		new AsyncTask<Long, Integer, String>() {

			@Override
			protected String doInBackground(Long... params) {

				return OrderDataApi.payOrder(params[0]);
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					if (result.equals("0")) {
						Toast.makeText(activity, "订单支付成功", Toast.LENGTH_LONG)
								.show();
					}
				}
				progressDialog.dismiss();
				Intent intent = new Intent(activity, OrderListActivity.class);
				startActivity(intent);
				finish();

			};

			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(false);
				progressDialog.setMessage("订单支付中");
				progressDialog.show();

			};

		}.execute(orderId);

	}

}
