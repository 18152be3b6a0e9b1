/*
 * Tests the hotel list, hotel detail, room booking and ticket order screens by clicking and typing
 * as a user, then reading back toasts, started intents, dialogs and row views. Every test starts
 * from the cities, districts and channels of city 1, set both as the selected city and the cached
 * city. The teardown clears the Alipay paid flag and the cached city so no test leaks state into
 * the next. Screens are chained by taking the intent one activity started and building the next
 * activity from it. The private helpers pick dates, fill pickers, submit forms and pull texts and
 * prices out of rows.
 */
package cn.com.zalvidor.android.hntour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvidor.android.hntour.R;
import cn.com.zalvidor.android.hntour.common.AppCache;
import cn.com.zalvidor.android.hntour.common.AppConfig;
import cn.com.zalvidor.android.hntour.custom_list_view.PullToRefreshListView;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.Hotel;
import cn.com.zalvidor.android.hntour.domain.Order;
import cn.com.zalvidor.android.hntour.webapi.BaseDataApi;
import cn.com.zalvidor.android.hntour.webapi.ChannelDataAPi;
import cn.com.zalvidor.android.hntour.webapi.OrderDataApi;

import com.alipay.android.app.sdk.AliPay;
import com.amap.api.services.core.LatLonPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** The hotel, booking and ticket order screens against the stand-in server, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HotelScreensTest extends ScreenTestBase {

	/**
	 * Application context, set in start and used to build the order list and ticket intents.
	 */
	private Context context;

	public HotelScreensTest() {
		super(Duration.ofMillis(20), 10, 5000);
	}

	@Before
	public void start() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Districts and channels are loaded for city 1, the same city read back below, so the
		// district and channel grids of the list match it.
		helper.getCityDao().saveOrUpdateAll(BaseDataApi.getCityList(context));
		helper.getDistrictdao().saveOrUpdateAll(BaseDataApi.getDistrictList(1L, context));
		helper.getChannelDao().saveOrUpdateAll(ChannelDataAPi.getChannelList(context, 1L));
		City zhengzhou = helper.getCityDao().queryForId(1L);
		// The city goes both to AppConfig and to AppCache. stop clears only the cache copy.
		AppConfig.getInstance(helper).setSelectCity(zhengzhou);
		AppCache.setCity(zhengzhou);
	}

	@After
	public void stop() {
		// Clears the paid flag set by the ticket test, so a later test starts with payment failing
		// again.
		AliPay.setPaid(false);
		AppCache.setCity(null);
	}

	@Test
	public void hotelsOfTheCityWithMoreOnPullFiltersAndNameSearch() throws Exception {
		HotelListActivity a = Robolectric.setupActivity(HotelListActivity.class);
		PullToRefreshListView pull = a.findViewById(R.id.hotspot_list);
		ListView list = pull.getRefreshableView();
		// The first page of the list holds 10 hotels.
		waitFor(() -> list.getCount() == 10);
		assertEquals("郑州中州宾馆", name(list, 0));

		// Scrolls to the last row and lets the looper settle before the drag. A -400 drag there
		// brings an 11th hotel.
		list.setSelection(9);
		idle();
		drag(pull, -400);
		waitFor(() -> list.getCount() == 11);
		assertEquals("登封嵩山饭店", name(list, 10));
		list.setSelection(10);
		idle();
		// At the last row with nothing more to load, the drag leaves the view scrolled (scrollY
		// above 0), and it must spring back to 0 on its own.
		drag(pull, -400);
		assertTrue(pull.getScrollY() > 0);
		waitFor(() -> pull.getScrollY() == 0);

		a.findViewById(R.id.district_bt).performClick();
		// click also idles the looper. District position 1 is 金水区, which narrows the list to 5
		// hotels and relabels the button.
		click(a.findViewById(R.id.gv_id), 1);
		waitFor(() -> list.getCount() == 5);
		assertEquals("金水区", ((TextView) a.findViewById(R.id.district_bt)).getText().toString());
		list.setSelection(0);
		idle();
		// A pull from the top refreshes the list. The count must still be 5 afterwards, so the
		// refresh keeps the district filter.
		drag(pull, 400);
		waitFor(() -> pull.getScrollY() == 0);
		assertEquals(5, list.getCount());

		// title_map opens the search bar. Submitting with no text only gives the 请输入酒店名 toast.
		a.findViewById(R.id.title_map).performClick();
		a.findViewById(R.id.search_submit_bt).performClick();
		assertEquals("请输入酒店名", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.search_et)).setText("宾馆");
		a.findViewById(R.id.search_submit_bt).performClick();
		waitFor(() -> list.getCount() == 4);

		a.findViewById(R.id.channelType_bt).performClick();
		// Channel position 1, combined with the 宾馆 search, leaves one hotel.
		click(a.findViewById(R.id.gv_id), 1);
		waitFor(() -> list.getCount() == 1);
		assertEquals("郑州黄河迎宾馆", name(list, 0));
		((TextView) a.findViewById(R.id.search_et)).setText("中州");
		a.findViewById(R.id.search_submit_bt).performClick();
		// 中州 finds nothing within the chosen channel, which is reported by toast alone.
		waitFor(() -> "没有您要找的酒店".equals(ShadowToast.getTextOfLatestToast()));
		// each search's worker thread ends
		waitFor(() -> !running("searchHotel"));

		// The tapped row's Hotel object goes to the detail screen in the "hotel" extra, carrying
		// code H1005.
		click(list, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HotelInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("H1005", ((Hotel) next.getSerializableExtra("hotel")).getHotelCode());
	}

	@Test
	public void aHotelWithItsStayDatesRoomPricesAndLinks() throws Exception {
		// openHotel returns only once both room rows show prices, so the assertions below can read
		// them at once.
		HotelInfoActivity a = openHotel();
		LinearLayout rooms = a.findViewById(R.id.layout_rooms);
		assertEquals("郑州中州宾馆", text(a, R.id.title_tv));
		assertTrue(text(a, R.id.voiceTv).startsWith("位于金水区商业中心"));
		// The stay date starts as today in MM-dd, with four spaces after 入住.
		assertEquals("入住    " + day(Calendar.getInstance(), "MM-dd"), text(a, R.id.stay_time));
		assertEquals("¥328", price(rooms, 1));

		a.findViewById(R.id.modify_time).performClick();
		// The modify dialog's date field starts the calendar for a result. The calendar's reply
		// for the 1st of next month is then fed back with RESULT_OK.
		AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
		dates.findViewById(R.id.order_time).performClick();
		Intent calendar = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(calendar, Activity.RESULT_OK, pickFirstOfNextMonth(calendar));
		dates.findViewById(R.id.per_num_et).performClick();
		// Item 2 of the stay picker makes a three-night stay, as the leave date three days after
		// the 1st shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		dates.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Calendar first = firstOfNextMonth();
		assertEquals("入住    " + day(first, "MM-dd"), text(a, R.id.stay_time));
		// first is shifted in place, so it now holds the leave date.
		first.add(Calendar.DAY_OF_MONTH, 3);
		assertEquals("离店   " + day(first, "MM-dd"), text(a, R.id.leave_time));
		// Room prices become totals for the stay: 3 × 388 = 1164 for the first room and 3 × 328 =
		// 984 for the second.
		waitFor(() -> "¥1164".equals(price(rooms, 0)) && "¥984".equals(price(rooms, 1)));

		a.findViewById(R.id.book_tickets_bt).performClick();
		Intent roomList = shadowOf(a).getNextStartedActivity();
		// The room list is built from the intent the booking button started and shows both rooms.
		RoomListActivity r = Robolectric.buildActivity(RoomListActivity.class, roomList).setup().get();
		assertEquals(2, ((ListView) r.findViewById(R.id.list_id)).getCount());

		click(a.findViewById(R.id.gallery_img_id), 0);
		Intent photos = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoViewPagerActivity.class.getName(), photos.getComponent().getClassName());
		// Images are handed over as relative upload paths.
		assertEquals("uploads/images/hotel1.png", photos.getStringArrayExtra("imgs")[0]);
		a.findViewById(R.id.voiceTv).performClick();
		assertEquals(InfoDetailAcitivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.address_id).performClick();
		LatLonPoint point = shadowOf(a).getNextStartedActivity().getParcelableExtra("point");
		assertEquals(34.7712, point.getLatitude(), 1e-6);
		assertEquals(113.6866, point.getLongitude(), 1e-6);
		a.findViewById(R.id.share_bt).performClick();
		// Sharing only opens a dialog, so the test checks that it shows.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void bookingARoomWithTheFormChecksThenItsOrderAndETicket() throws Exception {
		// The book button inside the first room row, the ¥388 room.
		HotelInfoActivity info = openHotel();
		View book = ((LinearLayout) info.findViewById(R.id.layout_rooms)).getChildAt(0).findViewById(R.id.book_id);
		book.performClick();
		// Without a stored member_id the tap leads to login with a toast. Storing member_id 7 lets
		// the same tap open the order form.
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		AppConfig.getInstance(helper).setStore("member_id", "7");
		book.performClick();
		OrderHotelPayActivity a = Robolectric.buildActivity(OrderHotelPayActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("豪华大床房", text(a, R.id.product_name));

		// submitExpecting walks the form's checks in order: name, then phone presence, then phone
		// format.
		submitExpecting(a, "请输入姓名");
		((TextView) a.findViewById(R.id.user_name_et)).setText("张三");
		submitExpecting(a, "请输入手机号码");
		((TextView) a.findViewById(R.id.phone_et)).setText("12345");
		// 12345 is refused for its format, while 13812345678 is accepted.
		submitExpecting(a, "请输入正确手机号码");
		((TextView) a.findViewById(R.id.phone_et)).setText("13812345678");
		a.findViewById(R.id.order_time).performClick();
		Intent calendar = shadowOf(a).getNextStartedActivityForResult().intent;
		// The calendar's result fills the order date, shown in yyyy-MM-dd.
		shadowOf(a).receiveResult(calendar, Activity.RESULT_OK, pickFirstOfNextMonth(calendar));
		String start = day(firstOfNextMonth(), "yyyy-MM-dd");
		assertEquals(start, text(a, R.id.order_time));
		a.findViewById(R.id.per_num_et).performClick();
		// Item 1 of each of the two pickers. The order list below shows 2间 and a total of 1552,
		// that is 776 per room, twice the room's ¥388.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		a.findViewById(R.id.price_et).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Submits the completed form. The success toast comes from a background request, so it is
		// polled for.
		a.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "下订单成功".equals(ShadowToast.getTextOfLatestToast()));
		// The form finishes itself after a successful order.
		assertTrue(a.isFinishing());
		// No log line may contain the phone number entered.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("13812345678")));

		// The order list is opened with the type extra "hotelorder" and holds just the order made
		// above.
		HotelOrderListActivity orders = Robolectric.buildActivity(HotelOrderListActivity.class,
				new Intent(context, HotelOrderListActivity.class).putExtra("type", "hotelorder")).setup().get();
		ListView list = orders.findViewById(R.id.list_id);
		waitFor(() -> list.getCount() == 1);
		// The row is built straight from the adapter, with no recycled view, so its texts can be
		// read.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("豪华大床房  2间", text(row, R.id.num_id));
		assertEquals("总价：1552元", text(row, R.id.total));
		assertEquals("入住时间：" + start, text(row, R.id.createDate_id));
		click(list, 0);
		OrderInfoActivity detail = Robolectric.buildActivity(OrderInfoActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		String shown = texts(detail.findViewById(R.id.ll_id));
		assertTrue(shown, shown.contains("姓名：张三") && shown.contains("手机：13812345678") && shown.contains("入住时间：" + start));
		// The er_id image loads after the screen is set up, so its drawable is polled for.
		waitFor(() -> ((ImageView) detail.findViewById(R.id.er_id)).getDrawable() != null);
	}

	@Test
	public void aTicketOrderWithItsChecksStaysUnpaidAndOnlyAPaidOneHasAnETicket() throws Exception {
		AppConfig.getInstance(helper).setStore("member_id", "7");
		// Extras describe the ticket product: spot 1, its name, a price of 100.0 and goods code
		// T1001.
		Intent start = new Intent(context, ProductOrderActivity.class).putExtra("hid", 1L)
				.putExtra("name", "少林寺门票（含塔林）").putExtra("price", 100.0).putExtra("goodsCode", "T1001");
		ProductOrderActivity a = Robolectric.buildActivity(ProductOrderActivity.class, start).setup().get();
		// Each submit must stop at the next check, in order: date, digits in the name, phone
		// length, phone format, ID length, ID format.
		submitExpecting(a, "请填写日期");
		pickTomorrow(a);
		((TextView) a.findViewById(R.id.user_name_et)).setText("张3");
		submitExpecting(a, "姓名中不能含有数字");
		((TextView) a.findViewById(R.id.user_name_et)).setText("张三");
		((TextView) a.findViewById(R.id.phone_et)).setText("123");
		submitExpecting(a, "请正确输入电话号码");
		((TextView) a.findViewById(R.id.phone_et)).setText("12345678901");
		submitExpecting(a, "电话号码格式有误，请重新填写");
		((TextView) a.findViewById(R.id.phone_et)).setText("13812345678");
		((TextView) a.findViewById(R.id.user_id_card)).setText("1101051949");
		// A 10-character ID is refused for its length.
		submitExpecting(a, "请正确输入身份证号码");
		((TextView) a.findViewById(R.id.user_id_card)).setText("110105194912310021");
		// The 18-character ID ending 0021 fails the format check, while the one ending X below
		// passes.
		submitExpecting(a, "身份证号码格式有误，请重新填写");
		((TextView) a.findViewById(R.id.user_id_card)).setText("11010519491231002X");
		a.findViewById(R.id.per_num_et).performClick();
		// Item 1 of the quantity picker gives 2 tickets, so the confirm dialog must show 2 × 100.0
		// = 200.0元.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pay(a, "200.0元");
		// With the paid flag off, payment ends in a toast starting 支付失败 and no screen is started.
		// String.valueOf keeps the poll working while there is no toast yet.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
		assertNull(shadowOf(a).getNextStartedActivity());

		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ListView list = orders.findViewById(R.id.list_id);
		waitFor(() -> list.getCount() == 1);
		// The unpaid order is kept so its id can be looked up for an e-ticket file.
		Order unpaid = (Order) list.getAdapter().getItem(0);
		assertEquals("少林寺门票（含塔林）", text(list.getAdapter().getView(0, null, list), R.id.goods));
		click(list, 0);
		OrderInfoActivity detail = Robolectric.buildActivity(OrderInfoActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		String shown = texts(detail.findViewById(R.id.ll_id));
		assertTrue(shown, shown.contains("数量：2张") && shown.contains("身份证号:11010519491231002X"));
		// An unpaid order has no e-ticket file.
		assertNull(OrderDataApi.getFile(String.valueOf(unpaid.getId())));

		// only the test sets the Alipay stand-in paid: then the order is paid and gets its e-ticket
		AliPay.setPaid(true);
		// A new form from the same intent, so the quantity is back at its default.
		ProductOrderActivity again = Robolectric.buildActivity(ProductOrderActivity.class, start).setup().get();
		pickTomorrow(again);
		// Copies name, phone and ID from the first form. Quantity is left alone, so the total is
		// 100.0元.
		for (int id : new int[] { R.id.user_name_et, R.id.phone_et, R.id.user_id_card }) {
			((TextView) again.findViewById(id)).setText(((TextView) a.findViewById(id)).getText());
		}
		pay(again, "100.0元");
		// Paying successfully starts the order list. peek polls without consuming, so
		// getNextStartedActivity below can still take that intent.
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
		OrderListActivity paid = Robolectric.buildActivity(OrderListActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		ListView paidList = paid.findViewById(R.id.list_id);
		// Both orders are listed. Position 0 is the paid one, with 1 ticket.
		waitFor(() -> paidList.getCount() == 2);
		click(paidList, 0);
		OrderInfoActivity ticket = Robolectric.buildActivity(OrderInfoActivity.class,
				shadowOf(paid).getNextStartedActivity()).setup().get();
		assertTrue(texts(ticket.findViewById(R.id.ll_id)).contains("数量：1张"));
		waitFor(() -> ((ImageView) ticket.findViewById(R.id.er_id)).getDrawable() != null);
	}

	/** Picks tomorrow in the ticket form's date picker */
	private void pickTomorrow(ProductOrderActivity a) {
		a.findViewById(R.id.order_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		// Adding a day rolls over month and year, for example 31 Dec becomes 1 Jan of the next
		// year.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Calendar.MONTH is 0-based, which is what DatePickerDialog.updateDate takes.
		picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Submits the ticket form, waits for the order, checks the confirm dialog's total and pays */
	private void pay(ProductOrderActivity a, String total) throws Exception {
		a.findViewById(R.id.btn_submit).performClick();
		// The confirm dialog appears only after the order toast, so after the wait it is the
		// latest dialog.
		waitFor(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(total, ((TextView) confirm.findViewById(R.id.price_et)).getText().toString());
		confirm.findViewById(R.id.btn_submit).performClick();
	}

	/** The hotel as the list hands it over, its screen loaded with both room prices */
	private HotelInfoActivity openHotel() throws Exception {
		HotelListActivity list = Robolectric.setupActivity(HotelListActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.hotspot_list)).getRefreshableView();
		waitFor(() -> rows.getCount() > 0);
		click(rows, 0);
		HotelInfoActivity a = Robolectric.buildActivity(HotelInfoActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		LinearLayout rooms = a.findViewById(R.id.layout_rooms);
		// The first row must show ¥388 and the second any price, so callers never read half-loaded
		// rows.
		waitFor(() -> rooms.getChildCount() == 2 && "¥388".equals(price(rooms, 0)) && price(rooms, 1).startsWith("¥"));
		return a;
	}

	/** Opens the calendar as started, goes to next month and taps its 1st; gives the result it returns */
	private Intent pickFirstOfNextMonth(Intent started) {
		CalendarActivity c = Robolectric.buildActivity(CalendarActivity.class, started).setup().get();
		c.findViewById(R.id.btn_next_month).performClick();
		// The 1st sits after the first seven cells, in the column of its weekday counted from
		// Sunday as 0. For a Wednesday (DAY_OF_WEEK 4), the position is 7 + 4 − 1 = 10.
		int position = 7 + firstOfNextMonth().get(Calendar.DAY_OF_WEEK) - 1;
		click(c.findViewById(R.id.gridView1), position);
		// Tapping a day closes the calendar with RESULT_OK, and its result intent is what the
		// caller feeds back.
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		return shadowOf(c).getResultIntent();
	}

	private static Calendar firstOfNextMonth() {
		Calendar c = Calendar.getInstance();
		// Setting day 1 before adding a month keeps the result on the 1st. Adding a month to 31
		// Jan alone would end on the last day of February.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		return c;
	}

	private static String day(Calendar c, String pattern) {
		// Uses the default locale and time zone, the same ones Calendar.getInstance uses.
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	private void submitExpecting(Activity a, String toast) {
		// Submits and idles the looper, then requires the latest toast to be exactly the given
		// message.
		a.findViewById(R.id.btn_submit).performClick();
		idle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private void click(AdapterView<?> view, int position) {
		// Passes no view and uses the position as the id too, then idles so the click's effects
		// have run.
		view.performItemClick(null, position, position);
		idle();
	}

	private static String name(ListView list, int position) {
		// Reads the Hotel the adapter holds at that position, not the row's view.
		return ((Hotel) list.getItemAtPosition(position)).getHotelName();
	}

	private static String price(LinearLayout rooms, int index) {
		// The price text of one room row, such as ¥388.
		return text(rooms.getChildAt(index), R.id.price_id);
	}

	private static String texts(ViewGroup group) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Joins every child's text, one per line. Each child must be a TextView or the cast
			// throws.
			sb.append(((TextView) group.getChildAt(i)).getText()).append('\n');
		}
		return sb.toString();
	}
}
