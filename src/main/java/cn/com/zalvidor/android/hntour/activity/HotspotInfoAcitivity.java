/*
 * Shows the detail screen for one scenic spot whose id comes from the launching Intent. It loads
 * the spot, its published child spots and its images from the local database and renders them,
 * then fetches the spot again from the web API, re-renders it and caches the result. It also
 * fetches the newest comment, an optional ticket product and a panorama link, and plays an audio
 * guide that is downloaded once into a file cache. Background threads never touch views: they post
 * messages to the handler field, which runs on the main thread and calls showHotspot, showComment
 * or updates the seek bar. The fields hotspot, subList, panoramurl and goodsTicket are written by
 * the loader thread and read later by click handlers.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.HotspotInfoGralleryAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.domain.Comment;
import cn.com.zalvidor.android.hntour.domain.Fav;
import cn.com.zalvidor.android.hntour.domain.GoodsTicket;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;
import cn.com.zalvidor.android.hntour.webapi.CommentDataApi;
import cn.com.zalvidor.android.hntour.webapi.HotspotDataApi;
import cn.com.zalvidor.android.hntour.webapi.OrderDataApi;
import cn.com.zalvidor.android.hntour.weiboCommon.ShareWeibo;

import com.amap.api.services.core.LatLonPoint;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click, gallery-selection and gallery-click listener for its own views, so each event
 * is dispatched in one method by view id.
 */
