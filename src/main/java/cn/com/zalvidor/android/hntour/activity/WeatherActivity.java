/*
 * Shows a city's weather forecast: today's details in fixed views, plus two pages in a ViewFlipper
 * that each hold three later days (days 2–4 and 5–7). onCreate binds the views, adds the two
 * pages, then getData fetches a Weather object on a background thread and posts putDataPageFirst
 * to the main thread through the shared handler. Each page filler sets the texts at once. It also
 * starts a thread that downloads any uncached icons and then posts a runnable that decodes them
 * from disk into ImageViews. A horizontal fling switches pages, and landing on the second page
 * fills it.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.domain.Weather;
import cn.com.zalvidor.android.hntour.webapi.WeatherDataApi;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class WeatherActivity extends ParentActivity implements GestureDetector.OnGestureListener {
	/**
	 * Built in initViewFlipper and fed every touch on the flipper; this activity is its listener,
	 * so swipes arrive in onFling.
	 */
	private GestureDetector gestureDetector;
	private ViewFlipper viewFlipper;
	/**
	 * Written by getData's background thread and read on the main thread after the post; it stays
	 * null if the fetch fails, and then both fillers do nothing.
	 */
	private Weather weather;

	private ImageView weather_today_img;
	private TextView weather_today_temp;
	private TextView weather_today_detail;
	private TextView weather_today_time;

	private TextView weather_today_clothes;
	private TextView weather_today_travel;
	private TextView weather_today_shop;

	/**
	 * Created with the activity on the main thread, so every runnable posted to it runs where
	 * views may be changed.
	 */
	private Handler handler = new Handler();

	/**
	 * The flipper page last chosen by a filler (child 0 or child 1); putDataPageSecond's icon
	 * runnable reads it later, when it actually runs.
	 */
	private View currentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather);
		initParentView();
		// Must run before initViewFlipper, which uses the viewFlipper assigned here.
		inintView();
		initViewFlipper();
		try {
			// Returns at once; the fetch and the first fill happen asynchronously.
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Both pages are the same layout: child 0 is filled with days 2–4 and child 1 with days 5–7.
	 */
	private void initViewFlipper() {
		viewFlipper.addView(this.getLayoutInflater().inflate(
				R.layout.weather_next_layout, null));
		viewFlipper.addView(this.getLayoutInflater().inflate(
				R.layout.weather_next_layout, null));
		// 1.初始化手势对象
		gestureDetector = new GestureDetector(this);

		// 2.把事件委托给手势处理
		viewFlipper.requestFocus();
		// Being long-clickable lets the flipper consume the down event even though onDown returns
		// false, so the move and up events keep arriving and the detector can recognise a fling.
		viewFlipper.setLongClickable(true);
		viewFlipper.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.w("Touch", "touch");
				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	private void putDataPageFirst() throws Exception {
		currentView = viewFlipper.getChildAt(0);
		if (weather != null) {
			new Thread() {
				public void run() {
					// Today's icon falls back to the night icon when the day icon name is empty,
					// matching the decode fallback below.
					String todayImgSrc = weather.getIcon_day_1();
					if (AppMothod.isEmpty(todayImgSrc)) {
						todayImgSrc = weather.getIcon_night_1();
					}
					getWeatherImg(todayImgSrc);

					getWeatherImg(weather.getIcon_day_2());
					getWeatherImg(weather.getIcon_day_3());
					getWeatherImg(weather.getIcon_day_4());

					handler.post(new Runnable() {
						public void run() {
							// decodeFile returns null when the cached file is missing or
							// unreadable, which is what triggers the night-icon fallback.
							Bitmap weather_bitmap = BitmapFactory
									.decodeFile(FileUtil.getImgLocalPath(weather.getIcon_day_1()));
							// 白天无数据显示夜间数据
							if (weather_bitmap == null) {
								weather_bitmap = BitmapFactory
										.decodeFile(FileUtil.getImgLocalPath(weather.getIcon_night_1()));
							}
							weather_today_img.setImageBitmap(weather_bitmap);

							// Looks up child 0 directly instead of currentView, so these icons
							// land on the first page even if currentView has moved to the second
							// by now.
							ImageView weather_afterone_img = (ImageView) viewFlipper.getChildAt(0)
									.findViewById(R.id.weather_afterone_img);
							Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImgLocalPath(weather
									.getIcon_day_2()));
							weather_afterone_img.setImageBitmap(bitmap);

							ImageView weather_aftertwo_img = (ImageView) viewFlipper.getChildAt(0)
									.findViewById(R.id.weather_aftertwo_img);
							Bitmap bitmap2 = BitmapFactory.decodeFile(FileUtil.getImgLocalPath(weather
									.getIcon_day_3()));
							weather_aftertwo_img.setImageBitmap(bitmap2);

							ImageView weather_afterthree_img = (ImageView) viewFlipper.getChildAt(0)
									.findViewById(R.id.weather_afterthree_img);
							Bitmap bitmap3 = BitmapFactory.decodeFile(FileUtil.getImgLocalPath(weather
									.getIcon_day_4()));
							weather_afterthree_img.setImageBitmap(bitmap3);
						}
					});
				};
			}.start();

			// 数据为空显示此时数据
			if (!AppMothod.isEmpty(weather.getTemp_day_1())) {
				weather_today_temp.setText(weather.getTemp_night_1().replace("低温", "")
						+ "~" + weather.getTemp_day_1().replace("高温", ""));
				weather_today_detail.setText(weather.getInfo_day_1());
			} else {
				weather_today_temp.setText("夜间：" + weather.getTemp_night_1());
				weather_today_detail.setText(weather.getInfo_night_1());
			}

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(new Date());
			// Calendar.MONTH is zero-based, so March gives 2 + 1 = 3 and the label reads "3月"
			// followed by getDate_1's text.
			int mMon = calendar.get(Calendar.MONTH) + 1;
			weather_today_time.setText(mMon + "月" + weather.getDate_1());
			// Each index row is shown only for a non-null, non-empty value; otherwise its whole
			// container is hidden.
			if (weather.getCyzs() != null && !weather.getCyzs().equals("")) {
				findViewById(R.id.weather_today_cyzs).setVisibility(View.VISIBLE);
				weather_today_clothes.setText(weather.getCyzs());
			} else {
				findViewById(R.id.weather_today_cyzs).setVisibility(View.GONE);
			}

			if (weather.getLyzs() != null && !weather.getLyzs().equals("")) {
				Log.e("weather", "----------------------NOT-NULL------------------ [" + weather.getLyzs() + "  ]");
				findViewById(R.id.weather_today_travlenum).setVisibility(View.VISIBLE);
				weather_today_travel.setText(weather.getLyzs());
			} else {
				Log.e("weather", "----------------------NULL------------------");
				findViewById(R.id.weather_today_travlenum).setVisibility(View.GONE);
			}

			if (weather.getGjzs() != null && !weather.getGjzs().equals("")) {
				findViewById(R.id.weather_today_shopnum).setVisibility(View.VISIBLE);
				weather_today_shop.setText(weather.getGjzs());
			} else {
				findViewById(R.id.weather_today_shopnum).setVisibility(View.GONE);
			}

			TextView next1_detail = (TextView) currentView
					.findViewById(R.id.weather_afterone_detail);
			TextView next1_time = (TextView) currentView.findViewById(R.id.weather_afterone_time);
			// The Weather date only decides whether the label is set; the text itself comes from
			// getNextNDay with the day offset.
			if (weather.getDate_2() != null) {
				calendar.add(Calendar.DATE, 1);
				next1_time.setText(AppMothod.getNextNDay(1));
			}
			// Format is "low~high\ninfo"; a null temperature throws here, which skips the
			// remaining rows, and the exception is printed by getData's runnable.
			next1_detail
					.setText(new StringBuffer().append(weather.getTemp_night_2().replace("低温", ""))
							.append("~").append(weather.getTemp_day_2().replace("高温", ""))
							.append("\n").append(weather.getInfo_day_2()).toString());

			TextView next2_detail = (TextView) currentView
					.findViewById(R.id.weather_aftertwo_detail);
			TextView next2_time = (TextView) currentView.findViewById(R.id.weather_aftertwo_time);
			if (weather.getDate_3() != null) {
				next2_time.setText(AppMothod.getNextNDay(2));
			}
			next2_detail
					.setText(new StringBuffer().append(weather.getTemp_night_3().replace("低温", ""))
							.append("~").append(weather.getTemp_day_3().replace("高温", ""))
							.append("\n").append(weather.getInfo_day_3()).toString());

			TextView next3_detail = (TextView) currentView
					.findViewById(R.id.weather_afterthree_detail);
			TextView next3_time = (TextView) currentView.findViewById(R.id.weather_afterthree_time);
			if (weather.getDate_4() != null) {
				next3_time.setText(AppMothod.getNextNDay(3));
			}
			next3_detail.setText(new StringBuffer().append(weather.getTemp_night_4().replace("低温", ""))
					.append("~").append(weather.getTemp_day_4().replace("高温", "")).append("\n")
					.append(weather.getInfo_day_4()).toString());

		}

	}

	/**
	 * Same scheme as the first page, for days 5–7 on child 1 with day offsets 4–6; it is rerun on
	 * every fling that ends on this page, and cached icons are not downloaded again.
	 */
	private void putDataPageSecond() throws Exception {
		currentView = viewFlipper.getChildAt(1);
		if (weather != null) {
			new Thread() {
				public void run() {
					getWeatherImg(weather.getIcon_day_5());
					getWeatherImg(weather.getIcon_day_6());
					getWeatherImg(weather.getIcon_day_7());
					handler.post(new Runnable() {
						public void run() {
							// Reads currentView when the runnable runs, not when the thread
							// started.
							ImageView weather_afterone_img = (ImageView) currentView
									.findViewById(R.id.weather_afterone_img);
							Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImgLocalPath(weather
									.getIcon_day_5()));
							weather_afterone_img.setImageBitmap(bitmap);

							ImageView weather_aftertwo_img = (ImageView) currentView
									.findViewById(R.id.weather_aftertwo_img);
							Bitmap bitmap2 = BitmapFactory.decodeFile(FileUtil.getImgLocalPath(weather
									.getIcon_day_6()));
							weather_aftertwo_img.setImageBitmap(bitmap2);

							ImageView weather_afterthree_img = (ImageView) currentView
									.findViewById(R.id.weather_afterthree_img);
							Bitmap bitmap3 = BitmapFactory.decodeFile(FileUtil.getImgLocalPath(weather
									.getIcon_day_7()));
							weather_afterthree_img.setImageBitmap(bitmap3);

						}
					});
				};
			}.start();

			TextView next1_detail = (TextView) currentView
					.findViewById(R.id.weather_afterone_detail);
			TextView next1_time = (TextView) currentView.findViewById(R.id.weather_afterone_time);
			if (weather.getDate_5() != null) {
				next1_time.setText(AppMothod.getNextNDay(4));
			}
			next1_detail
					.setText(new StringBuffer().append(weather.getTemp_night_5().replace("低温", ""))
							.append("~").append(weather.getTemp_day_5().replace("高温", ""))
							.append("\n").append(weather.getInfo_day_5()).toString());

			TextView next2_detail = (TextView) currentView
					.findViewById(R.id.weather_aftertwo_detail);
			TextView next2_time = (TextView) currentView.findViewById(R.id.weather_aftertwo_time);
			if (weather.getDate_6() != null) {
				next2_time.setText(AppMothod.getNextNDay(5));
			}
			next2_detail
					.setText(new StringBuffer().append(weather.getTemp_night_6().replace("低温", ""))
							.append("~").append(weather.getTemp_day_6().replace("高温", ""))
							.append("\n").append(weather.getInfo_day_6()).toString());

			TextView next3_detail = (TextView) currentView
					.findViewById(R.id.weather_afterthree_detail);
			TextView next3_time = (TextView) currentView.findViewById(R.id.weather_afterthree_time);
			if (weather.getDate_7() != null) {
				next3_time.setText(AppMothod.getNextNDay(6));
			}
			next3_detail
					.setText(new StringBuffer().append(weather.getTemp_night_7().replace("低温", ""))
							.append("~").append(weather.getTemp_day_7().replace("高温", ""))
							.append("\n").append(weather.getInfo_day_7()).toString());
		}

	}

	// 本地无缓存时下载天气图标
	private void getWeatherImg(final String imgSrc) {
		// Runs on the caller's thread and is called only from the fillers' background threads; a
		// failed download is printed and leaves no file, so the later decode yields null.
		File imgFile = new File(FileUtil.getImgLocalPath(imgSrc));
		if (!imgFile.exists() || !imgFile.isFile()) {
			try {
				// The remote name and the local cache path both come from the same icon name, so
				// the next call finds the cached file.
				FileUtil.downloadForCache("http://api.tour-weather.example/api/" + imgSrc, FileUtil.getImgLocalPath(imgSrc));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initCurrentView() {
	}

	private void getData() throws Exception {
		new Thread() {
			public void run() {
				try {
					// If this throws, weather keeps its previous value (null on first load), but
					// the post below still runs.
					weather = WeatherDataApi.getWeatherInfo(AppCache.getCity(getHelper()).getWeatherId());
				} catch (Exception e) {
					e.printStackTrace();
				}

				handler.post(new Runnable() {
					public void run() {
						try {

							putDataPageFirst();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			};
		}.start();
	}

	private void inintView() {
		// The title is the cached city's name followed by a weather suffix.
		titleTv.setText(AppCache.getCity(getHelper()).getName() + "-天气");
		titleTv.setFocusable(false);
		weather_today_img = (ImageView) findViewById(R.id.weather_today_img);
		weather_today_temp = (TextView) findViewById(R.id.weather_today_temperature);
		weather_today_detail = (TextView) findViewById(R.id.weather_today_detail);
		weather_today_time = (TextView) findViewById(R.id.weather_today_time);
		weather_today_clothes = (TextView) findViewById(R.id.weather_today_text1);
		weather_today_travel = (TextView) findViewById(R.id.weather_today_text2);
		weather_today_shop = (TextView) findViewById(R.id.weather_today_shop);
		viewFlipper = (ViewFlipper) findViewById(R.id.vf_id);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only horizontal distance counts, with a 120 px threshold and velocity ignored: down at
		// x=50 and up at x=200 gives 150, so the previous page is shown. With two children the
		// flipper wraps, so either direction toggles pages.
		if (e2.getX() - e1.getX() > 120) {
			// 从左向右滑动（左进右出）
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_right_in));
			viewFlipper.setOutAnimation(activity, R.anim.slide_right_out);
			viewFlipper.showPrevious();
		} else if (e2.getX() - e1.getX() < -120) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_left_in));
			viewFlipper.setOutAnimation(activity, R.anim.slide_left_out);

			viewFlipper.showNext();
		}

		// Checked after every fling, including ones under the threshold, so staying on page two
		// refills it.
		if (viewFlipper.getCurrentView() == viewFlipper.getChildAt(1)) {
			try {
				putDataPageSecond();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Always reports the fling as handled.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
