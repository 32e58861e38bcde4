/*
 * Robolectric tests drive the app's housekeeping, laundry, vegetable and order screens against
 * StubServer, whose "shangpxx" goods and "dingdan" orders tables they seed and then read back. A
 * test seeds extra rows, logs in, and walks from a home tab through category, list, detail and
 * booking screens, or launches one screen directly. It then asserts on the rows shown and on the
 * order rows stored in the stub. The helpers share one pattern: list unwraps a pull-to-refresh
 * wrapper, row waits for an exact adapter count before touching a position, and copies and order
 * add rows whose later edits change what the stub serves.
 */
package cn.velrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.velrerix.activity.CartActivity;
import cn.velrerix.activity.FoodActivity;
import cn.velrerix.activity.FuJtbjActivity;
import cn.velrerix.activity.FuXyfwActivity;
import cn.velrerix.activity.HousekeepingActivity;
import cn.velrerix.activity.JiazfwjsActivity;
import cn.velrerix.activity.LaundryActivity;
import cn.velrerix.activity.SongcfwjsActivity;
import cn.velrerix.activity.SubscriptionActivity;
import cn.velrerix.activity.XiyfwjsActivity;
import cn.velrerix.activity.ZhinmjActivity;
import cn.velrerix.activity2.JiazServiceIntroduceActivity;
import cn.velrerix.activity2.JiazfwFClassifyActivity;
import cn.velrerix.activity2.SongcfwFClassifyActivity;
import cn.velrerix.activity2.XiyfwFClassifyActivity;
import cn.velrerix.bean.Cart;
import cn.velrerix.bean.FoodItemBean;
import cn.velrerix.bean.HousekeepingItemBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.views.datetimepicker.WheelView;
import stubs.server.StubServer;

/** Housekeeping, laundry, shopping with the cart, my orders */
public class ShopTest extends AppTest {

	/**
	 * UserInfoBean holds the login in static state, so clearing it before every test means no test
	 * inherits the previous one's user; each logs in or launches a screen itself.
	 */
	@Before
	public void loggedOut() {
		UserInfoBean.setUserInfoBean(null);
	}

