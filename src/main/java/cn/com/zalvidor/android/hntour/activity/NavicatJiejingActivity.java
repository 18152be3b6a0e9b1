/*
 * Opens a full-screen AMap street-level panorama at the "lat" and "lng" extras, falling back to
 * the default coordinates held in the fields. A button opens or closes an options menu of fixed
 * actions: add four sample markers, clear them, take a screenshot, jump to another fixed place,
 * and switch navigation links, street names, zoom gestures and orientation gestures on or off. The
 * panorama listener turns load failures, screenshots and taps into toasts. A static context set in
 * onCreate is later used to decode the marker icon, and each lifecycle callback is forwarded to
 * the panorama view.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.R;

import com.amap.panorama.api.AMapPanoramaCamera;
import com.amap.panorama.api.AMapPanoramaListener;
import com.amap.panorama.api.AMapPanoramaMarker;
import com.amap.panorama.api.AMapPanoramaView;
import com.amap.panorama.api.LatLng;

public class NavicatJiejingActivity extends Activity {

	private AMapPanoramaView mPanoramaView;
	private Button mBtnOpt;
	/**
	 * Flipped only by the option button's click handler, so it reflects whether that button last
	 * opened or closed the menu.
	 */
	private boolean mIsOptOpen = false;
	/**
	 * Base item id: the twelve menu entries use ids 10 through 21, so onOptionsItemSelected can
	 * match each one as MENU_ITEM_COUNTER plus its offset.
	 */
	private static final int MENU_ITEM_COUNTER = 10;

	/**
	 * These defaults are used when the intent carries no coordinates; lat0 and lon0 are then
	 * overwritten from the extras in onCreate.
	 */
	public double lat0 = 39.88389419203265, lon0 = 116.4207155882398, cnt = 1;

	/**
	 * Assigned in onCreate and read when the sample markers are added, to decode their icon.
	 */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this comes before the layout
		// is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = getBaseContext();
		setContentView(R.layout.jiejing_activity);
		mPanoramaView = (AMapPanoramaView) findViewById(R.id.panoramaViewGroup);


		mBtnOpt = (Button) findViewById(R.id.btn_opt);
		Intent intent = getIntent();
		// A missing "lat" or "lng" extra keeps the field's default value for that coordinate.
		lat0 = intent.getDoubleExtra("lat", lat0);
		lon0 = intent.getDoubleExtra("lng", lon0);
		// The panorama starts at the chosen coordinate; the same second argument, 64, is passed
		// again when the view jumps to another place from the menu.
		mPanoramaView.initData(new LatLng(lat0, lon0), 64);
		mPanoramaView.setAMapPanoramaListener(new AMapPanoramaListener() {

			@Override
			public void onCamercaChanged(AMapPanoramaCamera arg0, boolean arg1) {

			}

			@Override
			public void onMovedToPanoramaByLatlng(AMapPanoramaView arg0) {

			}

			@Override
			public void onPanoramaLoadFailed() {
				Toast.makeText(NavicatJiejingActivity.this, "网络异常，请检查网络连接稍后重试。",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPanoramaMarkerClick(AMapPanoramaView arg0,
					AMapPanoramaMarker arg1) {

			}

			@Override
			public void onPanoramaScreenShot(Bitmap arg0) {
				// Show the screenshot inside a toast
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				Toast screenshot = Toast.makeText(getApplicationContext(),
						"截屏", Toast.LENGTH_LONG);
				screenshot.setGravity(Gravity.CENTER, 0, 0);
				// Relies on the toast's default view being a LinearLayout; the screenshot image is
				// appended after the "截屏" text.
				LinearLayout toastView = (LinearLayout) screenshot.getView();
				ImageView screenshotImage = new ImageView(
						getApplicationContext());
				screenshotImage.setImageBitmap(arg0);
				toastView.addView(screenshotImage, layoutParams);
				screenshot.show();
			}

			@Override
			public void onPanoramaViewClick(AMapPanoramaView arg0,
					android.graphics.Point arg1) {
				// A tap shows the current camera state as a string.
				Toast.makeText(NavicatJiejingActivity.this,
						"当前街景：" + arg0.getCamera().toString(),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPanoramaViewLongClick(AMapPanoramaView arg0,
					android.graphics.Point arg1) {

			}

			@Override
			public void onWillMoveToPanoramaByLatlng(AMapPanoramaView arg0) {

			}

		});

		mBtnOpt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each click swaps the button drawable and opens or closes the menu, then flips
				// the flag so the next click does the opposite.
				if (!mIsOptOpen) {
					mBtnOpt.setBackgroundResource(R.drawable.v4_pano_real_on_btn_selector);
					openOptionsMenu();
				} else {
					mBtnOpt.setBackgroundResource(R.drawable.v4_pano_real_off_btn_selector);
					closeOptionsMenu();
				}

				mIsOptOpen = !mIsOptOpen;
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ITEM_COUNTER + 0, 0, "街景中添加点标注");
		menu.add(0, MENU_ITEM_COUNTER + 1, 0, "删除街景中的所有标注");
		menu.add(0, MENU_ITEM_COUNTER + 2, 0, "街景地图截屏");
		menu.add(0, MENU_ITEM_COUNTER + 3, 0, "切换街景场景");
		menu.add(0, MENU_ITEM_COUNTER + 4, 0, "隐藏导航控件");
		menu.add(0, MENU_ITEM_COUNTER + 5, 0, "显示导航控件");
		menu.add(0, MENU_ITEM_COUNTER + 6, 0, "隐藏道路名称控件");
		menu.add(0, MENU_ITEM_COUNTER + 7, 0, "显示道路名称控件");
		menu.add(0, MENU_ITEM_COUNTER + 8, 0, "禁止缩放手势");
		menu.add(0, MENU_ITEM_COUNTER + 9, 0, "使用缩放手势");
		menu.add(0, MENU_ITEM_COUNTER + 10, 0, "禁止移动手势");
		menu.add(0, MENU_ITEM_COUNTER + 11, 0, "使用移动手势");
		// Entries are added in offset order 0 to 11, matching the cases in onOptionsItemSelected.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPanoramaView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPanoramaView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		mPanoramaView.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPanoramaView.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AMapPanoramaMarker m1, m2, m3, m4;
		Bitmap markerIcon;
		// Handle Item Selection
		switch (item.getItemId()) {
		// Four markers at fixed points around the default location: 0.0007 degrees north and south
		// and 0.001 degrees east and west; they do not follow coordinates passed in the intent.
		case (MENU_ITEM_COUNTER + 0): {
			m1 = new AMapPanoramaMarker(
					new LatLng(39.88459419203205, 116.4207155882398));
			m2 = new AMapPanoramaMarker(
					new LatLng(39.88389419203205, 116.4217155882398));
			m3 = new AMapPanoramaMarker(
					new LatLng(39.88319419203205, 116.4207155882398));
			m4 = new AMapPanoramaMarker(
					new LatLng(39.88389419203205, 116.4197155882398));

			// Decoded once and set only on m3 and m4, so m1 and m2 keep the panorama's default
			// marker icon.
			markerIcon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.poi);

			m1.setId("m1");
			mPanoramaView.addMarker(m1);
			m2.setId("m2");
			mPanoramaView.addMarker(m2);
			m3.setId("m3");
			m3.setIcon(markerIcon);
			mPanoramaView.addMarker(m3);
			m4.setId("m4");
			m4.setIcon(markerIcon);
			mPanoramaView.addMarker(m4);
			break;
		}
		case (MENU_ITEM_COUNTER + 1): {
			// Removes every marker added to the view, including all four sample markers.
			mPanoramaView.clear();
			break;
		}

		case (MENU_ITEM_COUNTER + 2): {
			// The bitmap is not returned here; it arrives in onPanoramaScreenShot on the listener
			// set in onCreate, which shows it in a toast.
			mPanoramaView.getPanoramaScreenShot();
			break;
		}

		case (MENU_ITEM_COUNTER + 3): {
			// Moves to a fixed coordinate, independent of the one used at start.
			mPanoramaView.animateToLatlng(new LatLng(25.036518,
					102.689735), 64);
			break;
		}
		case (MENU_ITEM_COUNTER + 4): {
			// Passing true hides the navigation links, and the next case shows them again; the
			// street-name pair below works the same way.
			mPanoramaView.setNavigationLinksHiddenEnabled(true);
			break;
		}
		case (MENU_ITEM_COUNTER + 5): {
			mPanoramaView.setNavigationLinksHiddenEnabled(false);
			break;
		}
		case (MENU_ITEM_COUNTER + 6): {
			mPanoramaView.setStreetNamesHiddenEnabled(true);
			break;
		}
		case (MENU_ITEM_COUNTER + 7): {
			mPanoramaView.setStreetNamesHiddenEnabled(false);
			break;
		}
		case (MENU_ITEM_COUNTER + 8): {
			// Passing false turns zoom gestures off, and the next case turns them back on; the
			// orientation-gesture pair below works the same way.
			mPanoramaView.setZoomGesturesEnabled(false);
			break;
		}
		case (MENU_ITEM_COUNTER + 9): {
			mPanoramaView.setZoomGesturesEnabled(true);
			break;
		}
		case (MENU_ITEM_COUNTER + 10): {
			mPanoramaView.setOrientationGesturesEnabled(false);
			break;
		}
		case (MENU_ITEM_COUNTER + 11): {
			mPanoramaView.setOrientationGesturesEnabled(true);
			break;
		}
		}
		// Every item, handled or not, returns the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}

}
