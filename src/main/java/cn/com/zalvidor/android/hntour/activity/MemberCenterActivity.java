/*
 * Member-center grid of ten cells whose last cell reads as login or logout depending on the stored
 * login state. onResume re-reads that state through AppMothod.isLogin and rebuilds the adapter, so
 * returning from LoginActivity or logging out updates the grid. Taps are dispatched by grid
 * position. Seven entries open their screen when logged in, offer a login dialog when logged out
 * and online, and do nothing when logged out and offline; the ticket and hotel entries re-check
 * login and show a toast instead. unBlindWeibo removes the stored Sina token values after a
 * confirmation.
 */
package cn.com.zalvidor.android.hntour.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.com.zalvidor.android.hntour.ParentActivity;
import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.applacation.ExitApplication;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.AppMothod;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 个人中心页面
 * 
 */
public class MemberCenterActivity extends ParentActivity implements
		AdapterView.OnItemClickListener {
	private GridView gridView;
	/**
	 * Set only by refreshGrid and read by onItemClick, so it reflects the state at the last resume
	 * or logout.
	 */
	private boolean islogin;
	private List<Map<String, Object>> itemList;
	private Boolean isChangeUser = false;
	private SimpleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android rejects it once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this);

		setContentView(R.layout.member_center);

		initParentView();
		titleTv.setText("个人中心");

		gridView = (GridView) findViewById(R.id.personalGridview);
		gridView.setOnItemClickListener(this);
	}

	private void refreshGrid() {
		try {
			// Any exception, such as a failing login query, skips showGridView, so the grid keeps
			// its previous adapter, or stays empty on the first resume.
			islogin = AppMothod.isLogin(getHelper());
			showGridView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both branches add the same ten entries in the same order and differ only in the last label
	 * and icon; onItemClick relies on this order through the position, not on the "id" value,
	 * which repeats 4 for several entries.
	 */
	private void showGridView() {
		itemList = new ArrayList<Map<String, Object>>();
		if (!islogin) {
			itemList.add(addList("我的行程", 1, R.drawable.member_1_1));
			itemList.add(addList("我的评论", 2, R.drawable.member_1_2));
			itemList.add(addList("我的收藏", 3, R.drawable.member_1_3));
			itemList.add(addList("我的消息", 4, R.drawable.member_1_4));
			itemList.add(addList("景区门票", 4, R.drawable.ticket));
			itemList.add(addList("酒店订单", 4, R.drawable.hotel));
			itemList.add(addList("下载中心", 6, R.drawable.member_download_bg));
			itemList.add(addList("密码修改", 4, R.drawable.member_1_5));
			itemList.add(addList("我的资料", 4, R.drawable.member_1_7));
			itemList.add(addList("用户登陆", 7, R.drawable.member_1_8));
		}
		if (islogin) {
			itemList.add(addList("我的行程", 1, R.drawable.member_1_1));
			itemList.add(addList("我的评论", 2, R.drawable.member_1_2));
			itemList.add(addList("我的收藏", 3, R.drawable.member_1_3));
			itemList.add(addList("我的消息", 4, R.drawable.member_1_4));
			itemList.add(addList("景区门票", 4, R.drawable.ticket));
			itemList.add(addList("酒店订单", 4, R.drawable.hotel));
			itemList.add(addList("下载中心", 6, R.drawable.member_download_bg));
			itemList.add(addList("密码修改", 4, R.drawable.member_1_5));
			itemList.add(addList("我的资料", 4, R.drawable.member_1_7));
			itemList.add(addList("注销用户", 7, R.drawable.exit));
		}

		// Only "title" and "img" are bound, to the text and the image view; the "id" key is
		// carried in each map but never shown.
		SimpleAdapter adapter = new SimpleAdapter(this, itemList,
				R.layout.item_personal_gridview, new String[] { "title", "img" },
				new int[] { R.id.item_gridview_text, R.id.item_gridview_img });
		Log.e("hai", "-----------verticalSpacing--gridview adapter----------");
		gridView.setAdapter(adapter);
	}

	/**
	 * Packs one cell as a map with keys "title", "id" and "img", where img is a drawable resource
	 * id.
	 */
	private Map<String, Object> addList(String title, int Id, int img) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("id", Id);
		map.put("img", img);
		return map;
	}

	@Override
	protected void onResume() {
		// Rebuilding on every resume is what turns the last cell from login to logout after a
		// successful login elsewhere.
		refreshGrid();
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order built in showGridView: 0 trip, 1 comments, 2 favourites, 3
		// messages, 4 tickets, 5 hotel orders, 6 downloads, 7 password, 8 profile, 9 login or
		// logout.
		switch (position) {
		case 0:// 行程
			if (islogin) {
				startActivity(new Intent(this, TravelLineActivity.class));
			} else if (!islogin && !AppCache.isOffLine()) {
				ShowLoginDialog();
			} else if (!islogin && AppCache.isOffLine()) {

			}
			break;
		case 1:// 点评
			// Unlike position 0, this entry also needs to be online; logged in but offline matches
			// no branch and nothing happens.
			if (islogin && !AppCache.isOffLine()) {
				startActivity(new Intent(this, MemberCommentsActivity.class));
			} else if (!islogin && !AppCache.isOffLine()) {
				ShowLoginDialog();
			} else if (!islogin && AppCache.isOffLine()) {

			}
			break;
		case 2:// 收藏
			if (islogin && !AppCache.isOffLine()) {
				startActivity(new Intent(this, FavActivity.class));
			} else if (!islogin && !AppCache.isOffLine()) {
				ShowLoginDialog();
			} else if (!islogin && AppCache.isOffLine()) {

			}
			break;
		case 3:// 消息
			if (islogin && !AppCache.isOffLine()) {
				startActivity(new Intent(this, MemberMessageActivity.class));
			} else if (!islogin && !AppCache.isOffLine()) {
				ShowLoginDialog();
			} else if (!islogin && AppCache.isOffLine()) {

			}
			break;
		case 4: // 门票
			try {
				// Asks the helper again instead of using islogin, so the current stored state
				// decides; a SQLException is only printed and nothing opens.
				if (AppMothod.isLogin(getHelper()))
					startActivity(new Intent(activity, OrderListActivity.class));	
				else {
					Toast.makeText(activity, "请先登录",
							Toast.LENGTH_LONG).show();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			break;
		case 5: // 宾馆
			try {
				if (AppMothod.isLogin(getHelper())){
					Intent i = new Intent(activity,HotelOrderListActivity.class);
					// The "type" extra value "hotelorder" is passed along to the order list
					// screen.
					i.putExtra("type", "hotelorder");
					startActivity(i);
				}
				else {
					Toast.makeText(activity, "请先登录",
							Toast.LENGTH_LONG).show();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			break;
		case 6:// 下载中心
			if (islogin) {
				startActivity(new Intent(this, DownloadCenterActivity.class));
			} else if (!islogin && !AppCache.isOffLine()) {
				ShowLoginDialog();
			} else if (!islogin && AppCache.isOffLine()) {

			}
			break;
		case 7:// 密码修改
			if (islogin && !AppCache.isOffLine()) {
				startActivity(new Intent(this, PwModifyActivity.class));
			} else if (!islogin && !AppCache.isOffLine()) {
				ShowLoginDialog();
			} else if (!islogin && AppCache.isOffLine()) {

			}
			break;
		case 8:// 资料
			if (islogin && !AppCache.isOffLine()) {
				startActivity(new Intent(activity, MemberDetailActivity.class));
			} else if (!islogin && !AppCache.isOffLine()) {
				ShowLoginDialog();
			} else if (!islogin && AppCache.isOffLine()) {

			}
			break;
		case 9:// 登录注销
			// When offline, the login/logout cell does nothing at all, whichever state is shown.
			if (!AppCache.isOffLine()) {
				if (!islogin) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("确定要注销？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The stored member_id and the cached login flag are cleared
									// together. refreshGrid then re-reads the state, so the last item
									// turns back into login.
									AppConfig.getInstance(getHelper()).setStore(
											"member_id", null);
									AppCache.setLogin(false);
									Toast.makeText(MemberCenterActivity.this,
											"您已注销", Toast.LENGTH_SHORT).show();
									refreshGrid();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.create().show();

				}
			}
			break;
		default:
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes this screen directly and returns false without passing the key to the
			// superclass.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Positive button opens LoginActivity through AppMothod's animated start with 0 as its last
	 * argument; the negative button only closes the dialog.
	 */
	private void ShowLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("当前未登录，需要登录才能使用该功能，是否登录？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MemberCenterActivity.this,
						LoginActivity.class);
				AppMothod.StartActivityWithAnimationEffects(
						MemberCenterActivity.this, intent, 0);

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();

	}


	/**
	 * Offers the accounts listed in R.array.weiboStrs; choosing the first one asks for
	 * confirmation and then removes "sina_tokensecret" and "sina_accesstoken" from AppConfig. Any
	 * other choice falls to the default case and does nothing.
	 */
	public void unBlindWeibo() {
		new AlertDialog.Builder(this).setTitle("请选择要解绑的微博")
				.setItems(R.array.weiboStrs, new DialogInterface.OnClickListener() {
					private AlertDialog alertDialog;

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:

							alertDialog = new AlertDialog.Builder(MemberCenterActivity.this)
									.setTitle("你确认解绑新浪微博?")
									.setPositiveButton("确认",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {

													AppConfig.getInstance(getHelper())
															.removeKeyWord(
																	"sina_tokensecret",
																	getHelper());

													AppConfig.getInstance(getHelper())
															.removeKeyWord(
																	"sina_accesstoken",
																	getHelper());
													Toast.makeText(MemberCenterActivity.this,
															"解绑成功", Toast.LENGTH_LONG).show();
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).show();
							break;

						default:
							break;
						}
					}
				}).show();

	}

}
