/*
 * Builds a panorama widget: a RelativeLayout that stacks the rendering engine at full size under a
 * logo, a version label, a centered progress spinner and a hidden key-error label, and forwards
 * its public API calls to the engine. The engine's listener events drive the spinner and the
 * key-error label and are relayed to the user's AMapPanoramaListener, with this view as the
 * source. Location jumps and moves run on new threads. moveCamera stores a pending camera that the
 * next camera-change callback reports in place of the engine's own. Construction also installs the
 * static marker callback, so markers reach this view's engine.
 */
package com.amap.panorama.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.panorama.util.MarkerCallback;
import com.amap.panorama.util.NetworkUtil;
import com.amap.panorama.util.PanoramaConfig;
import com.amap.panorama.util.PanoramaView;
import com.amap.panorama.util.PanoramaViewListener;

import java.lang.reflect.Field;

public class AMapPanoramaView extends RelativeLayout {

	/**
	 * Null until setAMapPanoramaListener is called; every relay checks it, so events that arrive
	 * earlier are dropped, apart from the spinner and key-error changes.
	 */
	private AMapPanoramaListener listener;
	private PanoramaView engine;
	private ImageView logoImage;
	private ProgressBar progressBar;
	private TextView keyErrorText;
	private Context context;
	//以下两个变量使moveCamera设置的camera在下一次相机变化回调中生效
	private boolean usePendingCamera = true;
	/**
	 * Set by moveCamera after engine.clampCamera has run on it. It is reported in place of the
	 * engine's camera only while usePendingCamera is false.
	 */
	private AMapPanoramaCamera camera;
	
