/*
 * Changes the logged-in member's password. The three fields are checked in order on the UI thread,
 * then a worker thread reads the stored member id and calls MemberDataApi.modifyPwd. The outcome
 * comes back through runOnUiThread, which hides the progress bar, shows the server message or
 * finishes on success.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.webapi.MemberDataApi;

import java.util.Map;

/**
 * 密码修改
 */
public class PwModifyActivity extends ParentActivity implements View.OnClickListener {

	private Button btnSubmit;
	private Button btnCancel;
	private View progressBar;
	private EditText oldPwd;
	private EditText newPwd;
	private EditText confirmPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_modifypwd);
		initParentView();
		initView();
	}

	private void initView() {
		titleTv.setText("密码修改");
		oldPwd = (EditText) findViewById(R.id.txt_currPwd);
		newPwd = (EditText) findViewById(R.id.txt_newPwd);
		confirmPwd = (EditText) findViewById(R.id.txt_confirmPwd);
		btnSubmit = (Button) findViewById(R.id.bt1_id);
		btnCancel = (Button) findViewById(R.id.bt2_id);
		progressBar = findViewById(R.id.ProgessBar_layout);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt1_id:
			modifyPwd();
			break;
		case R.id.bt2_id:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交修改
	 */
	private void modifyPwd() {
		// A null Editable becomes null, which the checks below treat the same as blank input.
		String oldPwdStr = oldPwd.getText() == null ? null : oldPwd.getText()
				.toString();
		String newPwdStr = newPwd.getText() == null ? null : newPwd.getText()
				.toString();
		String confirmPwdStr = confirmPwd.getText() == null ? null : confirmPwd
				.getText().toString();
		if (oldPwdStr == null || oldPwdStr.trim().equals("")) {
			toastMsg("请输入旧密码");
		} else if (newPwdStr == null || newPwdStr.trim().equals("")) {
			toastMsg("请输入新密码");
		} else if (newPwdStr.length() < 6) {
			toastMsg("新密码不能少于6位");
		} else if (confirmPwdStr == null || confirmPwdStr.trim().equals("")) {
			toastMsg("请输入确认密码");
		} else if (!newPwdStr.equals(confirmPwdStr)) {
			toastMsg("旧密码与确认密码不一致");
		} else {
			progressBar.setVisibility(View.VISIBLE);
			// Final copies so the anonymous Runnable can capture them.
			final String oldPwdValue = oldPwdStr;
			final String newPwdValue = newPwdStr;
			// 修改密码
			new Thread(new Runnable() {
				// Kept as a field of the Runnable so the UI-thread runnables posted from run can
				// read the reply.
				private Map<String, Object> resMap;
				@Override
				public void run() {
					// 1、获取用户id
					String id = AppConfig.getInstance(getHelper()).getStoreValue("member_id");
					// With no stored member id the progress bar is hidden and no message is shown.
					if (id == null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
							}
						});
					} else {
						try {
							// 2、调接口修该密码
							resMap = MemberDataApi.modifyPwd(id,
									oldPwdValue, newPwdValue);
							// Success requires a non-null map whose "suc" value is true.
							if (resMap != null && (Boolean) resMap.get("suc")) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressBar.setVisibility(View.GONE);
										toastMsg("密码修改成功");
										PwModifyActivity.this.finish();
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressBar.setVisibility(View.GONE);
										// A failure shows the server's "msg" value; a null map
										// only hides the progress bar.
										if (resMap != null) {
											toastMsg("" + resMap.get("msg"));
										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}

	}

	private void toastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
