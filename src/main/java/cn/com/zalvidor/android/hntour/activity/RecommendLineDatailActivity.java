/*
 * Shows a recommended travel line passed in as a serialized TravelLine: its name, day count,
 * estimated price, type names, description, image and a per-day summary of hotspots. On start it
 * fills the header from the intent's line. A worker thread then loads the line's stored rows,
 * fetches the line from the web API, replaces the stored day lines and details with the fetched
 * ones, and loads again. Each load that finds rows sends INIT_RECOMMEMD_SUC to the handler, which
 * rebuilds the header, the day entries and the gallery on the UI thread. The title button copies
 * the line and its days into the database as the user's own line, marked type 3, on a separate
 * thread.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.ImgGralleryAdapter;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.UnitChange;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;
import cn.com.zalvidor.android.hntour.domain.HotspotDayline;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.domain.MyHotspot;
import cn.com.zalvidor.android.hntour.domain.SysCode;
import cn.com.zalvidor.android.hntour.domain.TravelLine;
import cn.com.zalvidor.android.hntour.view.MyGallery;
import cn.com.zalvidor.android.hntour.webapi.TravelDataApi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RecommendLineDatailActivity extends ParentActivity 
implements AdapterView.OnItemSelectedListener,View.OnClickListener {
	private MyGallery mGallery;
	private RadioGroup group;
	/**
	 * Message codes for the handler; the failure code is the success code plus one.
	 */
	protected static final int INIT_RECOMMEMD_SUC = 259;
	protected static final int INIT_RECOMMEMD_FAIL = 
			INIT_RECOMMEMD_SUC + 1;
	private TextView txtDays,txtTake,txtDes,txtLineType;
	private ImgGralleryAdapter adapter;
	private LinearLayout content;
	/**
	 * Stored rows of this line, filled by freshRecommemedData on the worker thread and read by the
	 * handler's UI work. Its current contents also decide which stored rows are deleted before
	 * fetched ones are saved.
	 */
	private List<MyHotspot> data = new ArrayList<MyHotspot>();
	private List<Img> imgsData;
	  /**
	   * Line taken from the intent. If it is null, initData does nothing and the screen stays
	   * unfilled.
	   */
	  private TravelLine line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_line_detail);
		initParentView();
		initView();
		initData();
	}
	
	private void initView(){
		Button button=(Button) findViewById(R.id.title_right);
		button.setOnClickListener(this);
		button.setText("列入\n行程");
		button.setBackgroundResource(R.drawable.bg_txt_bg);
		button.setVisibility(View.VISIBLE);
		content = (LinearLayout) findViewById(R.id.layout_detail);
		txtDays = (TextView) findViewById(R.id.txt_line_days);
		txtTake = (TextView) findViewById(R.id.txt_line_price);
		txtDes = (TextView) findViewById(R.id.txt_line_intro);
		txtLineType = (TextView) findViewById(R.id.txt_line_type);
		mGallery = (MyGallery) findViewById(R.id.line_imgs);
		group = (RadioGroup) findViewById(R.id.rg_img);
		mGallery.setOnItemSelectedListener(this);
		txtDes.setOnClickListener(this);
	}
	
	private void initData(){
		Intent intent = getIntent();
		line = (TravelLine) intent.getExtras().getSerializable("travelLine");
		if(line != null){
			putData(line);
			getDataByLine();
		}
	}
	
	/**
	 * Created while the activity is constructed on the UI thread, so handleMessage runs there. The
	 * message's obj is not read; the handler works from the fields.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_RECOMMEMD_SUC:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				// putData runs again so the price is recomputed from the rows just stored.
				putData(line);
				addView();
				dealImgs();
				break;
			case INIT_RECOMMEMD_FAIL:
				findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
				Toast.makeText(RecommendLineDatailActivity.this, "没有数据", Toast.LENGTH_LONG).show();
				mGallery.setVisibility(View.GONE);
				group.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Builds at most one image from line.getPic(), keyed by the line id. A null or blank pic hides
	 * both the gallery and the indicator group.
	 */
	protected void dealImgs() {
		List<Img> imgs = null;
		String pic = line.getPic();
		if(pic != null && !pic.trim().equals("")){
			imgs = new ArrayList<Img>();
			Img img = new Img();
			img.setId(line.getId());
			img.setMidImg(pic);
			imgs.add(img);
		}
		if(imgs != null && imgs.size() > 0){
			// Refills the list the adapter already holds instead of swapping it, so
			// notifyDataSetChanged sees the change.
			if (imgsData == null) {
				imgsData = imgs;
			}else {
				imgsData.clear();
				imgsData.addAll(imgs);
			}
			if(adapter == null){
				adapter = new ImgGralleryAdapter(RecommendLineDatailActivity.this, imgsData, mGallery);
				mGallery.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			if(imgs.size() > 1){
				AppMothod.showImgCount(group, imgs.size(),RecommendLineDatailActivity.this);
			}
		}else{
			mGallery.setVisibility(View.GONE);
			group.setVisibility(View.GONE);
		}
	}

	private void getDataByLine() {
		
		// Shown on the UI thread before the worker starts; both handler branches hide it again.
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Long lineId = line.getId();
				freshRecommemedData(lineId);//初始化已存在的推荐行程
				TravelLine apiLine = TravelDataApi.queryLineSpotsByLineId(lineId +"", RecommendLineDatailActivity.this);//从网络更新行程
				if(apiLine != null){//数据存入DB(更新)
					try {
						// Flattens every fetched day line's details into one list so they can be
						// saved in a single call.
						List<HotspotDayDetail> dayDetails = new ArrayList<HotspotDayDetail>();
						List<HotspotDayline> lineSpots = apiLine.getHotspotDaylineList();
						if(lineSpots != null && lineSpots.size() > 0){
							for (HotspotDayline hotspotDayline : lineSpots) {
								List<HotspotDayDetail> details = hotspotDayline.getHotspotDayDetails();
								if(details != null && details.size() > 0){
									dayDetails.addAll(details);
								}
							}
							// For each stored row, the day-line id is collected if the row has a
							// title and day order, and the detail id is collected if it has a
							// hotspot id. These old rows are deleted before the fetched ones are
							// saved. Details are deleted before day lines and saved before them.
							List<Integer> delDaylineList = new ArrayList<Integer>();
							List<Integer> delDaydetails = new ArrayList<Integer>();
							for (int i = 0; i < data.size(); i++) {
								MyHotspot myHotspot = data.get(i);
								HotspotDayline dayLine = new HotspotDayline(myHotspot);
								HotspotDayDetail dayDetail = new HotspotDayDetail(myHotspot);
								if(dayLine.getTitle() != null && dayLine.getDayOrder() != null){
									delDaylineList.add(dayLine.getAuto_id());
								}
								if(dayDetail.getHotspotId() != null){
									delDaydetails.add(dayDetail.getAuto_id());
								}
							}
							getHelper().getHotspotDayDetailDao().deleteIds(delDaydetails);
							getHelper().getHotspotDayLineDao().deleteIds(delDaylineList);
							getHelper().getHotspotDayDetailDao().saveOrUpdateAll(dayDetails);
							getHelper().getHotspotDayLineDao().saveOrUpdateAll(lineSpots);
						}
						// Copies the local auto id onto the fetched line so createOrUpdate updates
						// the existing line row instead of adding another.
						apiLine.setAuto_id(line.getAuto_id());
						getHelper().getTravelLineDao().createOrUpdate(apiLine);
						freshRecommemedData(lineId);//db数据初始化到部件
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// Failure is reported only when neither load produced rows. Example: offline with
				// rows already stored, the first load sends success, apiLine is null and data is
				// non-empty, so no failure message follows.
				if(data == null || data.size() < 1){
					handler.sendEmptyMessage(INIT_RECOMMEMD_FAIL);
				}
			}
		}).start();
	}

	/**
	 * Reloads the line's rows from the database. An empty result leaves data unchanged and sends
	 * no message; any exception is printed and swallowed.
	 */
	private void freshRecommemedData(Long lineId) {
		List<MyHotspot> daoList;
		try {
			daoList = getHelper().getHotspotDayLineDao().getMyhotspotList(lineId,0);
			if(daoList != null && daoList.size() > 0){
				if(data == null){
					data = daoList;
				}else{
					data.clear();
					data.addAll(daoList);
				}
				handler.sendMessage(handler.obtainMessage(INIT_RECOMMEMD_SUC,data));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties the container first, because each success message rebuilds the day entries.
	 */
	private void addView() {
		if(content != null){
			content.removeAllViews();
		}
		final Integer days = line.getDays();
		// One entry per day from 1 to days, none when the line has no day count. Each click passes
		// days so the day screen can wrap around.
		for (int i = 1; days != null && i <= days; i++) {
			View layout = LayoutInflater.from(this)
				.inflate(R.layout.item_line_detail, null);
			TextView tvDays = (TextView) layout.findViewById(R.id.line_detail_days);
			TextView tvDetail = (TextView) layout.findViewById(R.id.txt_line_detail);
			tvDays.setText("第" + i + "天行程");
			String detail = getLineDetail(i);
			tvDetail.setText(detail);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
					, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each day entry gets a 15 dip top margin, converted to pixels.
			int top = UnitChange.dipToPx(15, getApplicationContext());
			layoutParams.setMargins(0, top, 0, 0);
			final int day = i;
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RecommendLineDatailActivity.this, RecommendDayDetailActivity.class);
					intent.putExtra("lineId",line.getId());
					intent.putExtra("dayOrder", day);
					intent.putExtra("days", days);
					intent.putExtra("lineName", line.getLineName());
					startActivity(intent);
				}
			});
			content.addView(layout, layoutParams);
		}
	}

	/**
	 * Joins the names of hotspots whose dayOrder string equals the day number, with "-" between
	 * them, skipping rows without a hotspot id. begin counts the names appended, so the first name
	 * has no dash. Example: day 2 rows A, one without id, then B give "A-B". A day with no matches
	 * gives an empty string; empty data gives "暂无".
	 */
	private String getLineDetail(int i) {
		StringBuffer sb = new StringBuffer();
		if(data != null && data.size() > 0){
			int begin = 0;
			for (int j = 0; j < data.size(); j++) {
				MyHotspot myHotspot = data.get(j);
				if(myHotspot.getDayOrder().equals(i + "")){
					if(myHotspot.getHotspotId() != null){
						++begin;
						if(j == 0){
							sb.append(myHotspot.getHotspotName());
						}else if(begin==1){
							sb.append(myHotspot.getHotspotName());
						}else{
							sb.append("-").append(myHotspot.getHotspotName());
						}
					}
				}
			}
		}else{
			sb.append("暂无");
		}
		return sb.toString();
	}

	protected void putData(TravelLine line) {
		if(line != null){
			if(line.getLineName() != null){
				titleTv.setText(line.getLineName());
			}
			if(line != null && line.getDays() != null){
				txtDays.setText(line.getDays() + ",自助游参考费用：");
			}
			// The price comes from the stored day lines. A result of 0, including when the query
			// throws, is shown as "未知".
			if(line != null && line.getId() != -1l){
				float price = 0;
				try {
					price = getHelper().getHotspotDayLineDao().getTotalPriceByLineId(line.getId(),0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(price == 0.0f){
					txtTake.setText("未知");
				}else{
					txtTake.setText("¥" + price);
				}
			}
			if(line != null && line.getIntro() != null){
				txtDes.setText(line.getLineDes());
			}
				StringBuffer type = new StringBuffer();
				// The type field is split on commas and each code is looked up in the SysCode
				// table, with names joined by commas. The first code with no match stops the loop,
				// so any later codes are left out.
				String[] codes = line.getType().split(",");
				for (int i = 0; i < codes.length; i++) {
					SysCode sysCode = new SysCode();
					sysCode.setCode(codes[i]);
					List<SysCode> list;
					try {
						list = getHelper().getSysCodeDao().queryForMatchingArgs(sysCode);
						if(list == null || list.isEmpty()){
							break;
						}
						SysCode code = list.get(0);
						if(i == 0){
							type.append(code.getCodeName());
						}else{
							type.append(",").append(code.getCodeName());
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				txtLineType.setText(type.toString());
		}
	}

	@Override
	protected void onDestroy() {
		if(adapter != null){
			adapter.clearBitmap();
		}
		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Checks the indicator matching the gallery position only when there is more than one; an
		// exception, such as a position with no matching child, is printed.
		if(group.getChildCount()>1){
			try {
				((RadioButton) group.getChildAt(position)).setChecked(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			// The database copy runs off the UI thread, and the result is reported by a toast
			// posted back to the UI thread; any exception gives the failure toast.
			new Thread("INSERT_OWN_LINE"){
				public void run() {
					try {
						addOwnLine();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AppMothod.showToast(RecommendLineDatailActivity.this, "设为行程成功");
							}
						});
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AppMothod.showToast(RecommendLineDatailActivity.this, "设为行程失败,请稍后");
							}
						});
						e.printStackTrace();
					}
					super.run();
				}
			}.start();
			break;
		case R.id.txt_line_intro:
			// The full description opens on its own screen only when it has at least 38
			// characters.
			if(line.getLineDes() != null && line.getLineDes().length() >= 38){		
				Intent intent = new Intent(this,InfoDetailAcitivity.class);
				intent.putExtra("title",line.getLineName());
				intent.putExtra("content",line.getLineDes());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * First removes the existing own line through deleteOwnline, then reloads this line by auto
	 * id. If the line is not in the database, nothing is copied. The line is marked type 3 with
	 * its auto id cleared, so createOrUpdate stores it as a new row. Day lines matching the line
	 * id are marked type 3 with auto ids cleared, and their details are prepared the same way by
	 * getOwnDaydetails. Details are saved first, then day lines, then the line.
	 */
	private void addOwnLine() throws Exception {
		AppMothod.deleteOwnline(getHelper());
		TravelLine ownLine = getHelper().getTravelLineDao().queryForId(line.getAuto_id());
		if(ownLine != null){
			ownLine.setLineType(3);
			ownLine.setAuto_id(null);
			HotspotDayline dayline = new HotspotDayline();
			dayline.setTravelLineId(ownLine.getId());
			List<HotspotDayline> dayLineList = getHelper().getHotspotDayLineDao().queryForMatching(dayline);
			if(dayLineList != null && dayLineList.size() > 0){
				List<HotspotDayDetail> daydetailList = new ArrayList<HotspotDayDetail>();
				for (int i = 0; i < dayLineList.size(); i++) {
					HotspotDayline hotspotDayline = dayLineList.get(i);
					hotspotDayline.setType(3);
					hotspotDayline.setAuto_id(null);
					List<HotspotDayDetail> list = getOwnDaydetails(hotspotDayline);
					if(list != null && list.size() > 0){
						daydetailList.addAll(list);
					}
				}
				if(daydetailList != null && daydetailList.size() > 0){
					getHelper().getHotspotDayDetailDao().saveOrUpdateAll(daydetailList);
				}
				getHelper().getHotspotDayLineDao().saveOrUpdateAll(dayLineList);
			}
			getHelper().getTravelLineDao().createOrUpdate(ownLine);
		}
	}

	/**
	 * Returns null when the day line or its id is null, or when the query throws. Otherwise it
	 * returns the details whose day-line id matches, each set to type 3 with its auto id cleared,
	 * ready to be saved as copies.
	 */
	private List<HotspotDayDetail> getOwnDaydetails(
			HotspotDayline hotspotDayline) {
		List<HotspotDayDetail> list = null;
		if(hotspotDayline != null && hotspotDayline.getId() != null){
			HotspotDayDetail dayDetail = new HotspotDayDetail();
			dayDetail.setHotspotDaylineId(hotspotDayline.getId());
			try {
				list = getHelper().getHotspotDayDetailDao().queryForMatchingArgs(dayDetail);
				if(list != null && list.size() > 0){
					for (HotspotDayDetail hotspotDayDetail : list) {
						hotspotDayDetail.setType(3);
						hotspotDayDetail.setAuto_id(null);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