	/**
	 * Lets the anonymous listener classes below pass this view to AMapPanoramaListener callbacks,
	 * because inside them a plain this refers to the inner object.
	 */
	private AMapPanoramaView self = null;
	public AMapPanoramaView(Context context,AttributeSet attr) {
        super(context,attr);
        self = this;
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutParams panoramaLayout = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		engine = new PanoramaView(this.context);
		// The engine first loads a panorama under the id "first"; onMoveFinished checks the
		// current id against this same string to tell that start-up load apart from later moves.
		engine.loadPanorama("first");
		addView(engine,panoramaLayout);

		//logo 
		LayoutParams logoLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Anchors the logo to the bottom-left corner.
		logoLayout.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		logoLayout.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		logoLayout.leftMargin = 5;
		logoLayout.bottomMargin = 5;
		logoImage = new ImageView(this.context);
		// A fixed id, so the version label can be placed relative to the logo with RIGHT_OF and
		// ALIGN_BOTTOM.
		logoImage.setId(7777);
		addView(logoImage, logoLayout);
		
		//版本号
		LayoutParams keyverLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		keyverLayout.addRule(RelativeLayout.RIGHT_OF, logoImage.getId());
		keyverLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		keyverLayout.addRule(ALIGN_BOTTOM, logoImage.getId());
		TextView keyverText = new TextView(context);
		
		keyverText.setText(PanoramaConfig.version);
		keyverText.setTextColor(Color.BLACK);
		keyverText.getPaint().setAntiAlias(true);
	    keyverText.getPaint().setStyle(Paint.Style.STROKE);
		keyverText.getPaint().setTextSize(15);
	    
	    addView(keyverText, keyverLayout);
	    
	    //等待动画
	    progressBar = new ProgressBar(this.context);
	    LayoutParams progressLatout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressLatout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		progressLatout.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(progressBar, progressLatout);
		// Stays hidden until the engine reports that a load or move has started; the listener
		// below shows and hides it.
		progressBar.setVisibility(View.GONE);
		
	    //密钥错误提示
	    keyErrorText = new TextView(context);
	    keyErrorText.setText("key不存在");
	    keyErrorText.setTextColor(Color.BLACK);
	    keyErrorText.getPaint().setAntiAlias(true);
	    keyErrorText.getPaint().setStyle(Paint.Style.STROKE);
	    keyErrorText.getPaint().setTextSize(25);
	    
	    LayoutParams errorLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    errorLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    errorLayout.addRule(RelativeLayout.CENTER_VERTICAL);
	    addView(keyErrorText, errorLayout);
	    // Only onKeyInvalid makes this label visible, and no code here hides it again.
	    keyErrorText.setVisibility(View.GONE);
	    
	    //logo 缩放根据屏幕密度
	    DisplayMetrics metric = context.getApplicationContext().getResources().getDisplayMetrics();
	    // densityDpi is looked up by reflection. If the field is missing or access is refused, dpi
	    // stays null and PanoramaConfig.logoScale keeps whatever value it already had.
	    Field dpi = null;
		try {
			dpi = metric.getClass().getField("densityDpi");
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		}
		if (dpi!= null) {
			// This default is used when reading the field throws, and it selects the 0.6 branch
			// below.
			int density=160;
			try {
				density = dpi.getInt(metric);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// Maps density ranges to a logo scale. For example, 240 falls in the <=240 branch and
			// gives 0.65, 320 gives 1.0, and anything above 480 gives 0.9. The value lives in
			// static PanoramaConfig, so every view shares it.
			if (density <= 120) {
				PanoramaConfig.logoScale = 0.5f;
			} else if (density <= 160) {
				PanoramaConfig.logoScale = 0.6f;
			} else if (density <= 240) {
				PanoramaConfig.logoScale = 0.65f;
			} else if (density <= 320) {
				PanoramaConfig.logoScale = 1.0f;
			} else if(density <= 480) {
				PanoramaConfig.logoScale = 1.5f;
			} else {
				PanoramaConfig.logoScale=0.9f;
			}
		}
	    
		Bitmap logo = null;
        byte[] data = NetworkUtil.loadAsset(this.context, "logo.png");
        if(data != null) {
        	logo = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        Matrix mMatrix = new Matrix();
        // Scales both axes by the density factor; at scale 0.65, a 100x40 logo becomes 65x26. The
        // final true argument to createBitmap turns on filtering.
        mMatrix.postScale(PanoramaConfig.logoScale,PanoramaConfig.logoScale); 
        logo = Bitmap.createBitmap(logo,0,0,logo.getWidth(),logo.getHeight(),mMatrix,true);
        logoImage.setImageBitmap(logo);
		
		
	    
	    engine.setPanoramaListener(new PanoramaViewListener() {
			@Override
			public void onLoadError() {
				if(listener != null) listener.onPanoramaLoadFailed();
			}
			
			@Override
			public void onViewClick(PanoramaView view,Point point) {
				if(listener != null) listener.onPanoramaViewClick(self, point);
			}
			
			@Override
			public void onMoveStarted(PanoramaView view) {
				// The spinner is shown when a move starts and hidden again in onMoveFinished.
				progressBar.setVisibility(View.VISIBLE);
				if(listener != null) listener.onWillMoveToPanoramaByLatlng(self);
			}
			
			@Override
			public void onMoveFinished(PanoramaView view) {
				progressBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				// A finish for the start-up panorama with id "first" is not passed to the
				// listener; only later moves are reported as onMovedToPanoramaByLatlng.
				if(self.getAMapPanorama().getId()=="first"){
					new Thread(new Runnable() {
						@Override
						public void run() {
						}
					}).start();
				}
				else{
					if(listener != null) listener.onMovedToPanoramaByLatlng(self);
				}
			}
			
			@Override
			public void onScreenShot(Bitmap bitmap) {
				if(listener != null) listener.onPanoramaScreenShot(bitmap);
			}
			
			@Override
			public void onCameraChanged(AMapPanoramaCamera camera,boolean fromUser) {
				// When moveCamera has stored a pending camera, that camera replaces the engine's
				// one. The engine's fromUser argument is not forwarded; the listener's second
				// argument is usePendingCamera, which is false for the pending camera and true
				// otherwise. The flag is reset afterwards, so only one callback uses the pending
				// value.
				if(!usePendingCamera)camera=self.camera;
				engine.normalizeHeading(camera);
				if(listener != null) listener.onCamercaChanged(camera,usePendingCamera);
				usePendingCamera=true;
			}

			@Override
			public void onViewLongClick(PanoramaView view, Point point) {
				if(listener != null) listener.onPanoramaViewLongClick(self, point);
			}
			
			@Override
			public boolean onLoadingStarted(PanoramaView view) {
				progressBar.setVisibility(View.VISIBLE);
				return false;
			}
			
			@Override
			public boolean onLoadingFinished(PanoramaView view) {
				progressBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				return false;
			}
			
			@Override
			public void onKeyInvalid() {
				// Reveals the label that init hid; it stays visible from then on.
				keyErrorText.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onMarkerClick(PanoramaView view, AMapPanoramaMarker marker) {
				if(listener != null) listener.onPanoramaMarkerClick(self, marker);
			}

			@Override
			public void onLoadFailed() {
				if(listener != null) listener.onPanoramaLoadFailed();
			}
		});
	    
	    // The callback is static in AMapPanoramaMarker, so building another view redirects every
	    // marker's visibility and removal calls to that newer view's engine.
	    AMapPanoramaMarker.setCallback(new MarkerCallback(){

			@Override
			public void setMarkerVisible(String id, boolean visible) {
				engine.setMarkerVisible(id, visible);
				
			}

			@Override
			public void removeMarker(String id) {
				engine.removeMarker(id);
				
			}});
	}
	
	
	
	/**
	 * 设置全景图的监听对象
	 * @param listener 全景图的监听对象
	 */
	public void setAMapPanoramaListener(
			AMapPanoramaListener listener) {
		this.listener = listener;
	}

	/**
	 * 
	 * @param destination 围绕该位置进行加载全景图
	 * @param radius 搜索半径
	 */
	public void initData(LatLng destination, float radius) {
		// The spinner is shown at once and is hidden when the engine reports onLoadingFinished or
		// onMoveFinished.
		progressBar.setVisibility(View.VISIBLE);
		targetLatlng = destination;
		targetZoomLevel = radius;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the calling thread; the outcome comes back only through the engine
				// listener callbacks.
				engine.jumpToLocation(destination, radius);
			}
		}).start();
	}
	
