/*
 * Runs the member screens under Robolectric as a user would: registration and login with their
 * field checks, sign-in through other services, the member centre grid, profile and password
 * edits, comments, messages, favourites picked for trips, and feedback. The tests work through
 * inherited helpers such as start, click, type, idle, waitFor, dialogButton, running, helper and
 * server. The signed-in state is the "member_id" value in the AppConfig store: store reads it,
 * login sets it, and assertMemberStored clears it after checking. Setting the http.proxyPort
 * system property to 1 makes the server calls fail, and pointing it back at server's port restores
 * them. AppCache.selectIds is static and shared, so it is cleared before every test.
 */
package cn.com.zalvidor.android.hntour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.common.HenanConstant;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshListView;
import cn.com.zalvidor.android.hntour.domain.Comment;
import cn.com.zalvidor.android.hntour.domain.Fav;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;
import cn.com.zalvidor.android.hntour.domain.Member;
import cn.com.zalvidor.android.hntour.webapi.CommentDataApi;
import cn.com.zalvidor.android.hntour.webapi.HotspotDataApi;
import cn.com.zalvidor.android.hntour.webapi.MemberDataApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import standin.SignInDialog;

/** Member account, sign-in, favourites and feedback screens, run as a user drives them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest extends ScreenTestBase {

	public MemberScreensTest() {
		// Hands ScreenTestBase a zero duration and the numbers 20 and 10000.
		super(Duration.ZERO, 20, 10000);
	}

	@Before
	public void start() throws Exception {
		// The favourites test asserts selectIds is empty, which holds only if no earlier test left
		// ids in it.
		AppCache.selectIds.clear();
	}

	@Test
	public void registerLogInAndLogOutWithTheFieldChecks() throws Exception {
		LoginActivity reg = start(LoginActivity.class, null);
		// With no phone typed, login only shows the phone prompt.
		click(reg, R.id.btn_login);
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
		// login_sign switches the screen to registration, where the confirm password field is
		// checked too.
		click(reg, R.id.login_sign);
		type(reg, R.id.edt_member_phone, "13900000001");
		// Five characters are rejected; six is the shortest password accepted.
		type(reg, R.id.edt_memeber_pwd, "12345");
		click(reg, R.id.btn_login);
		assertEquals("密码长度少于6，请重新输入！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.edt_memeber_pwd, "123456");
		type(reg, R.id.edt_memebe_conf_pwd, "123465");
		click(reg, R.id.btn_login);
		assertEquals("确认密码与密码不一致 ，请重新输入！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.edt_memebe_conf_pwd, "123456");
		click(reg, R.id.btn_login);
		// Registration finishes in the background, so the test polls until the screen is
		// finishing, after which the new member id is stored.
		waitFor(reg::isFinishing);
		String id = store("member_id");
		assertNotNull(id);

		// Clearing the id lets the next screen start signed out.
		AppConfig.getInstance(helper).setStore("member_id", null);
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.edt_member_phone, "13900000001");
		type(login, R.id.edt_memeber_pwd, "654321");
		click(login, R.id.btn_login);
		// The wrong password gets its toast only once the server replies, hence the wait.
		waitFor(() -> "登录名（密码）不对，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.edt_memeber_pwd, "123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		// Logging in returns the same id that registration stored.
		assertEquals(id, store("member_id"));

		MemberCenterActivity center = start(MemberCenterActivity.class, null);
		// Cell 9 while signed in asks to log out; the positive button confirms, shows the
		// logged-out toast and clears "member_id".
		cell(center, 9);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("您已注销", ShadowToast.getTextOfLatestToast());
		assertNull(store("member_id"));
	}

	@Test
	public void signInThroughSinaQqRenrenAndTencentWeibo() throws Exception {
		LoginActivity sina = start(LoginActivity.class, null);
		// Each sign-in button opens a sign-in dialog; signIn(null) cancels it and gives the cancel
		// toast, while a name signs in and stores a member.
		click(sina, R.id.layout_login_sina);
		signIn(null);
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		click(sina, R.id.layout_login_sina);
		signIn("新浪游客");
		waitFor(sina::isFinishing);
		assertMemberStored();

		LoginActivity qq = start(LoginActivity.class, null);
		click(qq, R.id.layout_login_tencent);
		signIn("QQ游客");
		waitFor(qq::isFinishing);
		assertMemberStored();

		LoginActivity renren = start(LoginActivity.class, null);
		click(renren, R.id.layout_login_renren);
		signIn("人人游客");
		// The Renren sign-in is followed by waiting for the stored id, not for the screen to
		// finish.
		waitFor(() -> store("member_id") != null);
		assertMemberStored();

		LoginActivity tqq = start(LoginActivity.class, null);
		click(tqq, R.id.layout_login_tecent);
		// Tencent Weibo starts ComfirmQqWeiboActivity for a result; peek leaves the request in
		// place so the next line can take its intent.
		waitFor(() -> shadowOf(tqq).peekNextStartedActivityForResult() != null);
		Intent confirm = shadowOf(tqq).getNextStartedActivityForResult().intent;
		ComfirmQqWeiboActivity cancelled = start(ComfirmQqWeiboActivity.class, confirm);
		signIn(null);
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		assertTrue(cancelled.isFinishing());
		ComfirmQqWeiboActivity authorized = start(ComfirmQqWeiboActivity.class, confirm);
		signIn("腾讯游客");
		// Authorising sets RESULT_OK and stores "qq_accesstoken"; feeding that result back to the
		// login screen lets it sign in and finish.
		assertEquals(Activity.RESULT_OK, shadowOf(authorized).getResultCode());
		assertNotNull(store("qq_accesstoken"));
		shadowOf(tqq).receiveResult(confirm, Activity.RESULT_OK, null);
		waitFor(tqq::isFinishing);
		assertMemberStored();
	}

	@Test
	public void qqAndRenrenSignInsFindTheirMemberAgain() throws Exception {
		// Each service is used twice with the same name, and both rounds must give the same member
		// id, so a repeat sign-in finds the member instead of registering anew.
		for (int service : new int[] { R.id.layout_login_tencent, R.id.layout_login_renren }) {
			String[] ids = new String[2];
			for (int i = 0; i < 2; i++) {
				LoginActivity login = start(LoginActivity.class, null);
				// the QQ session of the sign-in before has ended, as after the app starts again
				LoginActivity.mQQAuth.logout(login);
				click(login, service);
				signIn("老王");
				waitFor(() -> store("member_id") != null);
				ids[i] = store("member_id");
				assertMemberStored();
			}
			assertEquals(ids[0], ids[1]);
		}
	}

	@Test
	public void loginRegistrationAndWeiboSignInsSaySoWhenTheServerIsDown() throws Exception {
		// From here every server call fails, and each path must show its failure toast and hide
		// the progress bar.
		System.setProperty("http.proxyPort", "1");
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.edt_member_phone, "13900000009");
		type(login, R.id.edt_memeber_pwd, "123456");
		failsWith(login, () -> click(login, R.id.btn_login), "登录失败，请稍后再试！");
		click(login, R.id.login_sign);
		type(login, R.id.edt_memebe_conf_pwd, "123456");
		failsWith(login, () -> click(login, R.id.btn_login), "注册失败，请稍后再试！");
		failsWith(login, () -> {
			click(login, R.id.layout_login_sina);
			signIn("新浪游客");
		}, "登录失败，请稍后再试！");
		// With a token already stored, the Tencent Weibo button goes to the failing server call
		// without opening the confirm screen.
		AppConfig.getInstance(helper).setStore("qq_accesstoken", SignInDialog.token("tqq", "腾讯游客"));
		failsWith(login, () -> click(login, R.id.layout_login_tecent), "登录失败，请稍后再试！");
		failsWith(login, () -> {
			click(login, R.id.layout_login_renren);
			signIn("人人游客");
		}, "登录失败，请稍后再试！");
		// No failure finishes the login screen.
		assertFalse(login.isFinishing());
	}

	@Test
	public void memberCenterCellsOpenTheirScreensOnlyWhenLoggedIn() throws Exception {
		// The controller is kept so the screen can be paused and resumed once a member is signed
		// in.
		ActivityController<MemberCenterActivity> controller = Robolectric.buildActivity(MemberCenterActivity.class).setup();
		MemberCenterActivity center = controller.get();
		// Signed out, these cells ask to log in and the positive button opens LoginActivity; cell
		// 4 only toasts and starts nothing, and cell 9 opens login directly.
		for (int i : new int[] { 0, 1, 2, 3, 6, 7, 8 }) {
			cell(center, i);
			assertEquals("当前未登录，需要登录才能使用该功能，是否登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			dialogButton(DialogInterface.BUTTON_POSITIVE);
			assertEquals(LoginActivity.class.getName(), nextStarted(center));
		}
		cell(center, 4);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(center).getNextStartedActivity());
		cell(center, 9);
		assertEquals(LoginActivity.class.getName(), nextStarted(center));

		login("13900000003");
		// Pausing and resuming makes the screen see the member stored just before.
		controller.pause().resume();
		// Indexed by grid position: cell i must start screens[i], for cells 0 to 8.
		Class<?>[] screens = { TravelLineActivity.class, MemberCommentsActivity.class, FavActivity.class,
				MemberMessageActivity.class, OrderListActivity.class, HotelOrderListActivity.class,
				DownloadCenterActivity.class, PwModifyActivity.class, MemberDetailActivity.class };
		for (int i = 0; i < screens.length; i++) {
			cell(center, i);
			assertEquals(screens[i].getName(), nextStarted(center));
		}
	}

	@Test
	public void profileLoadsTakesABirthdayAndSavesCheckedNicknameAndMail() throws Exception {
		String id = login("13900000004");
		MemberDetailActivity detail = start(MemberDetailActivity.class, null);
		// The profile loads in the background; the mobile field shows the phone once it arrives.
		waitFor(() -> "13900000004".equals(text(detail, R.id.txv_mobile)));
		click(detail, R.id.txt_loginName);
		// Clicking the birthday field opens a date picker popup; submitting it unchanged gives
		// today's date, shown after a tab.
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		picker.getContentView().findViewById(R.id.btnSubmit).performClick();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals("\t" + today, text(detail, R.id.txt_loginName));

		// An empty nickname is refused, then a mail without a domain.
		type(detail, R.id.txt_shotName, "");
		click(detail, R.id.bt1_id);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.txt_shotName, "老张");
		type(detail, R.id.txt_email, "zhang@");
		click(detail, R.id.bt1_id);
		assertEquals("请输入正确邮箱!", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.txt_email, "zhang@example.com");
		System.setProperty("http.proxyPort", "1");
		click(detail, R.id.bt1_id);
		waitFor(() -> "保存信息失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		// A failed save hides the progress bar again; restoring the proxy port lets the same click
		// save.
		assertEquals(View.GONE, detail.findViewById(R.id.ProgessBar_layout).getVisibility());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		click(detail, R.id.bt1_id);
		waitFor(detail::isFinishing);
		// Read back from the server: nickname, mail and the picked birthday were all sent.
		Member saved = MemberDataApi.getMemberDetail(id);
		assertEquals("老张", saved.getShortName());
		assertEquals("zhang@example.com", saved.getMail());
		assertEquals(today, saved.getBirthday());
	}

	@Test
	public void passwordChangeChecksItsFieldsAndTheOldPassword() throws Exception {
		login("13900000005");
		PwModifyActivity pw = start(PwModifyActivity.class, null);
		// Checks run in order: old password, new password length of at least 6, then that the
		// confirmation matches the new one.
		click(pw, R.id.bt1_id);
		assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
		type(pw, R.id.txt_currPwd, "000000");
		type(pw, R.id.txt_newPwd, "65432");
		click(pw, R.id.bt1_id);
		assertEquals("新密码不能少于6位", ShadowToast.getTextOfLatestToast());
		type(pw, R.id.txt_newPwd, "654321");
		type(pw, R.id.txt_confirmPwd, "654320");
		click(pw, R.id.bt1_id);
		assertEquals("旧密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
		type(pw, R.id.txt_confirmPwd, "654321");
		click(pw, R.id.bt1_id);
		// The old password is checked by the server, so its error comes only after the wait.
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(pw, R.id.txt_currPwd, "123456");
		click(pw, R.id.bt1_id);
		waitFor(pw::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The new password now logs in.
		assertNotNull(MemberDataApi.login("13900000005", "654321"));
	}

	@Test
	public void myCommentsAndMyMessagesWithTheMessageDetail() throws Exception {
		String id = login("13900000006");
		MemberCommentsActivity none = start(MemberCommentsActivity.class, null);
		// A member with no comments gets the empty text.
		waitFor(() -> "你没有点评任何热点哦！".equals(text(none, R.id.textView3_id)));
		Comment comment = new Comment();
		comment.setMemberId(Long.valueOf(id));
		comment.setHotspotId(1L);
		comment.setContent("塔林很壮观");
		comment.setEvaLevel(5);
		// The comment is saved through the API, not the screen, so a fresh screen must fetch it
		// and name its hotspot from id 1.
		assertTrue(CommentDataApi.saveCommnet(comment));
		MemberCommentsActivity mine = start(MemberCommentsActivity.class, null);
		ListView comments = (ListView) mine.findViewById(R.id.listView2_id);
		waitFor(() -> comments.getAdapter() != null);
		assertEquals(1, comments.getAdapter().getCount());
		assertEquals("少林寺", ((Comment) comments.getAdapter().getItem(0)).getHostpotName());

		MemberMessageActivity messages = start(MemberMessageActivity.class, null);
		ListView list = (ListView) messages.findViewById(R.id.list_id);
		// The messages list has its two entries as soon as the screen is started; tapping the
		// first opens its detail with the title and content.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(messages).getNextStartedActivity();
		assertEquals(InformationDetailActivity.class.getName(), open.getComponent().getClassName());
		InformationDetailActivity detail = start(InformationDetailActivity.class, open);
		assertEquals("欢迎使用河南旅游", text(detail, R.id.detail_title));
		assertEquals("登录后可收藏景点、发表评论、预订门票和酒店。", text(detail, R.id.detail_content));
	}

	@Test
	public void favouritesListOpensASpotAndArePickedForANewTripOrATripDay() throws Exception {
		String id = login("13900000007");
		SelectFavActivity none = start(SelectFavActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectFavActivity.class));
		// With no favourites the picker toasts, and select all adds no ids.
		waitFor(() -> "您还没有添加任何收藏哦".equals(ShadowToast.getTextOfLatestToast()));
		click(none, R.id.txt_select_all);
		assertTrue(AppCache.selectIds.isEmpty());
		// The spots are saved locally so favourites 7 and 8, created straight in the Fav table,
		// can be shown with their details.
		List<Hotspot> spots = HotspotDataApi.getList(HenanConstant.JINGDIAN, null, null, "3", "", RuntimeEnvironment.getApplication());
		helper.getHotspotDao().saveOrUpdateAll(spots);
		for (long spot : new long[] { 7, 8 }) {
			Fav fav = new Fav();
			fav.setMemberId(Long.valueOf(id));
			fav.setHotspotId(spot);
			helper.getFavDao().create(fav);
		}
		ActivityController<FavActivity> favScreen = Robolectric.buildActivity(FavActivity.class).setup();
		FavActivity favs = favScreen.get();
		ListView favList = ((PullToRefreshListView) favs.findViewById(R.id.hotspot_list)).getRefreshableView();
		waitFor(() -> favList.getAdapter() != null);
		assertEquals(2, favList.getAdapter().getCount());
		// Tapping row 1 opens the second favourite, whose hotspotId is 8.
		favList.performItemClick(null, 1, 1);
		Intent open = shadowOf(favs).getNextStartedActivity();
		assertEquals(HotspotInfoAcitivity.class.getName(), open.getComponent().getClassName());
		assertEquals(8L, open.getLongExtra("hotspotId", 0));

		SelectFavActivity forTrip = start(SelectFavActivity.class, new Intent(favs, SelectFavActivity.class));
		ListView picks = (ListView) forTrip.findViewById(R.id.hotspot_list);
		waitFor(() -> picks.getChildCount() == 2);
		click(forTrip, R.id.txt_select_all);
		// Select all adds both ids as strings; sorting keeps the check apart from the order of
		// selectIds.
		assertEquals(List.of("7", "8"), AppCache.selectIds.stream().sorted().toList());
		click(forTrip, R.id.txt_select_confirm);
		assertEquals(Activity.RESULT_OK, shadowOf(forTrip).getResultCode());

		AppCache.selectIds.clear();
		// With a daylineId and type 1 the picker saves into that trip day instead of only
		// returning a result.
		Intent dayIntent = new Intent(favs, SelectFavActivity.class);
		dayIntent.putExtra("daylineId", Long.valueOf(41));
		dayIntent.putExtra("type", 1);
		SelectFavActivity forDay = start(SelectFavActivity.class, dayIntent);
		ListView dayPicks = (ListView) forDay.findViewById(R.id.hotspot_list);
		waitFor(() -> dayPicks.getChildCount() == 2);
		((CheckBox) dayPicks.getChildAt(1).findViewById(R.id.item_checked)).performClick();
		click(forDay, R.id.txt_select_confirm);
		waitFor(forDay::isFinishing);
		HotspotDayDetail probe = new HotspotDayDetail();
		probe.setHotspotDaylineId(41L);
		List<HotspotDayDetail> saved = helper.getHotspotDayDetailDao().queryForMatchingArgs(probe);
		assertEquals(1, saved.size());
		assertEquals("白马寺", saved.get(0).getHotspotName());
		assertEquals(3, saved.get(0).getType());
		assertEquals(Integer.valueOf(1), saved.get(0).getOrderId());
		assertTrue(AppCache.selectIds.isEmpty());
		// Waits until the named background tasks have ended before the favourites are deleted.
		waitFor(() -> !running("init_data", "GET_FAV_DATA", "ADD_TO_LINE"));

		// both favourites removed (on the spot's page), back on the list
		helper.getFavDao().delete(helper.getFavDao().queryForAll());
		// Resuming reloads the list from the now empty table, giving the empty toast and no rows.
		favScreen.pause().resume();
		waitFor(() -> "暂无收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, favList.getAdapter().getCount());
	}

	@Test
	public void feedbackFromSettingsIsSentAndMayNotBeEmpty() throws Exception {
		SettingActivity settings = start(SettingActivity.class, null);
		ListView rows = (ListView) settings.findViewById(R.id.setting_list);
		// Row 6 of the settings list opens the feedback screen.
		rows.performItemClick(null, 6, 6);
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), open.getComponent().getClassName());
		FeedBackActivity feedback = start(FeedBackActivity.class, open);
		// An empty feedback is refused; text with a contact is sent and the screen finishes with
		// the thanks toast.
		click(feedback, R.id.bt_submit);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.txt_feedBack, "希望增加更多景点语音讲解");
		type(feedback, R.id.feed_mail, "13900000008");
		click(feedback, R.id.bt_submit);
		waitFor(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
	}

	private void cell(Activity center, int position) {
		AdapterView<?> grid = (AdapterView<?>) center.findViewById(R.id.personalGridview);
		// The grid's item id equals the position; idling lets the dialog or the started activity
		// appear before the caller checks.
		grid.performItemClick(null, position, position);
		idle();
	}

	private static String nextStarted(Activity activity) {
		// Takes the next started intent off the shadow's queue; when none was started the call
		// returns null and this fails with a NullPointerException.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** On the stand-in sign-in page: types the name and signs in, or cancels when name is null. */
	private void signIn(String name) {
		// The sign-in page is the latest AlertDialog, and its custom view must be the EditText the
		// name goes into.
		AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(page.isShowing());
		if (name != null) {
			((EditText) shadowOf(page).getView()).setText(name);
		}
		dialogButton(name == null ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
	}

	/** Runs the action and waits for its failure toast, the progress bar hidden */
	private void failsWith(Activity screen, Runnable action, String toast) throws InterruptedException {
		// Counting toasts first means a toast with the same text from before the action cannot end
		// the wait.
		int shown = ShadowToast.shownToastCount();
		action.run();
		waitFor(() -> ShadowToast.shownToastCount() > shown && toast.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, screen.findViewById(R.id.ProgessBar_layout).getVisibility());
	}

	private String store(String key) {
		return AppConfig.getInstance(helper).getStoreValue(key);
	}

	private void assertMemberStored() {
		assertNotNull(store("member_id"));
		AppConfig.getInstance(helper).setStore("member_id", null);
	}

	/** Registers a member with password 123456 and stores its id as the signed-in member. */
	private String login(String phone) {
		// regist answers with a map; String.valueOf turns a missing memberId into the text "null",
		// which would then be stored as the member.
		String id = String.valueOf(MemberDataApi.regist(phone, "123456", "游客").get("memberId"));
		AppConfig.getInstance(helper).setStore("member_id", id);
		return id;
	}
}
