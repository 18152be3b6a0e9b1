/*
 * Base activity that hides the title bar, keeps itself in activity, hands out the ORMLite
 * DatabaseHelper, releases it in onDestroy, and wires a shared back button. Subclasses must call
 * super.onCreate before setContentView, because requestWindowFeature has to come before content is
 * set.
 */
package cn.com.zalvidor.android.hntour;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.common.DatabaseHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * AppActivity父类
 */
public class ParentActivity extends Activity {

	protected Activity activity;
	protected TextView titleTv;
	protected Button backBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
	}

	@Override
	protected void onDestroy() {
		OpenHelperManager.releaseHelper();
		super.onDestroy();
	}

	/**
	 * 获取ormlite数据库类
	 * 
	 * @return
	 */
	public DatabaseHelper getHelper() {
		return OpenHelperManager.getHelper(this, DatabaseHelper.class);
	}

	/**
	 * 初始化页面公共视图（标题和返回按钮）
	 */
	protected void initParentView() {
		// Needs a layout that contains title_tv and btn_back, so call it after setContentView; the
		// back button only finishes this activity.
		titleTv = (TextView) findViewById(R.id.title_tv);
		backBt = (Button) findViewById(R.id.btn_back);
		backBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ParentActivity.this.finish();
			}
		});

	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

}