	private LatLng targetLatlng = null;
	private float targetZoomLevel;
	
	/**
	 * 获取全景图
	 * @return 当前的全景图
	 */
	public AMapPanorama getAMapPanorama() {
		return engine.getPanorama();
	}
	
	/**
	 * 暂存View时要调用此方法，以保证资源的释放
	 */
	public void onPause() {
		engine.onPause();
	}

	/**
	 * 再次显示View的时候，要调用此方法
	 */
	public void onResume() {
		engine.onResume();
	}
	
	/**
	 * 释放内存资源时要调用此方法，以保证资源的释放
	 */
	public void onStop() {
		// onStop calls engine.destroy and onDestroy calls engine.release, so the lifecycle order
		// onPause, onStop, onDestroy maps to pause, destroy, release on the engine.
		engine.destroy();
	}
	
	/**
	 * 销毁时要调用此方法，以保证资源的释放
	 */
	public void onDestroy() {
		engine.release();
	}

	/**
	 * 获取当前位置的全景图截图
	 */
	public void getPanoramaScreenShot() {
		engine.requestScreenshot();
	}
	
	/**
	 * 设置是否支持缩放的手势
	 * @param enabled true支持，false不支持
	 */
	public void setZoomGesturesEnabled(boolean enabled) {
		engine.setZoomEnabled(enabled);
	}
	
	/**
	 * 获取当前缩放的手势支持状态
	 * @return true支持，false不支持
	 */
	public boolean isZoomGesturesEnabled() {
		return engine.isZoomEnabled();
	}
	
	/**
	 * 设置是否支持旋转的手势
	 * @param enabled true支持，false不支持
	 */
	public void setOrientationGesturesEnabled(boolean enabled) {
		engine.setRotateEnabled(enabled);
	}
	
	/**
	 * 获取当前旋转的手势支持状态
	 * @return true支持，false不支持
	 */
	public boolean isOrientationGesturesEnabled() {
		return engine.isRotateEnabled();
	}
	
	/**
	 * 设置不显示方向链接 
	 * @param hidden true不显示，false显示
	 */
	public void setNavigationLinksHiddenEnabled(boolean hidden) {
		engine.setRoadDirHidden(hidden);
	}
	
	/**
	 * 获取当前方向链接显示状态
	 * @return true不显示，false显示
	 */
	public boolean isNavigationLinksHiddenEnabled() {
		return engine.isRoadDirHidden();
	}
	
	/**
	 * 设置不显示路面名称
	 * @param hidden  true不显示，false显示
	 */
	public void setStreetNamesHiddenEnabled(boolean hidden) {
		engine.setRoadNameHidden(hidden);
	}
	
	/**
	 * 获取当前路面名称的显示状态
	 * @return ture不显示，false显示
	 */
	public boolean isStreetNamesHiddenEnabled() {
		return engine.isRoadNameHidden();
	}
	
	/**
	 * 过渡到某一个位置全景图
	 * @param latlng 全景图的经纬度
	 * @param zoomLevel 缩放级别
	 */
	public void animateToLatlng(final LatLng latlng, final float zoomLevel) {
		// Each call starts its own thread and nothing here orders them, so two quick calls can
		// reach moveToLocation in either order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				engine.moveToLocation(latlng, zoomLevel);
				
			}
		}).start();
	}
	
	public AMapPanoramaCamera getCamera() {
		return engine.getCurrentCamera();
	}

	/**
	 * 设置全景图相机
	 * @param camera AMapPanoramaCamera对象
	 */
	public void moveCamera(final AMapPanoramaCamera camera) {
		// The flag and the stored camera are set before setCamera, so that a camera-change
		// callback fired by the engine during or after that call already sees the pending camera.
		usePendingCamera=false;
		this.camera=camera;
		// Clamping acts on the stored object, which is also the one passed to setCamera, so the
		// camera later reported by onCameraChanged is the clamped one.
		engine.clampCamera(this.camera);
		engine.setCamera(camera);
	}

	
	/**
	 * 获取当前版本号
	 * @return 版本号
	 */
	public String getVersion() {
		return PanoramaConfig.version;
	}
	
	/**
	 * 在全景图上增加Marker
	 * @param marker 要增加的AMapPanoramaMarker
	 * @return true添加成功，false添加失败
	 */
	public boolean addMarker(AMapPanoramaMarker marker){
		// Success or failure is decided entirely by the engine.
		return engine.addMarker(marker);
	}
	
	/**
	 * 清除全景图上所有Marker
	 */
	public void clear(){
		engine.removeAllMarkers();
	}
}
