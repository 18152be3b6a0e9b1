/*
 * Shows travel news in a pull-to-refresh list, with a swipeable image gallery above it and a
 * radio-group page indicator. The category comes from the trends_1 to trends_4 buttons, stored in
 * type; page counts how many pages the list holds. News is fetched on a worker thread and posted
 * to the handler as INIT_TRAVEL_DATA_SUC or INIT_TRAVEL_DATA_FAIL. Activities use runOnUiThread
 * instead. Both paths filter their items down to those with an id and a picture, and feed them to
 * initGallary. The shared lists travelData and travelImg back the list and gallery adapters, so
 * they are changed in place and the adapters notified.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.ActivitylListAdapter;
import cn.com.zalvidor.android.hntour.adapter.ImgGralleryAdapter;
import cn.com.zalvidor.android.hntour.adapter.TravelNewsAdapter;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshBase;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshListView;
import cn.com.zalvidor.android.hntour.domain.Activity;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.domain.News;
import cn.com.zalvidor.android.hntour.view.MyGallery;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;

import java.util.ArrayList;
import java.util.List;

public class TrendsActivity extends ParentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, PullToRefreshBase.OnRefreshListener
{
	/**
	 * These what-codes and INIT_TRAVEL_DATA_SUC (0x120, i.e. 288) must stay distinct, because the
	 * handler switches on them.
	 */
	protected static final int INIT_ACTIVITY = 293;
	protected static final int INIT_TRAVEL_DATA_FAIL = 281;

	/** 初始化旅游资讯数据成功 **/
	private static final int INIT_TRAVEL_DATA_SUC = 0x120;

	private TextView titleTv;
	private RadioGroup group;
	private ListView listViewTravel;
	private ListView activityListView;
	private MyGallery gallery;

	// 活动数据
	private List<Activity> actData;

	private TravelNewsAdapter travelAdapter;
	private ActivitylListAdapter activitylListAdapter;
	private ImgGralleryAdapter gralleryAdapter;

	private RadioButton rb1, rb2, rb3, rb4;
	/** 资讯的类型 **/
	private int type = 1;

	/** 保存活动带图片的数据 **/
	private List<Activity> imgAct = new ArrayList<Activity>();
	private List<News> travelData = new ArrayList<News>();
	private List<Img> travelImg = new ArrayList<Img>();

	/** 保存带图片的数据 **/
	private List<News> imgData = new ArrayList<News>();
	private int page=1;

	private View progressView;

	private PullToRefreshListView pullToRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trends_info);
		initView();
		initTravelData();
	}

	/**
	 * imgList is copied into travelImg, the list the gallery adapter already holds, so the adapter
	 * sees the change without being recreated.
	 */
	protected void initGallary(List<Img> imgList)
	{
		if(imgList!=null&&!imgList.isEmpty()){
			if(imgList!=null&&imgList.size()>0)
			{
				travelImg.clear();
				travelImg.addAll(imgList);
				gallery.setVisibility(View.VISIBLE);
	
				// With 3 images, the indicator is built for 3 and shown; a single image hides it,
				// because there is nothing to page between.
				if (imgList.size() > 1)
				{
					AppMothod.showImgCount(group, imgList.size(), this);
					group.setVisibility(View.VISIBLE);
				}
				else
					group.setVisibility(View.GONE);
			}
			gralleryAdapter.notifyDataSetChanged();
		}else{
			gallery.setVisibility(View.GONE);
			group.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 将资讯数据过滤没有pic和id的数据
	 */
	private List<Img> clearImg(List<News> trendsList)
	{
		// Never returns null: with 5 news items of which 2 lack a picture, it returns 3 Img
		// entries.
		List<Img> temList = new ArrayList<Img>();

		if (trendsList != null && trendsList.size() > 0)
		{
			for (News trends : trendsList)
			{
				if (trends.getPic() != null && trends.getId() != null)
				{
					Img img = new Img();
					img.setId(trends.getId());
					img.setMidImg(trends.getPic());
					temList.add(img);
					// The kept News items are also appended to imgData on every call, on top of
					// whatever an earlier call added.
					imgData.add(trends);
				}
			}
			return temList;
		}
		else
			return temList;
	}

	private void initView()
	{
		findViewById(R.id.btn_back).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("旅游资讯");
		group = (RadioGroup) findViewById(R.id.rg_img);
		progressView = findViewById(R.id.ProgessBar_layout);

		gallery = (MyGallery) findViewById(R.id.trends_gra);
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.listview_trends);
		// The adapter is bound to travelData once, so later loads must change that list in place
		// instead of replacing it.
		travelAdapter = new TravelNewsAdapter(TrendsActivity.this, travelData);
		pullToRefreshListView.getRefreshableView().setAdapter(travelAdapter);

		activityListView = (ListView) findViewById(R.id.listview_activitys);

		gralleryAdapter = new ImgGralleryAdapter(this, travelImg, gallery);
		gallery.setAdapter(gralleryAdapter);

		rb1 = (RadioButton) findViewById(R.id.trends_1);
		rb2 = (RadioButton) findViewById(R.id.trends_2);
		rb3 = (RadioButton) findViewById(R.id.trends_3);
		rb4 = (RadioButton) findViewById(R.id.trends_4);

		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);
		activityListView.setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		rb3.setOnClickListener(this);
		rb4.setOnClickListener(this);
	}

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * can touch views.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case INIT_TRAVEL_DATA_SUC:
					initTravelDataSuc(msg);
					break;

				case INIT_TRAVEL_DATA_FAIL:
					findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
					// A failed or empty fetch still has to end the pull-to-refresh spinner, or the
					// list stays in its refreshing state.
					pullToRefreshListView.onRefreshComplete();
					break;
				case INIT_ACTIVITY:
					findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
					break;
			}
			super.handleMessage(msg);
		}
	};

	private void initTravelData()
	{
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// page and type are read on the worker thread at the moment it runs, so clicks
				// that change them first affect this request.
				List<News> trendsList = BaseDataApi.getNewsList(page,type);
				if(trendsList!=null&&trendsList.size()>0){
					// obtainMessage puts the list in msg.obj for initTravelDataSuc; the empty
					// message sent next has a null obj.
					Message msg=handler.obtainMessage(INIT_TRAVEL_DATA_SUC, trendsList);
					handler.sendMessage(msg);
					handler.sendEmptyMessage(INIT_TRAVEL_DATA_SUC);
				}else{
					handler.sendEmptyMessage(INIT_TRAVEL_DATA_FAIL);
				}
				
			}
		}).start();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				finish();
				break;
			case R.id.leftBt:
				type = 1;
				// Both branches reuse data already fetched and only call the server when nothing
				// is held yet.
				listViewTravel.setVisibility(View.VISIBLE);
				activityListView.setVisibility(View.GONE);
				if(travelData==null||travelData.isEmpty()){
					initTravelData();
				}else{
					List<Img> imgList=clearImg(travelData);
					initGallary(imgList);
				}
				break;

			case R.id.rightBt:
				// type is also the news category passed to getNewsList, so after this tap a later
				// news load asks for category 2.
				type = 2;
				listViewTravel.setVisibility(View.GONE);
				activityListView.setVisibility(View.VISIBLE);
				
				
				if (actData != null && actData.size() > 0&&!actData.isEmpty())
				{
					List<Img> imgList = clearActImg(actData);
					initGallary(imgList);
				}
				else
					initActData();
				break;
			case R.id.trends_1:
				// Tapping the current category does nothing. Switching starts again from page 1.
				if(type==1)
					break;
				type = 1;
				page = 1;
				initTravelData();
				break;
			case R.id.trends_2:
				if(type==2)
					break;
				type = 2;
				page = 1;
				initTravelData();
				break;
			case R.id.trends_3:
				if(type==3)
					break;
				type = 3;
				page = 1;
				initTravelData();
				break;
			case R.id.trends_4:
				if(type==4)
					break;
				type = 4;
				page = 1;
				initTravelData();
				break;
		}
	}

	private void initActData()
	{
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread("GET_ACT_DATA")
		{
			@Override
			public void run()
			{
				actData = BaseDataApi.getActivityList();
				// Runs on the worker thread, so the Img list is ready before the UI runnable needs
				// it.
				final List<Img> listImg = clearActImg(actData);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						findViewById(R.id.ProgessBar_layout).setVisibility(
								View.GONE);
						if (actData != null && actData.size() > 0)
						{

							activitylListAdapter = new ActivitylListAdapter(
									TrendsActivity.this, actData, activityListView);
							activityListView.setAdapter(activitylListAdapter);
							// clearActImg returns null for a null or empty input, so the gallery
							// is also hidden when no activity has a picture.
							if (listImg != null && listImg.size() > 0)
								initGallary(listImg);
							else
							{
								gallery.setVisibility(View.GONE);
								group.setVisibility(View.GONE);
							}
						}
						else
							AppMothod.showToast(TrendsActivity.this, "暂时没有活动信息");
					}
				});

				super.run();
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		
		if (travelData != null && travelData.size() > 0&&!travelData.isEmpty())
		{
			// Only taps on the news list open details. Gallery and activity-list taps reach this
			// method too, but do nothing.
			if(parent.equals(pullToRefreshListView.getRefreshableView())){
				News news = travelData.get(position);
				Intent intent = new Intent(this, TrendsInfoActivity.class);
				intent.putExtra("trends", news);
				startActivity(intent);
			}
			
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{

		// Keeps the indicator in step with the gallery: swiping to image 2 checks the third radio
		// child.
		if (group.getChildCount() > 1)
		{
			RadioButton rb = null;
			try
			{
				rb = ((RadioButton) (group.getChildAt(position)));
				rb.setChecked(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	/** 将活动数据过滤带有图片的 **/
	private List<Img> clearActImg(List<Activity> actData)
	{
		// Unlike clearImg, this returns null for a null or empty input, so callers must check for
		// null.
		List<Img> temList = null;
		if (actData != null && actData.size() > 0&&!actData.isEmpty())
		{
			temList = new ArrayList<Img>();
			for (Activity ac : actData)
			{
				if (ac.getId() != null && ac.getPic() != null)
				{
					Img img = new Img();
					img.setId(ac.getId());
					img.setMidImg(ac.getPic());
					temList.add(img);
					imgAct.add(ac);
				}
			}
		}
		return temList;
	}

	private void initTravelDataSuc(Message msg){
		// A message with a null or empty list only hides the progress bar and leaves the list
		// unchanged.
		findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
		@SuppressWarnings("unchecked")
		List<News> trendsList = (List<News>) msg.obj;
		// A page that is not the first is appended. Both branches end the pull-refresh spinner,
		// and the gallery then shows the images of the rows loaded.
		if(trendsList!=null&&!trendsList.isEmpty()){
			// Page 1 replaces the list contents; for example, a pull at the top after three pages
			// goes back to one page of rows.
			if(page==1){
				travelData.clear();
				travelData.addAll(trendsList);
				travelAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			}else{
				travelData.addAll(trendsList);
				travelAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			}
			initGallary(clearImg(travelData));
		}
	}

	@Override
	public void onRefresh()
	{
		// At the top, the pull reloads page 1. When scrolled down, for example holding 2 pages,
		// page becomes 3 and those rows are appended.
		if (pullToRefreshListView.getRefreshableView().getFirstVisiblePosition() == 0)
		{
			page = 1;
		}
		else
		{
			page++;
		}
		initTravelData();
	}
	
}
