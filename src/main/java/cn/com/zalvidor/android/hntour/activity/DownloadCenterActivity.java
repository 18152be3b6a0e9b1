/*
 * Runs a download screen for city packs and videos, with a remote tab of items not yet on the
 * device and a local tab of downloaded ones. onCreate loads the local database rows and the remote
 * lists on a worker thread, then fills four adapters on the UI thread. Each row is backed by a
 * cached CityListItem whose status drives both the button look and the next click action.
 * download() runs at most three transfers at once and queues the rest. Worker threads report back
 * through the handler, which starts the next queued item and, on finish, hands the item to
 * initPackData to move it to the local tab.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.domain.Pack;
import cn.com.zalvidor.android.hntour.domain.Video;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;
import cn.com.zalvidor.android.hntour.webapi.VideoDataApi;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class DownloadCenterActivity extends ParentActivity implements AdapterView.OnItemClickListener{
	private List<Pack> cityList;
	private List<Pack> alreadydownList;
	private List<Video> videoApi;
	private List<Video> videoLocal;
	private ListView listPackApi;
	private ListView listPackLocal;
	private ListView listVideoApi;
	private ListView listVideoLocal;
	private CityListAdapter cityListAdapter;
	private CityListAdapter alreadydownAdapter;
	private VideoAdapter videoApiAdapter;
	private VideoAdapter videoLocalAdapter;
	
	private boolean isDialog = false;
	/**
	 * Pack id to locally stored pack; filled from the database and by initPackData, and used to
	 * drop already downloaded packs from the remote list and to mark rows finished.
	 */
	public Map<Long , Pack> downsMap;
	public Map<String , Pack> downpackMap;
	/**
	 * Video id to locally stored video, with the same role for videos as downsMap has for packs.
	 */
	public Map<Long , Video> videoMap;
	private int tag = 0;//0,网络下载;1,本地已经下载
	/**
	 * Keys are the item id plus "pack-" or "video-" plus the tab tag at the time of the call, so
	 * pack 12 on tab 0 is cached under "12pack-0".
	 */
	private Map<String, CityListItem> itemMap;// 哈希表
	/**
	 * One decimal place for megabyte figures, so 2.34 becomes "2.3"; the integer format below is
	 * used for percentages.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.0");
	private DecimalFormat intDecimalFormat = new DecimalFormat("0");
	/**
	 * Raised only inside download() while under three, and lowered by the handler when a worker
	 * reports pause, finish or error.
	 */
	private int downloadNum = 0;//当前正在下载的线程数

	//handler返回标识
	public static final int GET_PACK_INFO = 256;// 获取城市的信息
	public static final int DOWNLOAD_FINISH = 257;// 下载完成
	public static final int UNPACK_FINISH = 258;// 解压完成
	public static final int UPDATE_FINISH = 259;// 更新完成
	public static final int UNPACK_ERROR = 260;// 解压文件失败
	public static final int DELETE_TEM_DIR = 261;// 删除下载的文件
	public static final int ALL_SUCCESS = 262;// 成功
	public static final int NO_PACK_INFO = 263;// 没有城市的信息

	public static final int UPDATE_BAR = 264;// 更新进度条
	public static final int START_DOWNLOAD = 265;// 开始下载
	public static final int STOP_DOWNLOAD = 272;// 停止下载
	public static final int PAUSE_DOWNLOAD = 273;// 暂停
	public static final int DOWNLOAD_ERROR = 274;// 下载错误

	/*
	 * 消息处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only PAUSE_DOWNLOAD, UPDATE_BAR, DOWNLOAD_FINISH and DOWNLOAD_ERROR are handled
			// here; the other codes fall to default and do nothing.
			switch (msg.what) {
			case PAUSE_DOWNLOAD:
				// Each ending of a transfer frees one of the three slots, then starts the oldest
				// queued item, if any, so waiting items run in the order they were queued.
				downloadNum--;
				if (queue_downs != null && !queue_downs.isEmpty()){
					download(queue_downs.poll());
				}
				break;
			case UPDATE_BAR:// 更新进度条
				CityListItem item2 = (CityListItem) msg.obj;
				ProgressBar progressBar = item2.viewHolder.progressBar;
				// Reads the bar's progress as bytes: progress 3145728 with max 6291456 shows
				// "3.0MB" and "50%".
				String nowSize = decimalFormat.format(progressBar.getProgress() /
						(1024.0 * 1024.0));
				double percentDouble = (double) progressBar.getProgress()	/ progressBar.getMax();
				String percent = intDecimalFormat.format(percentDouble * 100);
				item2.viewHolder.percent.setText(percent + "%");
				item2.viewHolder.nowsize.setText(nowSize + "MB");
				break;
			case DOWNLOAD_FINISH:// 下载完成
				CityListItem item = (CityListItem) msg.obj;
				downloadNum--;
 				if (queue_downs != null && !queue_downs.isEmpty()){
					download(queue_downs.poll());
				}
				// The slot is released and the queue advanced before post-processing, so the next
				// transfer can start while this one is unpacked or saved.
				initPackData(item);
				break;
			case DOWNLOAD_ERROR:// 下载错误
				downloadNum--;
				if (queue_downs != null && !queue_downs.isEmpty()){
					download(queue_downs.poll());
				}
				Toast.makeText(DownloadCenterActivity.this, "网络异常,下载出错，请稍后...", Toast.LENGTH_LONG).show();
				CityListItem item5 = (CityListItem) msg.obj;
				// Going back to pause lets the next click on this row resume the download.
				item5.setStatus(CityListItem.STATUS_PAUSE);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Created lazily by download() the first time all three slots are busy; items are taken from
	 * the head by the handler.
	 */
	Queue<CityListItem> queue_downs = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // A window feature has to be requested before setContentView, or Android rejects the
	    // request.
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.city_list);

		initParentView();
		titleTv.setText("下载中心");

		itemMap = new HashMap<String, DownloadCenterActivity.CityListItem>();
		// widgetBind runs before the adapters exist, which is why changeTab checks them for null.
		widgetBind() ;
		cityList = new ArrayList<Pack>();
		cityListAdapter = new CityListAdapter(DownloadCenterActivity.this, cityList);
		listPackApi.setAdapter(cityListAdapter);
		
		alreadydownList = new ArrayList<Pack>();
		alreadydownAdapter = new CityListAdapter(DownloadCenterActivity.this, alreadydownList);
		listPackLocal.setAdapter(alreadydownAdapter);
		
		videoApi = new ArrayList<Video>();
		videoApiAdapter = new VideoAdapter(DownloadCenterActivity.this, videoApi);
		listVideoApi.setAdapter(videoApiAdapter);
		
		videoLocal = new ArrayList<Video>();
		videoLocalAdapter = new VideoAdapter(DownloadCenterActivity.this, videoLocal);
		listVideoLocal.setAdapter(videoLocalAdapter);
		listVideoLocal.setOnItemClickListener(this);
		
		downsMap = new HashMap<Long, Pack>();
		videoMap = new HashMap<Long, Video>();
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		// Database and network calls run here, off the UI thread; every list change is posted back
		// with runOnUiThread.
		new Thread(){
			@Override
			public void run() {
				try {
					// The lists and the id maps change on the UI thread only, each with its notify.
					final List<Pack> downList = getHelper().getPackDao().queryForAll();
					// When the database holds no packs, no Runnable is posted and the local list
					// stays empty.
					if (downList != null && downList.size() > 0){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								alreadydownList.clear();
								alreadydownList.addAll(downList);
								alreadydownAdapter.notifyDataSetChanged();
								for (Pack pack : downList) {
									downsMap.put(pack.getId(), pack);
								}
							}
						});
					}
					// The local-pack Runnable is posted before this network call returns, and
					// runOnUiThread keeps post order, so downsMap is filled before the filter
					// below uses it.
					final List<Pack> packList2 = BaseDataApi.getPackList(activity);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (packList2 != null && packList2.size() > 0) {
								cityList.clear();
								for (Pack pack : packList2) {
										// Only packs whose id is not already in downsMap go to the
										// remote list, so one pack never shows on both tabs.
										if (downsMap.get(pack.getId()) == null){
											cityList.add(pack);
										}
								}
							}
							// Notified even when the remote list is null or empty, which leaves
							// any earlier rows in place.
							cityListAdapter.notifyDataSetChanged();
						}
					});
					final List<Video> videoDownList = getHelper().getVideoDao().queryForAll();
					if (videoDownList != null && videoDownList.size() > 0){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								videoLocal.clear();
								videoLocal.addAll(videoDownList);
								videoLocalAdapter.notifyDataSetChanged();
								for (Video v : videoDownList) {
									videoMap.put(v.getId(), v);
								}
							}
						});
					}
					final List<Video> video = VideoDataApi.getList();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (video != null && video.size() > 0){
								videoApi.clear();
								for (Video v : video) {
									// The same id filter as for packs, against videoMap, which the
									// previous Runnable fills first.
									if (videoMap.get(v.getId()) == null){
										videoApi.add(v);
									}
								}
							}
							videoApiAdapter.notifyDataSetChanged();
						}
					});
					// Posted last, so the loading overlay hides only after all list updates have
					// run; an exception above skips it and leaves the overlay shown.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	private void widgetBind() {
		listPackApi=(ListView) findViewById(R.id.cityListView1);
		listPackLocal=(ListView) findViewById(R.id.cityListView2);
		listVideoApi=(ListView) findViewById(R.id.listView_video_api);
		listVideoLocal=(ListView) findViewById(R.id.listView_video_local);
		bg_left = (ImageView) findViewById(R.id.bg1);
		bg_right = (ImageView) findViewById(R.id.bg2);
		btn_left = (Button) findViewById(R.id.button1);
		btn_right = (Button) findViewById(R.id.button2);

		// Starts on the remote tab (0); the adapters are still null at this point.
		changeTab(0);
		
		btn_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				changeTab(0);
				}
		});
		btn_right.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				changeTab(1);
			}
		});
		
		}
	ImageView bg_left;
	ImageView bg_right;
	Button btn_left;
	Button btn_right;
	/**
	 * Tab 0 shows the remote pack and video lists, tab 1 the local ones, and both set the field
	 * tag that getView and download use in itemMap keys.
	 */
	private void changeTab(int tag) {
		Resources resource=getBaseContext().getResources();
		ColorStateList color_white = resource.getColorStateList(R.color.white);
		ColorStateList color_gray = resource.getColorStateList(R.color.gray);
		switch (tag) {
		case 0:
			bg_left.setVisibility(View.VISIBLE);
			bg_right.setVisibility(View.GONE);
			btn_left.setTextColor(color_white);
			btn_right.setTextColor(color_gray);
			listPackApi.setVisibility(View.VISIBLE);
			listPackLocal.setVisibility(View.GONE);
			listVideoApi.setVisibility(View.VISIBLE);
			listVideoLocal.setVisibility(View.GONE);
			if (cityListAdapter != null){
				cityListAdapter.notifyDataSetChanged();
			}
			if (videoApiAdapter != null){
				videoApiAdapter.notifyDataSetChanged();
			}
			// The qualified name is needed because the parameter tag hides the field.
			DownloadCenterActivity.this.tag = 0;
			break;
		case 1:
			bg_left.setVisibility(View.GONE);
			bg_right.setVisibility(View.VISIBLE);
			btn_left.setTextColor(color_gray);
			btn_right.setTextColor(color_white);
			listPackApi.setVisibility(View.GONE);
			listPackLocal.setVisibility(View.VISIBLE);
			listVideoApi.setVisibility(View.GONE);
			listVideoLocal.setVisibility(View.VISIBLE);
			DownloadCenterActivity.this.tag = 1;
		default:
			break;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Backs both pack lists; each row's view and state live in a CityListItem kept in itemMap, not
	 * in convertView.
	 */
	class CityListAdapter extends BaseAdapter {
		private Context context;
		private List<Pack> datas;
		private CityListItem item;
		
		public CityListAdapter(Context context, List<Pack> citys) {
			this.datas = citys;
			this.context = context;
		}
		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public Object getItem(int arg0) {
			return datas.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A cached item for this pack on the current tab is reused with its own inflated view,
			// so its progress and status survive scrolling.
			item = itemMap.get(datas.get(position).getId() + "pack-"+tag);
			ViewHolder vh;
			// First sight of this pack on this tab: a new item is built, its view is inflated and
			// its status is set from the disk and downsMap by updateView.
			if(item == null){
				item = new CityListItem(datas.get(position) , null) ;
				vh = new ViewHolder();
				item.view = LayoutInflater.from(context).inflate(R.layout.city_listview, null);
				vh.initView(item.view) ;
				vh.position = position;
				int status = item.getStatus();
				Log.w("pause", status+"--");
				//下载按钮触发事件
				vh.btDownload.setTag(position);
				vh.btDownload.setOnClickListener(new View.OnClickListener(){
						@Override
				        public void onClick(final View v){
							// The button stays disabled for three seconds after a click, so a
							// quick double tap cannot start or pause twice.
							v.setClickable(false);
							int row = (Integer) v.getTag();
							// An index equal to the size, as after a row was removed, is pulled
							// back to the last row.
							if (row == datas.size()){
								row = datas.size()-1;
							}
							CityListItem item = itemMap.get(datas.get(row).getId() + "pack-"+tag);
							if (item != null) {
								int status = item.getStatus();
								item.position = row;
								Log.w("pause", status+"--");
								// Status picks the action: INIT starts a download, DOWNLOADING
								// only switches to pause, PAUSE switches back to downloading and
								// calls download() again.
								if (status == CityListItem.STATUS_INIT) {
									download(item);
								}else if(status == CityListItem.STATUS_DOWNLOADING){
									item.setStatus(CityListItem.STATUS_PAUSE);
								} else if (status == CityListItem.STATUS_PAUSE) {
										// 线程继续
									item.setStatus(CityListItem.STATUS_DOWNLOADING);
									download(item);
									Toast.makeText(DownloadCenterActivity.this, "继续下载", Toast.LENGTH_LONG).show();
								}
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										v.setClickable(true);
									}
								}, 3000);
							}
						}
					});
				item.viewHolder = vh;
				updateView(item);
				// Cached under the same key the click handler and download() use.
				itemMap.put(datas.get(position).getId() + "pack-"+tag, item);
			}else{
				vh = item.viewHolder;
				vh.btDownload.setTag(position);
			}
			try {
				vh.tvCityName.setText(item.tvCityName);
				
				// Pack size is treated as bytes: 15728640 shows "15.0MB"; with no size the label
				// keeps its previous text.
				if(item.pack.getSize() != null){
				  Double size = (double) item.pack.getSize();
				  double dsize = size/(1024 * 1024);
				  String strSize = decimalFormat.format(dsize) + "MB";
				  vh.allsize.setText(strSize + "");
				}
				vh.imageview.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return item.view;
		}
		
		public void notifyDataSetChanged(List<Pack>datas){
			this.datas = datas;
			notifyDataSetChanged();
		}
		/**
		 * Sets a row's button, bar and status from stored state: finished when the id is in
		 * downsMap or videoMap, paused when a partial file exists, otherwise INIT.
		 */
		public void updateView(CityListItem _iItem){
			if (_iItem.pack != null){
				if (downsMap != null && downsMap.size() >0){
					if (downsMap.get(_iItem.pack.getId()) != null){
						_iItem.viewHolder.btDownload.setText("完成");
						_iItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_oranger);
						_iItem.status = CityListItem.STATUS_FINISH;
						_iItem.viewHolder.btDownload.setClickable(false);
						_iItem.viewHolder.progressBar.setVisibility(View.GONE);
						return;
					}
				}
			}else {
				if (videoMap != null && videoMap.size() >0){
					if (videoMap.get(_iItem.video.getId()) != null){
						_iItem.viewHolder.btDownload.setText("完成");
						_iItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_oranger);
						_iItem.status = CityListItem.STATUS_FINISH;
						_iItem.viewHolder.btDownload.setClickable(false);
						_iItem.viewHolder.progressBar.setVisibility(View.GONE);
						return;
					}
				}
			}
			String path;
			// Pack items carry packPath and video items carry videoPath, so exactly one of them is
			// used.
			if(_iItem.packPath == null){
				path = _iItem.videoPath;
			}else{
				path = _iItem.packPath;
			}
			File file = new File(path);
			if (file.exists()){
				_iItem.viewHolder.btDownload.setText("");
				_iItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_down);
				// File length in megabytes, for example 5242880 bytes gives 5.0.
				float fileLegth = file.length() / 1024f / 1024f;
				_iItem.viewHolder.nowsize.setText("已下载："+ decimalFormat.format(fileLegth) + " MB");
				if (_iItem.pack != null && _iItem.pack.getSize() != null){
					String totalSize = _iItem.pack.getSize() + "".replace("MB", "");
					// File megabytes over size in bytes, times 100 and times 1048576, gives a
					// percent: 5 MB of a 10485760-byte pack gives 50.
					double precent = (fileLegth / Double.valueOf(totalSize)) * 100 * 1024 * 1024 ;
					_iItem.viewHolder.percent.setText(decimalFormat.format(precent) + " %");
					_iItem.viewHolder.progressBar.setVisibility(View.VISIBLE);
					Log.w("--", _iItem.viewHolder.progressBar.getMax() + "-" + precent);
					// The percent is rounded to an integer string and parsed back before it goes
					// to the bar.
					_iItem.viewHolder.progressBar.setProgress(
							Integer.valueOf(intDecimalFormat.format(precent)).intValue());
				}else if (_iItem.video != null && _iItem.video.getSize() != null){
					String totalSize = _iItem.video.getSize() + "".replace("MB", "");
					float precent = (fileLegth / Float.valueOf(totalSize)) * 100 * 1024 * 1024 ;
					_iItem.viewHolder.percent.setText(decimalFormat.format(precent) + " %");
					_iItem.viewHolder.progressBar.setVisibility(View.VISIBLE);
					Log.w("--", _iItem.viewHolder.progressBar.getMax() + "-" + precent);
					_iItem.viewHolder.progressBar.setProgress((int) precent);
				}
				// A partial file counts as a paused download, so the next click resumes it rather
				// than starting over.
				_iItem.status = CityListItem.STATUS_PAUSE;
			}else{
				_iItem.viewHolder.btDownload.setText("");
				_iItem.viewHolder.progressBar.setVisibility(View.GONE);
				_iItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_down);
				// No file on disk means nothing was fetched yet; the next click calls download().
				_iItem.status = CityListItem.STATUS_INIT;
			}
		}
	}

	/**
	 * Holds the widgets of one inflated row; initView must run before any field is used.
	 */
	public class ViewHolder {
		TextView tvCityName;
		TextView allsize;
		TextView nowsize;
		TextView percent;
		Button btDownload;
		public ProgressBar progressBar;
		ImageView imageview;
		int position;

		private void updataview(final CityListItem _aItem) {
			this.tvCityName.setText(_aItem.tvCityName);
		}
		private void uodataProgress(int progress){
			this.progressBar.setProgress(progress);
		}
		public void initView(View view){
			tvCityName = (TextView) view.findViewById(R.id.title);
			allsize = (TextView) view.findViewById(R.id.size);
			percent = (TextView) view.findViewById(R.id.textview1);
			nowsize = (TextView) view.findViewById(R.id.nowsize);
			nowsize.setText("");
			percent.setText("");
			imageview = (ImageView) view.findViewById(R.id.image) ;
			btDownload = (Button) view.findViewById(R.id.btn_download);  
			progressBar = (ProgressBar) view.findViewById(R.id.rectangleProgressBar);
			// A determinate bar is needed so setProgress values show as a filled share.
			progressBar.setIndeterminate(false);
		}
	}
	/**
	 * Status and file location of one pack or video row, shared by the adapter, the click handler,
	 * the worker thread and the handler.
	 */
	public class CityListItem {
		private static final int STATUS_INIT = 0;
		private static final int STATUS_WAIT = 1;
		public static final int STATUS_DOWNLOADING = 2;
		public static final int STATUS_PAUSE = 3;
		private static final int STATUS_UNZIP = 4;
		private static final int STATUS_FINISH = 5;
		private static final int STATUS_COPY = 8;
		public static final int STATUS_DOWNLOAD_FINISH = 6;
		public static final int STATUS_ERROR = 7;
		public String tvCityName;
		private int status = 0;// 状态 ，下载中，解压中，完成
		public ViewHolder viewHolder;
		/**
		 * 包的路径
		 */
		public String packPath;
		public String videoPath;
		public Pack pack;
		public Video video;
		public View view;
		public int position;

		/**
		 * A pack with an id wins over the video; its archive goes to the app root's "pack" folder
		 * as id plus ".rar", while a video's path comes from videoFilePath.
		 */
		public CityListItem(Pack pack, Video video) {
			if (pack != null && pack.getId() != null) {
				this.pack = pack;
				this.tvCityName = pack.getTypeName();
				packPath = FileUtil.getAppRootPath() + "pack" + File.separator
						+ this.pack.getId() + ".rar";
			}else if(video != null && video.getId() != null){
				this.video = video;
				this.tvCityName = video.getTitle();
				videoPath = videoFilePath(this.video.getTitle());
			}
			// Every new item starts at INIT; updateView may change that right after.
			status = CityListItem.STATUS_INIT;
		}

		public int getStatus() {
			return status;
		}

		/**
		 ** 设置状态
		 * **/
		public void setStatus(int status) {
			// The field is set at once, and the button refresh is posted to the handler, so worker
			// threads may call this.
			this.status = status;
			handler.post(new Runnable() {

				@Override
				public void run() {
					updateCityItemView(CityListItem.this);
				}
			});
		}
	}

	/**
	 * Builds the media folder path for a video title, for example "Lake" gives the "media" folder
	 * under the app root plus "Lake.mp4".
	 */
	private static String videoFilePath(String title) {
		String baseDir = FileUtil.getAppRootPath() + "media" + File.separator;
		String fileName = title + ".mp4";
		try {
			String basePath = new File(baseDir).getCanonicalPath() + File.separator;
			// Both paths are made canonical, so a title with ".." parts that would lead outside
			// the media folder fails this check.
			if (new File(baseDir + fileName).getCanonicalPath().startsWith(basePath)) {
				return baseDir + fileName;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Used when the check fails or canonicalisation throws: only the last name part of the
		// title plus ".mp4" is kept, so "a/../../x" becomes "x.mp4" in the media folder.
		return baseDir + new File(fileName).getName();
	}

	public void downloadCityData() {
		
	}
	/**
	 * Simulates a transfer: one step a second up to 100 while the item stays DOWNLOADING, sending
	 * UPDATE_BAR each step.
	 */
	public void moniDownload(final CityListItem _iItem,final Handler mHandler){
		try {
			_iItem.viewHolder.progressBar.setMax(100);
			int con =0;
			while (_iItem.getStatus() == CityListItem.STATUS_DOWNLOADING
					&& con < 100) {
				con ++ ;
				Thread.sleep(1000);
				_iItem.viewHolder.progressBar.setProgress(con);
				mHandler.sendMessage(mHandler.obtainMessage(UPDATE_BAR, _iItem));
			}
			// A pause leaves the status as is; any other exit from the loop marks the item
			// DOWNLOAD_FINISH.
			if (_iItem.getStatus() != CityListItem.STATUS_PAUSE){
				_iItem.setStatus(CityListItem.STATUS_DOWNLOAD_FINISH);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Starts a transfer if fewer than three run, otherwise queues the item; synchronized because
	 * worker threads may read and change status meanwhile.
	 */
	private synchronized void download(final CityListItem cityListItem) {
		if (downloadNum < 3){
			downloadNum ++;
			if (cityListItem != null){
				cityListItem.setStatus(CityListItem.STATUS_DOWNLOADING);
				if(cityListItem.pack != null){
					// The item is re-put under the current tab's key so getView and the click
					// handler find this same object.
					itemMap.put(cityListItem.pack.getId() + "pack-"+tag, cityListItem);
					cityListItem.viewHolder.progressBar.setVisibility(View.VISIBLE);
				}else{
					itemMap.put(cityListItem.video.getId() + "video-"+tag, cityListItem);
					cityListItem.viewHolder.progressBar.setVisibility(View.VISIBLE);
				}
				// The worker blocks in FileUtil until the transfer returns, then reads the item's
				// status to choose which message to send.
				new Thread() {
					@Override
					public void run() {
						try {
							if(cityListItem.pack != null){
								Log.d("package","http://api.travelguide.example/api/" + cityListItem.pack.getSrc());
								FileUtil.downloadForCityContinueOrPause(
									"http://api.travelguide.example/api/"
									+ cityListItem.pack.getSrc(), cityListItem,
									handler);
							}else{
								FileUtil.downloadForCityContinueOrPause(
										"http://api.travelguide.example/api/"
										+ cityListItem.video.getPath(), cityListItem,
										handler);
							}
							// A status other than PAUSE, DOWNLOAD_FINISH or ERROR sends no
							// message, and the slot taken above stays counted.
							if (cityListItem.getStatus() == CityListItem.STATUS_PAUSE) {
								Message message = handler.obtainMessage(PAUSE_DOWNLOAD, cityListItem);
								handler.sendMessage(message);
								Log.w("status", cityListItem.getStatus() + "---");
							} else if (cityListItem.getStatus() == CityListItem.STATUS_DOWNLOAD_FINISH) {
								Message message = handler.obtainMessage(DOWNLOAD_FINISH, cityListItem);
								handler.sendMessage(message);
								Log.w("status", cityListItem.getStatus() + "-----");
							} else if (cityListItem.getStatus() == CityListItem.STATUS_ERROR) {
								Log.w("下载", "网络异常，下载暂停");
								Message message = handler.obtainMessage(DOWNLOAD_ERROR, cityListItem);
								handler.sendMessage(message);
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}else{
			// The queued item shows as waiting and is started later by the handler, in arrival
			// order.
			if(queue_downs == null ){
				queue_downs = new LinkedList<CityListItem>();
			}
				Toast.makeText(this, "加入下载队列，请等待!", Toast.LENGTH_LONG).show();
				cityListItem.setStatus(CityListItem.STATUS_WAIT);
				if(cityListItem.pack != null){
					itemMap.put(cityListItem.pack.getId() + "pack-"+tag, cityListItem);
				}else{
					itemMap.put(cityListItem.video.getId() + "video-"+tag, cityListItem);
				}
				queue_downs.add(cityListItem);
		}
	}
	/**
	 * Maps a status to the button's background and text; INIT has no case, so the button keeps its
	 * current look.
	 */
	protected void updateCityItemView(final CityListItem _aItem) {
		switch (_aItem.status) {
		case CityListItem.STATUS_WAIT:
			_aItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_oranger);
			_aItem.viewHolder.btDownload.setText("等待中");
			break;
		case CityListItem.STATUS_DOWNLOADING:
			_aItem.viewHolder.btDownload.setText("");
			_aItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_down_pause);
			break;
		case CityListItem.STATUS_PAUSE:
			_aItem.viewHolder.btDownload.setText("");
			_aItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_down);
			break;
		case CityListItem.STATUS_UNZIP:
			_aItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_oranger);
			_aItem.viewHolder.btDownload.setText("解压中");
			break;
		case CityListItem.STATUS_FINISH:
			_aItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_oranger);
			_aItem.viewHolder.btDownload.setText("完成");
			break;
		case CityListItem.STATUS_DOWNLOAD_FINISH:
			_aItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_oranger);
			_aItem.viewHolder.btDownload.setText("下载完成");
			break;
		case CityListItem.STATUS_ERROR:
			_aItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_oranger);
			_aItem.viewHolder.btDownload.setText("暂停");
			break;
		case CityListItem.STATUS_COPY:
			_aItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_oranger);
			_aItem.viewHolder.btDownload.setText("加载");
		default:
			break;
		}

	}
	/**
	 * 下载之后的处理
	 */
	public void initPackData(final CityListItem item) {
		// Videos are saved and moved right here on the calling thread; packs take the else branch,
		// which unpacks on a worker thread.
		if(item.video != null || item.videoPath != null){
			try {
				getHelper().getVideoDao().createOrUpdate(item.video);
				item.setStatus(CityListItem.STATUS_FINISH);
				// Moves the video from the remote list to the local one and records it in
				// videoMap, so the filters and updateView treat it as finished from now on.
				videoApi.remove(item.video);
				itemMap.remove(item.video.getId() + "video-"+tag);
				videoApiAdapter.notifyDataSetChanged(videoApi);
				videoLocal.add(item.video);
				item.status = CityListItem.STATUS_FINISH;
				videoMap.put(item.video.getId(), item.video);
				videoLocalAdapter.notifyDataSetChanged(videoLocal);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			new Thread() {
				@Override
				public void run() {
					// setStatus posts the UI refresh, so it is used here even though this runs off
					// the UI thread.
					item.setStatus(CityListItem.STATUS_UNZIP);
					if (item.packPath != null
							&& FileUtil.unPack(item.packPath)) {
						FileUtil.delTemDir(item.packPath);
						item.setStatus(CityListItem.STATUS_FINISH);
						FileUtil.delTemDir(item.packPath);
						try {
							getHelper().getPackDao().createOrUpdate(item.pack);
							// The database save happens on this worker thread; only the list
							// changes go to the UI thread.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Log.w("cityName", item.pack.getTypeName());
									cityList.remove(item.pack);
									itemMap.remove(item.pack.getId() + "pack-"+tag);
									cityListAdapter.notifyDataSetChanged(cityList);
									alreadydownList.add(item.pack);
									// Set again after the list change, since the item may be shown
									// by the local adapter.
									item.status = CityListItem.STATUS_FINISH;
									downsMap.put(item.pack.getId(), item.pack);
									alreadydownAdapter.notifyDataSetChanged(alreadydownList);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					} else {
						FileUtil.delTemDir(item.packPath);
						// Unpack failure deletes the archive and resets to INIT without a refresh
						// post, so the next click downloads from the start.
						item.status = CityListItem.STATUS_INIT;
					}
				}
			}.start();
		}
	}
	
	/**
	 * Back always closes the screen and returns false; other keys go to the parent class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnBoolean=false;
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			returnBoolean=super.onKeyDown(keyCode, event);
			break;
		}
			return returnBoolean;
	}
	/**
	 * Backs both video lists in the same way CityListAdapter backs the pack lists, with "video-"
	 * in the cache key.
	 */
	class VideoAdapter extends BaseAdapter {
		private Context context;
		private List<Video> datas;
		private CityListItem item;
		
		public VideoAdapter(Context context, List<Video> citys) {
			this.datas = citys;
			this.context = context;
		}
		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public Object getItem(int arg0) {
			return datas.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			item = itemMap.get(datas.get(position).getId() + "video-"+tag);
			ViewHolder vh;
			if(item == null){
				item = new CityListItem(null , datas.get(position)) ;
				vh = new ViewHolder();
				item.view = LayoutInflater.from(context).inflate(R.layout.city_listview, null);
				vh.initView(item.view) ;
				vh.position = position;
				//下载按钮触发事件
				vh.btDownload.setTag(position);
				vh.btDownload.setOnClickListener(new View.OnClickListener(){
						@Override
				        public void onClick(final View v){
							v.setClickable(false);
							int row = (Integer) v.getTag();
							if (row == datas.size()){
								row = datas.size()-1;
							}
							CityListItem item = itemMap.get(datas.get(row).getId() + "video-"+tag);
							if (item != null) {
								int status = item.getStatus();
								item.position = row;
								Log.w("pause", status+"--");
								if (status == CityListItem.STATUS_INIT) {
									download(item);
								}else if(status == CityListItem.STATUS_DOWNLOADING){
									item.setStatus(CityListItem.STATUS_PAUSE);
								} else if (status == CityListItem.STATUS_PAUSE) {
										// 线程继续
									item.setStatus(CityListItem.STATUS_DOWNLOADING);
									download(item);
									Toast.makeText(DownloadCenterActivity.this, "继续下载", Toast.LENGTH_LONG).show();
								}
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										v.setClickable(true);
									}
								}, 3000);
							}
						}
					});
				item.viewHolder = vh;
				updateView(item);
				itemMap.put(datas.get(position).getId() + "video-"+tag, item);
			}else{
				vh = item.viewHolder;
				vh.btDownload.setTag(position);
			}
			try {
				vh.tvCityName.setText(item.tvCityName);
				
				// Video rows hide the total size label, unlike pack rows.
				vh.allsize.setVisibility(View.GONE);
				vh.imageview.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return item.view;
		}
		
		/**
		 * Same checks as the pack adapter's updateView, but a missing path leaves the row
		 * unchanged.
		 */
		public void updateView(CityListItem _iItem){
			if (_iItem.pack != null && downsMap != null && downsMap.size() > 0) {
				if (downsMap.get(_iItem.pack.getId()) != null) {
					_iItem.viewHolder.btDownload.setText("完成");
					_iItem.viewHolder.btDownload
							.setBackgroundResource(R.drawable.btn_oranger);
					_iItem.status = CityListItem.STATUS_FINISH;
					_iItem.viewHolder.btDownload.setClickable(false);
					_iItem.viewHolder.progressBar.setVisibility(View.GONE);
					return;
				}
			} else if (_iItem.video != null && videoMap != null
					&& !videoMap.isEmpty()) {
				if (videoMap.get(_iItem.video.getId()) != null) {
					_iItem.viewHolder.btDownload.setText("完成");
					_iItem.viewHolder.btDownload
							.setBackgroundResource(R.drawable.btn_oranger);
					_iItem.status = CityListItem.STATUS_FINISH;
					_iItem.viewHolder.btDownload.setClickable(false);
					_iItem.viewHolder.progressBar.setVisibility(View.GONE);
					return;
				}
			}
			File file = null;
			if (_iItem.packPath != null) {
				file = new File(_iItem.packPath);
			} else if (_iItem.videoPath != null) {
				file = new File(_iItem.videoPath);
			}
			if (file != null) {
				if (file.exists()){
					_iItem.viewHolder.btDownload.setText("");
					_iItem.viewHolder.btDownload
							.setBackgroundResource(R.drawable.btn_down);
					float fileLegth = file.length() / 1024f / 1024f;
					_iItem.viewHolder.nowsize.setText("已下载："+ decimalFormat.format(fileLegth) + " MB");
					if (_iItem.pack != null && _iItem.pack.getSize() != null){
						String totalSize = _iItem.pack.getSize() + "".replace("MB", "");
						// Size is treated as megabytes here: 30 MB on disk out of 60 gives 50
						// percent.
						float precent = (fileLegth / Float.valueOf(totalSize)) * 100f;
						_iItem.viewHolder.percent.setText(decimalFormat.format(precent) + " %");
						_iItem.viewHolder.progressBar.setVisibility(View.VISIBLE);
						Log.w("--", _iItem.viewHolder.progressBar.getMax() + "-" + precent);
						_iItem.viewHolder.progressBar.setProgress((int) precent);
					}else if (_iItem.video != null && _iItem.video.getSize() != null){
						String totalSize = _iItem.video.getSize() + "".replace("MB", "");
						float precent = (fileLegth / Float.valueOf(totalSize)) * 100f;
						_iItem.viewHolder.percent.setText(decimalFormat.format(precent) + " %");
						_iItem.viewHolder.progressBar.setVisibility(View.VISIBLE);
						Log.w("--", _iItem.viewHolder.progressBar.getMax() + "-" + precent);
						_iItem.viewHolder.progressBar.setProgress((int) precent);
					}
					// As for packs, a partial file on disk makes the row paused so a click resumes
					// it.
					_iItem.status = CityListItem.STATUS_PAUSE;
				}else{
					_iItem.viewHolder.btDownload.setText("");
					_iItem.viewHolder.progressBar.setVisibility(View.GONE);
					_iItem.viewHolder.btDownload.setBackgroundResource(R.drawable.btn_down);
					_iItem.status = CityListItem.STATUS_INIT;
				}
			}
		}
		
		public void notifyDataSetChanged(List<Video>datas){
			this.datas = datas;
			notifyDataSetChanged();
		}
	}
	/**
	 * Only the local video list has this listener, so the position indexes videoLocal.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Video v = videoLocal.get(position);
		if (v != null){
			// The path is rebuilt from the title with the same rule used when the item was
			// created; no intent is sent when the file is missing.
			String videoPath = videoFilePath(v.getTitle());
			File file = new File(videoPath);
			if (file.exists()){
				Intent intent = new Intent(Intent.ACTION_VIEW);  
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            intent.putExtra("oneshot", 0);    
	            intent.putExtra("configchange", 0);   
	            Uri uri = Uri.fromFile(file);  
	            intent.setDataAndType(uri, "video/*");  
	            startActivity(intent); 
			}
		}
	}
				
}