public class HotspotInfoAcitivity extends ParentActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	/**
	 * Null means no track is loaded. startPlayMusic creates it, and the completion listener or
	 * onDestroy releases it and sets it back to null; the play button's behaviour depends on which
	 * state it is in.
	 */
	private MediaPlayer mediaPlayer;

	private int isLocating;

	private View mediaLayout;
	private Gallery imgGv;
	private SeekBar seekBar;
	private Button playBt, bookTicketsBt, shareBt, favBt;
	private TextView levelTv, pageTv, voice_infoTv, bookPriceTv, openTimeTv,
			hotspotTypeTv, infoTv, autoIntroduce, trafficInfoTv, commentInfo,
			commentName, playTimeTv;
	private RatingBar commentRb;
	private TextView phoneTv;
	private TextView navicatTv;
	private Long hotspotId;
	private Hotspot hotspot;
	private View panLine;
	private TextView panTv;
	/**
	 * Whole-number format for the price, so a price of 45.6 is shown as "46".
	 */
	private DecimalFormat format = new DecimalFormat("0");
	/**
	 * One-decimal format for the play time in hours, so 90 minutes is shown as "1.5".
	 */
	private DecimalFormat formatF = new DecimalFormat("0.0");
	/**
	 * Message codes for the handler; they must stay distinct because handleMessage switches on
	 * them.
	 */
	private static final int COMMENT_NULL = 260;
	private static final int INIT_COMMENT_DATA = 259, MUSIC_PLAYING = 258,
			MUSIC_DL_FINISH = 257, INIT_DATA = 256;
	private List<Hotspot> subList;
	private ProgressDialog progressDialog;
	private String panoramurl;
	/**
	 * True while an audio download is running; the play button ignores taps when no player exists
	 * and this is set.
	 */
	private boolean isPlay;
	/**
	 * Star count passed by the caller as a string, parsed to an integer by initLevel and
	 * showHotspot.
	 */
	private String star;
	protected static final int INIT_GOODSTICKET = 261;
	private GoodsTicket goodsTicket;
	/**
	 * Created without an explicit Looper, so it is bound to the thread that constructs the
	 * activity, the main thread; worker threads use it to hand results to the views.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj is the relative audio path that was just downloaded; playback starts from
			// the cached file, and clearing isPlay lets the play button react again.
			case MUSIC_DL_FINISH:
				startPlayMusic(String.valueOf(msg.obj));
				isPlay = false;
				
				break;
			// Polls once per second while audio plays: it syncs the seek bar's max and progress,
			// then reposts itself after 1000 ms. When the player pauses or finishes, the chain
			// stops; resuming from onClick sends this message again.
			case MUSIC_PLAYING:
				if (mediaPlayer == null) {
					return;
				} else if (mediaPlayer.isPlaying()) {
					seekBar.setMax(mediaPlayer.getDuration());
					int currentPosition = mediaPlayer.getCurrentPosition();
					seekBar.setProgress(currentPosition);
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							handler.sendEmptyMessage(MUSIC_PLAYING);
						}
					}, 1000);
				}
				break;
			case INIT_COMMENT_DATA:
				showComment((Comment) msg.obj);
				
				break;
			// No comment was returned, so the rating and author views are hidden and a placeholder
			// text is shown.
			case COMMENT_NULL:
				commentRb.setVisibility(View.GONE);
				commentName.setVisibility(View.GONE);
				commentInfo.setText("暂无评论！");
				
				break;
			// May arrive twice, first with the offline record and then with the online one; each
			// call re-renders the whole screen. The panorama link appears only once a non-empty
			// URL has been loaded, and the loading overlay is hidden.
			case INIT_DATA:
				showHotspot((Hotspot) msg.obj);
				if(panoramurl!=null && panoramurl.length()>0){
					panLine.setVisibility(View.VISIBLE);
					panTv.setVisibility(View.VISIBLE);
				}
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				break;
			// A ticket product found for the goods code shows the booking button, even if the
			// "hide" extra hid it in initView.
			case INIT_GOODSTICKET:
				if(goodsTicket!=null){
					bookTicketsBt.setVisibility(View.VISIBLE);
				}else{
					bookTicketsBt.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Mirrors the favourite button's current look; onClick flips it before saveFav reads it.
	 */
	private boolean favclick=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotspot_info_layout);
		initParentView();
		initView();
		initData();
		initComment();
		initLevel(hotspot);
	}

	private void initView() {
		// The content area stays hidden until showHotspot has filled it.
		findViewById(R.id.content).setVisibility(View.GONE);
		imgGv = (Gallery) findViewById(R.id.gallery_img_id);
		levelTv = (TextView) findViewById(R.id.level_id);
		pageTv = (TextView) findViewById(R.id.page_id);
		shareBt = (Button) findViewById(R.id.share_bt);
		favBt = (Button) findViewById(R.id.retweet_bt);
		seekBar = (SeekBar) findViewById(R.id.seek_id);
		voice_infoTv = (TextView) findViewById(R.id.voiceTv);
		playBt = (Button) findViewById(R.id.play_bt);
		bookTicketsBt = (Button) findViewById(R.id.book_tickets_bt);
		// The caller can pass "hide" = "true" to hide the booking button.
		String hide = getIntent().getStringExtra("hide");
		if(!AppMothod.isEmpty(hide)){
			if(hide.equals("true")){
				bookTicketsBt.setVisibility(View.GONE);
			}
		}
		phoneTv = (TextView) findViewById(R.id.phone_id);
		navicatTv = (TextView) findViewById(R.id.address_id);
		playTimeTv = (TextView) findViewById(R.id.play_time);
		mediaLayout = findViewById(R.id.media_layout);
		bookPriceTv = (TextView) findViewById(R.id.bookPrice);
		openTimeTv = (TextView) findViewById(R.id.open_time);
		hotspotTypeTv = (TextView) findViewById(R.id.hotspot_type);
		infoTv = (TextView) findViewById(R.id.info_tv);
		/* 语音导览 */
		autoIntroduce = (TextView) findViewById(R.id.auto_introduce);
		// 交通信息
		trafficInfoTv = (TextView) findViewById(R.id.traffic_info_tv);
		// 评论
		commentInfo = (TextView) findViewById(R.id.comment_info);
		commentName = (TextView) findViewById(R.id.comment_tv);
		commentRb = (RatingBar) findViewById(R.id.rating_id);
		
		panLine=findViewById(R.id.leadimg_line_id);
		panTv=(TextView)findViewById(R.id.panorama_img);
		panLine.setVisibility(View.GONE);
		panTv.setVisibility(View.GONE);
		panTv.setOnClickListener(this);
		
		// The image area spans the window width and is three quarters of that width minus 45 tall,
		// e.g. a 720-pixel-wide window gives 720 by 495.
		int[] winWithAndHeight=AppMothod.getWindowPx(activity);
		AppMothod.setLayoutHeightAndWidth(winWithAndHeight[0], (winWithAndHeight[0]*3/4)-45, findViewById(R.id.img_rl));
		commentInfo.setOnClickListener(this);
		shareBt.setOnClickListener(this);
		favBt.setOnClickListener(this);
		infoTv.setOnClickListener(this);
		voice_infoTv.setOnClickListener(this);
		imgGv.setOnItemClickListener(this);
		bookTicketsBt.setOnClickListener(this);
	}

	/**
	 * Runs all loading on one worker thread: offline data first, then online data, then the ticket
	 * product, posting a handler message after each step.
	 */
	private void initData() {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		// Defaults to 0 when the caller supplied no id.
		hotspotId = getIntent().getLongExtra("hotspotId", 0);
		star = getIntent().getStringExtra("star");
		new Thread() {
			@Override
			public void run() {
				try {
					// Query-by-example: matches the rows whose parentId is this spot and whose pub
					// is 1, i.e. its published child spots.
					Hotspot hotspotOffline = new Hotspot();
					hotspotOffline.setParentId(hotspotId);
					hotspotOffline.setPub(1);
					subList = getHelper().getHotspotDao()
							.queryForMatchingArgs(hotspotOffline);
					hotspot = getHelper().getHotspotDao().queryForId(hotspotId);
					
					// Network call; the URL is kept only when it is present and non-empty, so
					// panoramurl stays null otherwise.
					Map<String,Object> maps = BaseDataApi.getPanoramaList(hotspotId);
					if(maps.get("url")!=null&&!"".equals(maps.get("url"))){
						panoramurl=maps.get("url").toString();
					}
					// 从离线数据库加载数据
					if (hotspot != null) {
						// 封装图片
						List<Img> imgs = getHelper()
								.getImgDao()
								.queryForMatchingArgs(
										new Img(Img.HOTSPOT_IMG_TYPE, hotspotId));
						if(imgs !=null && imgs.size()>0)
							hotspot.setImgs(imgs);
						
						// With no children stored locally, they are fetched from the API and
						// saved, so the next visit can load them offline.
						if (subList == null || subList.isEmpty()) {
							subList = HotspotDataApi.getList("", "", "", "", hotspotId+"", HotspotInfoAcitivity.this);
							if(subList!=null && subList.size()>0){
								getHelper().getHotspotDao().saveOrUpdateAll(subList);
							}
						}
						handler.sendMessage(handler.obtainMessage(INIT_DATA,
								hotspot));
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// 在线数据
				Hotspot hotspot = HotspotDataApi.getHotspotDetail(hotspotId);
				if (hotspot != null) {
					HotspotInfoAcitivity.this.hotspot=hotspot;
					
					handler.sendMessage(handler.obtainMessage(INIT_DATA,
							hotspot));
					if(hotspot.getImgs()!=null&&hotspot.getImgs().size()>0){
						try {
							getHelper().getImgDao().saveOrUpdateAll(hotspot.getImgs());
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
				// Uses whichever record was stored last (online, or else offline) to look up the
				// ticket product by goods code.
				if(HotspotInfoAcitivity.this.hotspot!=null&&!AppMothod.isEmpty(HotspotInfoAcitivity.this.hotspot.getGoodsCode())){
					goodsTicket=OrderDataApi.getGoodsInfo(HotspotInfoAcitivity.this.hotspot.getGoodsCode());
					handler.sendEmptyMessage(INIT_GOODSTICKET);
				}
			}
		}.start();

	}

	/**
	 * Sends a logged-out user to the login screen. Otherwise it paints the button red and sets
	 * favclick when a favourite row exists, and creates that row when none exists.
	 */
	private void initFav() {
		String memberId = AppConfig.getInstance(getHelper()).getStoreValue(
				"member_id");
		if (memberId == null) {
			startActivity(new Intent(activity, LoginActivity.class));
		} else {
			Fav fav = new Fav();
			fav.setHotspotId(hotspotId);
			fav.setMemberId(Long.valueOf(memberId));
			try {
				List<Fav> favs = getHelper().getFavDao()
						.queryForMatchingArgs(fav);
				if (favs != null && favs.size() > 0) {
					favBt
							.setBackgroundResource(R.drawable.fav_bt_red);
					favclick = true;
				} else {
					favBt.setBackgroundResource(R.drawable.fav_bt);
					favclick = false;
					getHelper().getFavDao().createOrUpdate(fav);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 等级设定
	 */
	private void initLevel(Hotspot hotspot) {
		this.hotspot = hotspot;
		if (star != null && !"".equals(star)) {
			// Appends one "A " per star, so "4" yields "A A A A "; a non-numeric value throws
			// NumberFormatException.
			for (int i = 0; i < Integer.parseInt(star); i++) {
				levelTv.append("A ");
			}

		} else {
			levelTv.setVisibility(View.GONE);
		}
	}
	/**
	 * Fills every section from the record and hides each section, together with its divider line,
	 * when its data is empty; it ends by revealing the content area.
	 */
	private void showHotspot(Hotspot hotspot) {
		if(hotspot==null)
			return;
		if (!AppMothod.isEmpty(hotspot.getGoodsCode())) {
		}
		this.hotspot = hotspot;
		// A new adapter is built on each call, replacing the one from the earlier offline render.
		HotspotInfoGralleryAdapter adapter = new HotspotInfoGralleryAdapter(
				activity, hotspot.getImgs(), imgGv);
		imgGv.setAdapter(adapter);
		
		titleTv.setText(hotspot.getName());
		
		voice_infoTv.setText(hotspot.getContent());
		
		// The type "JINGQU" gets a fixed label; any other type is looked up in
		// HenanConstant.typeMap.
		if(hotspot.getType()!=null){
			if(hotspot.getType().equals("JINGQU")){
				hotspotTypeTv.setText("推荐景点");
			}
			else
				hotspotTypeTv.setText(HenanConstant.typeMap.get(hotspot.getType()));
		}
		
		
		
		imgGv.setOnItemSelectedListener(this);
		
		// 电话
		if (AppMothod.isEmpty(hotspot.getLinkTel())) {
			phoneTv.setVisibility(View.GONE);
			findViewById(R.id.phone_line_id).setVisibility(View.GONE);
		} else {
			phoneTv.setAutoLinkMask(Linkify.PHONE_NUMBERS);
			phoneTv.setText("联系电话：" + hotspot.getLinkTel());
		}
		
		// 导航
		if (AppMothod.isEmpty(hotspot.getAddress())) {
			// Navigation is clickable only when both coordinate offsets are present.
			if (hotspot.getLagoff() != null && hotspot.getLngoff() != null) {
				navicatTv.setText("位置，导航");
				navicatTv.append("(" + hotspot.getAddress() + ")");
				navicatTv.setOnClickListener(this);
			} else {
				navicatTv.setVisibility(View.GONE);
				findViewById(R.id.position_line_id).setVisibility(View.GONE);
			}
		} else {
			navicatTv.setText("地址：" + hotspot.getAddress());
			if(hotspot.getLagoff() != null && hotspot.getLngoff() != null){
				navicatTv.setText("位置,导航,周边");
				navicatTv.append("(" + hotspot.getAddress() + ")");
				navicatTv.setOnClickListener(this);
			}
		}
		// 开放时间
		if (AppMothod.isEmpty(hotspot.getOpenTime())) {
			openTimeTv.setVisibility(View.GONE);
		} else {
			openTimeTv.setText("开放时间：" + hotspot.getOpenTime() + "-"
					+ hotspot.getCloseTime());
		}
		// 建议游玩时间
		if(AppMothod.isEmpty(hotspot.getPlaytime())){
			playTimeTv.setVisibility(View.GONE);
			findViewById(R.id.playTime_line_id).setVisibility(View.GONE);
		} else{
			// The play time is stored in minutes as text, e.g. "90" becomes 1.5 and is shown in
			// hours.
			float time=Float.valueOf(hotspot.getPlaytime())/60;
			playTimeTv.setText("游玩时间：" + formatF.format(time) + "小时" );
		}
		// 价格
		if (hotspot.getPrice() == null) {
			bookPriceTv.setVisibility(View.GONE);
			findViewById(R.id.bookPrice_line_id).setVisibility(View.GONE);
		} else {
			bookPriceTv.setText("价格：" + format.format(hotspot.getPrice())
					+ "元");
		}
		// 交通指南
		if (AppMothod.isEmpty(hotspot.getTrafficGuide())) {
			findViewById(R.id.traffic_layout).setVisibility(View.GONE);
		} else {
			trafficInfoTv.setText(hotspot.getTrafficGuide());
			// Text of 65 or more characters shows the arrow and becomes clickable to open the full
			// guide in InfoDetailAcitivity.
			if (trafficInfoTv.getText() == null || trafficInfoTv.getText().length() >= 65) {
				findViewById(R.id.img_right).setVisibility(View.VISIBLE);
				trafficInfoTv.setOnClickListener(this);
			} else {
				findViewById(R.id.img_right).setVisibility(View.GONE);
			}
		}

		// Presence is tested on the record's star, but the value switched on is the star extra; 3
		// to 5 replace what initLevel appended, and any other value or a parse failure hides the
		// level.
		if (hotspot.getStar() != null) {
			try {
				switch (Integer.valueOf(star)) {
				case 3:
					levelTv.setText("A A A");
					break;
				case 4:
					levelTv.setText("A A A A");
					break;
				case 5:
					levelTv.setText("A A A A A");
					break;
				default:
					levelTv.setVisibility(View.GONE);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				levelTv.setVisibility(View.GONE);
			}
		} else {
			levelTv.setVisibility(View.GONE);
		}
		// Without audio, the controls and the drawables of the tv label are removed. Otherwise the
		// audio path is stored as the play button's tag, which onClick reads back.
		if (AppMothod.isEmpty(hotspot.getAudio())) {
			seekBar.setVisibility(View.GONE);
			playBt.setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv)).setCompoundDrawables(null, null, null, null);
		} else {
			playBt.setTag(hotspot.getAudio()); 
			playBt.setOnClickListener(this);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (mediaPlayer != null) {
						mediaPlayer.seekTo(seekBar.getProgress());
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
				}
			});
			
		}

		// Joins child spot names with "-", e.g. A, B, C gives "A-B-C".
		StringBuffer sb = new StringBuffer();
		if (subList == null || subList.isEmpty()) {
			findViewById(R.id.spot_layout).setVisibility(View.GONE);
			infoTv.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < subList.size(); i++) {
				Hotspot hotspot2 = subList.get(i);
				if (i == 0) {
					sb.append(hotspot2.getName());
				} else {
					sb.append("-").append(hotspot2.getName());
				}
			}
		}
		infoTv.setText(sb.toString());
		findViewById(R.id.content).setVisibility(View.VISIBLE);

	}

	/**
	 * Creates a fresh player on the cached file path and prepares it synchronously before
	 * starting, then starts the seek-bar polling. The completion listener is attached even if
	 * preparation threw.
	 */
	private void startPlayMusic(String url) {
		mediaPlayer = new MediaPlayer();
		playBt.setBackgroundResource(R.drawable.pause_bt);
		try {
			mediaPlayer
					.setDataSource(FileUtil.getAudioPath(url));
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
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// After playback ends, the player is released and cleared, so the next tap on play
				// goes through playMusic again, and the "mp" entry stored by onPause is removed.
				mediaPlayer.release();
				mediaPlayer = null;
				AppCache.remove("mp");
			}
		});
	}

	private void playMusic(final String audioPath) {
		// Blocks further play taps while a download is in progress. It is reset once playback
		// starts from the cached file, or when the download fails.
		isPlay = true;
		if (audioPath == null) {
			Toast.makeText(this, "暂无音频", Toast.LENGTH_LONG).show();
		} else {
			// A cached file plays at once; otherwise it is downloaded on a worker thread, and
			// playback starts later through MUSIC_DL_FINISH.
			File file = new File(FileUtil.getAudioPath(audioPath));
			if (file.exists()) {
				startPlayMusic(audioPath);
				isPlay = false;
			} else {
				new Thread() {
					public void run() {
						try {
							FileUtil.downloadForCache(
									"http://api.tour.example/api/" + audioPath,
									FileUtil.getAudioPath(audioPath));
							handler.sendMessage(handler.obtainMessage(MUSIC_DL_FINISH,audioPath));
						} catch (IOException e) {
							e.printStackTrace();
							isPlay = false;
						}

					};
				}.start();
			}
		}

	}

	@Override
	protected void onPause() {
		if(mediaPlayer!=null&&mediaPlayer.isPlaying())
			AppCache.put("mp", mediaPlayer);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The state is flipped first so that saveFav sees the value the user just chose.
		case R.id.retweet_bt:
			if (favclick) {
				favclick = false;
				favBt.setBackgroundResource(R.drawable.fav_bt);
			} else {
				favclick = true;
				favBt.setBackgroundResource(R.drawable.fav_bt_red);
			}
			saveFav();
			break;
		case R.id.share_bt:
			shareWeibo();
			break;
		case R.id.book_tickets_bt:
			try {
				// Booking needs both a goods code and a loaded ticket product; a logged-in user
				// goes to the order screen, and others go to login with a hint.
				if(!AppMothod.isEmpty(hotspot.getGoodsCode()) && goodsTicket!=null){
					if(AppMothod.isLogin(getHelper())){
						Intent intent=new Intent(activity,ProductOrderActivity.class);
						intent.putExtra("hid", hotspotId);
						intent.putExtra("name", goodsTicket.getGoodsName());
						// The ticket price is parsed from text, so a non-numeric price throws
						// NumberFormatException here, which is not caught.
						intent.putExtra("price", Double.valueOf(goodsTicket.getPrice()));
						intent.putExtra("goodsCode", goodsTicket.getGoodsCode());
						startActivity(intent);
					}else{
						startActivity(new Intent(activity,LoginActivity.class));
						Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.play_bt:
			// Three states: with no player, start a download or playback unless one is in
			// progress; while playing, pause; while paused, resume and restart the seek-bar
			// polling.
			if (mediaPlayer == null) {
				if (!isPlay) {
					String mediaPath = (String) v.getTag();
					playMusic(mediaPath);
				}

			} else if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playBt.setBackgroundResource(R.drawable.start_play_bt);
			} else {
				mediaPlayer.start();
				playBt.setBackgroundResource(R.drawable.pause_bt);
				handler.sendEmptyMessage(MUSIC_PLAYING);
			}
			break;
		case R.id.voiceTv:
			Intent intent2 =new Intent(activity,InfoDetailAcitivity.class);
			intent2.putExtra("title", hotspot.getName());
			intent2.putExtra("content", hotspot.getContent());
			startActivity(intent2);
			break;
		case R.id.address_id:
			// The spot is passed to the map screen through AppCache under "hotspot". The name
			// extra is the link phone cut to its first 4 characters, and the point is built from
			// the two offset coordinates.
			Intent intent = new Intent(activity, NavicatMapActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("cityId",AppCache.getCity(getHelper()).getId());
			AppCache.put("hotspot", hotspot);
			String name = hotspot.getLinkTel();
			if (name != null && name.length() > 4) {
				name = name.substring(0, 4);
			}
			intent.putExtra("name", name);
			intent.putExtra("point",
					new LatLonPoint(hotspot.getLagoff().doubleValue(), hotspot.getLngoff().doubleValue()));
			startActivity(intent);
			break;
			
		case R.id.panorama_img:
			// Opens the panorama URL with ACTION_VIEW in whatever app handles it; the link is
			// visible only when panoramurl is non-empty.
			Intent intent3 = new Intent();
			Uri uri = Uri.parse(panoramurl);

			intent3.setAction(Intent.ACTION_VIEW);

			intent3.setData(uri);

			startActivity(intent3);
			break;
		case R.id.info_tv:
			if (subList == null || subList.isEmpty()) {
				return;
			}
			Intent intent2_1 = new Intent(activity, InfoDetailAcitivity.class);
			intent2_1.putExtra("title", hotspot.getName());
			// The child list goes through AppCache rather than as an Intent extra.
			AppCache.put("subList", subList);
			startActivity(intent2_1);
			break;
		case R.id.traffic_info_tv:
			Intent intent2_2 = new Intent(activity, InfoDetailAcitivity.class);
			intent2_2.putExtra("title", AppCache.getCity(getHelper()).getName()+"交通");
			intent2_2.putExtra("content", hotspot.getTrafficGuide());
			startActivity(intent2_2);
			break;
		case R.id.comment_info:
			Intent intent2_3 =new Intent(activity,CommentAcitivity.class);
			intent2_3.putExtra("objId",hotspotId);
			startActivity(intent2_3);
			break;
		default:
			break;
		}

	}

	/**
	 * Converts the current location and the spot's coordinates with BaseDataApi.getBaiduLocation
	 * off the main thread. It then builds a driving-directions page URL on the UI thread, putting
	 * element 1 before element 0 in each latlng pair. A null location only shows a "locating,
	 * please wait" toast.
	 */
	protected void startNavicat(final Location currentLocation,
			final Hotspot hotspot) {
		navicatTv.setClickable(true);
		isLocating = 0;
		if (currentLocation != null) {
			if(progressDialog!=null){
				progressDialog.show();
			}
			
			new HandlerThread("jiu_pian") {
				@Override
				public void run() {
					final String[] fromData = BaseDataApi.getBaiduLocation(
							currentLocation.getLongitude() + "",
							currentLocation.getLatitude() + "");
					final String[] toData = BaseDataApi
							.getBaiduLocation(hotspot.getLng() + "",
									hotspot.getLag() + "");
					HotspotInfoAcitivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if(progressDialog!=null)
									progressDialog.dismiss();
								String from = "latlng:" + fromData[1] + ","
										+ fromData[0] + "|name:当前位置";
								String to = "latlng:" + toData[1] + ","
										+ toData[0] + "|name:" + hotspot.getName();
								Intent intent = new Intent(
										HotspotInfoAcitivity.this, NavigateActivity.class);
								String url = "http://api.map.baidu.com/direction?origin="
										+ from + "&destination=" + to
										+ "&mode=driving&region=河南&output=html";
								Log.w("navicat", url);
								intent.putExtra("url", url);
								intent.putExtra("title", hotspot.getName() + "");
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}

			}.start();

		} else {
			if(progressDialog!=null)
				progressDialog.dismiss();
			Toast.makeText(this, "正在定位，请稍后....", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads the member id on the main thread, then on a worker thread requests comments with the
	 * arguments 0 and 1 and shows only the first one returned.
	 */
	private void initComment() {
		final String memberId = AppConfig.getInstance(getHelper()).getStoreValue(
				"member_id");
		new Thread() {
			@Override
			public void run() {
				List<Comment> comments = CommentDataApi.getCommentList(hotspotId,
						0, memberId, 1);
				if (comments != null && comments.size() > 0) {
					handler.sendMessage(handler.obtainMessage(INIT_COMMENT_DATA,comments.get(0)));
				} else {
					handler.sendEmptyMessage(COMMENT_NULL);
				}
			}

		}.start();

	}
	

	private void showComment(Comment comment) {
		if (comment != null) {
			// Comment content is rendered as HTML, and the rating bar shows its evaluation level.
			commentInfo.setText(Html.fromHtml(comment.getContent()));
			commentName.setText(comment.getName()+"");
			commentRb.setRating(comment.getEvaLevel());
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Updates the page indicator, e.g. position 2 of 5 images shows "3/5".
		if (hotspot != null) {
			if (hotspot.getImgs().size() > 0) {
				pageTv.setText((position + 1) + "/" + hotspot.getImgs().size());
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	private void shareWeibo() {
		// Shares the spot's name, intro and image list through ShareWeibo.
		ShareWeibo shareWeibo=ShareWeibo.getInistance(activity);
		shareWeibo.shareSinaWeibo2(hotspot.getName(), hotspot.getIntro(), hotspot.getImgs());
	}

	/**
	 * If a favourite row exists, favclick true only shows an "already saved" toast, and favclick
	 * false asks for confirmation before deleting the matching rows; both paths return. If no row
	 * exists, one is created and a success toast is shown.
	 */
	private void saveFav() {
		String memberId = AppConfig.getInstance(getHelper()).getStoreValue(
				"member_id");
		if (memberId == null) {
			startActivity(new Intent(activity, LoginActivity.class));
		} else {
			Fav fav = new Fav();
			fav.setHotspotId(hotspotId);
			fav.setMemberId(Long.valueOf(memberId));
			try {
				final List<Fav> favs = getHelper().getFavDao()
						.queryForMatchingArgs(fav);
				if (favs != null && favs.size() > 0) {
					if(favclick){
						Toast.makeText(activity, "已收藏", Toast.LENGTH_LONG).show();
					}else{
						AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle("取消收藏")
						.setMessage("确定要取消此收藏信息吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										try {
											getHelper().getFavDao()
													.delete(favs);
										} catch (SQLException e) {
											e.printStackTrace();
										}
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create();
						dialog.show();
					}
					return;
				}
				getHelper().getFavDao().createOrUpdate(fav);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Toast.makeText(activity, "收藏成功", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the photo viewer with the large-image URL of every image in order, whichever item
		// was tapped.
		if(hotspot !=null && hotspot.getImgs()!=null){
			List<Img> imgs = hotspot.getImgs();
			if(imgs.size()>0){
				String images[] = new String[imgs.size()];
				for (int i = 0; i < images.length; i++) {
					images[i]=imgs.get(i).getBigImg();
				}
				Intent intent = new Intent(this,PhotoViewPagerActivity.class);
				intent.putExtra("title", hotspot.getName());
				intent.putExtra("imgs", images);
				startActivity(intent);
			}
		}
	}

}
