/*
 * Shows a set of images, handed over through AppCache under the key "imgs", in a Gallery sized
 * from the screen, and auto-advances it while the activity is visible. onResume clears isStop and
 * starts a rotation thread, and onStop sets isStop so that thread's loop ends. index is shared
 * between the rotation thread and onItemSelected, so a manual swipe changes where rotation
 * continues. Tapping an image opens the local file of its mid-size version in an image browser.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.HotspotInfoGralleryAdapter;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.domain.Img;

import java.util.ArrayList;
import java.util.List;

public class ScanImgActivity extends ParentActivity implements
		OnItemClickListener, OnItemSelectedListener {
	/** 图片轮播 */
	private Gallery gallery;
	/** 图片数据 */
	private List<Img> data = new ArrayList<Img>();
	/** gallery适配器 */
	private HotspotInfoGralleryAdapter adapter;

	private boolean isStop;
	/** 当前的轮播线程 */
	private Thread rotation;
	/** 左右移动动画 */
	private TranslateAnimation animation = new TranslateAnimation(200, 0, 0, 0);
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.scan_img_layout);
		initParentView();
		initView();
	}

	private void initView() {
		String title = getIntent().getStringExtra("title");
		if (!AppMothod.isEmpty(title)) {
			titleTv.setText(title);
		}
		gallery = (Gallery) findViewById(R.id.trends_gra);
		adapter = new HotspotInfoGralleryAdapter(this, data, gallery);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);

		@SuppressWarnings("unchecked")
		List<Img> imgs = (List<Img>)AppCache.get("imgs");
		// Removed right after reading, so the cached list is taken only once per put.
		AppCache.remove("imgs");

		if (imgs != null && imgs.size() > 0) {
			data.clear();
			data.addAll(imgs);
			adapter.notifyDataSetChanged();
		}
		
		//图片自适应屏幕
		int[] displays = AppMothod.getWindowPx(activity);
		// Width is the first value from getWindowPx and height is three quarters of it minus 45:
		// 480 gives 480 by 315.
		AppMothod.setLayoutHeightAndWidth(displays[0], displays[0] * 3 / 4 - 45, gallery);
		
	}

	/**
	 * Starts a thread that advances the gallery every 3 seconds. It does nothing with fewer than
	 * two images. It loops until onStop sets isStop, or until a later call starts another thread.
	 */
	private synchronized void updateImg() {
		// 创建动画控制线程->图片轮询线程(小于2张图则不轮询)
		if (data == null || data.size() < 2) {
			return;
		}
		// Each call replaces rotation, and the loop checks rotation == this, so an older thread
		// still sleeping exits on its next check instead of advancing the gallery alongside the
		// new one.
		rotation = new Thread() {
			public void run() {
				while (!isStop && rotation == this) {
					// Wraps to the first image after the last: with 4 images index runs 0, 1, 2,
					// 3, then back to 0.
					if (index == data.size()) {
						index = 0;
					}
					// Gallery calls must happen on the UI thread, so the selection and animation
					// are posted there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							animation.setDuration(1500);
							gallery.setSelection(index, true);
							gallery.setAnimation(animation);
						}
					});
					try {
						Thread.sleep(3000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Incremented after the sleep; if the user selected an item meanwhile,
					// onItemSelected has already moved index, so rotation goes on from the image
					// after that one.
					index++;
				}
			};
		};
		rotation.start();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
	}

	@Override
	protected void onStop() {
		// Only flags the loop; the thread notices after its current sleep of up to 3 seconds.
		isStop = true;
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Cleared before updateImg so the new thread's loop condition holds; each return to this
		// screen starts a fresh thread.
		isStop = false;
		updateImg();
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Gallery positions map straight into data because the adapter was built on this same
		// list.
		Img img = data.get(position);
		AppMothod.startImgBrowse(FileUtil.getImgLocalPath(img.getMidImg()),
				this);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position,
			long id) {
		// Keeps index in step with what the gallery shows, including selections made by the
		// rotation thread itself.
		index = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
