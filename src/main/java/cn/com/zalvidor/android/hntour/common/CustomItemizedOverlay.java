/*
 * Map overlay whose items are InchOverlayItems, each drawn with the given marker anchored at its
 * bottom centre. When the cached "draw" flag is "1", drawing also paints each hotspot's name as a
 * small white label over its point. A tap moves the bubble view supplied by the activity to the
 * item and fills it. The "current" item shows only a fixed title and "center" hides the bubble.
 * Hotspot items get a shortened name, a thumbnail, and detail, navigation and audio buttons that
 * behave according to type. Items must be added through addOverlay, which repopulates the overlay.
 */
package cn.com.zalvidor.android.hntour.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.activity.HenanMapActivity;
import cn.com.zalvidor.android.hntour.activity.HotspotInfoAcitivity;
import cn.com.zalvidor.android.hntour.activity.NavicatMapActivity;
import cn.com.zalvidor.android.hntour.activity.NavigateActivity;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;

import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Projection;

import java.util.ArrayList;

public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	/**
	 * Backing list that size and createItem read; the indices passed to onTap refer to it.
	 */
	private ArrayList<InchOverlayItem> mapOverlays = new ArrayList<InchOverlayItem>();
	private Boolean isOver = false;;
	private Activity activity;
	private InchOverlayItem item;
	private View popView;
	private MapView mapView;
	private int i=0;
	private Handler handler;
	private int type=0;
	private Bitmap bitmap;
	private ProgressDialog progressDialog;
	private Button mediaBt;
	public String testAudio="http://www.tour-site.example/upload/AudioPath/20110721160413BRI8BBZZVLD23EGDA67E.mp3";
	private Projection projection;
	public CustomItemizedOverlay(Drawable defaultMarker) {
		// boundCenterBottom places the drawable so that its bottom centre sits on the item's
		// point.
		super(boundCenterBottom(defaultMarker));
	}
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		return super.draw(canvas, mapView, shadow, when);
	}
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// Labels are drawn only while AppCache holds "1" under "draw"; any other value, or null,
		// skips them.
		String isDraw=(String) AppCache.get("draw");
		if(isDraw!=null&&isDraw.equals("1"))
		{
		// Uses the map stored by the constructor, not the draw argument, so the full constructor
		// must have been used.
		projection=this.mapView.getProjection();
		Paint paint=new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		if(mapOverlays!=null&&mapOverlays.size()>0)
		{
			Point startPoint;
			for(InchOverlayItem item:mapOverlays)
			{
				// Converts the item's point to screen pixels for this frame; items without a
				// hotspot get no label.
				startPoint=projection.toPixels(item.getPoint(), null);
				if(item.getHotspot()!=null)
				{
					// 把热点名称渲染成位图画在标注上
					LinearLayout layout=new LinearLayout(activity);
					TextView tv=new TextView(activity);
					tv.setText(item.getHotspot().getName());
					tv.setBackgroundColor(Color.WHITE);
					tv.setTextColor(Color.BLACK);
					tv.setTextSize(13);
					tv.setPadding(2, 0, 2, 0);
					// An alpha of 221 out of 255 leaves the white background slightly see-through.
					tv.getBackground().setAlpha(221);
					layout.addView(tv);
					// UNSPECIFIED lets the label take its natural size; layout must follow measure
					// before the drawing cache can be built.
					int width=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int height = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
					layout.measure(width, height);
					layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

					layout.buildDrawingCache();
					Bitmap drawingCache = layout.getDrawingCache();
					// Offsets by half the measured size so the label is centred on the point: a
					// 60x20 label at (100,200) is drawn from (70,190).
					canvas.drawBitmap(drawingCache,startPoint.x-layout.getMeasuredWidth()/2 , startPoint.y-layout.getMeasuredHeight()/2, paint);
					// The cache is recycled right after drawing, so a new label view is built for
					// every hotspot item on every frame.
					if(drawingCache!=null&&!drawingCache.isRecycled())
					{
						drawingCache.recycle();
						drawingCache=null;
					}
				}
			}
		}
		}
	}
	/**
	 * activity supplies the bubble's child views and starts other screens; type 1 changes click
	 * handling in onTap; bitmap is the starting thumbnail, recycled on the first hotspot tap.
	 */
	public CustomItemizedOverlay(Drawable defaultMarker,Activity activity,View popView,MapView mp,int type,Handler handler,Bitmap bitmap) {
		this(defaultMarker);
		this.activity = activity;
		this.popView = popView;
		this.mapView=mp;
		this.type=type;
		this.handler=handler;
		this.bitmap=bitmap;
	}
	
	/**
	 * Sets bounds from minus to plus the intrinsic size on each axis, so the drawable covers twice
	 * its natural width and height, centred on the anchor.
	 */
	public static Drawable bundDrawable(Drawable d)
	{
		d.setBounds(-d.getIntrinsicWidth(), -d.getIntrinsicHeight(), d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
	@Override
	protected OverlayItem createItem(int i) {
		// ItemizedOverlay calls this during populate for each index below size.
		return mapOverlays.get(i);
	}
	/**
	 * 变大弹出框点击事件
	 */
	@Override
	protected boolean onTap(int i) {
		// Reuses the bubble's existing layout params, so it keeps its bottom-centre gravity and
		// only its geographic point changes.
		item = mapOverlays.get(i);
		MapView.LayoutParams geoLp=(MapView.LayoutParams) popView.getLayoutParams();
		geoLp.point=item.getPoint();
		mapView.updateViewLayout(popView, geoLp);
		popView.setVisibility(View.VISIBLE);
		// The bubble's children are looked up through the activity, which finds them because the
		// bubble was added to the map in its view tree.
		TextView title = (TextView) activity.findViewById(R.id.map_bubbleTitle);
		final ImageView iv=(ImageView) activity.findViewById(R.id.map_icon);
		final TextView navicatBt=(TextView) activity.findViewById(R.id.navicat_bt);
		mediaBt=(Button) activity.findViewById(R.id.play_audio);
		TextView snippet_tv=(TextView) activity.findViewById(R.id.map_bubbleText);
		mediaBt.setOnTouchListener(new TouchLight());
		// Clears any audio handler left from an earlier tap; a working handler is set below only
		// when type is not 1.
		mediaBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// "current" is the title that the activity's markLocation gives the user's own marker.
		if (item.getTitle()!=null&&item.getTitle().equals("current")) {
			title.setText("当前位置");
			iv.setVisibility(View.GONE);
			snippet_tv.setVisibility(View.GONE);
			mediaBt.setVisibility(View.GONE);
			navicatBt.setVisibility(View.GONE);
		}
		else if(item.getTitle().equals("center"))
		{
			// A "center" item hides the bubble that was just shown above.
			popView.setVisibility(View.GONE);
		}
		else
		{
			final Hotspot hotspot=item.getHotspot();
			// Items without a hotspot, such as travel-note markers, leave the bubble shown but not
			// refilled.
			if(hotspot==null)
				return super.onTap(i);
			snippet_tv.setVisibility(View.GONE);
			snippet_tv.setText(Html.fromHtml("<B><u>查看详细</u></B>"));
			title.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
			String t=item.getHotspot().getName();
			// Names longer than seven characters are cut to their first seven plus "...", so a
			// ten-character name shows seven characters and "..."; shorter names stay whole.
			if(t!=null&&t.length()>7)
			{
				t=t.substring(0,7);
				t=t+"...";
			}
			title.setText(t);
			// Audio is hidden when the hotspot has none, or when any "draw" value is cached, not
			// only "1".
			if(AppMothod.isEmpty(hotspot.getAudio())||AppCache.get("draw")!=null)
				mediaBt.setVisibility(View.GONE);
			else
				mediaBt.setVisibility(View.VISIBLE);
			navicatBt.setVisibility(View.GONE);
			navicatBt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(activity,NavicatMapActivity.class);
					intent.putExtra("type", 1);
					// Stores the hotspot under the key that the target screen's initMarkerHotspot
					// reads back.
					AppCache.put("hotspot", hotspot);
					activity.startActivity(intent);
				}
			});
			title.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.w("点击详情", "type="+type+",id="+hotspot.getId());
					// With type 1, the detail click closes the current screen instead of opening
					// the detail page; the image click below works the same way.
					if(type==1)
						activity.finish();
					else
					{
						Long hotspotId=hotspot.getId();
						Intent intent=new Intent(activity,HotspotInfoAcitivity.class);
						intent.putExtra("hotspotId", hotspotId);
						activity.startActivity(intent);
					}
				}
			});
			iv.setImageResource(R.drawable.img_none);
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.w("点击详情", "type="+type+",id="+hotspot.getId());
					if(type==1)
						activity.finish();
					else
					{
						Long hotspotId=hotspot.getId();
						Intent intent=new Intent(activity,HotspotInfoAcitivity.class);
						intent.putExtra("hotspotId", hotspotId);
						activity.startActivity(intent);
					}
				}
			});
			// Frees the previous thumbnail before loading this hotspot's, so each overlay holds
			// only one.
			if(bitmap!=null&&!bitmap.isRecycled())
			{
				bitmap.recycle();
				bitmap=null;
			}
			if(!AppMothod.isEmpty(hotspot.getThumbPic()))
			{
				iv.setVisibility(View.VISIBLE);
				// A bitmap that loadDrawable returns directly is shown at once; the callback sets
				// the image when it is non-null, or hides the view otherwise.
				bitmap=new AsyncImageLoader(activity).loadDrawable("http://api.tour-api.example/api/"+hotspot.getThumbPic(), new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap imageDrawable,String imageUrl)
					{
						if(imageDrawable!=null)
							iv.setImageBitmap(imageDrawable);
						else
							iv.setVisibility(View.GONE);
					};
				});
				if(bitmap!=null)
					iv.setImageBitmap(bitmap);
			}
			else
				iv.setVisibility(View.GONE);
			Log.w("type", type+"-------------");
			// Type 1 hides both navigation and audio. Otherwise navigation is shown and audio
			// plays through the host activity, which must be a HenanMapActivity for the cast to
			// succeed.
			if(type==1)
			{
				navicatBt.setVisibility(View.GONE);
				mediaBt.setVisibility(View.GONE);
			}
			else
			{
				navicatBt.setVisibility(View.VISIBLE);
				mediaBt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						HenanMapActivity hmap=(HenanMapActivity) activity;
						hmap.playMusic(hotspot);
					}	
				});
			}
		}

		return super.onTap(i);
	}
	public void addOverlay(InchOverlayItem overlay) {
		mapOverlays.add(overlay);
		// populate makes the overlay re-read size and createItem; without it a newly added item
		// would be neither drawn nor tappable.
		this.populate();
	}

	@Override
	public int size() {
		return mapOverlays.size();
	}

	/**
	 * 开启导航
	 * @param location
	 * @param hotspot
	 */
	private void startNavigat(final Location location,final Hotspot hotspot)
	{
		new HandlerThread("jiu_pian")
		{
			public void run() {
				final String[] fromData=BaseDataApi.getBaiduLocation(location.getLongitude()+"", location.getLatitude()+"");
				final String[] toData=BaseDataApi.getBaiduLocation(hotspot.getLng()+"", hotspot.getLag()+"");
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							if(progressDialog!=null)
							progressDialog.dismiss();
							String fromPoint="latlng:"+fromData[1]+","+fromData[0]+"|name:当前位置";
							String toPoint="latlng:"+toData[1]+","+toData[0]+"|name:"+hotspot.getName();
							Intent intent=new Intent(activity,NavigateActivity.class);
							String url="http://api.map.baidu.com/direction?origin="+fromPoint+"&destination="+toPoint+"&mode=driving&region=河南&output=html";
							Log.w("navicat", url);
							intent.putExtra("url", url);
							intent.putExtra("title", hotspot.getName()+"");
							activity.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			};
		}.start();
	}
}
