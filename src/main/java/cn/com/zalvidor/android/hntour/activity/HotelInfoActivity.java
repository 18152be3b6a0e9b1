/*
 * Shows one hotel's details and its bookable rooms, and lets the user pick a check-in day and a
 * number of nights before booking a room. onCreate sets default dates, then a background thread
 * fetches the full hotel record by the code of the hotel passed in the intent and posts it to the
 * handler, which renders it on the main thread. Each room row starts its own AsyncTask that
 * fetches a rate plan from the shared date fields, quantity and count, so changing dates rebuilds
 * every row and refetches its price. The date fields are written by initTime, showNumDialog and
 * onActivityResult and read by the row builder and the booking click; an audio path (download,
 * play, seek-bar polling) also lives here.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.HotelInfoGralleryAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader;
import cn.com.zalvidor.android.hntour.common.AsyncImageLoader.ImageCallback;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.domain.Comment;
import cn.com.zalvidor.android.hntour.domain.Hotel;
import cn.com.zalvidor.android.hntour.domain.HotelRoom;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.domain.RatePlan;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;
import cn.com.zalvidor.android.hntour.webapi.HotelDataApi;
import cn.com.zalvidor.android.hntour.weiboCommon.ShareWeibo;

import com.amap.api.services.core.LatLonPoint;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 酒店详细信息界面
 *
 */
