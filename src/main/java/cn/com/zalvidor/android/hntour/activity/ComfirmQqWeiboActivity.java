/*
 * Starts Tencent Weibo authorization as soon as the activity is created. On success the token is
 * stored under qq_accesstoken in AppConfig and RESULT_OK is set. On cancel a toast is shown and
 * the activity finishes without setting a result, so the caller gets the default RESULT_CANCELED.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.os.Bundle;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppConfig;

import com.tencent.weibo.TencentWeiboService;

/**
 * 腾讯微博授权：用户同意后把令牌存为 qq_accesstoken 并返回 LoginActivity，取消时提示后返回
 */
public class ComfirmQqWeiboActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_sina);
		initParentView();
		titleTv.setText("腾讯微博授权");
		TencentWeiboService.authorize(this, new TencentWeiboService.AuthListener() {
			public void onComplete(String accessToken) {
				AppConfig.getInstance(getHelper()).setStore("qq_accesstoken", accessToken);
				setResult(RESULT_OK);
				finish();
			}

			public void onCancel() {
				Toast.makeText(ComfirmQqWeiboActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
