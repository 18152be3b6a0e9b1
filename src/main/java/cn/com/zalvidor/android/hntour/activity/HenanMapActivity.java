/*
 * Shows a map of tourist spots and businesses near the device's last GPS fix, with pickers for
 * type and distance, a keyword search, a scrolling news ticker and audio playback for a spot. Each
 * network call runs on its own worker thread. Most results come back to the main thread as handler
 * messages (INIT_DATA, SEARCH_FINISH, PLAY_AUDIO, UPDATE_NEWS); nearby businesses come back
 * through runOnUiThread instead. The fields distance, types and keyWord are shared state: the
 * pickers and the search box set them, and every later initData call reads them. The MapView's
 * lifecycle calls are forwarded from the activity's own onCreate, onResume, onPause,
 * onSaveInstanceState and onDestroy.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.SelectAdatper;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.common.MediaCommon;
import cn.com.zalvidor.android.hntour.dianping.NearbyDataApi;
import cn.com.zalvidor.android.hntour.domain.Businesses;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.HotspotTypeMap;
import cn.com.zalvidor.android.hntour.domain.News;
import cn.com.zalvidor.android.hntour.domain.SelectItem;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;
import cn.com.zalvidor.android.hntour.webapi.HotspotDataApi;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HenanMapActivity extends ParentActivity implements GestureDetector.OnGestureListener{

	/**
	 * Message codes for handler; each worker thread posts one of these when its result is ready.
	 */
	private static final int INIT_DATA = 0x100;
	private static final int PLAY_AUDIO = 0x101;
	private static final int SEARCH_FINISH = 0x102;
	private static final int UPDATE_NEWS = 0x104;
	/**
	 * Search radius in metres, kept as a string because getHotspotList takes it as one;
	 * initDataFromDianping parses it with Integer.valueOf. It starts at 5000 and only the distance
	 * picker changes it.
	 */
	private String distance="5000";
	private static final int CURRENT_DISTANCE = 600;
	private MapView mapView;
	private AMap aMap;
	private RadioButton distanceBt, showHotspotTypeBt;
	private View searchLayout;;
	private RelativeLayout mediaLayout;
	private Button positionBt, showSearchBt, searchBt,btnRight;
	private EditText searchEt;
	private View viewNews,proView;
	private GridView gridView;
	/**
	 * Channel code of the selected spot type, passed to getHotspotList; null means all types,
	 * which is also what the first grid item sets.
	 */
	private String types=null;
	/**
	 * Last result of initData's worker thread, written off the main thread; the list button hands
	 * it to the next screen.
	 */
	private List<Hotspot> hotspots;
	private String keyWord;
	private List<News> queList;
	private TextView txtMsg;
	private GestureDetector gestureDetector; 
	private float x;
	private float y;
	private float mTouchStartX;
	private float mTouchStartY;
	/**
	 * Position of the next news item in queList; it wraps back to 0 after the last one.
	 */
	private int index;
	private int screenWidth, screenHeight;
	private int gridcode=0;
	WindowManager wm=null;
	WindowManager.LayoutParams wmParams=null;
	View view;
	/**
	 * Slides the ticker text from 300 px right of its place to 300 px left of it; the 3000 ms
	 * duration set on each tick matches the re-post delay, so one slide ends as the next starts.
	 */
	private TranslateAnimation translateAnimation = new TranslateAnimation(
				300, -300, 0, 0);

	/**
	 * Built with no looper argument, so it binds to the thread that constructs the activity, the
	 * main thread; worker threads can therefore post view updates here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case INIT_DATA:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				break;
			case SEARCH_FINISH:
				try {
					findViewById(R.id.ProgessBar_layout).setVisibility(
							View.GONE);
					// The list searchData's worker posted, which may be null if the search call
					// returned nothing.
					List<Hotspot> hotspots = (List<Hotspot>) msg.obj;
					
					// Found spots go on the map; a null or empty result only shows the
					// "nothing found" toast.
					if (hotspots != null && hotspots.size()>0) {
						addMarkers(hotspots);
					} else {
						Toast.makeText(activity, "没有你搜的内容", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case PLAY_AUDIO:
				Hotspot h = (Hotspot) msg.obj;
				// The audio path is built from the spot's audio name the same way playMusic builds
				// it for its existence check and download, so playback reads the file that was
				// fetched.
				MediaCommon mediaCommon = MediaCommon.getInstance(activity, h,mediaLayout);
				try{
					mediaCommon.playMedia(FileUtil.getAudioPath(h.getAudio()));	
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case UPDATE_NEWS:
				if(queList != null && !queList.isEmpty()){
					// index stays in range because it wraps: with three items the ticker shows 0,
					// 1, 2, 0, and so on.
					final News news = queList.get(index);
					txtMsg.setText(news.getName() + "");
					translateAnimation.setDuration(3000);
					txtMsg.startAnimation(translateAnimation);
					// The listener is replaced on every tick and captures the final news, so a tap
					// opens the item currently on screen.
					txtMsg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,TrendsInfoActivity.class);
							intent.putExtra("trends", news);
							startActivity(intent);
						}
					});
					if (index == queList.size() - 1)
						index = 0;
					else
						index++;


					// Re-posts itself, so the ticker keeps running for as long as queList is
					// non-empty, until onDestroy removes it.
					handler.sendEmptyMessageDelayed(UPDATE_NEWS, 3000);
				}
			
				break;
			default:
				break;
			}
		};
	};

	/**
	 * One listener serves all six buttons registered in initClickListener and dispatches on the
	 * view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.search_submit_bt:
				String searchName = searchEt.getText().toString();
				// toString never returns null, so the length check is what matters: one character
				// like "a" is rejected with the toast, and two or more start a search.
				if (searchName != null && searchName.length() > 1) {
					// Stored in the field rather than passed in, so later initData calls (position
					// button, distance change) also filter by this keyword.
					keyWord=searchName;
					searchData();
				} else
					Toast.makeText(activity, "搜索至少要两个字！",Toast.LENGTH_LONG).show();
				break;
            
			case R.id.show_hotspot_type_bt:
				showHotspotTypeSelect();
				break;
			case R.id.distance_bt:
				showDistance();
				break;
			case R.id.position_bt:
				initData();
				break;
			case R.id.search_bt:
				if(searchLayout.getVisibility()==View.VISIBLE){
					searchLayout.setVisibility(View.GONE);
				}else{
					searchLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_right:
				// The list goes through AppCache under "subList" instead of the intent; nothing
				// opens while the last initData result is null or empty.
				if(hotspots!=null&&!hotspots.isEmpty()){
					Intent intent = new Intent(activity, InfoDetailAcitivity.class);
					intent.putExtra("title", "列表");
					AppCache.put("subList", hotspots);
					startActivity(intent);
				}
				break;
			}
		}

	};
	/**
	 * Which picker owns the grid: 0 none, 1 spot types, 2 distances. Pressing the other picker's
	 * button replaces the grid contents instead of closing it.
	 */
	private int choice=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.henan_map_layout);
		mapView = (MapView) findViewById(R.id.mapview_id);
		mapView.onCreate(savedInstanceState);
		
		if (aMap == null) {
			aMap = mapView.getMap();
		}

		initChildrenView();
		initGes();
		initData();
		initClickListener();
		// run is overridden, so this HandlerThread never starts a looper and acts as a plain
		// thread; it fetches the news once, and only a non-empty list starts the ticker.
		new HandlerThread("get_ques") {
			public void run() {
				List<News> apiList = BaseDataApi.getNewsList(1,1 );
				if(apiList!=null&&!apiList.isEmpty()){
					queList=apiList;
					handler.sendEmptyMessage(UPDATE_NEWS);
					
				}
			};
		}.start();
	
		super.onResume();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	private void initGes() {
		// All gesture callbacks below return false, so onTouch returns false and the map view
		// still handles its own pan and zoom.
		gestureDetector = new GestureDetector(this);
		mapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	private void updateViewPosition() {
		wmParams.x = (int)(x - mTouchStartX);
		wmParams.y = (int)(y - mTouchStartY);
		wm.updateViewLayout(view, wmParams);
	}

	private void initChildrenView() {
		btnRight = (Button) findViewById(R.id.btn_right);
		btnRight.setText("列表");
		btnRight.setBackgroundResource(R.drawable.bg_txt_bg);
		btnRight.setVisibility(View.VISIBLE);
		txtMsg = (TextView) findViewById(R.id.txt_news);
		gridView = (GridView) findViewById(R.id.gv_id);
		distanceBt = (RadioButton) findViewById(R.id.distance_bt);
		showHotspotTypeBt = (RadioButton) findViewById(R.id.show_hotspot_type_bt);
		searchLayout=findViewById(R.id.search_layout);
		showSearchBt=(Button) findViewById(R.id.search_bt);
		searchBt = (Button) findViewById(R.id.search_submit_bt);
		searchEt = (EditText) findViewById(R.id.search_et);
		positionBt=(Button) findViewById(R.id.position_bt);
		mediaLayout = (RelativeLayout) findViewById(R.id.media_layout_id);
		viewNews = findViewById(R.id.layout_tv);
		proView = findViewById(R.id.ProgessBar_layout);
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    screenWidth = dm.widthPixels;
	    screenHeight = dm.heightPixels;
		// Narrow screens get three grid columns: 480 px wide gives 3, 720 px gives 4.
		if(screenWidth < 481){
			gridView.setNumColumns(3);
			gridcode=3;
			Log.e("sdfg", "---------i am 3------------");
		}else{
			gridView.setNumColumns(4);
			gridcode=4;
			Log.e("sdfg", "---------i am 4------------");
		}	
	}

	private void initClickListener() {
		distanceBt.setOnClickListener(onClickListener);
		showHotspotTypeBt.setOnClickListener(onClickListener);
		showSearchBt.setOnClickListener(onClickListener);
		searchBt.setOnClickListener(onClickListener);
		positionBt.setOnClickListener(onClickListener);
		btnRight.setOnClickListener(onClickListener);
	}

	/**
	 * 距离设置
	 */
	private void showDistance() {
		 // A second press while the distance grid is open closes it and brings back the news bar;
		 // if the type grid is open, its contents are replaced.
		 if (gridView.getVisibility()==View.VISIBLE&&choice==2) {
			gridView.setVisibility(View.GONE);
			viewNews.setVisibility(View.VISIBLE);
			distanceBt.setChecked(false);
			choice=0;
		 } else {
			viewNews.setVisibility(View.GONE);
			choice=2;
			distanceBt.setChecked(true);
			// The grid items come from R.array.distances in order, so positions match the cases of
			// the switch below.
			String[] strings = getResources().getStringArray(R.array.distances);
			List<SelectItem> selectItems = new ArrayList<SelectItem>();
			for (String string : strings) {
				selectItems.add(new SelectItem(string)); 
			}
			gridView.setAdapter(new SelectAdatper(activity, gridView,
					selectItems));
			gridView.setVisibility(View.VISIBLE);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					gridView.setVisibility(View.GONE);
					distanceBt.setChecked(false);
					// Position 0 goes back to the default 5000 m, and positions 1 to 4 give 500, 1000,
					// 3000 and 5000 m. Any other position leaves the distance as it was. The type
					// picker keeps its own field, types, and uses the distance picked here.
					switch (arg2) {
					case 0:
						distance="5000";
						break;
					case 1:
						distance="500";
						break;
					case 2:
						distance="1000";
						break;
					case 3:
						distance="3000";
						break;
					case 4:
						distance="5000";
						break;
					}
					// Reloads the spots at once with the new radius and the current types and
					// keyWord.
					initData();
				}
			});
		}

	}
	@Override
	protected void onDestroy() {
		// The news ticker re-posts itself; its next message would outlive the screen.
		handler.removeMessages(UPDATE_NEWS);
		mapView.onDestroy();
		// The player is shared through AppCache under "mp"; it is only stopped and released if it
		// is still playing.
		MediaPlayer mp = (MediaPlayer) AppCache.get("mp");
		if (mp!=null&&mp.isPlaying()) {
			try {
				mp.stop();
				mp.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		super.onDestroy();
	}
	/**
	 * 景点类型选择
	 */
	private void showHotspotTypeSelect() {
		Map<String, HotspotTypeMap> hMap = HenanConstant.hotMap;

		 // Same toggle as showDistance, keyed on choice 1.
		 if (gridView.getVisibility()==View.VISIBLE&&choice==1) {
			gridView.setVisibility(View.GONE);
			viewNews.setVisibility(View.VISIBLE);
			showHotspotTypeBt.setChecked(false);
			choice=0;
		} else {
			viewNews.setVisibility(View.GONE);
			choice=1;
			showHotspotTypeBt.setChecked(true);
			if (hMap != null) {
				final List<SelectItem> selectItems = new ArrayList<SelectItem>();
				// The first item carries no channel code; position 0 is handled separately below
				// and clears types.
				selectItems.add(new SelectItem(null, R.drawable.all_icon, 1, "全部", null));
				// Items follow hMap's key iteration order, and click positions index into this
				// same selectItems list, so they stay matched.
				for (String string : hMap.keySet()) {
					HotspotTypeMap hotspotTypeMap = hMap.get(string);
					selectItems.add(new SelectItem(null, hotspotTypeMap.getDrawableId(), 1, hotspotTypeMap.getName(),hotspotTypeMap.getChannelCode()));
				}
				gridView.setAdapter(new SelectAdatper(activity, gridView,
						selectItems));
				gridView.setVisibility(View.VISIBLE);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						gridView.setVisibility(View.GONE);
						showHotspotTypeBt.setChecked(false);
						SelectItem selectItem = selectItems.get(arg2);
						if(arg2==0)
						{
							types=null;
						}
						else
						{
							types=selectItem.getAnotherValue();
						}
						// The type pick queries the nearby businesses API with the item's display
						// name and the current distance; types is stored but only used by the next
						// initData.
						initDataFromDianping(selectItem.getName(),null, distance);
					}
				});
			}
		}
	}


	
	/**
	 * 播放声音
	 * 
	 * @param hotspot
	 */
	public void playMusic(final Hotspot hotspot) {
		
		// Nothing happens without a hotspot or an audio name.
		if(handler!=null&&hotspot!=null&&hotspot.getAudio()!=null){
			final File file = new File(FileUtil.getAudioPath(hotspot.getAudio()));
			// A missing file is downloaded on a worker thread and then played through PLAY_AUDIO;
			// on IOException only the stack trace is printed and nothing plays.
			if (!file.exists()) {
				Toast.makeText(activity,"正在下载音频...", Toast.LENGTH_LONG).show();
				Thread t = new Thread() {
					@Override
					public void run() {
						String audio = hotspot.getAudio();
						try {
							// The local target is the same path checked above, so the next call
							// for this spot finds the file and skips the download.
							FileUtil.downloadForCache("http://api.tour.example/api/"+audio, FileUtil.getAudioPath(audio));
							handler.sendMessage(handler.obtainMessage(PLAY_AUDIO, hotspot));
						} catch (IOException e) {

							e.printStackTrace();
						}
						super.run();
					}
				};

				t.start();
			} else {
				handler.sendMessage(handler.obtainMessage(PLAY_AUDIO, hotspot));
			}
		}
	}
	/**
	 * 最近一次定位周围 _distance 米内该分类的商户，标在地图上
	 */
	private void initDataFromDianping(final String _classification,
			String _recommend_id, final String _distance) {
		// The last GPS fix, which may be null when the device has none; it is passed on unchanged.
		final Location l=((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
		new Thread() {
			@Override
			public void run() {
				// Integer.valueOf turns the radius string into a number, e.g. "500" becomes 500;
				// the classification is passed in two argument slots.
				final List<Businesses> businesses = NearbyDataApi.getBusinesses(l, _classification, null,
						Integer.valueOf(_distance), null, "1", "1", _classification);
				// Markers must be added on the main thread, so the result is handed back with
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						refreshBusinesses(businesses);
					}
				});
			}
		}.start();
	}
	private void refreshBusinesses(List<Businesses> businesses) {
		// A null or empty result leaves the map as it is; each business is wrapped as a Hotspot so
		// addMarkers can draw it.
		if (businesses != null && !businesses.isEmpty()) {
			List<Hotspot> tempHotspots = new ArrayList<Hotspot>();
			for (Businesses b : businesses) {
				tempHotspots.add(new Hotspot(b));
			}
			addMarkers(tempHotspots);
		}
	}
	/**
	 * 景点标在地图上，没有偏移坐标的跳过
	 */
	private void addMarkers(List<Hotspot> hotspots) {
		ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
		for (Hotspot h : hotspots) {
			if (h.getLagoff() == null || h.getLngoff() == null)
				continue;
			MarkerOptions options = new MarkerOptions();
			// Centres the marker icon on the point instead of pinning it by its bottom edge.
			options.anchor(0.5f, 0.5f);
			options.position(new LatLng(h.getLagoff().doubleValue(), h.getLngoff().doubleValue()));
			options.title(h.getName());
			markers.add(options);
		}
		// Nothing here clears earlier markers, so each call adds to what is already on the map.
		aMap.addMarkers(markers, true);
	}
	/**
	 * 搜索景点
	 */
	private void searchData() {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				// Searches within the current city from AppCache with a limit of 25; the result,
				// null or not, always goes back as SEARCH_FINISH.
				List<Hotspot> hotspots = HotspotDataApi.searchHotspotList(25, String.valueOf(AppCache.getCity(getHelper()).getId()), keyWord);
				
				handler.sendMessage(handler.obtainMessage(SEARCH_FINISH,hotspots));
			};
		}.start();
	}

	/**
	 * 更新本地数据
	 */
	private void initData() {
		// The progress bar stays visible until the INIT_DATA message hides it.
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		// 当前位置：设备最近一次的 GPS 定位
		final Location l=((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
		new Thread() {
			@Override
			public void run() {
				// Uses the shared types, distance and keyWord fields as they are when the thread
				// runs, and stores the result in the hotspots field for the list button.
				hotspots = HotspotDataApi.getHotspotList(l, types, null, null, 1, 25, distance, keyWord);
				handler.sendMessage(handler.obtainMessage(INIT_DATA,hotspots));
			}
		}.start();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
    public void onLongPress(MotionEvent e) {
    
    }

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
		return false;
	}

	@Override
    public void onShowPress(MotionEvent e) {
       
    }

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	@Override
	protected void onStop() {
	super.onStop();
	
	}
}
