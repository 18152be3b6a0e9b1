/*
 * Shows a detail screen for one business passed in the intent as the serializable "businesses"
 * extra. onCreate binds the views, then showData fills them and starts an AsyncTask that fetches
 * comments and inflates one row per comment. Taps are routed through the activity's onClick and
 * two inner listeners. These handle phone dialing, navigation through an installed map app or an
 * in-app map screen, an external app or web page for the business, saving a favourite to the local
 * database, and audio playback. Audio is downloaded on a background thread when it is not yet
 * cached. It then plays through one MediaPlayer field, whose lifetime is shared by the handler
 * messages, the completion listener, onPause and onDestroy.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader.ImageCallback;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.common.IsInstall;
import cn.com.zalvidor.android.hntour.common.StartSystemAppUtil;
import cn.com.zalvidor.android.hntour.dianping.NearbyDataApi;
import cn.com.zalvidor.android.hntour.domain.Businesses;
import cn.com.zalvidor.android.hntour.domain.DianpingComment;
import cn.com.zalvidor.android.hntour.domain.Fav;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;

import com.amap.api.services.core.LatLonPoint;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

public class NewHotspotInfoAcitivity extends ParentActivity implements
		OnClickListener {
	private ImageView imgIv;// 照片
	private TextView name, dazongDetailTv, tag_text, serviceT, toasteT,
			environmentT;
	private TextView phoneTv, youh_text, priceTv;
	private TextView address, phone_text;
	private RatingBar lev_star;
	private LinearLayout phone_l, commentLayout, daoh_l, surround_l,
			shouc_l, daohang_l, youh_l, line_l;
	private RelativeLayout img_l;
	private DecimalFormat format = new DecimalFormat("0");
	private DecimalFormat formatF = new DecimalFormat("0.0");
	private ProgressDialog progressDialog;
	private Businesses businesses;
	/**
	 * Message codes read by handler's switch; codes without a case fall to default and do nothing.
	 */
	private static final int INIT_DATA = 256;
	private static final int MUSIC_DL_FINISH = 257;
	private static final int MUSIC_PLAYING = 258;
	private static final int INIT_COMMENT_DATA = 259;
	private static final int COMMENT_NULL = 260;
	private List<Hotspot> subList;
	private boolean isPlay;
	private MediaPlayer mediaPlayer;
	private int isLocating;

	/**
	 * Base of the web page opened when the external app check fails; the business id is appended,
	 * so id 123 gives base_url followed by "123".
	 */
	private static String base_url = "http://m.dianping.com/shop/";
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity,
	 * the main thread; messages posted from background threads therefore run their view and player
	 * work there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT_DATA:
				findViewById(R.id.ProgessBar_layout)
						.setVisibility(View.GONE);
				break;
			// The download thread sends this with the relative audio path. isPlay was set in
			// playMusic for the download and is cleared here or when it fails, so taps during a
			// download do not start a second one.
			case MUSIC_DL_FINISH:
				startPlayMusic(String.valueOf(msg.obj));
				isPlay = false;
				break;
			// Polling loop: while the player is playing, this message re-posts itself every 1000
			// ms. It stops as soon as isPlaying is false, such as after a pause, so whoever
			// resumes playback must send MUSIC_PLAYING again.
			case MUSIC_PLAYING:
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(MUSIC_PLAYING);
						}
					}, 1000);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotspot_info_new);
		initParentView();
		businesses = (Businesses) getIntent().getSerializableExtra(
				"businesses");
		// Views must be bound before showData writes to them. If the intent has no "businesses"
		// extra, nothing is filled in.
		initView();
		showData();

	}

	/** 初始化界面 */
	private void initView() {
		img_l = (RelativeLayout) findViewById(R.id.gally_view);
		name = (TextView) findViewById(R.id.name);
		dazongDetailTv = (TextView) findViewById(R.id.dazong_text);
		imgIv = (ImageView) findViewById(R.id.img_id);
		lev_star = (RatingBar) findViewById(R.id.lev_star);
		serviceT = (TextView) findViewById(R.id.sevice_text);
		toasteT = (TextView) findViewById(R.id.toaste_text);
		environmentT = (TextView) findViewById(R.id.environment_text);
		tag_text = (TextView) findViewById(R.id.tag_text);
		daoh_l = (LinearLayout) findViewById(R.id.daoh_l);
		surround_l = (LinearLayout) findViewById(R.id.surround_l);
		shouc_l = (LinearLayout) findViewById(R.id.shouc_l);
		daohang_l = (LinearLayout) findViewById(R.id.four_layout);
		phone_l = (LinearLayout) findViewById(R.id.five_layout);
		youh_l = (LinearLayout) findViewById(R.id.six_layout);
		
		address = (TextView) findViewById(R.id.address_text);
		
		phone_text = (TextView) findViewById(R.id.phone_text);
		
		youh_text = (TextView) findViewById(R.id.youh_text);
		line_l = (LinearLayout) findViewById(R.id.line_l);
		commentLayout = (LinearLayout) findViewById(R.id.comment_id);
		priceTv = (TextView) findViewById(R.id.price_text);
	}

	/** 初始化数据 */
	private void initData() {

	}

	// 异步加载点评评论
	private void initComment(Integer bid) {
		new AsyncTask<Integer, Integer, List<DianpingComment>>() {

			@Override
			protected List<DianpingComment> doInBackground(Integer... params) {
				// Runs off the main thread; the integer id is turned back into a string for the
				// comment API.
				return NearbyDataApi.getDianpingComment(String.valueOf(params[0]));
			}

			// Runs on the main thread, so showComment may add views; a null result adds nothing.
			protected void onPostExecute(List<DianpingComment> result) {
				super.onPostExecute(result);
				if (result != null) {
					showComment(result);
				}
			}

			protected void onPreExecute() {
				super.onPreExecute();
			}

		}.execute(bid);

	}

	// 动态生成评论显示评论
	private void showComment(List<DianpingComment> commemts) {
		if (commemts != null && commemts.size() > 0) {
			for (DianpingComment dianpingComment : commemts) {
				// One row is inflated per comment and appended in list order; the layout is never
				// cleared, so a second call would add rows after the first set.
				View convertView = LayoutInflater.from(this).inflate(
						R.layout.dianping_comment_listview, null);
				TextView contentTv = (TextView) convertView
						.findViewById(R.id.content);
				TextView dateTv = (TextView) convertView.findViewById(R.id.date);
				TextView shotName = (TextView) convertView
						.findViewById(R.id.memberName);
				RatingBar ratingBar = (RatingBar) convertView
						.findViewById(R.id.evaLevel);
				ImageView memberHead = (ImageView) convertView
						.findViewById(R.id.memberHead);
				// The member avatar is always hidden; only text, date, nickname and rating are
				// shown.
				memberHead.setVisibility(View.GONE);
				contentTv.setText(dianpingComment.getText_excerpt());
				dateTv.setText(dianpingComment.getCreated_time());
				shotName.setText(dianpingComment.getUser_nickname());
				ratingBar.setRating(dianpingComment.getReview_rating());
				commentLayout.addView(convertView);

			}
		}

	}

	/** 展现用户Data */
	private void showData() {
		if (businesses != null) {
			// Comment loading starts first and runs in parallel while the remaining fields are
			// filled on the main thread.
			initComment(businesses.getBusiness_id().intValue());
			// Concatenating with an empty string passes setText a String, so a null name appears
			// as the text "null"; the same holds for the grades and address below.
			name.setText(businesses.getName() + "");

			// The bar is shown only for a non-null, non-zero rating; intValue truncates, so an
			// average of 4.5 shows 4 stars, and 0.5 counts as zero and leaves the bar as the
			// layout set it.
			if (businesses.getAvg_rating() != null
					&& businesses.getAvg_rating().intValue() != 0) {
				lev_star.setVisibility(View.VISIBLE);
				lev_star.setRating(businesses.getAvg_rating().intValue());
			}
			dazongDetailTv.setText("点评网查看");
			serviceT.setText(businesses.getService_grade() + "");
			toasteT.setText(businesses.getProduct_grade() + "");
			environmentT.setText(businesses.getDecoration_grade() + "");

			// A price of -1 means no price and shows the placeholder; otherwise the value gets a
			// yuan prefix, so 85 shows "¥85".
			if (businesses.getAvg_price().equals(-1)) {
				priceTv.setText("暂无");
			} else {
				priceTv.setText("¥" + businesses.getAvg_price());
			}
			if (businesses.getCategoryString() != null&&!"".equals(businesses.getCategoryString())) {
				tag_text.setText(businesses.getCategoryString());
			}else{
				tag_text.setVisibility(View.GONE);
			}

			address.setText(businesses.getAddress() + "");
			// A null or empty phone number hides the whole phone row rather than just the text.
			if (businesses.getTelephone() == null||"".equals(businesses.getTelephone())) {
				phone_l.setVisibility(View.GONE);
			} else {
				phone_text.setText(businesses.getTelephone() + "");
			}
			phone_text.setOnClickListener(new TelListener(businesses.getTelephone()));
			// The navigation listener copies the business into a Hotspot now, so later changes to
			// businesses do not reach it.
			address.setOnClickListener(new NavigatListener(businesses));
			dazongDetailTv.setOnClickListener(this);
			if(!AppMothod.isEmpty(businesses.getCoupon_description())){
				youh_text.setText(businesses.getCoupon_description()+"");
			}else{
				findViewById(R.id.six_layout).setVisibility(View.GONE);
			}
			Log.w("图片的bitmap", String.valueOf(businesses.getPhoto_url()));
			// The image loads asynchronously; a null bitmap leaves the layout's default image in
			// place.
			if(businesses.getPhoto_url()!=null)
				new AsyncImageLoader(activity).loadDrawable(businesses.getPhoto_url(), new ImageCallback() {
					
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						if(bitmap != null){
							imgIv.setImageBitmap(bitmap);
						}
						
					}
				});
		}
	}

	private void startPlayMusic(String filePath) {
		// A new player is created for each start, and prepare blocks the calling thread, which is
		// the main thread from both callers. A successful start also begins the once-a-second
		// polling loop.
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(FileUtil.getAudioPath(filePath));
			mediaPlayer.prepare();
			mediaPlayer.start();
			handler.sendEmptyMessage(MUSIC_PLAYING);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// On completion the player is released and nulled, so the next play tap goes through
		// playMusic again, now finding the cached file. The "mp" entry that onPause may have
		// stored is also dropped.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.release();
				mediaPlayer = null;
				AppCache.remove("mp");
			}
		});
	}

	/**
	 * audioPath is relative. It is resolved to a local file with getAudioPath and fetched from the
	 * server only when that file does not exist yet. isPlay is set only while that download runs.
	 */
	private void playMusic(final String audioPath) {
		if (audioPath == null) {
			Toast.makeText(this, "暂无音频", Toast.LENGTH_LONG).show();
			return;
		}
		File file = new File(FileUtil.getAudioPath(audioPath));
		if (file.exists()) {
			startPlayMusic(audioPath);
		} else {
			isPlay = true;
			// The download runs on a plain thread; the finished path is posted to handler so
			// playback starts on the main thread.
			new Thread() {
				@Override
				public void run() {
					try {
						// The relative path is appended to the API base both for the remote
						// address and, via getAudioPath, for the local target file.
						FileUtil.downloadForCache("http://api.travel.example/api/" + audioPath,
								FileUtil.getAudioPath(audioPath));
						handler.sendMessage(handler.obtainMessage(
								MUSIC_DL_FINISH, audioPath));
					} catch (IOException e) {
						e.printStackTrace();
						isPlay = false;
					}
				}
			}.start();

		}

	}

	@Override
	protected void onPause() {
		// Only a playing player is stored in AppCache under "mp"; playback is not paused here, so
		// audio continues while the screen is in the background.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			AppCache.put("mp", mediaPlayer);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops and releases the player when the activity ends, whether it was playing, paused or
		// finished but not yet nulled.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retweet_bt:
			saveFav();
			break;

		case R.id.play_bt:
			// Three states: with no player and no download running, the view's tag is used as the
			// audio path. With no player but a download running, the tap is ignored. With a
			// player, the tap toggles pause and resume, and resume must restart the polling loop.
			if (mediaPlayer == null) {
				if (!isPlay) {
					String mediaPath = (String) v.getTag();
					playMusic(mediaPath);
				}
			} else {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				} else {
					mediaPlayer.start();
					handler.sendEmptyMessage(MUSIC_PLAYING);
				}
			}
			break;

		case R.id.traffic_info_tv:
			Intent intent = new Intent(activity, InfoDetailAcitivity.class);
			// The title is the current city's name, read from AppCache through the database
			// helper, followed by the traffic suffix.
			intent.putExtra("title", AppCache.getCity(getHelper()).getName() + "交通");
			startActivity(intent);
			break;

		case R.id.address_text:
			Intent addressIntent = new Intent(activity, NaviActivity.class);
			addressIntent.putExtra("type", 1);
			startActivity(addressIntent);
			break;
		case R.id.dazong_text:
			// Without a business there is no id to open, so a network error toast is shown
			// instead.
			if(businesses==null){
				Toast.makeText(activity, "网络错误", Toast.LENGTH_LONG).show();
				return;
				}
			// If the external app's package is installed, its launcher activity opens. Otherwise
			// the business page is shown inside InfoDetailAcitivity, titled with the business
			// name.
			IsInstall install = new IsInstall();
			boolean isInstall = install.isAvilible(getApplicationContext(),
					"com.dianping.v1");
			if (isInstall) {
				Intent dianpingIntent = new Intent();
				dianpingIntent.setPackage("com.dianping.v1");
				dianpingIntent.setAction(Intent.ACTION_MAIN);
				dianpingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(dianpingIntent);
				break;
			} else {
				Intent dianpingIntent = new Intent(activity,
						InfoDetailAcitivity.class);
				String title = businesses.getName();
				dianpingIntent.putExtra("title", title);
				String url = base_url + businesses.getBusiness_id();
				dianpingIntent.putExtra("url", url);
				startActivity(dianpingIntent);
			}
			break;

		default:
			break;
		}
	}

	protected void startNavicat(final Location currentLocation,
			final Hotspot hotspot) {
		isLocating = 0;
		// A null location means no fix yet, so the user is told to wait. Otherwise both the
		// current position and the hotspot are converted by BaseDataApi on a background thread
		// before the route page is built.
		if (currentLocation != null) {
			if (progressDialog != null)
				progressDialog.show();
			// run is overridden, so no Looper is prepared; the thread just executes this body once
			// and ends.
			new HandlerThread("jiu_pian") {

				public void run() {
					final String[] fromData = BaseDataApi
							.getBaiduLocation(currentLocation.getLongitude()
									+ "", currentLocation.getLatitude() + "");
					final String[] toData = BaseDataApi
							.getBaiduLocation(hotspot.getLng() + "",
									hotspot.getLag() + "");
					// Building the intent and starting the activity must happen on the UI thread.
					// Any exception while reading the converted arrays is caught and printed, and
					// no route opens.
					runOnUiThread(new Runnable() {

						public void run() {
							try {

								if (progressDialog != null)
									progressDialog.dismiss();
								// Each converted pair is written index 1 first, then index 0,
								// after "latlng:", so index 1 fills the latitude slot and index 0
								// the longitude.
								String from = "latlng:" + fromData[1] + ","
										+ fromData[0] + "|name:当前位置";

								String to = "latlng:" + toData[1] + ","
										+ toData[0] + "|name:" + hotspot.getName();

								Intent intent = new Intent(
										NewHotspotInfoAcitivity.this,
										NavigateActivity.class);
								String url = "http://api.map.baidu.com/direction?"
										+ "origin=" + from + "&destination="
										+ to
										+ "&mode=driving&region=河南&output=html";
								Log.w("navicat", url);
								intent.putExtra("url", url);
								intent.putExtra("title", String.valueOf(hotspot.getName()));
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}.start();
		} else {
			if (progressDialog != null)
				progressDialog.dismiss();
			Toast.makeText(this, "正在定位，请稍后....", Toast.LENGTH_LONG).show();
		}
	}

	private void saveFav() {
		String memberId = AppConfig.getInstance(getHelper()).getStoreValue(
				"member_id");
		// Without a stored member id the user is sent to log in and nothing is saved.
		if (memberId == null) {
			startActivity(new Intent(activity, LoginActivity.class));
		} else {
			Fav fav = new Fav();
			fav.setHotspotId(businesses.getBusiness_id().longValue());
			fav.setMemberId(Long.valueOf(memberId));
			try {
				// The query matches on both the business id and the member id, so a business
				// already saved by this member is not stored again.
				List<Fav> favs = getHelper().getFavDao()
						.queryForMatchingArgs(fav);
				if (favs != null && favs.size() > 0) {
					Toast.makeText(activity, "已收藏", Toast.LENGTH_LONG).show();
					return;
				}
				getHelper().getFavDao().createOrUpdate(fav);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Toast.makeText(activity, "收藏成功", Toast.LENGTH_LONG).show();
		}
	}

	// 调起高德地图进行导航的判断
	private boolean isUnSetup() {
		// Returns true when the package lookup for the map app throws NameNotFoundException, and
		// false when package info is found.
		boolean isUnSetup = true;
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(
					"com.autonavi.minimap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo != null) {
			isUnSetup = false;
		}
		return isUnSetup;

	}

	class NavigatListener implements OnClickListener {
		private Hotspot hotspot;

		public NavigatListener(Businesses businesses) {
			this.hotspot = new Hotspot(businesses);
		}

		@Override
		public void onClick(View v) {
			// When the map app is absent, the hotspot is put in AppCache and the in-app map opens
			// with a point built from getLag as latitude and getLng as longitude. It also passes a
			// fixed name string and type 1.
			if (isUnSetup()) {
				AppCache.put("hotspot", hotspot);
				Intent intent = new Intent(NewHotspotInfoAcitivity.this,
						NavicatMapActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("name", "杭州");
				intent.putExtra(
						"point",
						new LatLonPoint(hotspot.getLag().doubleValue(), hotspot
								.getLng().doubleValue()));
				startActivity(intent);
			} else {
				// When the map app is installed, its navigation URI is used with the offset
				// coordinates from getLagoff and getLngoff instead of the raw ones.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setPackage("com.autonavi.minimap");
				intent.setData(Uri
						.parse("androidamap://navi?sourceApplication=sinaweibo&poiname="
								+ hotspot.getName()
								+ "&lat="
								+ hotspot.getLagoff()
								+ "&lon="
								+ hotspot.getLngoff()
								+ "&dev=1&style=2"));
				startActivity(intent);
			}
		}

	}

	// 拨打电话
	class TelListener implements OnClickListener {
		/**
		 * The number is captured when the listener is created and handed unchanged to
		 * StartSystemAppUtil.callNum on each tap.
		 */
		private String phoneNum;

		public TelListener(String phoneNum) {
			this.phoneNum = phoneNum;
		}

		@Override
		public void onClick(View v) {
			StartSystemAppUtil.callNum(activity, phoneNum);
		}
	}
}
