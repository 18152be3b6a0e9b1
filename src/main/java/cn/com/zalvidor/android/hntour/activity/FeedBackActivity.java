/*
 * Collects feedback text and a contact field and submits them off the UI thread. onClick checks
 * the content and builds a Feedback that carries the app's version name. It then shows the
 * progress layout and starts a worker thread to post the feedback. The answer is handled back on
 * the UI thread, where a non-null id means success and closes the screen.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.adapter.FeedbackDataApi;
import cn.com.zalvidor.android.hntour.domain.Feedback;

/**
 * 意见反馈：填写内容和联系方式，提交到服务器
 */
public class FeedBackActivity extends ParentActivity implements View.OnClickListener {

	private EditText txtFeedBack, feedMail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		initParentView();
		titleTv.setText("意见反馈");
		txtFeedBack = (EditText) findViewById(R.id.txt_feedBack);
		feedMail = (EditText) findViewById(R.id.feed_mail);
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = txtFeedBack.getText().toString().trim();
		// The content was trimmed above, so whitespace-only input is rejected here as well.
		if (content.equals("")) {
			toastMsg("请输入反馈内容");
			return;
		}
		final Feedback feedback = new Feedback();
		feedback.setContent(content);
		feedback.setPhone(feedMail.getText().toString().trim());
		try {
			// If the package lookup fails, the version is left unset and the submission still goes
			// ahead.
			feedback.setVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.ProgessBar_layout).setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				final String id = new FeedbackDataApi().Add(feedback);
				runOnUiThread(new Runnable() {
					public void run() {
						findViewById(R.id.ProgessBar_layout).setVisibility(View.GONE);
						// A null id counts as failure; the screen stays open with the text intact
						// so the user can send again.
						if (id != null) {
							toastMsg("提交成功，感谢您的反馈！");
							finish();
						} else {
							toastMsg("提交失败，请稍后再试！");
						}
					}
				});
			}
		}.start();
	}

	private void toastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
