/*
 * Home screen of a tour guide app. It seeds local airport and station tables, loads those rows for
 * the current city, and shows two swipeable pages of channel tiles, the city's weather and a short
 * list of top-rated scenic spots. onCreate puts the tile views into three lists, rlList, iList and
 * tList, in the same order, so index i of each belongs to one tile; initFiveView labels them from
 * not_in_wuxi and tags each label with a channel code. onTouch remembers the touched tile, and the
 * GestureDetector then either opens that channel on a tap or flips the page on a fling and forgets
 * the tile. Returning from city selection reloads the weather, the first tile label and the flight
 * and train lists; the camera flow keeps picFile across recreation and offers a share dialog.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.common.DBHelper;
import cn.com.zalvidor.android.hntour.common.DeviceStatusInfo;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.common.UnitChange;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.DynamicBg;
import cn.com.zalvidor.android.hntour.domain.FirstIcon;
import cn.com.zalvidor.android.hntour.domain.Flight;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.domain.Train;
import cn.com.zalvidor.android.hntour.domain.Weather;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;
import cn.com.zalvidor.android.hntour.webapi.WeatherDataApi;
import cn.com.zalvidor.android.hntour.weiboCommon.ShareWeibo;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 起首页面
 */
public class HenanFirstAcitivity extends ParentActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * Shows the weather text and icon filled in by initWeather; a click opens WeatherActivity
	 * through onClick.
	 */
	private TextView weatherTv;
	private GestureDetector gestureDetector;
	/**
	 * Holds the two tile pages; onFling compares its current view with child 0 and child 1 to sync
	 * the page indicator.
	 */
	private ViewFlipper leftLayout;
	private View fiveView;
	private View sixView;
	private RadioGroup group;
	private LinearLayout llLayout;
	private ImageView imgBg;
	private ImageView f_iv_1, f_iv_2, f_iv_3, f_iv_4, f_iv_5;
	private ImageView s_iv_1, s_iv_2, s_iv_3, s_iv_4, s_iv_5, s_iv_6;
	private TextView f_tv_1, f_tv_2, f_tv_3, f_tv_4, f_tv_5;
	private TextView s_tv_1, s_tv_2, s_tv_3, s_tv_4, s_tv_5, s_tv_6;
	private RelativeLayout f_layout_bt_1, f_layout_bt_2, f_layout_bt_3,
			f_layout_bt_4, f_layout_bt_5, s_layout_bt_1, s_layout_bt_2,
			s_layout_bt_3, s_layout_bt_4, s_layout_bt_5, s_layout_bt_6;
	/**
	 * iList, rlList and tList each receive 11 entries in the same order in initView, so one index
	 * addresses the image, container and label of one tile.
	 */
	private List<ImageView> iList;
	private List<RelativeLayout> rlList;
	private List<TextView> tList;
	/**
	 * The tile under the last touch, set by onTouch and cleared by onFling and onSingleTapUp;
	 * tempTv is its label, whose tag holds the channel code.
	 */
	private RelativeLayout tempLayout;
	private TextView tempTv;
	/**
	 * Window size from AppMothod.getWindowPx; setAdapter divides index 0 by three for tile width,
	 * and index 1 picks the weather icon scale in initWeather.
	 */
	private int[] displays;
	private CheckBox positionCb;
	/**
	 * Written both by the weather icon loader and by setFirstBackgroud, so it holds whichever
	 * bitmap was assigned last.
	 */
	private Bitmap bitmap;
	private TextView numTv;

	private int pageIndex = 1;
	private Location location;
	private ProgressDialog pDialog;
	private Dialog aDialog;
    private ImageView cityImg;  

	/**
	 * Four rows of five, as Android's ColorMatrix lays them out: red, green and blue keep their
	 * value and gain 50 from the fifth column, alpha is unchanged, so a channel at 100 becomes
	 * 150.
	 */
	public final float BT_SELECTED[] = new float[] {
			1.0f, 0, 0, 0, 50,
			0, 1.0f, 0, 0, 50,
			0, 0, 1.0f, 0, 50,
			0, 0, 0, 1.0f, 0 };

	/**
	 * The identity form of the same layout: every channel passes through with no offset.
	 */
	public final float BT_NOT_SELECTED[] = new float[] { 
			1, 0, 0, 0, 0,
			0, 1, 0, 0, 0, 
			0, 0, 1, 0, 0, 
			0, 0, 0, 1, 0 };

	/**
	 * The request codes are distinct so onActivityResult can tell the camera, travel note and city
	 * selection results apart.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0x110;

	public final static int SELECT_TRAVEL_NOTE = 0x111;
	public final static int MEMBER_LOGIN = 0x112;
	private static final int CHANGE_CITY_CODE = 0x120;
	/**
	 * 照片保存的路径
	 */
	private File picFile;

	/**
	 * Channel codes in tile order: entry i labels iList and tList slot i in initFiveView, so the
	 * 11 codes match the 11 slots, and a code at index 11 or beyond that fMap knows would make
	 * iList.get throw.
	 */
	private final String[] not_in_wuxi = new String[] { "GAIKUANG", "JINGQU",
			"ZIXUN", "LVYOUXIAOTIESHI", "XIANLU", "ZHOUBIAN", "MEISHI",
			"ZHUSU", "GOUWU", "YULE", "JIAOTONG" };
	private final String[] in_wuxi = new String[] { "JINGQU", "MEISHI",
			"XIANLU", "ZHOUBIAN", "YOUJI", "GAIKUANG", "JIAOTONG", "GOUWU",
			"ZHUSU", "MEITU", "YULE" };
	/**
	 * Set to 1 by setFirstBackgroud when the hour lies strictly between dayTime and afternong.
	 */
	private int isDay = 0;
	DBHelper mDbHelper;
	Dao<Flight, Integer> mFlightDao;
	Dao<Train, Integer> mTrainDao;
	/**
	 * Static, so the lists belong to the class rather than one instance; onCreate and the
	 * city-change result both replace them.
	 */
	public static List<Flight> flights;
	public static List<Train> trains;

	/**
	 * Sets up the screen in a fixed order: database handles, seed rows, this city's transport
	 * rows, then views, weather, tile labels, listeners, sizes and the spot list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window feature requests once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wuxi_first_layout);
		AppCache.addActivity(activity);
		// Restores the photo path saved in onSaveInstanceState, so a camera result delivered to a
		// recreated activity still finds its file.
		if (savedInstanceState != null) {
			picFile = (File) savedInstanceState.getSerializable("picFile");
		}
		try {
			mDbHelper = DBHelper.getInstance(this);
			mFlightDao = mDbHelper.getFlightDao();
			mTrainDao = mDbHelper.getTrainDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Seeds the fixed flight and train rows before the queries below read them.
		// createIfNotExists matches rows by id, so running this on every launch adds no
		// duplicates. Changing an id inserts a new row instead of updating the old one. Jiaozuo
		// station goes through createOrUpdate, so a row stored with wrong coordinates is corrected.
		seedFlightsAndTrains();
		// The current city's name is the key the flight and train queries filter on.
		String _name = AppCache.getCity(getHelper()).getName();
		try {
			flights = mFlightDao.queryBuilder().orderBy("id", true).where().eq("city", _name).query();
			// When the city has no rows the whole table is used instead; for example no flight row
			// carries the Kaifeng city name, so there flights holds all three airports while
			// trains holds Kaifeng's single station.
			if(flights.size()==0){
				flights = mFlightDao.queryBuilder().orderBy("id", true).query();
			}
			trains = mTrainDao.queryBuilder().orderBy("id", true).where().eq("city", _name).query();
			if(trains.size()==0){
				trains = mTrainDao.queryBuilder().orderBy("id", true).query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Order matters: the lists must exist before initView fills them. The views must be found
		// before initWeather touches cityImg and before initFiveView, initListener and setAdapter
		// use the slot lists.
		initListview();
		initView();
		initWeather();
		initFiveView();
		initListener();
		getIntent().getStringExtra("takePhoto");
		setAdapter();
		// onResume also calls getFiveRecord right after onCreate, so on launch the spot list is
		// built twice; removeAllViews keeps it from doubling.
		getFiveRecord();
	}


	/**
	 * Creates the empty slot lists that initView appends to and caches the window size used for
	 * weather icon scaling.
	 */
	private void initListview() {
		iList = new ArrayList<ImageView>();
		tList = new ArrayList<TextView>();
		rlList = new ArrayList<RelativeLayout>();
		displays = AppMothod.getWindowPx(this);

	}
	/**
	 * Routes touches from the flipper and every tile into onTouch, which feeds the GestureDetector
	 * with this activity as its gesture listener.
	 */
	private void initListener() {
		gestureDetector = new GestureDetector(this);

		// onDown returns false, so the touch listener doesn't consume ACTION_DOWN and the view's
		// own onTouchEvent runs; being long-clickable makes the view accept the down, which keeps
		// the move and up events coming so a fling can be detected.
		leftLayout.setLongClickable(true);
		leftLayout.setOnTouchListener(this);

		findViewById(R.id.photo_id).setOnClickListener(this);
		findViewById(R.id.member_id).setOnClickListener(this);
		findViewById(R.id.fav_id).setOnClickListener(this);
		findViewById(R.id.setting_id).setOnClickListener(this);
		findViewById(R.id.phone_id).setOnClickListener(this);
		findViewById(R.id.weibo_id).setOnClickListener(this);

        cityImg.setOnClickListener(this); 
        weatherTv.setOnClickListener(this);  
		// Tiles get touch listeners only, not click listeners; a tap on a tile reaches
		// onSingleTapUp through the gesture detector.
		for (RelativeLayout r : rlList) {
			r.setOnTouchListener(this);
		}

	}

	/**
	 * Fills llLayout with one white label per scenic spot from the Hotspot DAO query (type JINGQU,
	 * isSpot 1, current city id, ordered by star descending, with the arguments 0 and 5), or with
	 * a single placeholder label when the query fails or returns nothing.
	 */
	private void getFiveRecord() {
		// 景点表
		List<Hotspot> hList = null;
		Hotspot queryHotspot = new Hotspot();
		queryHotspot.setType("JINGQU");
		queryHotspot.setIsSpot(1);
		queryHotspot.setCityId(AppCache.getCity(getHelper()).getId());
		try {
			hList = getHelper().getHotspotDao().queryList(queryHotspot, 0, 5, "star desc", null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Clears earlier labels first because this runs on every onResume as well as in onCreate.
		llLayout.removeAllViews();

		// hList is still null when the query threw, so that case also shows the placeholder.
		if (hList != null && hList.size() > 0) {
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first; with empty bounds the check icon would not appear. One drawable
			// instance is shared by all labels.
			Drawable leftDrawable = getResources().getDrawable(R.drawable.check);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
			for (Hotspot wuxiHotspot : hList) {
				Log.w("name", wuxiHotspot.getName());
				TextView textView = new TextView(activity);
				textView.setLayoutParams(layoutParams);
				textView.setText(" " + wuxiHotspot.getName());
				textView.setSingleLine(true);
				textView.setTextSize(10);
				int left = 5;
				int top = 0;
				int right = 2;
				int bottom = 0;
				// Raw pixel values, not dp: 5 px on the left between icon and text, 2 px on the
				// right.
				textView.setPadding(left, top, right, bottom);
				textView.setTextColor(Color.WHITE);
				textView.setCompoundDrawables(leftDrawable, null, null, null);
				llLayout.addView(textView);
			}
		} else {
			TextView textView = new TextView(activity);
			textView.setLayoutParams(layoutParams);
			textView.setText("暂无推荐");
			textView.setTextColor(Color.WHITE);
			llLayout.addView(textView);
		}
	}

	/**
	 * Looks up every view and appends the tiles in the fixed order f1 to f5, then s1 to s6, which
	 * is the index contract with not_in_wuxi; each call appends again, so it runs once per
	 * activity.
	 */
	private void initView() {
		weatherTv = (TextView) findViewById(R.id.weather_id);
		leftLayout = (ViewFlipper) findViewById(R.id.left_layout);
		fiveView = findViewById(R.id.first_five_icon_id);
		sixView = findViewById(R.id.first_six_icon_id);
		group = (RadioGroup) findViewById(R.id.group_id);
		llLayout = (LinearLayout) findViewById(R.id.ll_id);
		imgBg = (ImageView) findViewById(R.id.img_bg);
		cityImg = (ImageView)findViewById(R.id.city_name);
		
		numTv = (TextView) findViewById(R.id.num_id);
		f_layout_bt_1 = (RelativeLayout) findViewById(R.id.f_rl_1);
		f_layout_bt_2 = (RelativeLayout) findViewById(R.id.f_rl_2);
		f_layout_bt_3 = (RelativeLayout) findViewById(R.id.f_rl_3);
		f_layout_bt_4 = (RelativeLayout) findViewById(R.id.f_rl_4);
		f_layout_bt_5 = (RelativeLayout) findViewById(R.id.f_rl_5);
		s_layout_bt_1 = (RelativeLayout) findViewById(R.id.s_rl_1);
		s_layout_bt_2 = (RelativeLayout) findViewById(R.id.s_rl_2);
		s_layout_bt_3 = (RelativeLayout) findViewById(R.id.s_rl_3);
		s_layout_bt_4 = (RelativeLayout) findViewById(R.id.s_rl_4);
		s_layout_bt_5 = (RelativeLayout) findViewById(R.id.s_rl_5);
		s_layout_bt_6 = (RelativeLayout) findViewById(R.id.s_rl_6);
		rlList.add(f_layout_bt_1);
		rlList.add(f_layout_bt_2);
		rlList.add(f_layout_bt_3);
		rlList.add(f_layout_bt_4);
		rlList.add(f_layout_bt_5);
		rlList.add(s_layout_bt_1);
		rlList.add(s_layout_bt_2);
		rlList.add(s_layout_bt_3);
		rlList.add(s_layout_bt_4);
		rlList.add(s_layout_bt_5);
		rlList.add(s_layout_bt_6);

		f_iv_1 = (ImageView) findViewById(R.id.f_iv_1);
		f_iv_2 = (ImageView) findViewById(R.id.f_iv_2);
		f_iv_3 = (ImageView) findViewById(R.id.f_iv_3);
		f_iv_4 = (ImageView) findViewById(R.id.f_iv_4);
		f_iv_5 = (ImageView) findViewById(R.id.f_iv_5);
		s_iv_1 = (ImageView) findViewById(R.id.s_iv_1);
		s_iv_2 = (ImageView) findViewById(R.id.s_iv_2);
		s_iv_3 = (ImageView) findViewById(R.id.s_iv_3);
		s_iv_4 = (ImageView) findViewById(R.id.s_iv_4);
		s_iv_5 = (ImageView) findViewById(R.id.s_iv_5);
		s_iv_6 = (ImageView) findViewById(R.id.s_iv_6);
		iList.add(f_iv_1);
		iList.add(f_iv_2);
		iList.add(f_iv_3);
		iList.add(f_iv_4);
		iList.add(f_iv_5);
		iList.add(s_iv_1);
		iList.add(s_iv_2);
		iList.add(s_iv_3);
		iList.add(s_iv_4);
		iList.add(s_iv_5);
		iList.add(s_iv_6);

		f_tv_1 = (TextView) findViewById(R.id.f_tv_1);
		f_tv_2 = (TextView) findViewById(R.id.f_tv_2);
		f_tv_3 = (TextView) findViewById(R.id.f_tv_3);
		f_tv_4 = (TextView) findViewById(R.id.f_tv_4);
		f_tv_5 = (TextView) findViewById(R.id.f_tv_5);
		s_tv_1 = (TextView) findViewById(R.id.s_tv_1);
		s_tv_2 = (TextView) findViewById(R.id.s_tv_2);
		s_tv_3 = (TextView) findViewById(R.id.s_tv_3);
		s_tv_4 = (TextView) findViewById(R.id.s_tv_4);
		s_tv_5 = (TextView) findViewById(R.id.s_tv_5);
		s_tv_6 = (TextView) findViewById(R.id.s_tv_6);
		tList.add(f_tv_1);
		tList.add(f_tv_2);
		tList.add(f_tv_3);
		tList.add(f_tv_4);
		tList.add(f_tv_5);
		tList.add(s_tv_1);
		tList.add(s_tv_2);
		tList.add(s_tv_3);
		tList.add(s_tv_4);
		tList.add(s_tv_5);
		tList.add(s_tv_6);

	}

	/**
	 * For each code, HenanConstant.fMap supplies the FirstIcon whose image and name fill slot i
	 * and whose code becomes the label's tag, which onSingleTapUp later passes to
	 * startActivity(String). A code missing from fMap leaves its slot as the layout defined it.
	 */
	private void initFiveView() {
		for (int i = 0; i < not_in_wuxi.length; i++) {
			FirstIcon firstIcon = HenanConstant.fMap.get(not_in_wuxi[i]);
			if (firstIcon != null) {
				ImageView iv = iList.get(i);
				iv.setImageResource(firstIcon.getResId());
				TextView textView = tList.get(i);
				// Only the first slot gets the city name in front of the icon name;
				// onActivityResult rewrites this same label after a city change.
				if (i==0&&AppCache.getCity(getHelper())!=null) {
					textView.setText(AppCache.getCity(getHelper()).getName()+firstIcon.getName());					
				}else{
					textView.setText(firstIcon.getName());
				}
				textView.setTag(firstIcon.getCode());
			}
		}

	}
	/**
	 * Shows the city name image at once, then fetches weather on a new thread and posts the view
	 * updates back to the UI thread. The surrounding try covers only the synchronous part, because
	 * run executes later on the other thread. Called again after each city change.
	 */
	private void initWeather() {

		try {
			final City city=AppCache.getCity(getHelper());
			// With no current city neither the name image nor the weather is updated.
			if (city!=null) {
				cityImg.setImageResource(getCityTextImgByName(city.getName()));			
			

			Thread thread = new Thread() {
				private Weather today;

				public void run() {
					// The network request runs off the main thread, where Android does not allow
					// network access.
					today = WeatherDataApi.getWeatherInfo(city.getWeatherId());
					// Views may only be changed on the UI thread, so the result is handed over
					// with runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							if (today != null) {
								weatherTv.setVisibility(View.VISIBLE);
								weatherTv.setOnClickListener(HenanFirstAcitivity.this);
								StringBuffer sb = new StringBuffer();
								// With a day temperature, the text is night temperature, a tilde,
								// day temperature, then the day description on a second line, such
								// as 12~20 over the description; without one it shows the night
								// label, night temperature and night description.
								if (!AppMothod.isEmpty(today.getTemp_day_1())) {
									sb.append(today.getTemp_night_1()).append(
											"~").append(
											today.getTemp_day_1()).append("\n")
											.append(today.getInfo_day_1());
								} else {

									sb.append("夜间：" + today.getTemp_night_1())
											.append("\n").append(
													today.getInfo_night_1());
								}
								weatherTv.setText(sb.toString());

								// Uses the day icon path and falls back to the night icon when the
								// day path is empty.
								String pathString = today.getIcon_day_1();
								if (AppMothod.isEmpty(pathString)) {
									pathString = today.getIcon_night_1();
								}
								AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
										activity);
								// The icon can arrive two ways: a bitmap returned from this call
								// is applied just below, and the callback applies a loaded bitmap
								// with size scaling.
								bitmap = asyncImageLoader
										.loadDrawable(
												"http://api.travel.example/api/" + pathString,
												new AsyncImageLoader.ImageCallback() {
													@Override
													public void imageLoaded(
															Bitmap loadedBitmap,
															String imageUrl) {
														bitmap = loadedBitmap;
														if (bitmap != null) {
															BitmapDrawable bd=new BitmapDrawable(bitmap);
															String info=today.getInfo_day_1().trim();
															int flag=1;
															// Scales by displays[1]: above 1200 the icon keeps
															// its size and sits left of the text; above 900 it
															// shrinks to 70 percent; otherwise to 30 percent and
															// moves above the text. For a 100 px icon, 1000
															// gives 70 px and 800 gives 30 px.
															if (displays[1]>1200) {
																flag=1;
																bd.setBounds(0, 0, bd.getMinimumWidth(), bd.getMinimumHeight());
															}else if(displays[1]>900){
																flag=2;
																bd.setBounds(0, 0, (int)(bd.getMinimumWidth()*0.7), (int)(bd.getMinimumHeight()*0.7));
															}else{
																flag=3;
																bd.setBounds(0, 0, (int)(bd.getMinimumWidth()*0.3), (int)(bd.getMinimumHeight()*0.3));
															}
															

															if (flag==3) {																							
																weatherTv.setCompoundDrawables(null,bd, null, null);
															}else{																																
																weatherTv.setCompoundDrawables(bd, null, null, null);
															}
														}
													}
												});
								// A bitmap returned at once becomes both the text view's
								// background and its top compound drawable.
								if (bitmap != null) {
									BitmapDrawable bd=new BitmapDrawable(bitmap);
									
									weatherTv.setBackgroundDrawable(bd);
									weatherTv.setCompoundDrawables(null,bd, null, null);
								}
							}
						}
					});
					super.run();
				}
			};
			thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only on Wi-Fi: asks BaseDataApi for a dynamic background matching the city id, weather name
	 * and current HH:mm time, and downloads its picture into the local image cache path from
	 * FileUtil.
	 */
	private void initBg(final String weatherName) {
		boolean isWifi = DeviceStatusInfo.isWifiConnected(activity);
		if (isWifi) {
			Thread thread = new Thread() {
				public void run() {
					DynamicBg dynamicBg = null;
					// SimpleDateFormat is not thread-safe, so a new instance is made inside the
					// thread that uses it.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"HH:mm");
					try {
						String nowTime=simpleDateFormat.format(new Date());
						dynamicBg = BaseDataApi.getDynamicBgs(String
								.valueOf(AppCache.getCity(getHelper()).getId()),
								weatherName,nowTime);
						if (dynamicBg != null) {
							// 下载图片
							FileUtil.downloadForCache("http://api.travel.example/api/"
									+ dynamicBg.getPic(),
									FileUtil.getImgLocalPath(dynamicBg.getPic()));
							runOnUiThread(new Runnable() {
								public void run() {
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			thread.start();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
	 Log.w("event_down", "-----"+(tempLayout == null));
		return false;
	}

	/**
	 * A horizontal move of more than 120 px flips pages. Finger moving right shows the previous
	 * page, moving left shows the next. The pressed tile's background is reset and the tile
	 * forgotten first, so a swipe never leaves a tile highlighted or opens it on a later tap.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (tempLayout != null) {
			tempLayout.setBackgroundColor(getResources().getColor(
					R.color.black_2));
			tempLayout = null;
			tempTv = null;
		}

		// A move of more than 120 px in x flips the page; from x 300 to 450 is +150 and shows the
		// previous page, while 300 to 250 is -50 and changes nothing, though the indicator is
		// still resynced.
		if (e2.getX() - e1.getX() > 120) {
			leftLayout.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			leftLayout.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));
			leftLayout.showPrevious();

		} else if (e2.getX() - e1.getX() < -120) {
			leftLayout.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in));
			leftLayout.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out));
			leftLayout.showNext();

		}
		// ViewFlipper wraps around, so flinging left on the second page brings back the first; the
		// radio button and the 1/2 or 2/2 counter follow whichever child is now shown.
		if (leftLayout.getCurrentView() == leftLayout.getChildAt(1)) {
			((RadioButton) group.getChildAt(1)).setChecked(true);
			numTv.setText("2/2");
		} else if (leftLayout.getCurrentView() == leftLayout.getChildAt(0)) {
			((RadioButton) group.getChildAt(0)).setChecked(true);
			numTv.setText("1/2");
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

		Log.w("event_down", "press");
	}

	/**
	 * Acts only when onTouch recorded a tile: opens the channel named by its label's tag, then
	 * restores the black_2 background and forgets the tile so the next tap needs a new touch.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (tempLayout != null) {
			startActivity(String.valueOf(tempTv.getTag()));
			Log.d("result", String.valueOf(tempTv.getTag()));
			tempTv = null;
			tempLayout.setBackgroundColor(getResources().getColor(
					R.color.black_2));
			tempLayout = null;
			Log.w("event_up", "up");
		}
		return false;
	}

	/**
	 * Dispatches by view id; the city image uses startActivityForResult so that onActivityResult
	 * can refresh the screen afterwards.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.phone_id:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Uri uri = Uri.parse("tel:" + "5550100");
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			activity.startActivity(intent);
			break;
		case R.id.weather_id:
			startActivity(new Intent(activity, WeatherActivity.class));
			break;
		case R.id.photo_id:
			takePhoto();
			break;
		case R.id.member_id:
			startActivity(new Intent(this, MemberCenterActivity.class));
			break;
		case R.id.fav_id:
			try {
				// Favourites need a login: the login screen opens first when AppMothod.isLogin is
				// false, and if the check throws, neither screen opens.
				if (!AppMothod.isLogin(getHelper())) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					startActivity(new Intent(this, FavActivity.class));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		case R.id.setting_id:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.weibo_id:
			startActivity(new Intent(this, WeiboActivity.class));
			break;
		case R.id.city_name://切换城市

			startActivityForResult(new Intent(this, CitySelectActivity.class), CHANGE_CITY_CODE);
			break;	
			
		}
	}

	/**
	 * 拍照
	 */
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String savePath = FileUtil.getAppRootPath() + "img" + "/";
		File bf = new File(savePath);
		if (!bf.exists()) {
			bf.mkdirs();
		}
		// hh is the 12-hour field, so a photo taken at 14:05:09 ends in 020509.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddhhmmss");
		String formDate = format.format(new Date(System.currentTimeMillis()));
		// Kept in a field, and in the saved state, so onActivityResult can find the photo after the
		// camera returns, even to a recreated activity.
		picFile = new File(savePath, formDate + ".jpg");
		// With EXTRA_OUTPUT the camera writes the full image to this file, which is why
		// onActivityResult checks the file rather than the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/**
	 * Runs for every event on a tile, so the tile is recorded before the detector sees the down. A
	 * tile's label is its first child, or the first child of a nested first RelativeLayout. The
	 * flipper is not a RelativeLayout, so touches on it record no tile.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof RelativeLayout) {
			tempLayout = (RelativeLayout) v;
			if (tempLayout.getChildAt(0) instanceof TextView) {
				tempTv = (TextView) tempLayout.getChildAt(0);
			} else if (tempLayout.getChildAt(0) instanceof RelativeLayout) {
				tempTv = (TextView) ((RelativeLayout) tempLayout.getChildAt(0))
						.getChildAt(0);
			}

		}
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Asks before leaving: confirming finishes this activity and calls AppCache.exitApp;
	 * cancelling only closes the dialog.
	 */
	public void exitMothod() {
		new AlertDialog.Builder(HenanFirstAcitivity.this)
				.setTitle("你确定退出吗?")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								AppCache.exitApp();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	/**
	 * Maps a channel code to its screen; it overloads Activity.startActivity by parameter type.
	 * GAIKUANG, JIAOTONG and LVYOUXIAOTIESHI go through AppMothod.startChannListActivity. The
	 * final branch expects fMap to hold the code, because it reads the FirstIcon name for the
	 * category extra.
	 */
	private void startActivity(String channelCode) {
		AppMothod.TestLog(channelCode);
		if (channelCode.equals("XIANLU")) {
			Intent intent = new Intent(this, TravelLineActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		} else if (channelCode.equals("ZHOUBIAN")) {
			startActivity(new Intent(activity, NearbyPoiItemActivity.class));
		} else if (channelCode.equals("YOUJI")) {
			startActivity(new Intent(activity, NoteListActivity.class));
		} else if (channelCode.equals("GAIKUANG")) {
			AppMothod.startChannListActivity("GAIKUANG",
					getHelper(), this);
		} else if (channelCode.equals("JIAOTONG")) {
			AppMothod.startChannListActivity("JIAOTONG",
					getHelper(), this);
		} else if (channelCode.equals("LVYOUXIAOTIESHI")) {
			AppMothod.startChannListActivity("LVYOUXIAOTIESHI",
					getHelper(), this);
		}else if (channelCode.equals("JINGQU")) {	
			
			Intent intent = new Intent(activity, HotspotListActivity.class);
			intent.putExtra("hotspotType", channelCode);
			startActivity(intent);
		} else if (channelCode.equals("ZHUSU")) {
			Intent intent = new Intent(activity, HotelListActivity.class);
			startActivity(intent);
		} else if (channelCode.equals("ZIXUN")) {// 旅游动态
			
			Intent intent = new Intent(activity, TrendsActivity.class);
			startActivity(intent);
		} else {		
			Intent intent = new Intent(activity, NearByActivityGroup.class);
			intent.putExtra("hotspotType", channelCode);
			String category=HenanConstant.fMap.get(channelCode).getName();
			intent.putExtra("category", category);
			startActivity(intent);
		}

	}

	/**
	 * File is Serializable, so the pending photo path survives recreation and onCreate reads it
	 * back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("picFile", picFile);
	}

	/**
	 * Handles three results. A successful camera result with an existing file opens the share
	 * dialog, and a missing file shows a toast. A return from city selection, whatever its result
	 * code, reloads the weather, the first tile label and the flight and train lists with the same
	 * fallback as onCreate.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
			if (picFile == null || !picFile.exists()) {
				Toast.makeText(this, "照片保存失败", Toast.LENGTH_LONG).show();
				return;
			}
			showShareDialog(picFile);
		} else if (requestCode == SELECT_TRAVEL_NOTE && resultCode == RESULT_OK) {

		} else if(requestCode == CHANGE_CITY_CODE){
			initWeather();
			// Sets the first tile to the city name followed by a fixed suffix rather than the
			// FirstIcon name that initFiveView used.
			tList.get(0).setText(AppCache.getCity(getHelper()).getName()+"概况");
			String _name = AppCache.getCity(getHelper()).getName();
			try {
				flights = mFlightDao.queryBuilder().orderBy("id", true).where().eq("city", _name).query();
				if(flights.size()==0){
					flights = mFlightDao.queryBuilder().orderBy("id", true).query();
				}
				trains = mTrainDao.queryBuilder().orderBy("id", true).where().eq("city", _name).query();
				if(trains.size()==0){
					trains = mTrainDao.queryBuilder().orderBy("id", true).query();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The parent activity receives every result after this screen has handled its own.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
 
	/**
	 * Picks the background from HenanConstant.cityBg by city name, falling back to henan_bg when
	 * there is no city or no entry, then records the day flag and keeps the shown bitmap.
	 */
	private void setFirstBackgroud() {
		if (imgBg != null) {
			City city = AppCache.getCity(getHelper());
			if (city == null) {
				imgBg.setImageResource(R.drawable.henan_bg);
			} else {
				Integer bg = HenanConstant.cityBg.get(city.getName());
				if (bg != null) {
					imgBg.setImageResource(bg);
				} else {
					imgBg.setImageResource(R.drawable.henan_bg);
				}
				Calendar calendar = Calendar.getInstance();
				int hours = calendar.getTime().getHours();
				Log.w("hours", String.valueOf(hours) + "h");
				// Both bounds are strict: hour 9 sets isDay, while hours 8 and 17 do not.
				if (hours > dayTime && hours < afternong) {
					isDay = 1;
				}
				// The cast holds because both sources are bitmap drawable resources.
				bitmap = ((BitmapDrawable) imgBg.getDrawable()).getBitmap();
			}
		}
	}
	/**
	 * An intent carrying a finish extra closes this activity and ends the process; otherwise the
	 * background and spot list are rebuilt each time the screen returns, so they follow a city
	 * change.
	 */
	@Override
	protected void onResume() {
		String finish = getIntent().getStringExtra("finish");
		if (finish != null) {
			finish();
			System.exit(0);
		}
		setFirstBackgroud();
		getFiveRecord();
		super.onResume();
	}

	/**
	 * Hour bounds of the day window tested in setFirstBackgroud.
	 */
	private static final int dayTime = 8;
	private static final int afternong = 17;
	private static final int morning = 5;
	private static final int evening = 19;

	/**
	 * Back is handled here: super.onKeyDown is skipped, so the default Back handling isn't started
	 * and the exit dialog decides whether to leave.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitMothod();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Sizes the tiles so three columns fill the width and three rows fill the height left after a
	 * fixed dp margin. On a 720x1280 screen where dipToPx(250) gives 500 px, each tile is 240 by
	 * 260 px, and f_layout_bt_2 is 2*260 plus dipToPx(10), so it spans two rows and the gap
	 * between them.
	 */
	private void setAdapter() {
		int[] sizes = AppMothod.getWindowPx(this);
		int width = sizes[0] / 3;
		int height = 200;
		if (sizes[1]>1200) {
			height=250;
		}
		height = (sizes[1] - UnitChange.dipToPx(height, this))/3;

		// The lists are empty only if initView has not filled them, and then no tile is resized.
		if (iList == null || iList.size() <= 0) {
			return;
		}

		for (RelativeLayout view : rlList) {
			AppMothod.setLayoutHeightAndWidth(width, height, view);

		}
		AppMothod.setLayoutHeightAndWidth(width, height*2+UnitChange.dipToPx(10, this), f_layout_bt_2);

	}

	/**
	 * Maps a city name to its city name image; any name not listed falls back to the same image as
	 * the first entry. cityName must not be null, since equals is called on it.
	 */
	private Integer getCityTextImgByName(String cityName){
		Integer drableId;
		if (cityName.equals("郑州")) {
			drableId =R.drawable.zz_city;
		} else if (cityName.equals("开封")) {
			drableId =R.drawable.kf_city;
		} else if (cityName.equals("洛阳")) {
			drableId =R.drawable.ly_city;
		} else if (cityName.equals("平顶山")) {
			drableId =R.drawable.pds_city;
		} else if (cityName.equals("安阳")) {
			drableId =R.drawable.ay_city;
		} else if (cityName.equals("鹤壁")) {
			drableId =R.drawable.hb_city;
		} else if (cityName.equals("新乡")) {
			drableId =R.drawable.xx_city;
		} else if (cityName.equals("焦作")) {
			drableId =R.drawable.jz_city;
		} else if (cityName.equals("濮阳")) {
			drableId =R.drawable.py_city;
		} else if (cityName.equals("许昌")) {
			drableId =R.drawable.xc_city;
		} else if (cityName.equals("漯河")) {
			drableId =R.drawable.lh_city;
		} else if (cityName.equals("三门峡")) {
			drableId =R.drawable.smx_city;
		} else if (cityName.equals("南阳")) {
			drableId =R.drawable.ny_city;
		} else if (cityName.equals("信阳")) {
			drableId =R.drawable.xy_city;
		} else if (cityName.equals("商丘")) {
			drableId =R.drawable.sq_city;
		} else if (cityName.equals("周口")) {
			drableId =R.drawable.zk_city;
		} else if (cityName.equals("驻马店")) {
			drableId =R.drawable.zmd_city;
		} else if (cityName.equals("济源")) {
			drableId =R.drawable.jy_city;
	                } else {
		drableId =R.drawable.zz_city;
	                }
		 return drableId;
	}


	// 对话框
	private void showShareDialog(final File picFile) {
		final String[] items = { "新浪微博" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("分享图片").setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							List<Img> list = null;
							String imgpath = picFile.getAbsolutePath();
							Log.e("----HenanFirstAcitivity----", "---imgpath---" + imgpath);
							if (imgpath != null) {
								list = new ArrayList<Img>();
								Img img = new Img();
								img.setMidImg(imgpath);
								list.add(img);
							}
							Log.e("----HenanFirstAcitivity----", "---list---"
									+ list.get(0) + "]");
							new ShareWeibo(HenanFirstAcitivity.this)
									.shareSinaWeibo2("微博分享", "说点什么呢？",
											list);

							break;
						}
					}
				});
		builder.create().show();
	}
	
	/**
	 * Builds three airport rows with ids 0 to 2 and 31 station rows with ids 0 to 30, each with
	 * the city name that the onCreate and city-change queries filter on and a latitude and
	 * longitude in decimal degrees.
	 */
	private void seedFlightsAndTrains(){
		Log.d("result", "创建数据库");
		Flight flight1 = new Flight();
		flight1.setId(0);
		flight1.setCity("郑州");
		flight1.setName("郑州新郑国际机场");
		flight1.setLat(34.525333);
		flight1.setLng(113.846157);
		Flight flight2 = new Flight();
		flight2.setId(1);
		flight2.setCity("洛阳");
		flight2.setName("洛阳北郊机场");
		flight2.setLat(34.736003);
		flight2.setLng(112.392301);
		Flight flight3 = new Flight();
		flight3.setId(2);
		flight3.setCity("南阳");
		flight3.setName("南阳姜营机场");
		flight3.setLat(32.981857);
		flight3.setLng(112.618863);
		
		Train train1 = new Train();
		train1.setId(0);
		train1.setCity("郑州");
		train1.setName("郑州站");
		train1.setLat(34.752804);
		train1.setLng(113.666902);
		Train train2 = new Train();
		train2.setId(1);
		train2.setCity("郑州");
		train2.setName("郑州东站");
		train2.setLat(34.765460);
		train2.setLng(113.784556);
		Train train3 = new Train();
		train3.setId(2);
		train3.setCity("开封");
		train3.setName("开封站");
		train3.setLat(34.777928);
		train3.setLng(114.360300);
		Train train4 = new Train();
		train4.setId(3);
		train4.setCity("洛阳");
		train4.setName("洛阳站");
		train4.setLat(34.691358);
		train4.setLng(112.442299);
		Train train5 = new Train();
		train5.setId(4);
		train5.setCity("洛阳");
		train5.setName("洛阳东站");
		train5.setLat(34.701991);
		train5.setLng(112.492546);
		Train train6 = new Train();
		train6.setId(5);
		train6.setCity("平顶山");
		train6.setName("平顶山站");
		train6.setLat(33.726185);
		train6.setLng(113.310656);
		Train train7 = new Train();
		train7.setId(6);
		train7.setCity("平顶山");
		train7.setName("平顶山西站");
		train7.setLat(33.861268);
		train7.setLng(113.053004);
		Train train8 = new Train();
		train8.setId(7);
		train8.setCity("安阳");
		train8.setName("安阳站");
		train8.setLat(36.110926);
		train8.setLng(114.347028);
		Train train9 = new Train();
		train9.setId(8);
		train9.setCity("安阳");
		train9.setName("安阳东站");
		train9.setLat(36.090739);
		train9.setLng(114.458483);
		Train train10 = new Train();
		train10.setId(9);
		train10.setCity("鹤壁");
		train10.setName("鹤壁站");
		train10.setLat(35.765642);
		train10.setLng(114.280954);
		Train train11 = new Train();
		train11.setId(10);
		train11.setCity("鹤壁");
		train11.setName("鹤壁东站");
		train11.setLat(35.711831);
		train11.setLng(114.306596);
		Train train12 = new Train();
		train12.setId(11);
		train12.setCity("新乡");
		train12.setName("新乡站");
		train12.setLat(35.311939);
		train12.setLng(113.866135);
		Train train13 = new Train();
		train13.setId(12);
		train13.setCity("新乡");
		train13.setName("新乡东站");
		train13.setLat(35.320753);
		train13.setLng(113.984916);
		Train train14 = new Train();
		train14.setId(13);
		train14.setCity("焦作");
		train14.setName("焦作站");
		train14.setLat(35.209);
		train14.setLng(113.254);
		Train train15 = new Train();
		train15.setId(14);
		train15.setCity("焦作");
		train15.setName("焦作东站");
		train15.setLat(35.039932);
		train15.setLng(113.597173);
		Train train16 = new Train();
		train16.setId(15);
		train16.setCity("许昌");
		train16.setName("许昌站");
		train16.setLat(34.026009);
		train16.setLng(113.827977);
		Train train17 = new Train();
		train17.setId(16);
		train17.setCity("许昌");
		train17.setName("许昌东站");
		train17.setLat(34.054390);
		train17.setLng(113.895077);
		Train train18 = new Train();
		train18.setId(17);
		train18.setCity("漯河");
		train18.setName("漯河站");
		train18.setLat(33.576638);
		train18.setLng(114.049368);
		Train train19 = new Train();
		train19.setId(18);
		train19.setCity("漯河");
		train19.setName("漯河西站");
		train19.setLat(33.579127);
		train19.setLng(113.971866);
		Train train20 = new Train();
		train20.setId(19);
		train20.setCity("三门峡");
		train20.setName("三门峡站");
		train20.setLat(34.766935);
		train20.setLng(111.239937);
		Train train21 = new Train();
		train21.setId(20);
		train21.setCity("三门峡");
		train21.setName("三门峡南站");
		train21.setLat(34.754012);
		train21.setLng(111.166759);
		Train train22 = new Train();
		train22.setId(21);
		train22.setCity("三门峡");
		train22.setName("三门峡西站");
		train22.setLat(34.693473);
		train22.setLng(111.087308);
		Train train23 = new Train();
		train23.setId(22);
		train23.setCity("南阳");
		train23.setName("南阳站");
		train23.setLat(33.004046);
		train23.setLng(112.519427);
		Train train24 = new Train();
		train24.setId(23);
		train24.setCity("商丘");
		train24.setName("商丘站");
		train24.setLat(34.449514);
		train24.setLng(115.663295);
		Train train25 = new Train();
		train25.setId(24);
		train25.setCity("商丘");
		train25.setName("商丘南站");
		train25.setLat(34.414224);
		train25.setLng(115.709974);
		Train train26 = new Train();
		train26.setId(25);
		train26.setCity("信阳");
		train26.setName("信阳站");
		train26.setLat(32.134632);
		train26.setLng(114.088683);
		Train train27 = new Train();
		train27.setId(26);
		train27.setCity("信阳");
		train27.setName("信阳东站");
		train27.setLat(32.150048);
		train27.setLng(114.166815);
		Train train28 = new Train();
		train28.setId(27);
		train28.setCity("周口");
		train28.setName("周口新火车站");
		train28.setLat(33.584834);
		train28.setLng(114.672179);
		Train train29 = new Train();
		train29.setId(28);
		train29.setCity("驻马店");
		train29.setName("驻马店站");
		train29.setLat(32.983099);
		train29.setLng(114.048465);
		Train train30 = new Train();
		train30.setId(29);
		train30.setCity("驻马店");
		train30.setName("驻马店高铁火车西站");
		train30.setLat(33.006718);
		train30.setLng(113.986501);
		Train train31 = new Train();
		train31.setId(30);
		train31.setCity("济源");
		train31.setName("济源站");
		train31.setLat(35.116758);
		train31.setLng(112.580247);
		
		// All inserts share one try, so the first SQLException skips every row after it.
		try {
			mFlightDao.createIfNotExists(flight1);
			mFlightDao.createIfNotExists(flight2);
			mFlightDao.createIfNotExists(flight3);
			mTrainDao.createIfNotExists(train1);
			mTrainDao.createIfNotExists(train2);
			mTrainDao.createIfNotExists(train3);
			mTrainDao.createIfNotExists(train4);
			mTrainDao.createIfNotExists(train5);
			mTrainDao.createIfNotExists(train6);
			mTrainDao.createIfNotExists(train7);
			mTrainDao.createIfNotExists(train8);
			mTrainDao.createIfNotExists(train9);
			mTrainDao.createIfNotExists(train10);
			mTrainDao.createIfNotExists(train11);
			mTrainDao.createIfNotExists(train12);
			mTrainDao.createIfNotExists(train13);
			mTrainDao.createOrUpdate(train14);
			mTrainDao.createIfNotExists(train15);
			mTrainDao.createIfNotExists(train16);
			mTrainDao.createIfNotExists(train17);
			mTrainDao.createIfNotExists(train18);
			mTrainDao.createIfNotExists(train19);
			mTrainDao.createIfNotExists(train20);
			mTrainDao.createIfNotExists(train21);
			mTrainDao.createIfNotExists(train22);
			mTrainDao.createIfNotExists(train23);
			mTrainDao.createIfNotExists(train24);
			mTrainDao.createIfNotExists(train25);
			mTrainDao.createIfNotExists(train26);
			mTrainDao.createIfNotExists(train27);
			mTrainDao.createIfNotExists(train28);
			mTrainDao.createIfNotExists(train29);
			mTrainDao.createIfNotExists(train30);
			mTrainDao.createIfNotExists(train31);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
}
