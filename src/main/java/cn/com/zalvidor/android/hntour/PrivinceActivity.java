/*
 * Home screen of the province section: a set of entries that one onClick routes to other
 * activities, a camera shortcut whose photo can be shared to Sina Weibo, and a back key that asks
 * before quitting. takePhoto stores the target file in picFile and starts the camera;
 * onActivityResult checks that file and opens the share dialog. picFile is saved in
 * onSaveInstanceState and restored in onCreate, because the activity can be recreated while the
 * camera is open.
 */
package cn.com.zalvidor.android.hntour;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.activity.CitySelectActivity;
import cn.com.zalvidor.android.hntour.activity.FavActivity;
import cn.com.zalvidor.android.hntour.activity.HotspotListActivity;
import cn.com.zalvidor.android.hntour.activity.LoginActivity;
import cn.com.zalvidor.android.hntour.activity.MemberCenterActivity;
import cn.com.zalvidor.android.hntour.activity.NoteListActivity;
import cn.com.zalvidor.android.hntour.activity.SettingActivity;
import cn.com.zalvidor.android.hntour.activity.TravelLineActivity;
import cn.com.zalvidor.android.hntour.activity.TrendsActivity;
import cn.com.zalvidor.android.hntour.activity.WeiboActivity;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppMothod;
import cn.com.zalvidor.android.hntour.common.FileUtil;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.weiboCommon.ShareWeibo;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrivinceActivity extends ParentActivity implements View.OnClickListener {
	private View openTravelBt, infoBt, spotBt, lineBt, noteBt;
	/**
	 * Request code that onActivityResult matches to recognise the camera result.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0x1112;
	private File picFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_layout);
		AppCache.addActivity(activity);
		if (savedInstanceState != null) {
			// Restores the photo target after recreation; without it picFile would be null when
			// the camera result arrives.
			picFile = (File) savedInstanceState.getSerializable("picFile");
		}
		initView();
		initListener();
	}

	private void initView() {
		openTravelBt = findViewById(R.id.open_henan_travel);
		infoBt = findViewById(R.id.henan_info);
		spotBt = findViewById(R.id.recommend_scenic);
		lineBt = findViewById(R.id.hotline);
		noteBt = findViewById(R.id.travel_note_f);
		findViewById(R.id.phone_id).setOnClickListener(this);
	}

	private void initListener() {
		openTravelBt.setOnClickListener(this);
		infoBt.setOnClickListener(this);
		spotBt.setOnClickListener(this);
		lineBt.setOnClickListener(this);
		noteBt.setOnClickListener(this);
		findViewById(R.id.photo_id).setOnClickListener(this);
		findViewById(R.id.member_id).setOnClickListener(this);
		findViewById(R.id.fav_id).setOnClickListener(this);
		findViewById(R.id.setting_id).setOnClickListener(this);
		findViewById(R.id.weibo_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.phone_id:
			// ACTION_DIAL only fills the dialer with the number; the user still has to place the
			// call.
			Uri uri = Uri.parse("tel:" + "5550100");
			Intent pintent = new Intent(Intent.ACTION_DIAL, uri);
			activity.startActivity(pintent);
			break;
		case R.id.henan_info:
			Intent intent;
			intent = new Intent(activity, TrendsActivity.class);
			startActivity(intent);
			break;
		case R.id.recommend_scenic:
			intent = new Intent(activity, HotspotListActivity.class);
			intent.putExtra("hotspotType", "JINGQU");
			startActivity(intent);
			break;
		case R.id.hotline:
			intent = new Intent(activity, TravelLineActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.travel_note_f:
			startActivity(new Intent(this, NoteListActivity.class));
			break;
		case R.id.open_henan_travel:
			startActivity(new Intent(activity, CitySelectActivity.class));
			break;

		case R.id.photo_id:// 拍照
			takePhoto();
			break;
		case R.id.member_id:// 会员中心
			startActivity(new Intent(this, MemberCenterActivity.class));

			break;
		case R.id.fav_id: // 我的收藏
			try {

				// Favourites need a logged-in user, otherwise LoginActivity opens instead; a
				// database error is printed and nothing opens.
				if (AppMothod.isLogin(getHelper())) {

					startActivity(new Intent(this, FavActivity.class));
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.setting_id:// 设置
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.weibo_id:// 河南微博
			startActivity(new Intent(this, WeiboActivity.class));
			break;
		default:
			break;

		}

	}

	public void exitMothod() {
		new AlertDialog.Builder(this).setTitle("你确定退出吗?")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishes this screen, then asks AppCache to exit the app; cancel only
						// dismisses the dialog.
						finish();
						AppCache.exitApp();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// 拦截BACK按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitMothod();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("picFile", picFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Other request codes, or a cancelled capture, fall through to super with no action.
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {

			// The camera can report RESULT_OK without writing the file, so the file's existence is
			// checked before sharing.
			if (!picFile.exists()) {
				Toast.makeText(this, "照片保存失败", Toast.LENGTH_LONG).show();
				return;
			}
			showShareDialog(picFile);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Photos go into an img folder under the app root, created when it is missing.
		String saveDir = FileUtil.getAppRootPath() + "img" + "/";
		File dir = new File(saveDir);
		if (!dir.exists())
			dir.mkdirs(); // 创建照片的存储目录
		// Names run from two-digit year to seconds, with the hour in 12-hour form, so two shots in
		// the same second map to the same file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddhhmmss"); // 日期格式化
		String date = dateFormat.format(new Date(System.currentTimeMillis())); // 文件名
		picFile = new File(saveDir, date + ".jpg"); // 最终文件
		// EXTRA_OUTPUT makes the camera write the full image to picFile instead of returning a
		// thumbnail in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	private void showShareDialog(final File picFile) {
		String[] items = new String[] { "新浪微博" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("分享图片").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is the only item, Sina Weibo; the photo path becomes the mid image of a
				// single Img passed to shareSinaWeibo2.
				switch (which) {
				case 0:
					String imgPath = picFile.getAbsolutePath();
					List<Img> imgs = null;
					if (imgPath != null) {
						imgs = new ArrayList<Img>();
						Img img = new Img();
						img.setMidImg(imgPath);
						imgs.add(img);
					}
					new ShareWeibo(PrivinceActivity.this).shareSinaWeibo2("微博分享", "说点什么呢？", imgs);
					break;
				}
			}
		});
		builder.create().show();
	}

}
