/*
 * Shows the screen for a user who has no own route yet and offers two ways to get one: shaking the
 * phone, or a list of chosen spots passed to createNewLine. Both paths run a worker thread that
 * deletes the stored own route, asks TravelDataApi for a new one, saves it with insertLineData and
 * posts a result code to handler. handler then hides the progress layout and either shows a toast
 * or asks the hosting TravelLineActivity to reload its local data. The sensor callback and
 * handler's shake cases share the isBlock flag. The accelerometer listener is registered in
 * onCreateView and removed in onDestroy or once a spot-based route has been saved.
 */
package cn.com.zalvidor.android.hntour.fragment;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.activity.LoginActivity;
import cn.com.zalvidor.android.hntour.activity.SelectFavActivity;
import cn.com.zalvidor.android.hntour.activity.TravelLineActivity;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;
import cn.com.zalvidor.android.hntour.domain.HotspotDayline;
import cn.com.zalvidor.android.hntour.domain.TravelLine;
import cn.com.zalvidor.android.hntour.webapi.TravelDataApi;

import java.util.ArrayList;
import java.util.List;

public class NoOwnLineFragment extends ParentFragment implements
		View.OnClickListener, SensorEventListener {
	/**
	 * Inflated layout, set in onCreateView; every method that looks up the progress layout depends
	 * on it, so none of them may run before onCreateView.
	 */
	private View view;
	/**
	 * These four codes are handler message what values: the negative ones report a failed request
	 * and the positive ones a saved route, with one pair for shaking and one for selected spots.
	 */
	protected static final int NO_SHAKE_LINE = -273;// 摇一摇未获取到行程
	protected static final int NO_IDS_LINE = -274;// 按所选景点未获取到行程
	protected static final int ADD_SHAKE_LINE_SUC = 273;
	protected static final int ADD_IDS_LINE_SUC = 274;
	private static final int MEMBER_LOGIN = 0;

	private SensorManager manager;
	private Vibrator vibrator;
	/**
	 * Set on a strong shake and cleared when its request ends, so one shake request runs at a time.
	 */
	private boolean isBlock = false;

	/**
	 * Request code passed to the host activity's startActivityForResult, so the result goes to
	 * that activity rather than to this fragment's onActivityResult.
	 */
	public static final int SELECT_HOT = 0x198;
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the root's layout params are not resolved against
		// container.
		view = inflater.inflate(R.layout.travel_line_view, null);

		initView();
		initSensor();

		return view;
	}

	/**
	 * 注册加速度传感器并获取振动服务，用于摇一摇
	 */
	private void initSensor() {

		manager = (SensorManager) getActivity().getSystemService(
				Context.SENSOR_SERVICE);
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// With the listener set to this fragment, onSensorChanged keeps receiving readings until
		// unregisterListener is called in onDestroy or in the ADD_IDS_LINE_SUC case.
		manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		
		vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);  
	}

	private void initView() {
		view.findViewById(R.id.btn_center_create).setOnClickListener(this);
	}

	public static NoOwnLineFragment newInstance() {
		return new NoOwnLineFragment();
	}

	@Override
	public void onDestroy() {
		
		// manager stays null if onCreateView never ran, so there is nothing to unregister.
		if (manager != null) {
			manager.unregisterListener(this);
		}
		
		super.onDestroy();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_center_create:// 创建自己的行程
			
				try {
					
					// A user who is not logged in is sent to LoginActivity without a request code,
					// so they must tap the button again after signing in.
					if (AppMothod.isLogin(getHelper())) {
						Intent intent = new Intent(getActivity(), SelectFavActivity.class);
						getActivity().startActivityForResult(intent, SELECT_HOT);
					} else {
						getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Uses the Looper of the thread that creates the fragment; worker threads post their result
	 * codes here so the view is touched only on that thread. Overriding dispatchMessage runs this
	 * switch for every message before the normal handling.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			case NO_SHAKE_LINE:// 没有行程
				view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				// Clearing isBlock lets the next strong shake start a new request.
				isBlock = false;
				if (getActivity() != null) {
					AppMothod.showToast(getActivity(), "很遗憾，没有摇到您想要的行程，请重试！");
				}
				
				break;
				
			case NO_IDS_LINE:// 没有行程
				view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				if (getActivity() != null) {
					AppMothod.showToast(getActivity(), "很遗憾，没有您要的行程，请重试");
				}
				
				break;
				
			case ADD_SHAKE_LINE_SUC:

				view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				isBlock = false;
				// Casting assumes the host is a TravelLineActivity; the null check covers a
				// fragment that was detached while the request ran.
				TravelLineActivity lineActivity = (TravelLineActivity) getActivity();
				if (lineActivity != null) {
					lineActivity.initLocalData();
				}
				break;
				
			case ADD_IDS_LINE_SUC:
				view.findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				// Empties the shared selection so the next route is built from a fresh set of
				// picks.
				AppCache.selectIds.clear();
				
				if (manager != null) {
					// Shaking is switched off once a spot-based route is saved, so a later shake
					// cannot replace it.
					manager.unregisterListener(NoOwnLineFragment.this);
				}
				
				TravelLineActivity activity = (TravelLineActivity) getActivity();
				if (activity != null) {
					activity.initLocalData();
				}
				
				break;

			default:
				break;
			}

			super.dispatchMessage(msg);
		}
	};

	
	/**
	 * 生成新的行程
	 * @param selectIds 所选景点
	 */
	public void createNewLine(final List<String> selectIds) {
		
		// Touches the view before the thread starts, so createNewLine must be called on the UI
		// thread.
		view.findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		
		new Thread("CREATE_NEW_LINE") {
			@Override
			public void run() {
				String mid;
				try {
					
					// A missing or empty member id is sent to the API as "-1".
					mid = AppConfig.getInstance(getHelper()).getStoreValue("member_id");
					//删除原行程
					AppMothod.deleteOwnline(getHelper());
						
					// The stored own route has already been deleted by now, so a null answer or an
					// exception leaves no own route, and NO_IDS_LINE is posted.
					TravelLine apiLine = TravelDataApi.queryCustomLineSpots(selectIds, 
							AppMothod.isEmpty(mid) ? "-1" : mid);

					if (apiLine != null) {
						insertLineData(apiLine);

						handler.sendEmptyMessage(ADD_IDS_LINE_SUC);

					} else {

						handler.sendEmptyMessage(NO_IDS_LINE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NO_IDS_LINE);
				}

				super.run();
			}
		}.start();
	}

	/**
	 * Collects every day's details into one flat list and saves the days, then the details, then
	 * the line itself. A line with no days is still saved. A null line does nothing. Database
	 * errors propagate so the calling thread can post its failure code.
	 */
	protected void insertLineData(TravelLine apiLine) throws Exception{
		if (apiLine != null) {
			List<HotspotDayline> listDayLine = apiLine.getHotspotDaylineList();
			if (listDayLine != null && listDayLine.size() > 0) {

				List<HotspotDayDetail> listDaydetail = new ArrayList<HotspotDayDetail>();
				
				// Days whose detail list is null or empty add no details but are still saved.
				for(HotspotDayline hotspotDayline : listDayLine){
					List<HotspotDayDetail> subList = hotspotDayline.getHotspotDayDetails();
					if (subList != null && subList.size() > 0) {
						listDaydetail.addAll(subList);
					}
				}
				//插入行程每天安排
				getHelper().getHotspotDayLineDao().saveOrUpdateAll(listDayLine);
				//插入行程中的景点
				getHelper().getHotspotDayDetailDao().saveOrUpdateAll(listDaydetail);
			}
			//插入行程
			getHelper().getTravelLineDao().createOrUpdate(apiLine);
		}
	}

	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	
	}

	
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		// Readings are dropped while a shake request is running.
		if (isBlock) 
			return;
		
		int sensorType = event.sensor.getType();
		//values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;

		float x = values[0]; // x轴方向的重力加速度，向右为正
		float y = values[1]; // y轴方向的重力加速度，向前为正
		float z = values[2]; // z轴方向的重力加速度，向上为正

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Android reports accelerometer values in m/s², and gravity alone gives about 9.8 on
			// the downward axis, so one axis has to pass 14 through extra motion. For example,
			// x=3, y=15, z=8 triggers because |y| > 14.
			if (Math.abs(x) > 14 || Math.abs(y) > 14 || Math.abs(z) > 14) {
				
				if (!isBlock) {
					// Set before the thread starts, so the readings that follow on this thread
					// return at the top check.
					isBlock = true;
					// Vibrates for 500 ms to confirm that the shake was detected.
					vibrator.vibrate(500);
					
					view.findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
					
					new Thread(new Runnable() {
						@Override
						public void run() {

							try {
								// 删除原行程
								AppMothod.deleteOwnline(getHelper());

								TravelLine apiLine = TravelDataApi.queryOwmLineSpots("", "", "", 0, 0, 1);

								// 摇到行程后保存行程数据到数据库

								if (apiLine != null) {

									insertLineData(apiLine);

									handler.sendEmptyMessage(ADD_SHAKE_LINE_SUC);

								} else {

									handler.sendEmptyMessage(NO_SHAKE_LINE);
								}

							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(NO_SHAKE_LINE);
							}
						}
					}).start();
				}
			}
		}
	}
}
