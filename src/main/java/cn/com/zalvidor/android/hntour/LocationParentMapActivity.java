/*
 * Base map screen for subclasses to extend. It hides the title bar, finds the map and bubble
 * views, and centres the map on the cached city's offset coordinates. It then places markers for
 * hotspots, travel notes and the current position, each as its own CustomItemizedOverlay, all
 * sharing one pop-up bubble view. While resumed it receives network and GPS fixes and passes each
 * one to the onNewLocation hook; pausing stops them and recycles the shared bitmap. Subclasses
 * must call onMapCreate after setting a layout that holds the expected view ids, and before adding
 * markers.
 */
package cn.com.zalvidor.android.hntour;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.CustomItemizedOverlay;
import cn.com.zalvidor.android.hntour.common.DatabaseHelper;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.common.InchOverlayItem;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.HotspotTypeMap;
import cn.com.zalvidor.android.hntour.domain.TravelDetailNote;
import cn.com.zalvidor.android.hntour.webapi.GetOffsetLocation;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.List;

public class LocationParentMapActivity extends MapActivity implements LocationListener,OnClickListener{
	/**
	 * Minimum time in milliseconds (10 s) and minimum distance in metres between location updates,
	 * as passed to requestLocationUpdates.
	 */
	protected static int REFRESH_TIME=10*1000;
	protected static int REFRESH_DISTANCE=10;
	protected LocationManager locationManager;
	protected Activity activity;
	
	
	//控件
	protected TextView titleTv;
	protected MapView mapView;
	protected Button backBt;
	protected View popView;
	protected Button showNavicatBt;
	protected MyLocationOverlay locationOverlay;
	
	
	
	//顶部单选框
	protected View topView;
	protected RadioButton rightBt,leftBt;
	//当前位置
	protected Location currentLocation;
	/**
	 * Last position after GetOffsetLocation's adjustment, set on the UI thread by
	 * markerCurrentLocation; it becomes null when that lookup returns null.
	 */
	protected Location currentLocationOffset;
	//当前层级
	protected int overlayType=0;
	//中心点
	protected GeoPoint centerLocation;
	//热点
	protected Hotspot hotspot;
	
	/**
	 * Overlay that holds the "current" marker, kept so that the next markerCurrentLocation call
	 * can remove it before adding a new one.
	 */
	private CustomItemizedOverlay currentLocationCustomItemizedOverlay;
	
