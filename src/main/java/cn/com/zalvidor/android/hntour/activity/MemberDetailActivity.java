/*
 * Shows and edits the signed-in member's profile: phone, birthday, nickname and email. onCreate
 * binds the views, then fetches the member on a worker thread using the id stored under
 * "member_id", and posts the result back to the UI thread to fill the form. Tapping the birthday
 * toggles a date picker that writes a tab-prefixed yyyy-MM-dd date into the same field. Submitting
 * checks the nickname and email and, if both pass, sends the update on another worker thread,
 * closing the screen on success. The progress view is shown before each request and hidden in
 * every outcome callback.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.domain.Member;
import cn.com.zalvidor.android.hntour.popupwindow.pulltorefresh.TimePopupWindow;
import cn.com.zalvidor.android.hntour.webapi.MemberDataApi;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class MemberDetailActivity extends ParentActivity implements View.OnClickListener {
	/**
	 * birthday is a TextView rather than an EditText; its text comes only from putMemberData or
	 * the date picker, and in both cases it starts with a tab.
	 */
	private TextView txtPhone, birthday;
	private EditText email, shortName;
	private View progressBar;
	private Button btnCancel, btnSubmit, btnModifyPwd;
	private TimePopupWindow timePopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_modifyinfo);
		initParentView();
		// initView must run first, because initMemberData shows progressBar and putMemberData
		// writes into the views that initView assigns.
		initView();
		initMemberData();
	}

	private void initMemberData() {
		progressBar.setVisibility(View.VISIBLE);
		final String mid = AppConfig.getInstance(getHelper()).getStoreValue(
				"member_id");

		if (mid != null) {
			new Thread() {
				@Override
				public void run() {
					try {
						// Runs on the worker thread; every outcome, including an exception, goes
						// back through runOnUiThread because views may only be touched on the UI
						// thread.
						final Member member = MemberDataApi.getMemberDetail(mid);
						if (member != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(View.GONE);
									putMemberData(member);
								}
							});

						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(View.GONE);
									toastMsg("获取信息失败，请稍后再试！");
								}
							});
						}
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								toastMsg("获取信息失败，请稍后再试！");
							}
						});
						e.printStackTrace();
					}
					super.run();
				}
			}.start();
		}
	}

	private void toastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	protected void putMemberData(Member member) {
		if (member != null) {
			if (member.getPhone() != null) {
				txtPhone.setText(member.getPhone());
			}
			if (member.getBirthday() != null) {
				// Keeps only the part before the first "T", so "1990-05-01T00:00:00" is shown as a
				// tab followed by "1990-05-01".
				String birthdayDate = member.getBirthday().split("T")[0];
				birthday.setText(("\t" + birthdayDate));
			}
			if (member.getMail() != null) {
				email.setText(member.getMail());
			}

			if (member.getShortName() != null) {
				shortName.setText(member.getShortName());
			}
		}

	}

	private void initView() {
		titleTv.setText("我的资料");
		txtPhone = (TextView) findViewById(R.id.txv_mobile);
		// The birthday text is bound to the txt_loginName id, which is the id onClick checks to
		// open or close the date picker.
		birthday = (TextView) findViewById(R.id.txt_loginName);
		email = (EditText) findViewById(R.id.txt_email);
		shortName = (EditText) findViewById(R.id.txt_shotName);
		progressBar = findViewById(R.id.ProgessBar_layout);
		btnCancel = (Button) findViewById(R.id.bt2_id);
		btnSubmit = (Button) findViewById(R.id.bt1_id);
		btnModifyPwd = (Button) findViewById(R.id.changePwd);
		btnCancel.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnModifyPwd.setOnClickListener(this);

		timePopupWindow = new TimePopupWindow(this,
				TimePopupWindow.Type.YEAR_MONTH_DAY);
		timePopupWindow
				.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date) {
						// Uses the same yyyy-MM-dd shape as the date part shown by putMemberData,
						// so both sources give the field one format.
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd");
						String time = format.format(date);
						birthday.setText(("\t" + time));
					}
				});
		birthday.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_loginName:
			if (timePopupWindow.isShowing()) {
				timePopupWindow.dismiss();
			} else {
				timePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;

		case R.id.bt2_id:
			finish();
			break;
		case R.id.bt1_id:
			// Any exception from modifyMemberInfo, such as a NumberFormatException from a
			// non-numeric stored id, is printed and dropped, and the form stays open.
			try {
				modifyMemberInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.changePwd:
			Intent intent = new Intent(this, PwModifyActivity.class);
			startActivity(intent);
			// The profile screen closes after the password screen starts, so going back does not
			// return here.
			finish();
		}

	}

	/**
	 * APP修改注册用户信息
	 * 
	 * @throws Exception
	 */
	private void modifyMemberInfo() throws Exception {

		final String mid = AppConfig.getInstance(getHelper()).getStoreValue(
				"member_id");

		if (mid != null) {
			final Member member = new Member();
			// Long.valueOf throws if the stored id is not a decimal number, and that exception
			// reaches onClick.
			member.setId(Long.valueOf(mid));

			String birthdaystr;
			if (birthday.getText() == null) {
				birthdaystr = "null";
			} else {
				birthdaystr = birthday.getText().toString();
			}

			String shortNameStr;
			if (shortName.getText() == null) {
				shortNameStr = "null";
			} else {
				shortNameStr = shortName.getText().toString();
			}

			String emailStr;
			if (email.getText() == null) {
				emailStr = "null";
			} else {
				emailStr = email.getText().toString();
			}

			// trim() also removes the leading tab of the displayed date, so a tab-only field
			// counts as empty and leaves the birthday unset, and the date is sent without it.
			if (birthdaystr != null && !birthdaystr.trim().equals("")) {
				member.setBirthday(birthdaystr.trim());
			}

			// The nickname is required and is stored as typed, with no trimming, unlike the
			// birthday.
			if (shortNameStr != null && !shortNameStr.trim().equals("")) {
				member.setShortName(shortNameStr);
			} else {
				showToast("昵称不能为空");
				return;
			}

			// The email is checked for emptiness first, then for format with AppMothod.isEmail;
			// either failure stops before any request is made.
			if (emailStr != null && !emailStr.trim().equals("")) {
				if (!AppMothod.isEmail(emailStr)) {
					toastMsg("请输入正确邮箱!");
					return;
				}
				member.setMail(emailStr);
			} else {
				showToast("邮箱不能为空");
				return;
			}

			// Only reached when both the nickname and the email have passed.
			applyMemberInfo(member);

		}
	}

	private void applyMemberInfo(final Member member) {
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean suc = MemberDataApi.updateMember(member);
					if (suc) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								toastMsg("保存信息成功！");
								// The toast is queued before finish, so it still appears after the
								// screen closes; on failure the form stays open for another try.
								finish();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								toastMsg("保存信息失败，请稍后再试！");
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
							toastMsg("保存信息失败，请稍后再试！");
						}
					});
				}

			}
		}).start();
	}
}
