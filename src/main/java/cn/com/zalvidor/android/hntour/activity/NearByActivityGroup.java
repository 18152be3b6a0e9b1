/*
 * Hosts two child activities in one FrameLayout through LocalActivityManager and swaps between a
 * hotspot list and a map. The list screen, NewHotspotListActivity, receives the group's "category"
 * and "keyword" extras, and the map screen, NaviActivity, receives type 3. The list is shown on
 * creation, and the shared "hotspots" AppCache entry is removed when the group is destroyed.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;

/**
 * 附近：列表与地图切换
 * 
 */
public class NearByActivityGroup extends ActivityGroup implements
		OnClickListener {
	private Button leftBt, rightBt;
	/**
	 * 列表视图
	 */
	private View leftView;
	/**
	 * 地图视图
	 */
	private View rightView;
	
	private FrameLayout containLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.neary_by_group_layout);
		initView();
		initClickListener();
		showLeftView();
	}

	/**
	 * 初始化Views
	 */
	private void initView() {
		leftBt = (Button) findViewById(R.id.leftBt);
		rightBt = (Button) findViewById(R.id.rightBt);
		// The back button is routed through onClick, which finishes the group.
		findViewById(R.id.btn_back).setOnClickListener(this);
		containLayout = (FrameLayout) findViewById(R.id.content_layout);
	}

	private void initClickListener() {
		leftBt.setText("列表");
		rightBt.setText("地图");
		leftBt.setOnClickListener(this);
		rightBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.leftBt:
			showLeftView();
			break;
		case R.id.rightBt:
			showRightLayout();
			break;
		}
	}

	private void showLeftView() {
		// The container is cleared first, so only one child's decor view is ever attached.
		containLayout.removeAllViews();
		Intent intent = new Intent(this, NewHotspotListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 intent.putExtra("category", getIntent().getStringExtra("category"));
		 intent.putExtra("keyword", getIntent().getStringExtra("keyword"));
		// The child is keyed as "left" in the local activity manager, and its window's decor view
		// becomes the visible content.
		leftView = getLocalActivityManager().startActivity("left", intent)
				.getDecorView();
		containLayout.addView(leftView);
	}

	private void showRightLayout() {
		containLayout.removeAllViews();
		Intent intent = new Intent(this, NaviActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 // The map child is started with the integer extra "type" set to 3.
		 intent.putExtra("type", 3);
		rightView = getLocalActivityManager().startActivity("right", intent)
				.getDecorView();
		containLayout.addView(rightView);
	}
	@Override
	protected void onDestroy() {
		// The "hotspots" cache entry is dropped before the superclass teardown.
		AppCache.remove("hotspots");
		super.onDestroy();
	}
}