public class HotelInfoActivity extends ParentActivity implements
		OnClickListener, OnItemClickListener, OnItemSelectedListener {
	/**
	 * localHotel is the list item from the intent; apiHotel is the fetched record after merging,
	 * stays null until the fetch succeeds, and is what every later action reads.
	 */
	private Hotel localHotel, apiHotel;
	private Button shareBt, playBt, bookTicketsBt, retweenBt;
	private Gallery imgGv;
	private TextView levelTv, infoTv, pageTv, phoneTv, navicatTv, playTimeTv,
			bookPriceTv, openTimeTv, voice_infoTv, hotspotTypeTv, panTv;
	private View mediaLayout, panLine;
	private ProgressDialog progressDialog;
	/**
	 * Set by playMusic and cleared only when the download-finished message is handled, so the play
	 * button's null-player branch skips starting a second download.
	 */
	private boolean isPlay;
	private SeekBar seekBarId;
	private MediaPlayer mediaPlayer;

	/**
	 * What codes for the handler below; all of them are handled on the thread that built the
	 * activity, so background threads use them to hand results to the UI.
	 */
	private static final int INIT_DATA = 256;
	private static final int MUSIC_DL_FINISH = 257;
	private static final int MUSIC_PLAYING = 258;
	private static final int INIT_COMMENT_DATA = 259;
	private static final int COMMENT_NULL = 260;
	protected static final int INIT_DATA_FAIL = 261;
	/**
	 * Hold "no" until showHotel copies the hotel's longitude and latitude; they are passed as they
	 * stand to the map screen.
	 */
	private String jingdu = "no", weidu = "no";
	private int isLocating;
	private AsyncImageLoader imageLoader;
	private TextView stay_time, leave_time;
	private TextView commentName, commentInfo, autoIntroduce,
			trafficInfoTv, tv;
	private LinearLayout roomslLayout;
	private RatingBar commentRb;
	private Button modify_time;
	List<HotelRoom> hotelRooms;
	/**
	 * MUSIC_PLAYING re-posts itself every 1000 ms while the player is playing, so the seek bar
	 * follows playback; e.g. at 12.5 s of a 60 s clip it gets max 60000 and progress 12500, and
	 * the loop ends on the first tick after pause or completion.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_DATA:
				// msg.obj is the merged apiHotel sent by initData's thread.
				showHotel((Hotel) msg.obj);
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				break;
			case MUSIC_DL_FINISH:
				startPlayMusic(String.valueOf(msg.obj));
				isPlay = false;
				break;

			case MUSIC_PLAYING:
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					seekBarId.setMax(mediaPlayer.getDuration());
					seekBarId.setProgress(mediaPlayer.getCurrentPosition());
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

			case COMMENT_NULL:
				commentRb.setVisibility(View.GONE);
				commentName.setVisibility(View.GONE);
				commentInfo.setText("暂无评论！");
				break;

			case INIT_DATA_FAIL:
				Toast.makeText(HotelInfoActivity.this, "暂无数据", Toast.LENGTH_SHORT)
						.show();
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

	};

	private DecimalFormat format = new DecimalFormat("0");
	private DecimalFormat formatF = new DecimalFormat("0.0");
	/**
	 * Holds only the most recent room price task, since each getRoomView call replaces it.
	 */
	private AsyncTask<Void, Object, Boolean> task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_info_layout);
		month = mm.format(System.currentTimeMillis());
		day = dd.format(System.currentTimeMillis());
		// Must run before initView, which formats startDate and endDate into the stay and leave
		// labels.
		initTime();
		initParentView();
		initView();
		initData();

	}

	/**
	 * Defaults from initTime: check-in today at 17:00, check-out count days later at 17:00,
	 * arrival 18:00 and latest check-in 19:30 on the check-in day.
	 */
	private Date startDate;// 入住时间
	private Date endDate;// 离店时间
	private Date arriveDate;//预计到达时间
	private Date lateDate;//最晚入住时间
	private Date nowDate;
	private DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");
	/**
	 * count is the number of nights (1 to 10 from showNumDialog); quantity is the number of rooms
	 * and is not changed anywhere here; both are sent as strings.
	 */
	private int count = 1;
	private int quantity = 1;
	private String month;
	private String day;
	private String timeStr = "";
	SimpleDateFormat mm = new SimpleDateFormat("MM");
	SimpleDateFormat dd = new SimpleDateFormat("dd");
	SimpleDateFormat md = new SimpleDateFormat("MM-dd");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private Calendar cal = Calendar.getInstance();

	/**
	 * Formatting now as yyyy-MM-dd and parsing it back yields today at 00:00, so setting only the
	 * hour leaves minutes and seconds at zero; e.g. 00:00 becomes start 17:00, arrive 18:00, late
	 * 19:30 and end tomorrow 17:00. On a parse failure the dates stay unset.
	 */
	private void initTime() {
		timeStr =  dateFormat.format(System.currentTimeMillis());
		try {
			startDate = dateFormat.parse(timeStr);
			nowDate = dateFormat.parse(timeStr);
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(startDate);
			calendar.set(Calendar.HOUR_OF_DAY, 17);
			startDate = calendar.getTime();
			calendar.setTime(startDate);
			calendar.set(Calendar.HOUR_OF_DAY, 18);
			arriveDate = calendar.getTime();
			// The calendar still holds 18:00 here, so setting hour 19 and minute 30 gives 19:30 on
			// the check-in day.
			calendar.set(Calendar.HOUR_OF_DAY, 19);
			calendar.set(Calendar.MINUTE, 30);
			lateDate = calendar.getTime();
			calendar.setTime(startDate);
			// One day because count starts at 1; showNumDialog and onActivityResult recompute this
			// from the current count.
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			endDate = calendar.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Binds the views, hides the sections this screen does not use (seek bar, play button,
	 * panorama, spot and comment areas) and fills the stay and leave labels as MM-dd.
	 */
	private void initView() {
		roomslLayout = (LinearLayout) findViewById(R.id.layout_rooms);
		imageLoader = new AsyncImageLoader(this, false);
		tv = (TextView) findViewById(R.id.tv);
		tv.setCompoundDrawables(null, null, null, null);
		imgGv = (Gallery) findViewById(R.id.gallery_img_id);
		levelTv = (TextView) findViewById(R.id.level_id);
		pageTv = (TextView) findViewById(R.id.page_id);
		shareBt = (Button) findViewById(R.id.share_bt);
		retweenBt = (Button) findViewById(R.id.retweet_bt);
		seekBarId = (SeekBar) findViewById(R.id.seek_id);
		seekBarId.setVisibility(View.GONE);
		retweenBt.setVisibility(View.GONE);
		voice_infoTv = (TextView) findViewById(R.id.voiceTv);

		playBt = (Button) findViewById(R.id.play_bt);
		playBt.setVisibility(View.GONE);
		bookTicketsBt = (Button) findViewById(R.id.book_tickets_bt);
		phoneTv = (TextView) findViewById(R.id.phone_id);
		navicatTv = (TextView) findViewById(R.id.address_id);
		playTimeTv = (TextView) findViewById(R.id.play_time);
		mediaLayout = findViewById(R.id.media_layout);
		bookPriceTv = (TextView) findViewById(R.id.bookPrice);
		openTimeTv = (TextView) findViewById(R.id.open_time);
		hotspotTypeTv = (TextView) findViewById(R.id.hotspot_type);
		infoTv = (TextView) findViewById(R.id.info_tv);
		infoTv.setVisibility(View.GONE);
		autoIntroduce = (TextView) findViewById(R.id.auto_introduce);
		trafficInfoTv = (TextView) findViewById(R.id.traffic_info_tv);
		commentInfo = (TextView) findViewById(R.id.comment_info);
		commentName = (TextView) findViewById(R.id.comment_tv);
		commentRb = (RatingBar) findViewById(R.id.rating_id);
		panLine = findViewById(R.id.leadimg_line_id);
		panTv = (TextView) findViewById(R.id.panorama_img);
		// 隐藏全景
		panLine.setVisibility(View.GONE);
		panTv.setVisibility(View.GONE);
		stay_time = (TextView) findViewById(R.id.stay_time);
		leave_time = (TextView) findViewById(R.id.leave_time);
		modify_time = (Button) findViewById(R.id.modify_time);

		leave_time.setText("离店" + "   " + md.format(endDate));
		stay_time.setText("入住" + "    " + md.format(startDate));
		modify_time.setOnClickListener(this);

		// The image area takes the full screen width and three quarters of it minus 45 px as
		// height; a 1080 px wide screen gives 1080 by 765.
		int[] displays = AppMothod.getWindowPx(activity);
		AppMothod.setLayoutHeightAndWidth(displays[0], (displays[0] * 3 / 4)
				- 45, this.findViewById(R.id.img_rl));

		commentInfo.setOnClickListener(this);
		shareBt.setOnClickListener(this);
		retweenBt.setOnClickListener(this);
		infoTv.setOnClickListener(this);
		voice_infoTv.setOnClickListener(this);
		imgGv.setOnItemClickListener(this);
		bookTicketsBt.setOnClickListener(this);
		findViewById(R.id.spot_layout).setVisibility(View.GONE);
		findViewById(R.id.comment_layout).setVisibility(View.GONE);
		findViewById(R.id.leadimg_line_id).setVisibility(View.GONE);
	}

	/**
	 * Without a hotel extra nothing is fetched and the progress area is hidden. Only the hotel
	 * code goes to the server; the fetched record then takes address, thumbnail and postal code
	 * from the list item, replacing what the fetch returned. A null result posts INIT_DATA_FAIL,
	 * which shows a short toast and hides the progress area.
	 */
	private void initData() {
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		localHotel = (Hotel) getIntent().getSerializableExtra("hotel");
		new HandlerThread("init_data") {
			public void run() {
				if (localHotel == null) {
					findViewById(R.id.ProgessBar_layout).setVisibility(
							View.GONE);
					return;
				} else {
					apiHotel = HotelDataApi.viewHotel(localHotel.getHotelCode());
					if (apiHotel != null) {
						apiHotel.setAddress(localHotel.getAddress());
						apiHotel.setThumbImg(localHotel.getThumbImg());
						apiHotel.setPostalCode(localHotel.getPostalCode());
						handler.sendMessage(handler.obtainMessage(INIT_DATA,
								apiHotel));
					} else {
						handler.sendEmptyMessage(INIT_DATA_FAIL);
					}

				}
			};
		}.start();

	}

	/**
	 * Fills the page from the fetched record; the room list is taken from apiHotel, which is the
	 * same object the handler passes in as hotel.
	 */
	private void showHotel(Hotel hotel) {
		if (hotel != null) {
			// 显示酒店图片
			if (!AppMothod.isEmpty(hotel.getImg())) {
				// The gallery gets a single entry built from the hotel's one image path, with id
				// 1.
				List<Img> list = new ArrayList<Img>();
				Img img = new Img();
				img.setId(1L);
				img.setMidImg(hotel.getImg());
				list.add(img);
				HotelInfoGralleryAdapter galleryAdapter = new HotelInfoGralleryAdapter(
						activity, list, imgGv);
				imgGv.setAdapter(galleryAdapter);
			}
			jingdu = hotel.getLongitude();
			weidu = hotel.getLatitude();
			Log.e("---jinwei-du--", jingdu + "  " + weidu);
			if (!AppMothod.isEmpty(hotel.getHotelName())) {
				titleTv.setText(hotel.getHotelName());
			}
			if (!AppMothod.isEmpty(hotel.getDescription())) {
				// The description is HTML; fromHtml(...).toString() keeps only its plain text for
				// the preview.
				voice_infoTv.setText(Html.fromHtml(hotel.getDescription())
						.toString());
			} else {
				findViewById(R.id.media_layout).setVisibility(View.GONE);
				voice_infoTv.setText("");
			}
			hotspotTypeTv.setVisibility(View.GONE);
			imgGv.setOnItemSelectedListener(this);
			phoneTv.setVisibility(View.GONE);
			findViewById(R.id.phone_line_id).setVisibility(View.GONE);
			// 地址与导航
			if (AppMothod.isEmpty(hotel.getAddress())) {
				if (hotel.getLatitude() == null || hotel.getLongitude() == null) {
					navicatTv.setVisibility(View.GONE);
					findViewById(R.id.position_line_id).setVisibility(View.GONE);
				} else {
					navicatTv.setText("位置，导航");
					navicatTv.append("(" + hotel.getAddress() + ")");
					navicatTv.setOnClickListener(this);
				}
			} else {
				navicatTv.setText("地址：" + hotel.getAddress());
				if (hotel.getLatitude() != null && hotel.getLongitude() != null) {
					navicatTv.setText("位置,导航,周边");
					navicatTv.append("(" + hotel.getAddress() + ")");
					navicatTv.setOnClickListener(this);
				}
			}
			openTimeTv.setVisibility(View.GONE);
			playTimeTv.setVisibility(View.GONE);
			findViewById(R.id.playTime_line_id).setVisibility(View.GONE);
			bookPriceTv.setVisibility(View.GONE);
			findViewById(R.id.bookPrice_line_id).setVisibility(View.GONE);
			// Hidden after the address branches, whichever of them ran.
			findViewById(R.id.position_line_id).setVisibility(View.GONE);
			findViewById(R.id.traffic_layout).setVisibility(View.GONE);
			levelTv.setVisibility(View.GONE);
			infoTv.setVisibility(View.GONE);
			findViewById(R.id.content).setVisibility(View.VISIBLE);
			// 显示房间列表
			hotelRooms = dealRooms(apiHotel.getRooms());
			apiHotel.setRooms(hotelRooms);
			if (hotelRooms != null && hotelRooms.size() > 0) {
				roomslLayout.removeAllViews();
				for (HotelRoom hotelRoom : hotelRooms) {
					View view = getRoomView(hotelRoom);
					roomslLayout.addView(view);
				}
			} else {
				// INVISIBLE rather than GONE keeps the space of the date bar when no priced room
				// exists.
				findViewById(R.id.staytime_layout).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Builds one room row: name and amenities at once, the price through a background rate-plan
	 * fetch, the picture through the image loader, and a book button that needs a logged-in user.
	 */
	private View getRoomView(final HotelRoom room) {
		View view = getLayoutInflater().inflate(R.layout.hotel_item, null);
		TextView name = (TextView) view.findViewById(R.id.text_titleName_id);
		final ImageView icon = (ImageView) view.findViewById(R.id.ItemImage);
		TextView content = (TextView) view.findViewById(R.id.text_content_id);
		Button btnBook = (Button) view.findViewById(R.id.book_id);
		final TextView price = (TextView) view.findViewById(R.id.price_id);
		// 显示房间名称
		if (!AppMothod.isEmpty(room.getRoomTypeName()))
			name.setText(room.getRoomTypeName());
		else
			name.setText("");
		// 显示房间设施
		List<String> amenities = room.getAmenities();
		if (amenities != null && amenities.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (String amenity : amenities) {
				// Amenities are joined with single spaces, e.g. ["WiFi", "TV"] shows "WiFi TV ".
				sb.append(amenity).append(" ");
			}
			content.setText(sb.toString());
		} else
			content.setText("");
		// 显示房间价格
		task = new AsyncTask<Void, Object, Boolean>() {
			RatePlan plan;
			@Override
			protected Boolean doInBackground(Void... params) {
				plan = HotelDataApi.getRatePlan(
						timestampFormat.format(startDate).replace(" ", "T"),
						timestampFormat.format(endDate).replace(" ", "T"),
						apiHotel.getHotelCode(), room.getRoomTypeCode(),
						quantity + "", count + "",timestampFormat.format(lateDate).replace(" ", "T"), null);
				return true;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// The rate plan's amount wins over the room's list price when it is non-empty. If
				// the fetch returned no plan, the call on plan throws, the catch leaves the price
				// text as inflated, and the view is still made visible.
				if (!AppMothod.isEmpty(room.getAmountBeforeTax())) {
					try {
						if (AppMothod.isEmpty(plan.getAmountBeforeTax())) {
							price.setText("¥" + room.getAmountBeforeTax());
						} else {
							price.setText("¥" + plan.getAmountBeforeTax());
						}
					} catch (Exception e) {
					}

					price.setVisibility(View.VISIBLE);
				} else {
					price.setText("");
					price.setVisibility(View.GONE);
				}
			}
		}.execute();

		// 显示房间图片
		if (!AppMothod.isEmpty(room.getImg())
				&& !AppMothod.isEmpty(room.getRoomTypeCode())) {
			// The row's icon is tagged with its room type code; the callback below sets any
			// non-null bitmap it receives.
			icon.setTag(room.getRoomTypeCode());
			Bitmap bitmap = imageLoader.loadDrawable(room.getImg(),
					new ImageCallback() {

						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							if (bitmap != null) {
								icon.setImageBitmap(bitmap);
							}
						}
					});
			// A bitmap returned at once is shown directly; otherwise the placeholder stays until
			// the callback supplies one.
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			} else {
				icon.setImageResource(R.drawable.img_none);
			}
		} else {
			icon.setImageResource(R.drawable.img_none);
		}
		// 酒店订房
		btnBook.setVisibility(View.VISIBLE);
		// Login status is read through getHelper(), which can throw SQLException; a logged-out
		// user is sent to the login screen instead of booking.
		btnBook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (AppMothod.isLogin(getHelper())) {
						Intent intent = new Intent(activity,
								OrderHotelPayActivity.class);
						intent.putExtra("room", room);
						intent.putExtra("hotel", apiHotel);
						// "startdate" carries the plain yyyy-MM-dd day while the other dates use
						// timestampFormat; the price extra is the row's text at click time,
						// including the ¥ sign, so it reflects the rate plan only if that has
						// already arrived.
						intent.putExtra("startdate", dateFormat.format(startDate));
						intent.putExtra("startDate", timestampFormat.format(startDate));
						intent.putExtra("endDate", timestampFormat.format(endDate));
						intent.putExtra("lateDate", timestampFormat.format(lateDate));
						intent.putExtra("arriveDate", timestampFormat.format(arriveDate));
						intent.putExtra("quantity", "" + quantity);
						intent.putExtra("stayday", "" + count);
						intent.putExtra("price", price.getText().toString());
						activity.startActivity(intent);
					} else {
						activity.startActivity(new Intent(activity,
								LoginActivity.class));
						Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	/**
	 * 只保留有价格的房间
	 * @param list
	 * @return
	 */
	private List<HotelRoom> dealRooms(List<HotelRoom> list) {
		// Returns null, not an empty list, for missing or empty input; otherwise the result may be
		// empty, e.g. three rooms with one empty amount give two rooms.
		if (list == null || list.isEmpty()) {
			return null;
		}
		List<HotelRoom> rooms = new ArrayList<HotelRoom>();
		for (HotelRoom hotelRoom : list) {
			if (!AppMothod.isEmpty(hotelRoom.getAmountBeforeTax())) {
				rooms.add(hotelRoom);
			}
		}
		return rooms;

	}
	/**
	 * 若SD卡存在语音文件，开始播放
	 *
	 * @param audioPath
	 */
	private void startPlayMusic(String audioPath) {
		// Each call makes a fresh player; the button shows the pause image before preparing. If
		// prepare or start throws, the exception is only printed and no MUSIC_PLAYING tick is
		// sent.
		mediaPlayer = new MediaPlayer();
		playBt.setBackgroundResource(R.drawable.pause_bt);
		try {
			mediaPlayer.setDataSource(FileUtil.getAudioPath(audioPath));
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
		// On completion the player is released, the field cleared and the "mp" entry stored by
		// onPause removed, so the next tap on play goes back through playMusic.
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
	 * SD卡中没有语音，去服务器下载
	 *
	 * @param audioPath
	 */
	private void playMusic(final String audioPath) {
		// A cached file under FileUtil.getAudioPath plays at once; otherwise a worker thread
		// downloads it and posts MUSIC_DL_FINISH with the relative path. If the download throws,
		// no message is sent and isPlay stays true.
		isPlay = true;
		if (audioPath == null) {
			Toast.makeText(HotelInfoActivity.this, "暂无音频", Toast.LENGTH_LONG)
					.show();
		} else {
			File file = new File(FileUtil.getAudioPath(audioPath));
			if (file.exists()) {
				startPlayMusic(audioPath);
			} else {
				new Thread() {
					public void run() {
						try {
							FileUtil.downloadForCache(
									"http://api.travelguide.example/api/" + audioPath,
									FileUtil.getAudioPath(audioPath));
							handler.sendMessage(handler.obtainMessage(
									MUSIC_DL_FINISH, audioPath));
						} catch (IOException e) {
							e.printStackTrace();
						}

					};
				}.start();

			}
		}

	}

	@Override
	protected void onPause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// A player still playing is put into AppCache under "mp" and keeps playing while the
			// activity is paused.
			AppCache.put("mp", mediaPlayer);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stopping and releasing here ends playback when the activity is destroyed.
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
		case R.id.share_bt:
			shareWeibo();
			break;
		case R.id.book_tickets_bt:
			// Opens the room list only when the fetched hotel has at least one room.
			if (apiHotel != null && apiHotel.getRooms() != null
					&& !apiHotel.getRooms().isEmpty()) {// 当数据不为空时才进入房间列表界面
				Intent intent = new Intent(this, RoomListActivity.class);
				intent.putExtra("hotel", apiHotel);
				startActivity(intent);
			}
			break;
		case R.id.play_bt:
			// With no player yet, the path stored in the button's tag is played or downloaded;
			// with a player, the tap toggles pause and resume, and resuming restarts the seek-bar
			// ticks.
			if (mediaPlayer == null) {
				if (!isPlay) {
					String mediaPath = (String) v.getTag();
					playMusic(mediaPath);
				}
			} else {

				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playBt.setBackgroundResource(R.drawable.start_play_bt);
				} else {
					mediaPlayer.start();
					playBt.setBackgroundResource(R.drawable.pause_bt);
					handler.sendEmptyMessage(MUSIC_PLAYING);
				}

			}

			break;
		case R.id.voiceTv:
			if (apiHotel != null) {
				Intent intent = new Intent(activity, InfoDetailAcitivity.class);
				intent.putExtra("title", apiHotel.getHotelName());
				intent.putExtra("content", apiHotel.getDescription());
				startActivity(intent);
			}
			break;

		case R.id.address_id:// 地址
			Intent intent = new Intent(activity, NavicatMapActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("jingdu", jingdu);
			intent.putExtra("weidu", weidu);
			intent.putExtra("name", "杭州");
			// The point parses apiHotel's latitude and longitude as doubles; this listener is only
			// attached in showHotel when both are non-null. The hotel address is put in AppCache
			// under "hotel" before the map screen starts.
			intent.putExtra("point", new LatLonPoint(Double.parseDouble(apiHotel
					.getLatitude()), Double.parseDouble(apiHotel.getLongitude())));
			intent.putExtra("cityId", AppCache.getCity(getHelper()).getId());
			AppCache.put("hotel", apiHotel.getAddress());
			startActivity(intent);
			break;


		case R.id.modify_time://修改入住时间
			modifyTime();
			break;
		default:
			break;
		}
	}
	/**
	 * Fields of the dialog built most recently by modifyTime; onActivityResult and showNumDialog
	 * write into them, so a dialog must have been built first.
	 */
	EditText orderTime;
	EditText preNum;

	/**
	 * Writes only the picked day's text; startDate and the other dates are not changed by this
	 * path.
	 */
	private void updateDate() {
		orderTime.setText(dateFormat.format(cal.getTime()));
	}

	protected void show(View v) {
		new DatePickerDialog(activity, mDateSetListener, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	private OnDateSetListener mDateSetListener = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDate();
		}
	};
	/**
	 * Request code that onActivityResult matches to read the picked check-in day.
	 */
	private static final int GET_STARTDATE= 20;
	/**
	 * The calendar screen and the night picker change startDate, endDate and count as soon as a
	 * value is chosen. OK only refreshes the labels and rebuilds the rows; Cancel leaves the
	 * already changed values in place.
	 */
	private void modifyTime() {
		AlertDialog.Builder builder = new AlertDialog.Builder(HotelInfoActivity.this);
		View view= getLayoutInflater().inflate(R.layout.book_hotel_time, null);
		orderTime = (EditText) view.findViewById(R.id.order_time);
		orderTime.setText(dateFormat.format(startDate));
		preNum=(EditText) view.findViewById(R.id.per_num_et);
		preNum.setText("住"+count+"晚");
		orderTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(HotelInfoActivity.this, CalendarActivity.class), GET_STARTDATE);
			}
		});
		preNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showNumDialog();
			}
		});
		builder.setView(view);
		builder.setTitle("选择日期")//
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						leave_time.setText("离店" + "   " + md.format(endDate));
						stay_time.setText("入住" + "    " + md.format(startDate));
						// 按新日期重新加载房间
						if (hotelRooms != null && hotelRooms.size() > 0) {
							roomslLayout.removeAllViews();
							for (HotelRoom room : hotelRooms) {
								View view = getRoomView(room);
								roomslLayout.addView(view);
							}
						} else {
							return;
						}

					}
				})//
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create().show();
	}
	private void showNumDialog() {
		// Offers "1" to "10"; choosing "3" sets count to 3 and endDate to startDate plus three
		// days, still at 17:00.
		final String[] nums = new String[10];
		for (int i = 1; i < 11; i++) {
			nums[i - 1] = i + "";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择");
		builder.setItems(nums, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				preNum.setText("住"+nums[which]+"晚");
				count = Integer.valueOf(nums[which]);
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(startDate);
				calendar.add(Calendar.DAY_OF_YEAR, count);
				endDate = calendar.getTime();
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Turns the device location and the hotspot's coordinates into two map points via BaseDataApi
	 * on a worker thread, then builds a driving-directions page URL on the main thread and opens
	 * it in NavigateActivity. With no location it only shows a "locating" toast.
	 */
	protected void startNavicat(final Location currentLocation,
								final Hotspot hotspot) {
		navicatTv.setClickable(true);
		isLocating = 0;
		if (currentLocation != null) {
			if (progressDialog != null)
				progressDialog.show();
			new HandlerThread("jiu_pian") {
				@Override
				public void run() {
					final String[] fromData = BaseDataApi
							.getBaiduLocation(currentLocation.getLongitude() + "",
									currentLocation.getLatitude() + "");
					final String[] toData = BaseDataApi.getBaiduLocation(
							hotspot.getLng() + "", hotspot.getLag() + "");

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (progressDialog != null)
									progressDialog.dismiss();
								// Each point is written as element 1, then element 0 of the array
								// BaseDataApi returns, after the "latlng:" key, followed by a
								// display name.
								final String fromPoint = "latlng:"
										+ fromData[1]
										+ ","
										+ fromData[0]
										+ "|name:"
										+ "当前位置";
								final String toPoint = "latlng:"
										+ toData[1]
										+ ","
										+ toData[0]
										+ "|name:"
										+ hotspot.getName();
								Intent intent = new Intent(HotelInfoActivity.this,
										NavigateActivity.class);
								String url = "http://api.map.baidu.com/direction?origin="
										+ fromPoint
										+ "&destination="
										+ toPoint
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

				};
			}.start();

		} else {
			if (progressDialog != null)
				progressDialog.dismiss();
			Toast.makeText(HotelInfoActivity.this, "正在定位，请稍后....", Toast.LENGTH_LONG)
					.show();
		}
	}


	private void showComment(Comment comment) {
		if (comment != null) {
			// The content is rendered from HTML, and intValue drops any fraction from the rating.
			commentInfo.setText(Html.fromHtml(comment.getContent()));
			commentName.setText(comment.getName() + "");
			commentRb.setRating(comment.getEvaLevel().intValue());
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private void shareWeibo() {
		// Shares the name, description and, if present, the single hotel image; nothing happens
		// before the hotel has loaded.
		if (apiHotel != null) {
			List<Img> imgs = new ArrayList<Img>();
			if (!AppMothod.isEmpty(apiHotel.getImg())) {
				Img img = new Img();
				img.setMidImg(apiHotel.getImg());
				imgs.add(img);
			}
			ShareWeibo shareWeibo = ShareWeibo.getInistance(activity);
			shareWeibo.shareSinaWeibo2(apiHotel.getHotelName(),
					apiHotel.getDescription(), imgs);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The viewer gets exactly one entry, the hotel image's path.
		if (apiHotel != null && !AppMothod.isEmpty(apiHotel.getImg())) {
			List<Img> imgs = new ArrayList<Img>();
			Img img = new Img();
			img.setMidImg(apiHotel.getImg());
			imgs.add(img);
			if (imgs.size() > 0) {
				String[] strings = new String[imgs.size()];
				for (int i = 0; i < strings.length; i++) {
					strings[i] = imgs.get(i).getMidImg();
				}
				Intent intent = new Intent(this, PhotoViewPagerActivity.class);
				// The viewer gets the hotel name as title and the image paths as a string array.
				intent.putExtra("title", apiHotel.getHotelName());
				intent.putExtra("imgs", strings);
				startActivity(intent);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK answers are handled, so backing out of the calendar screen keeps the
		// current dates.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case GET_STARTDATE:
					// The calendar screen is expected to return the day as yyyy-MM-dd in the
					// "startDate" extra.
					timeStr = data.getStringExtra("startDate");
					// Same derivation as initTime for the picked day: 17:00 check-in, 18:00
					// arrival, 19:30 latest check-in and endDate count nights after check-in.
					orderTime.setText(timeStr);
					try {
						// If parsing fails, the box already shows the new text while startDate and
						// the other dates keep their previous values.
						startDate = dateFormat.parse(timeStr);
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(startDate);
						calendar.set(Calendar.HOUR_OF_DAY, 17);
						startDate = calendar.getTime();
						calendar.setTime(startDate);
						calendar.set(Calendar.HOUR_OF_DAY, 18);
						arriveDate = calendar.getTime();
						calendar.set(Calendar.HOUR_OF_DAY, 19);
						calendar.set(Calendar.MINUTE, 30);
						lateDate = calendar.getTime();
						calendar.setTime(startDate);
						// Uses the current count, so a day picked after choosing e.g. 3 nights
						// still gives a three-night stay.
						calendar.add(Calendar.DAY_OF_YEAR, count);
						endDate = calendar.getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}

					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