	//接收消息
	protected Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView, so subclasses set their layout
		 // only after this call.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		activity=this;
	}
	
	/**
	 * Needs a content view that already contains title_tv, mapview_id, btn_back, top_view_id,
	 * rightBt and leftBt; otherwise the lookups in initView return null.
	 */
	protected void onMapCreate()
	{
		initView();
		locationOverlay = new MyLocationOverlay(activity, mapView); 
	}
	
	private void initView() {
		titleTv=(TextView) findViewById(R.id.title_tv);
		mapView=(MapView) findViewById(R.id.mapview_id);
		backBt=(Button) findViewById(R.id.btn_back);
		// One bubble view is inflated per screen and shared by every overlay that marker creates;
		// it starts hidden, and onTap moves it to the tapped point.
		popView = super.getLayoutInflater().inflate(R.layout.popview,null);

		// 81: bottom, centered horizontally
		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, 81));
		popView.setVisibility(View.GONE);
		
		topView=findViewById(R.id.top_view_id);
		
		rightBt=(RadioButton) findViewById(R.id.rightBt);
		leftBt=(RadioButton) findViewById(R.id.leftBt);
		rightBt.setText("卫星");
		leftBt.setText("地图");
		rightBt.setOnClickListener(this);
		leftBt.setOnClickListener(this);
		backBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				activity.finish();
			}
		});
		// City offsets are in degrees and GeoPoint takes microdegrees, so 34.75 becomes 34750000
		// after truncation. Without a cached city, or with either offset missing, a fixed fallback
		// centre is used.
		City city=AppCache.getCity(getHelper());
		if(city==null||city.getLagoff()==null||city.getLngoff()==null)
			centerLocation=new GeoPoint(34752332,113664551);
		else
			centerLocation=new GeoPoint((int)(city.getLagoff()*1000000),(int)(city.getLngoff()*1000000));
			// Runs after either branch, whatever the indentation suggests, and zoom level 12 is
			// set after it.
			mapView.getController().setCenter(centerLocation);
		mapView.getController().setZoom(12);
	}
	
	/**
	 * 初始化热点位置
	 */
	protected void initMarkerHotspot()
	{
		// Reads the hotspot that another screen stored under "hotspot", for example the bubble's
		// navigate button; markerHotspot ignores a null hotspot.
		hotspot=(Hotspot) AppCache.get("hotspot");
		markerHotspot(hotspot);
		GeoPoint geo=AppMothod.getGeoPointByHotspot(hotspot, mapView.isSatellite());
		if(geo!=null)
			mapView.getController().animateTo(geo);
	}
	/**
	 * 地图上添加一点
	 * @param location
	 * @param place_name
	 * @param address
	 * @param drawableId
	 */
	public void marker(Location location,String place_name,String address,int drawableId,Hotspot hot)
	{
		// Each call builds a separate one-item overlay, so n markers mean n entries in the map's
		// overlay list; a null GeoPoint adds nothing.
		GeoPoint geoPot=AppMothod.getGeoPointByLocation(location);
		if(geoPot!=null)
		{
			Drawable marker=activity.getApplicationContext().getResources().getDrawable(drawableId);
			// When overlayType is 1, the bubble's detail click closes this screen instead of
			// opening the hotspot page. The overlay receives this screen's bitmap and recycles it
			// on a hotspot tap.
			CustomItemizedOverlay customItemizedOverlay=new CustomItemizedOverlay(marker,activity,popView,mapView,overlayType,handler,getBitmap());
			InchOverlayItem overlayitem=new InchOverlayItem(geoPot,place_name,address,hot);
			customItemizedOverlay.addOverlay(overlayitem);
			
			if(mapView!=null)
			{
				try {
					// The title "current" tags the user's own marker. It is remembered here so it
					// can be replaced later, and onTap uses the same title to show the
					// current-position bubble.
					if(place_name!=null&&place_name.equals("current")&&mapView.getOverlays()!=null)
					{
						this.currentLocationCustomItemizedOverlay=customItemizedOverlay;
						mapView.getOverlays().add(this.currentLocationCustomItemizedOverlay);
					}
					else 
					{
						mapView.getOverlays().add(customItemizedOverlay);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The offset lookup runs off the UI thread; the overlays change on the UI thread. The old
	 * current marker is removed first, so at most one is shown. If the lookup returns null, no
	 * new marker is added and the old one stays removed.
	 */
	public void markerCurrentLocation(final Location location)
	{
		new Thread()
		{
			public void run() {
				final GetOffsetLocation getOffsetLocation=new GetOffsetLocation();
				final Location resLocation=getOffsetLocation.getLocationOffset(location);
					
				LocationParentMapActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(currentLocationCustomItemizedOverlay!=null && mapView!=null&& mapView.getOverlays()!=null
								&& mapView.getOverlays().size()>0)
						{
							mapView.getOverlays().remove(currentLocationCustomItemizedOverlay);
						}
						markLocation(resLocation);
						currentLocationOffset=resLocation;
					}
				});
				super.run();
			}
		}.start();
	}
	/**
	 * 标注当前点
	 * @param location
	 */
	private void markLocation(Location location)
	{
		if(location!=null)
		{
				// Uses the platform star icon with an empty snippet and no hotspot, so the bubble
				// shows only the current-position title.
				marker(location,"current","",android.R.drawable.star_on,null);
		}
	}
	
	/**
	 * 标注热点
	 * @param hotspot
	 */
	public void markerHotspot(Hotspot hotspot)
	{
		// All four coordinates must be present; otherwise the hotspot is skipped without notice.
		if(hotspot!=null&&hotspot.getLag()!=null&&hotspot.getLng()!=null&&hotspot.getLagoff()!=null&&hotspot.getLngoff()!=null)
		{
			// The icon comes from the type's entry in HenanConstant.hotMap. A type with no entry,
			// or an entry that yields a null id, falls back to da_marker_red.
			HotspotTypeMap hot=HenanConstant.hotMap.get(hotspot.getType());
			Integer i=null;
			if(hot!=null)
			{
				i=hot.getMapDrawableId();
			}
			// The current satellite flag is passed to AppMothod when the position is computed;
			// onClick does not re-mark existing hotspots when the mode changes.
			if(mapView!=null&&mapView.getOverlays()!=null)
			{
				if(i!=null)
					marker(AppMothod.getLocationByHotspot(hotspot, mapView.isSatellite()),"","",i,hotspot);
				else
					marker(AppMothod.getLocationByHotspot(hotspot, mapView.isSatellite()),"","",R.drawable.da_marker_red,hotspot);
			}
		}
	}
	/**
	 * 标注游记
	 * @param note
	 */
	public void markerTravelNote(TravelDetailNote note)
	{
		if(note!=null&&note.getLag()!=null&&note.getLng()!=null)
		{
			Integer i=R.drawable.note_tag;
			if(i!=null)
			{
				// Notes use their coordinates directly and take the day number as the title, so
				// day 3 gives "3". With no hotspot attached, onTap shows the bubble but returns
				// before filling it.
				Location l=new Location("");
				l.setLatitude(note.getLag());
				l.setLongitude(note.getLng());
				marker(l,""+note.getDayNum(),"",i,null);
			}
		}
	}
	
	public void refreshHotspots(List<Hotspot> hList)
	{
		// A null or empty list leaves the map unchanged. Otherwise every overlay is cleared,
		// including the current-position and note markers, before each hotspot is marked again.
		if(hList!=null&&hList.size()>0)
		{
			if(popView!=null)
				popView.setVisibility(View.GONE);
			if(mapView!=null&&mapView.getOverlays()!=null)
				mapView.getOverlays().clear();
			for(Hotspot hotspot:hList)
			{
				markerHotspot(hotspot);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases one acquisition of the ORMLite helper obtained through getHelper.
		OpenHelperManager.releaseHelper();
		super.onDestroy();
	}
	protected DatabaseHelper getHelper()
	{
		// Each call acquires the shared ORMLite helper and raises its use count, while onDestroy
		// releases it only once.
		return OpenHelperManager.getHelper(this, DatabaseHelper.class);
	}
	@Override
	protected void onPause() {
		try {
			// Overlays made in marker hold this same bitmap object; each one checks isRecycled
			// before recycling its own reference.
			if(getBitmap()!=null&&!getBitmap().isRecycled())
			{
				getBitmap().recycle();
				setBitmap(null);
			}
		if(locationOverlay!=null)
		{
			locationOverlay.disableCompass();
			locationOverlay.disableMyLocation();
		}
		// Unregisters both providers that initGps registered, so no fixes arrive while the screen
		// is paused.
		if(locationManager!=null)
			locationManager.removeUpdates(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		try {
			// Registers for updates each time the screen resumes; onPause undoes this.
			initGps(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
		
	protected void initGps(Activity activity)
	{
		String serviceString=Context.LOCATION_SERVICE;
		locationManager=(LocationManager)activity.getSystemService(serviceString);
		String provider=LocationManager.NETWORK_PROVIDER;
		// Starts from the network provider's last fix and prefers GPS's last fix when one exists;
		// if both are null, currentLocation stays null.
		currentLocation=locationManager.getLastKnownLocation(provider);
		String provider2=LocationManager.GPS_PROVIDER;
		Location lo=locationManager.getLastKnownLocation(provider2);
		if(lo!=null)
		{
			currentLocation=lo;
		}
		try {
			// If the GPS registration throws, for example for a missing permission or provider,
			// the network registration is skipped too, and the screen runs without live updates.
			locationManager.requestLocationUpdates(provider2, REFRESH_TIME, REFRESH_DISTANCE, this);
			locationManager.requestLocationUpdates(provider, REFRESH_TIME, REFRESH_DISTANCE, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onLocationChanged(Location location) {
		// Fixes from both providers arrive here unfiltered, so the most recent one wins whatever
		// its accuracy.
		currentLocation=location;
		onNewLocation(location);
	}
	/**
	 * 拓展地图用来刷新动态数据
	 * @param location
	 */
	protected void onNewLocation(Location location)
	{
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void onClick(View v) {
		// Switches only the tile mode; markers already on the map keep the positions computed when
		// they were added.
		switch (v.getId()) {
		case R.id.rightBt:
			mapView.setSatellite(true);
			break;
		case R.id.leftBt:
			
			mapView.setSatellite(false);
			break;

		default:
			break;
		}
		
	}
	/**
	 * Bitmap handed to each new overlay; in this class only onPause recycles it and clears it.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	private Bitmap bitmap;
}