	/**
	 * The cast to PullToRefreshBase<AbsListView> is unchecked because the wrapper's generic type
	 * is erased at runtime.
	 */
	@SuppressWarnings("unchecked")
	private static AbsListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// Screens wrap their lists in a pull-to-refresh view, so the inner refreshable list is
		// returned; a plain AbsListView is returned as it is.
		return v instanceof PullToRefreshBase ? ((PullToRefreshBase<AbsListView>) v).getRefreshableView() : (AbsListView) v;
	}

	/** Waits for the list to hold n items (headers too), scrolls to position and returns its row */
	private static View row(AbsListView l, int n, int position) {
		// The count must match exactly, so a test expecting 12 also fails while a later page has
		// pushed it to 15; this is what lets tests tell one page from two.
		waitFor(n + " rows", () -> l.getAdapter() != null && l.getAdapter().getCount() == n);
		l.setSelection(position);
		// Idling the main looper for 100 ms lets the list lay out after the scroll, so the wanted
		// child exists before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Children exist only for visible rows, so the adapter position is turned into a child
		// index by subtracting the first visible position.
		return l.getChildAt(position - l.getFirstVisiblePosition());
	}

	/**
	 * Uses whatever count the adapter has now, so it does not wait for a load and suits lists
	 * already shown.
	 */
	private static View at(AbsListView l, int position) {
		return row(l, l.getAdapter().getCount(), position);
	}

	/** Stores n copies of a row, each with an id of its own, as the back office would */
	private static Map<String, Object> copies(String table, String idField, Object id, int n) {
		// Returns only the last copy, and null when n is 0.
		Map<String, Object> r = null;
		for (int i = 0; i < n; i++) {
			// The JSON round trip makes a separate map, so editing the copy leaves the seeded row
			// untouched; every pass copies the same original.
			r = JSON.parseObject(JSON.toJSONString(StubServer.find(table, idField, id)));
			// The new id is the old one, "0", then the table size, which grows after each add:
			// copying spid "2" into a table of 40 rows gives "2040", then "2041".
			r.put(idField, id + "0" + StubServer.table(table).size());
			StubServer.table(table).add(r);
		}
		return r;
	}

	/** A copy of a seeded order of the resident's, in a state, made seconds ago */
	private static Map<String, Object> order(String from, String state, int seconds) {
		Map<String, Object> o = copies("dingdan", "ddid", from, 1);
		// The returned map is the row stored in the table, so tests may later change its state or
		// time and the stub serves the change.
		o.put("ddstate", state);
		// "%tF %<tT" formats the moment as yyyy-MM-dd HH:mm:ss; with seconds 60 the order looks a
		// minute old.
		o.put("time", String.format("%tF %<tT", LocalDateTime.now().minusSeconds(seconds)));
		return o;
	}

	/**
	 * The tests read this right after placing an order, so the new order is taken to be the row
	 * added last.
	 */
	private static Map<String, Object> lastOrder() {
		List<Map<String, Object>> t = StubServer.table("dingdan");
		return t.get(t.size() - 1);
	}

	/**
	 * Confirms the picker at the time it opens with, which the date picker test shows to be two
	 * hours from now.
	 */
	private static void pickTime(Activity book) {
		click(book, R.id.timepicker);
		ShadowDialog.getLatestDialog().findViewById(R.id.selected_time_ensure_btn).performClick();
	}

	private static void firstCategory(Class<? extends Activity> cats) {
		// The category list is expected to hold 2 rows; the first is tapped through its inner
		// layout rather than as a list item.
		row(list(next(cats), R.id.fuClassify_listview), 2, 0).findViewById(R.id.item_fuclassify_rl).performClick();
	}

	private static AbsListView myOrders() {
		// The order list is reached from the fourth home tab's "my orders" entry, after logging in
		// as PHONE.
		HomeActivity home = login(PHONE);
		click(home, R.id.textview_4);
		click(home, R.id.fragment_home_me_lin_myOrder);
		return list(next(SubscriptionActivity.class), R.id.subscriptionListView);
	}

	/** Taps an order's button, checking its label, then answers 是 or picks a rating */
	private static void tap(AbsListView l, int position, String label, int choice) {
		TextView b = (TextView) at(l, position).findViewById(R.id.btn_cancel_or_comment);
		assertEquals(label, b.getText().toString());
		b.performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// A negative choice presses the positive button of the confirm dialog; any other value
		// picks that item of the rating list, so choice 1 stores pjinfo "2" and shows 满意.
		if (choice < 0) {
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else {
			shadowOf(d).clickOnItem(choice);
		}
		settle();
	}

	@Test
	public void housekeepingIsBookedFromTheServiceTab() {
		// Ten more copies of good "2" make the grid show 10 items on its first page and 12 once it
		// is pulled up.
		copies("shangpxx", "spid", "2", 10);
		HomeActivity home = login(PHONE);
		click(home, R.id.textview_2);
		click(home, R.id.service_imageView_jzfw);
		firstCategory(JiazfwFClassifyActivity.class);
		HousekeepingActivity shop = next(HousekeepingActivity.class);
		AbsListView grid = list(shop, R.id.housekeepingGridView);
		View r = row(grid, 10, 0);
		assertEquals("日常保洁（2小时）非常满意(1)人", text(r, R.id.tv_housekeeping_title) + text(r, R.id.tv_housekeeping_manyi));
		pullUp((PullToRefreshBase<?>) shop.findViewById(R.id.housekeepingGridView));
		grid.performItemClick(row(grid, 12, 0), 0, 0);
		JiazServiceIntroduceActivity intro = next(JiazServiceIntroduceActivity.class);
		assertEquals("客厅、卧室、厨房、卫生间基础清洁", text(intro, R.id.fuwujieshao_txt_introduceInfo));
		click(intro, R.id.fuwujieshao_btn_lijiyuyue);
		FuJtbjActivity book = next(FuJtbjActivity.class);
		click(book, R.id.jiatbj_btn_fuwjs);
		assertEquals("￥80次", text(next(JiazfwjsActivity.class), R.id.tv_fwjs_price));

		// Checks run in order: the service content is asked for first, then the time, and only
		// then is the order placed.
		click(book, R.id.btn_order);
		toast("请告诉我们您需要什么服务");
		type(book, R.id.et_service_content, "擦窗户");
		click(book, R.id.btn_order);
		toast("请选择服务时间");
		pickTime(book);
		type(book, R.id.tv_address, "1号楼1单元102");
		click(book, R.id.btn_order);
		toast("下单成功");
		// The new order appears at position 1 of the order list that opens after booking.
		r = row(list(next(SubscriptionActivity.class), R.id.subscriptionListView), 6, 1);
		assertEquals("日常保洁（2小时）订单未处理擦窗户", text(r, R.id.tv_dd_name) + text(r, R.id.tv_ddstate) + text(r, R.id.tv_ddinfo));
		// The stored service time is the shown time with ":00" seconds appended.
		assertEquals(text(book, R.id.textView_time) + ":00", lastOrder().get("fwtime"));
		// The typed address is stored after the community name 阳光花园.
		assertEquals("阳光花园1号楼1单元102", lastOrder().get("dddz"));
	}

	@Test
	public void laundryIsBookedFromAnItemsDetail() {
		HomeActivity home = login(PHONE);
		click(home, R.id.textview_2);
		click(home, R.id.service_imageView_xyfw);
		firstCategory(XiyfwFClassifyActivity.class);
		LaundryActivity shop = next(LaundryActivity.class);
		AbsListView l = list(shop, R.id.laundry_ListView);
		// The 洗衣 category first lists 5 rows, with 衬衫 at position 1.
		assertEquals("衬衫", text(row(l, 5, 1), R.id.tv_laundry_name));
		LinearLayout menu = (LinearLayout) shop.findViewById(R.id.laundry_left_layout);
		// The subcategory menu fills asynchronously, so the test waits for all 6 children and for
		// 裤装 at index 4 before tapping it.
		waitFor("the subcategory 裤装", () -> menu.getChildCount() == 6 && "裤装".equals(((TextView) menu.getChildAt(4)).getText().toString()));
		menu.getChildAt(4).performClick();
		View r = row(l, 3, 1);
		assertEquals("西裤￥15.0条", text(r, R.id.tv_laundry_name) + text(r, R.id.tv_laundry_price));
		l.performItemClick(r, 1, 0);
		click(next(XiyfwjsActivity.class), R.id.button_cart);
		FuXyfwActivity book = next(FuXyfwActivity.class);
		click(book, R.id.fuxiyfw_imgbtn_gofuwjs);
		assertEquals("西裤", text(next(XiyfwjsActivity.class), R.id.tv_fwjs_name));
		type(book, R.id.et_service_content, "两条西裤");
		pickTime(book);
		click(book, R.id.btn_order);
		toast("下单成功");
		next(SubscriptionActivity.class);
		assertEquals("两条西裤", lastOrder().get("ddinfo"));
		// The order's goods list holds the chosen 西裤, whose spid is "6".
		assertEquals("6", ((Map<?, ?>) ((List<?>) lastOrder().get("shangp")).get(0)).get("spid"));
	}

	@Test
	public void vegetablesAreOrderedFromTheShoppingTab() {
		// Ten more copies of good "9" give the vegetable list 12 rows on the first page and 15
		// after pulling up.
		copies("shangpxx", "spid", "9", 10);
		HomeActivity home = login(PHONE);
		click(home, R.id.textview_3);
		View page = home.findViewById(R.id.shopping_shucai);
		// Climbs from the 蔬菜 button to the ViewPager page that holds it, to read that page's dot
		// indicator.
		while (!(page.getParent() instanceof ViewPager)) {
			page = (View) page.getParent();
		}
		assertEquals(2, ((LinearLayout) page.findViewById(R.id.gallery_point_linear)).getChildCount());
		// 超市 opens its own screen; the test then taps 蔬菜 on the same home screen.
		click(home, R.id.shopping_chaoshi);
		next(ZhinmjActivity.class);
		click(home, R.id.shopping_shucai);
		firstCategory(SongcfwFClassifyActivity.class);
		FoodActivity food = next(FoodActivity.class);
		AbsListView l = list(food, R.id.foodListView);
		View r = row(l, 12, 1);
		assertEquals("小青菜￥3.5斤", text(r, R.id.item_food_listview_txt_foodName) + text(r, R.id.item_food_listview_txt_foodPrice));
		pullUp((PullToRefreshBase<?>) food.findViewById(R.id.foodListView));
		// One item each from rows 2 and 1 puts two goods in the cart.
		row(l, 15, 2).findViewById(R.id.btn_add).performClick();
		at(l, 1).findViewById(R.id.btn_add).performClick();
		assertEquals("购物车（2）", text(food, R.id.button_cart));
		l.performItemClick(at(l, 2), 2, 0);
		assertEquals("菠菜", text(next(SongcfwjsActivity.class), R.id.tv_fwjs_name));

		click(food, R.id.button_cart);
		CartActivity cart = next(CartActivity.class);
		assertEquals("阳光花园1号楼1单元101", text(cart, R.id.cart_tv_sheqName) + text(cart, R.id.et_cart_address));
		assertEquals("共 ￥7.5元", text(cart, R.id.tv_cart_total_price));
		r = row(list(cart, R.id.cartListView), 4, 1);
		r.findViewById(R.id.btn_cart_add).performClick();
		// One more of cart row 1 raises the total from 7.5 to 11.5, so that good costs 4.0; taking
		// it out again restores 1 份 and 7.5.
		assertEquals("共 ￥11.5元", text(cart, R.id.tv_cart_total_price));
		r.findViewById(R.id.btn_cart_del).performClick();
		assertEquals("1份共 ￥7.5元", text(r, R.id.tv_amount) + text(cart, R.id.tv_cart_total_price));
		click(cart, R.id.btn_cart_order);
		toast("下单成功");
		answer(food, cart);
		assertEquals("购物车（0）", text(food, R.id.button_cart));
		r = row(list(next(SubscriptionActivity.class), R.id.subscriptionListView), 6, 1);
		// The new order's inner goods list holds both goods.
		assertEquals(2, ((AbsListView) r.findViewById(R.id.lv_shangpin)).getAdapter().getCount());
		assertEquals("阳光花园1号楼1单元101", lastOrder().get("dddz"));
	}

	@Test
	public void myOrdersArePagedCancelledAndRated() {
		// Seven more copies of order "82", plus the three orders below, make the list page from 12
		// rows to 15.
		copies("dingdan", "ddid", "82", 7);
		// first and late are untreated (state "1") and a minute old; done is finished (state "9")
		// and an hour old. Positions 1 to 3 hold done, late and first, the last added coming
		// first.
		Map<String, Object> first = order("83", "1", 60);
		Map<String, Object> late = order("83", "1", 60);
		Map<String, Object> done = order("81", "9", 3600);
		AbsListView l = myOrders();
		row(l, 12, 1);
		pullUp((PullToRefreshBase<?>) ((Activity) l.getContext()).findViewById(R.id.subscriptionListView));
		row(l, 15, 1);
		// the untreated order of a minute ago is cancelled; tried five minutes on, the other is not
		tap(l, 3, "取消", -1);
		// A confirmed cancel sets the stored state to "3", shown as 订单已取消.
		assertEquals("订单已取消3", text(at(l, 3), R.id.tv_ddstate) + first.get("ddstate"));
		// Backdating the stored row after the list has loaded still makes the cancel be refused.
		late.put("time", "2024-05-12 08:00:00");
		tap(l, 2, "取消", -1);
		assertEquals("订单超过5分钟不可取消", ShadowToast.getTextOfLatestToast());
		// the finished order is rated once: the rating shows instead of the button
		tap(l, 1, "评价", 1);
		assertEquals("满意", text(at(l, 1), R.id.tv_comment_content));
		assertEquals(View.GONE, at(l, 1).findViewById(R.id.btn_cancel_or_comment).getVisibility());
		// The rating item at index 1 is stored as pjinfo "2".
		assertEquals("2", ((Map<?, ?>) done.get("pingjia")).get("pjinfo"));
	}

	@Test
	public void theCancelWindowIsFiveMinutesOfAnUntreatedOrder() {
		// Ages 290 s and 310 s fall either side of the five-minute (300 s) window; the 10-second
		// order is moved to state "2" below.
		order("83", "1", 290);
		order("82", "1", 310);
		Map<String, Object> treated = order("81", "1", 10);
		AbsListView l = myOrders();
		row(l, 8, 3);
		// the back office takes the newest one in hand while the list is shown
		treated.put("ddstate", "2");
		int toasts = ShadowToast.shownToastCount();
		for (int position = 1; position <= 3; position++) {
			tap(l, position, "取消", -1);
		}
		// Positions 1 to 3 hold the treated, the 310-second and the 290-second order; only the
		// last is cancelled, and the other two keep their shown state.
		assertEquals("订单未处理订单未处理订单已取消", text(at(l, 1), R.id.tv_ddstate) + text(at(l, 2), R.id.tv_ddstate) + text(at(l, 3), R.id.tv_ddstate));
		// Two refusals each show one toast; the last, from the 310-second order, is the
		// five-minute message.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals("订单超过5分钟不可取消", ShadowToast.getTextOfLatestToast());
		// The refused cancel leaves the treated order's stored state as the back office set it.
		assertEquals("2", treated.get("ddstate"));
	}

	@Test
	public void anOrderCarriesItsGoodsCountsAndTotals() {
		login(PHONE);
		// 小青菜 3.5 three times and 土豆 2.5 once; taking out rice, never put in, changes nothing
		Cart cart = new Cart();
		for (String spid : new String[] { "8", "10", "8", "8", "-11" }) {
			// A leading "-" marks a good to take out; it is stripped to find the good's row.
			FoodItemBean g = FastJsonUtils.parseObject(JSON.toJSONString(StubServer.find("shangpxx", "spid", spid.replace("-", ""))), FoodItemBean.class);
			if (spid.startsWith("-")) {
				cart.delGood(g);
			} else {
				cart.addGood(g);
			}
		}
		// Three of "8" and one of "10" make 4; removing "11", never added, leaves the count as it
		// is.
		assertEquals(4, cart.getAmount());
		CartActivity a = launch(CartActivity.class, new Intent().putExtra("cart", cart));
		// 3 × 3.5 + 2.5 gives 13.0.
		assertEquals("共 ￥13.0元", text(a, R.id.tv_cart_total_price));
		View r = row(list(a, R.id.cartListView), 4, 1);
		assertEquals("3份10.5元", text(r, R.id.tv_amount) + text(r, R.id.tv_total_price));
		r = at(list(a, R.id.cartListView), 2);
		r.findViewById(R.id.btn_cart_del).performClick();
		// A good at 1 份 cannot go lower, so the tap only shows this toast and the count and total
		// stay as they are.
		toast("商品数量最小为1份");
		assertEquals("1份共 ￥13.0元", text(r, R.id.tv_amount) + text(a, R.id.tv_cart_total_price));
		click(a, R.id.btn_cart_order);
		toast("下单成功");
		// my orders shows each good with its count and its total
		String shown = "";
		AbsListView sp = (AbsListView) row(list(next(SubscriptionActivity.class), R.id.subscriptionListView), 6, 1).findViewById(R.id.lv_shangpin);
		// Only the children laid out are read, so this relies on both goods rows being visible.
		for (int i = 0; i < sp.getChildCount(); i++) {
			for (int id : new int[] { R.id.tv_sub_sp_name, R.id.tv_sub_amount, R.id.tv_sub_total_price }) {
				shown += text(sp.getChildAt(i), id);
			}
		}
		assertEquals("小青菜3份10.5元土豆1份2.5元", shown);
	}

	@Test
	public void listsOpenedWithoutNetworkLoadOnAPullDown() {
		login(PHONE);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager net = shadowOf(cm);
		// The active network info is kept before it is cleared so each screen can have it back for
		// the pull-down.
		NetworkInfo on = cm.getActiveNetworkInfo();
		// each opened with no network, pulled down once it is back: housekeeping's 日常保洁 (2 items),
		// laundry's 洗衣 (3), my orders (3), then every dish (the categories never came)
		Object[][] screens = { { HousekeepingActivity.class, R.id.housekeepingGridView, 2 }, { LaundryActivity.class, R.id.laundry_ListView, 5 },
				{ SubscriptionActivity.class, R.id.subscriptionListView, 5 }, { FoodActivity.class, R.id.foodListView, 6 } };
		// Each screen gets its category id in the same order as screens; the order list gets none.
		String[] spfxid = { "1", "3", null, "8" };
		for (int i = 0; i < screens.length; i++) {
			net.setActiveNetworkInfo(null);
			@SuppressWarnings("unchecked")
			Activity a = launch((Class<? extends Activity>) screens[i][0], new Intent().putExtra("spfxid", spfxid[i]));
			net.setActiveNetworkInfo(on);
			pullDown((PullToRefreshBase<?>) a.findViewById((Integer) screens[i][1]));
			row(list(a, (Integer) screens[i][1]), (Integer) screens[i][2], 0);
			// After the pull-down has loaded the rows, the progress dialog must be hidden.
			assertTrue(!((BaseActivity) a).progressDialog.isShowing());
		}
	}

	@Test
	public void aReloadOrAFailedPageLeavesTheNextPageToCome() {
		// Ten copies each of good "9", good "6" and order "82" give the lists enough rows for a
		// second page.
		copies("shangpxx", "spid", "9", 10);
		copies("shangpxx", "spid", "6", 10);
		copies("dingdan", "ddid", "82", 10);
		login(PHONE);
		// 新鲜蔬菜 and my orders, 13 rows each: a failed second page comes on the next pull; after a
		// reload, the next pull brings the second page again
		for (Class<? extends Activity> c : List.of(FoodActivity.class, SubscriptionActivity.class)) {
			Activity a = launch(c, new Intent().putExtra("spfxid", "8"));
			int id = a instanceof FoodActivity ? R.id.foodListView : R.id.subscriptionListView;
			PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(id);
			AbsListView l = list(a, id);
			row(l, 12, 1);
			// Clearing earlier toasts lets the check below see the failure message of this pull.
			ShadowToast.reset();
			offline(() -> {
				pullUp(ptr);
				toast("网络不给力...");
			});
			pullUp(ptr);
			// The count goes 12, stays 12 after the failed pull, then 15; pulling down goes back
			// to 12 and the next pull up gives 15 again.
			row(l, 15, 1);
			pullDown(ptr);
			row(l, 12, 1);
			pullUp(ptr);
			row(l, 15, 1);
		}
		// 洗衣: 13 items; then 裤装, 11 items, from its first page
		LaundryActivity laundry = launch(LaundryActivity.class, new Intent().putExtra("spfxid", "3"));
		AbsListView l = list(laundry, R.id.laundry_ListView);
		row(l, 12, 1);
		pullUp((PullToRefreshBase<?>) laundry.findViewById(R.id.laundry_ListView));
		row(l, 15, 1);
		LinearLayout menu = (LinearLayout) laundry.findViewById(R.id.laundry_left_layout);
		waitFor("the subcategory 裤装", () -> menu.getChildCount() == 6);
		menu.getChildAt(4).performClick();
		// Switching subcategory starts paging over: 裤装 shows 12 rows, then 13 after one pull.
		row(l, 12, 1);
		pullUp((PullToRefreshBase<?>) laundry.findViewById(R.id.laundry_ListView));
		row(l, 13, 1);
	}

	@Test
	public void aRequestThatFailsFreesTheScreenAndKeepsWhatWasTyped() {
		Map<String, Object> untreated = order("83", "1", 60);
		order("81", "9", 3600);
		AbsListView l = myOrders();
		BaseActivity orders = (BaseActivity) l.getContext();
		row(l, 7, 1);
		// The booking screen is given good "1" as its service, so it can place an order without
		// going through the lists.
		FuJtbjActivity book = launch(FuJtbjActivity.class, new Intent().putExtra("sp",
				FastJsonUtils.parseObject(JSON.toJSONString(StubServer.find("shangpxx", "spid", "1")), HousekeepingItemBean.class)));
		type(book, R.id.et_service_content, "擦窗户");
		pickTime(book);
		// A cart with one 小青菜 at 3.5 gives the total checked at the end.
		Cart goods = new Cart();
		goods.addGood(FastJsonUtils.parseObject(JSON.toJSONString(StubServer.find("shangpxx", "spid", "8")), FoodItemBean.class));
		CartActivity cart = launch(CartActivity.class, new Intent().putExtra("cart", goods));
		offline(() -> {
			// cancelling and rating my orders
			tap(l, 2, "取消", -1);
			assertTrue(!orders.progressDialog.isShowing());
			tap(l, 1, "评价", 1);
			assertTrue(!orders.progressDialog.isShowing());
			// booking housekeeping, ordering the cart
			for (BaseActivity a : new BaseActivity[] { book, cart }) {
				ShadowToast.reset();
				click(a, a == book ? R.id.btn_order : R.id.btn_cart_order);
				toast("网络不给力...");
				settle();
				// A failed request must hide the progress dialog and keep the screen open.
				assertTrue(!a.progressDialog.isShowing() && !a.isFinishing());
			}
		});
		// The failed cancel leaves the order untreated, and the typed content and the cart total
		// stay as they were.
		assertEquals("1擦窗户共 ￥3.5元", untreated.get("ddstate") + text(book, R.id.et_service_content) + text(cart, R.id.tv_cart_total_price));
	}

	/**
	 * Returns now moved by the given minutes; a negative value goes back.
	 */
	private static Calendar inMinutes(int minutes) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutes);
		return c;
	}

	@Test
	public void theDatePickerAllowsNoTimeBeforeTwoHoursFromNow() {
		login(PHONE);
		FuJtbjActivity book = launch(FuJtbjActivity.class, new Intent());
		Calendar shown = inMinutes(120);
		click(book, R.id.timepicker);
		Dialog d = ShadowDialog.getLatestDialog();
		View ok = d.findViewById(R.id.selected_time_ensure_btn);
		WheelView[] w = new WheelView[5];
		int[] ids = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min };
		for (int i = 0; i < 5; i++) {
			w[i] = (WheelView) d.findViewById(ids[i]);
		}
		// The hour wheel's index equals the hour of day, and the picker opens two hours from now.
		assertEquals(shown.get(Calendar.HOUR_OF_DAY), w[3].getCurrentItem());
		assertTrue(ok.isEnabled());
		// a day before the earliest at a later hour, a day after at an earlier hour, two minutes either side
		for (String c : new String[] { "-1260 false", "1500 true", "118 false", "122 true" }) {
			Calendar t = inMinutes(Integer.parseInt(c.split(" ")[0]));
			// The year wheel's index is not the year itself, so it is moved by the year difference
			// from the last time set.
			w[0].setCurrentItem(w[0].getCurrentItem() + t.get(Calendar.YEAR) - shown.get(Calendar.YEAR));
			// Calendar.MONTH counts from 0 and the day wheel from 0, hence DATE - 1.
			w[1].setCurrentItem(t.get(Calendar.MONTH));
			w[2].setCurrentItem(t.get(Calendar.DATE) - 1);
			w[3].setCurrentItem(t.get(Calendar.HOUR_OF_DAY));
			w[4].setCurrentItem(t.get(Calendar.MINUTE));
			shown = t;
			assertEquals(c, Boolean.parseBoolean(c.split(" ")[1]), ok.isEnabled());
		}
		ok.performClick();
		// Confirming shows the last time set, 122 minutes ahead, as yyyy-MM-dd HH:mm.
		assertEquals(String.format("%tF %<tH:%<tM", shown), text(book, R.id.textView_time));
	}
}
