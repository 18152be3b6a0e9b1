/*
 * Keeps a list of AMap marker items and exposes it to the library's ItemizedOverlay through
 * createItem and size. addOverlay appends an item and then calls populate so the base class
 * re-reads the list. Drawing is left to the base class, which places each marker bottom-centre on
 * its point. The main constructor also stores the activity, pop-up view, map view, type, handler
 * and bitmap for later use.
 */
package cn.com.zalvidor.android.hntour.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Projection;

import java.util.ArrayList;

public class TravelNoteItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	/**
	 * Backing store read by createItem and size, so any index the base class asks for must be
	 * below this list's size.
	 */
	private ArrayList<OverlayItem> mapOverlays = new ArrayList<OverlayItem>();
	private OverlayItem item;
	private Button mediaBt;
	private Bitmap bitmap;
	
	private  Projection projection;
	private Boolean isOver = false;
	private Handler handler;
	private int i = 0;
	
	private View popView;
	
	private MapView mapView;
	
	private Activity activity;
	
	private int type = 0;
	
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
			long when) {
		return super.draw(canvas, mapView, shadow, when);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// Refreshes the cached projection on every draw, so it follows the map's current zoom and
		// position.
		projection = mapView.getProjection();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}
	
	public TravelNoteItemizedOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
	}

	/**
	 * Chains to the one-argument constructor first, so marker bounds are set before the fields are
	 * stored.
	 */
	public TravelNoteItemizedOverlay(Drawable defaultMarker, Activity act,
			View pv, MapView mp, int type, Handler hd,Bitmap bmp) {
		this(defaultMarker);
		this.activity = act;
		this.popView = pv;
		this.mapView = mp;
		this.type = type;
		this.handler = hd;
		this.bitmap = bmp;
	}
	
	public static Drawable bundDrawable(Drawable d){
		// Bounds run from minus to plus the intrinsic size, so the marker is drawn at double size,
		// centred on the point; a 20x30 icon gets bounds (-20,-30,20,30).
		d.setBounds(-d.getIntrinsicWidth(), -d.getIntrinsicHeight(),  
        		 d.getIntrinsicWidth(), d.getIntrinsicHeight());  
		return d;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mapOverlays.get(i);
	}
	
	@Override
	protected boolean onTap(int index) {
		return super.onTap(index);
	}

	public void addOverlay(OverlayItem overlayItem) {
		mapOverlays.add(overlayItem);
		// Needed after each add so the base class re-reads size and createItem; otherwise the new
		// marker is not shown.
		populate();
	}

	@Override
	public int size() {
		return mapOverlays.size();
	}
	
	public String testAudio = "http://media.example/upload/AudioPath/20110721160413BRI8BBZZVLD23EGDA67E.mp3";
}
