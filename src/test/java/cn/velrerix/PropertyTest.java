package cn.velrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.velrerix.activity.GongCwxActivity;
import cn.velrerix.activity.GongGaoLanActvity;
import cn.velrerix.activity.LoginActivity;
import cn.velrerix.activity.LouSouSuoActivity;
import cn.velrerix.activity.ShengQingKaiTongAvtivity;
import cn.velrerix.activity.WuYtzActivity;
import cn.velrerix.activity.WuYtzXqActivity;
import cn.velrerix.activity.YingJszActivity;
import cn.velrerix.activity.ZongJlztcActivity;
import cn.velrerix.activity2.ADInfoActivity;
import stubs.server.StubServer;

/** The property tab and its screens */
public class PropertyTest extends AppTest {

	@Test
	public void tabShowsCommunityAdsAndTiles() {
		// login() starts with a tap on a tile while logged out, which opens the login screen
		HomeActivity home = login(PHONE);
		View tab = tab(home);
		assertEquals("阳光花园", text(tab, R.id.property_txt_communityName));
		assertEquals(View.GONE, tab.findViewById(R.id.property_sqsywyfw).getVisibility());

		// the community's three ads, a dot each, turning by itself
		Gallery ads = (Gallery) tab.findViewById(R.id.image_wall_gallery);
		waitFor("the ads", () -> ads.getAdapter() != null);
		LinearLayout dots = (LinearLayout) tab.findViewById(R.id.gallery_point_linear);
		assertEquals(3, dots.getChildCount());
		int first = ads.getSelectedItemPosition();
		waitFor("the carousel to turn, its dot along", () -> ads.getSelectedItemPosition() != first
				&& image(dots.getChildAt(ads.getSelectedItemPosition() % 3), -1) == R.drawable.feature_point_cur);

		// an ad with a link opens its page; one without opens nothing
		ads.setSelection(3);
		ads.performItemClick(ads, 3, 3);
		WebView page = (WebView) next(ADInfoActivity.class).findViewById(R.id.ad_web);
		assertEquals("http://203.0.113.10/ad/sq1_1.html", shadowOf(page).getLastLoadedUrl());
		ads.setSelection(4);
		ads.performItemClick(ads, 4, 4);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// an enabled tile opens its screen; znmj is not enabled for this community
		click(home, R.id.property_gcwxImg);
		next(GongCwxActivity.class);
		assertEquals(R.drawable.property_zhinengmenjin2, image(tab, R.id.property_imgv_znmjImg));
		click(home, R.id.property_znmjImg);
		toast("此业务暂未开放");
	}

	@Test
	public void applicationWaitsThenApprovalOpensTiles() {
		ActivityController<HomeActivity> ctl = loginKeep("13800000002");
		HomeActivity home = ctl.get();
		View tab = tab(home);
		assertEquals(R.drawable.sqsywyfw, image(tab, R.id.property_sqsywyfw));
		click(home, R.id.property_wytzImg);
		toast("您还未开通物业服务！");

		click(home, R.id.property_sqsywyfw);
		ctl.pause().stop();
		ShengQingKaiTongAvtivity apply = next(ShengQingKaiTongAvtivity.class);
		assertEquals("阳光花园", text(apply, R.id.xqShow));
		click(apply, R.id.shenqing_btn_next);
		toast("请选择您所在的楼");
		pick(apply, R.id.louLay, "2号楼");
		pick(apply, R.id.danyuan_Lay, "1单元");
		pick(apply, R.id.shi_Lay, "302");
		click(apply, R.id.shenqing_btn_next);
		waitFor("the application saved", apply::isFinishing);
		Map<String, Object> me = StubServer.find("users", "phone", "13800000002");
		assertEquals(1, me.get("sheqstate"));
		assertEquals("105", me.get("sqxxid"));

		// back on the tab: pending, and it asks the stand-in until the back office decides
		back(ctl, apply);
		assertEquals(R.drawable.zzddwysh, image(tab, R.id.property_sqsywyfw));
		settle();
		me.put("sheqstate", 2);
		waitFor("the approval", () -> tab.findViewById(R.id.property_sqsywyfw).getVisibility() == View.GONE);
		click(home, R.id.property_wytzImg);
		next(WuYtzActivity.class);
	}

	@Test
	public void noticesPageAndOpen() {
		// the second notice has no picture field at all
		StubServer.find("gongg", "tzid", "32").put("tzimg", null);
		HomeActivity home = login(PHONE);
		click(home, R.id.property_wytzImg);
		WuYtzActivity list = next(WuYtzActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.wuytz_ptr_listView);
		waitFor("page 1", () -> count(ptr) == 10);
		// bound to a recycled row that shows the first notice's picture, it shows none
		View pictured = row(ptr, 0);
		ImageView picture = (ImageView) pictured.findViewById(R.id.wuytz_imgv_picutre);
		waitFor("the picture", () -> picture.getDrawable() != null);
		rows(ptr).getView(1, pictured, ptr.getRefreshableView());
		assertNull(picture.getDrawable());
		pullUp(ptr);
		waitFor("page 2", () -> count(ptr) == 12);
		// pulled down, the list starts again from page 1, and page 2 follows it
		pull(ptr).onPullDownToRefresh(null);
		waitFor("page 1 again", () -> count(ptr) == 10);
		// a pull-up while the network is down loses no page
		offline(() -> {
			pullUp(ptr);
			settle();
		});
		pullUp(ptr);
		waitFor("page 2 again", () -> count(ptr) == 12);

		row(ptr, 0).findViewById(R.id.wuytz_lin).performClick();
		WuYtzXqActivity detail = next(WuYtzXqActivity.class);
		waitFor("the notice", () -> "停水通知".equals(text(detail, R.id.wuytzall_txt_tzTitle)));
		assertEquals("物业通知", text(detail, R.id.wuytz_all_txt_title));
		assertTrue(text(detail, R.id.wuytzall_txt_tzcontent).startsWith("因管道检修"));
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.linLayout)).getChildCount());

		// without a network the detail says so and closes its loading dialog
		offline(() -> {
			row(ptr, 0).findViewById(R.id.wuytz_lin).performClick();
			next(WuYtzXqActivity.class);
			toast("网络不给力...");
			waitFor("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
		});
	}

	@Test
	public void bulletinBoardAndItsEmptyPicture() {
		HomeActivity home = login(PHONE);
		click(home, R.id.property_gglImg);
		GongGaoLanActvity board = next(GongGaoLanActvity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) board.findViewById(R.id.gonggaolan_ptr_listView);
		waitFor("the board", () -> count(ptr) == 2);
		row(ptr, 1).findViewById(R.id.wuytz_lin).performClick();
		WuYtzXqActivity detail = next(WuYtzXqActivity.class);
		waitFor("the item", () -> "失物招领".equals(text(detail, R.id.wuytzall_txt_tzTitle)));
		assertEquals("公告栏", text(detail, R.id.wuytz_all_txt_title));

		// the back office takes the items down; pulling down shows the empty picture
		StubServer.table("gongg").removeIf(r -> "2".equals(r.get("tztype")));
		pull(ptr).onPullDownToRefresh(null);
		waitFor("the empty board", () -> count(ptr) == 0);
		assertEquals(R.drawable.weiygg, shadowOf(ptr.getBackground()).getCreatedFromResId());
	}

	@Test
	public void letterToTheGeneralManager() {
		HomeActivity home = login(PHONE);
		click(home, R.id.property_zjlztcImg);
		ZongJlztcActivity mail = next(ZongJlztcActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) mail.findViewById(R.id.zongjlztc_ptr_listView);
		waitFor("my complaints", () -> count(ptr) == 2);
		View row = row(ptr, 0);
		assertEquals("楼上装修噪音太大", text(row, R.id.item_zongjlztc_txt_content));
		row.findViewById(R.id.item_zongjlztc_btn_send).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) ask.findViewById(R.id.dia_edit_content)).setText("请尽快处理噪音问题");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("投诉建议已发总经理");
		assertEquals("请尽快处理噪音问题", StubServer.find("xinxiang", "tsId", "92").get("xxInfo"));
		assertEquals("已发送", text(row(ptr, 0), R.id.item_zongjlztc_btn_send));

		// an empty letter is not sent
		row(ptr, 1).findViewById(R.id.item_zongjlztc_btn_send).performClick();
		AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) empty.findViewById(R.id.dia_edit_content)).setText(" ");
		empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("输入信息不能为空");
		assertEquals(1, StubServer.table("xinxiang").size());

		// more than a page: pulled down, the list starts again from page 1, and page 2 follows it
		for (int i = 1; i <= 11; i++) {
			Map<String, Object> r = new LinkedHashMap<String, Object>(StubServer.find("tousu", "tsId", "92"));
			r.put("tsId", "" + (800 + i));
			StubServer.table("tousu").add(r);
		}
		pull(ptr).onPullDownToRefresh(null);
		waitFor("page 1", () -> count(ptr) == 10);
		pullUp(ptr);
		waitFor("page 2", () -> count(ptr) == 13);
		pull(ptr).onPullDownToRefresh(null);
		waitFor("page 1 again", () -> count(ptr) == 10);
		pullUp(ptr);
		waitFor("page 2 again", () -> count(ptr) == 13);
	}

	@Test
	public void emergencyInfoAndButton() {
		HomeActivity home = login(PHONE);
		click(home, R.id.property_yjanImg);
		YingJszActivity set = next(YingJszActivity.class);
		type(set, R.id.yingjsz_edt_info, "联系人 王芳 13900000009，高血压");
		click(set, R.id.yingjsz_imgbtn_save);
		toast("您的应急信息已保存");
		assertEquals("联系人 王芳 13900000009，高血压", StubServer.find("yingji", "uId", "us1001").get("yjinfo"));

		// saved now: the button asks, then sends a help request
		click(home, R.id.property_yjanImg);
		waitFor("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定要发送应急信息吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("您的应急信息已发送！");
		assertEquals("1", StubServer.find("qiuz", "uId", "us1001").get("sqid"));

		// the settings sheet reopens the saved information
		click(home, R.id.wuyfw_imgbtn_settings);
		ShadowDialog.getLatestDialog().findViewById(R.id.upyingjinfo).performClick();
		YingJszActivity again = next(YingJszActivity.class);
		waitFor("the saved information", () -> text(again, R.id.yingjsz_edt_info).startsWith("联系人 王芳"));
	}

	@Test
	public void phoneSheetDials() {
		HomeActivity home = login(PHONE);
		assertEquals("tel:057188880001", dial(home, R.id.wydh));
		assertEquals("tel:4008001234", dial(home, R.id.ptdh));
	}

	/** Tiles: with nothing switched on for the community (40004) all eight are greyed */
	@Test
	public void tilesGreyedWithoutSwitches() {
		StubServer.table("isshow").removeIf(r -> "1".equals(r.get("sqid")));
		View tab = tab(login(PHONE));
		String[] tiles = { "tsjy", "gcwx", "wytz", "fyjn", "znmj", "ggl", "zjlztc", "yjan" };
		waitFor("greyed tiles", () -> image(tab, R.id.property_imgv_yjanImg) == R.drawable.property_yingjianniu2);
		for (int i = 0; i < 8; i++) {
			int icon = tab.getResources().getIdentifier("property_imgv_" + tiles[i] + "Img", "id", "cn.velrerix");
			assertTrue(tab.getResources().getResourceEntryName(image(tab, icon)).endsWith("2"));
		}
	}

	/** The banner for each application state, and a rejection seen by the polling */
	@Test
	public void applicationStates() {
		Map<String, Object> u = StubServer.find("users", "phone", "13800000002");
		u.put("sheqstate", 5);
		HomeActivity first = loginKeep("13800000002").get();
		assertEquals(R.drawable.gxqwktwyfu, image(tab(first), R.id.property_sqsywyfw));
		// logged out from the settings sheet, then in again while pending
		click(first, R.id.wuyfw_imgbtn_settings);
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		u.put("sheqstate", 1);
		ActivityController<HomeActivity> ctl = signIn(next(LoginActivity.class), "13800000002");
		View tab = tab(ctl.get());
		assertEquals(R.drawable.zzddwysh, image(tab, R.id.property_sqsywyfw));
		settle();
		u.put("sheqstate", 4);
		waitFor("the rejection", () -> image(tab, R.id.property_sqsywyfw) == R.drawable.cxsq);
		// reapplying, then going back, keeps the offer
		click(ctl.get(), R.id.property_sqsywyfw);
		ctl.pause().stop();
		ShengQingKaiTongAvtivity apply = next(ShengQingKaiTongAvtivity.class);
		click(apply, R.id.shenqing_imgV_back);
		back(ctl, apply);
		assertEquals(R.drawable.cxsq, image(tab, R.id.property_sqsywyfw));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.property_sqsywyfw).getVisibility());
	}

	/*************** helpers ***************/

	/** login(phone), keeping the home screen's controller to stop and restart it as the system does */
	private static ActivityController<HomeActivity> loginKeep(String phone) {
		click(home(), R.id.property_tsjyImg);
		return signIn(next(LoginActivity.class), phone);
	}

	private static ActivityController<HomeActivity> signIn(LoginActivity login, String phone) {
		type(login, R.id.login_edt_phone, phone);
		type(login, R.id.login_edt_pwd, PASS);
		click(login, R.id.login_btn_login);
		Intent[] found = new Intent[1];
		waitFor("the home screen", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& found[0].getComponent().getClassName().equals(HomeActivity.class.getName()));
		return Robolectric.buildActivity(HomeActivity.class, found[0]).setup();
	}

	/** The child screen has finished: its result goes back and the home screen restarts */
	private static void back(ActivityController<HomeActivity> ctl, Activity child) {
		answer(ctl.get(), child);
		ctl.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A picker of the apply screen: the row with that text, handed back */
	private static void pick(ShengQingKaiTongAvtivity apply, int id, String choice) {
		click(apply, id);
		LouSouSuoActivity picker = next(LouSouSuoActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.dataList);
		waitFor("the choices", () -> list.getAdapter() != null);
		int at = 0;
		while (!choice.equals(text(list.getAdapter().getView(at, null, list), R.id.name))) {
			at++;
		}
		list.performItemClick(null, at, at);
		answer(apply, picker);
	}

	private static View tab(HomeActivity home) {
		return ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.fragment)).getAdapter()).getItem(0).getView();
	}

	private static int image(View root, int id) {
		ImageView v = (ImageView) (id == -1 ? root : root.findViewById(id));
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** The list's own adapter (without the pull-to-refresh header and footer) */
	private static ListAdapter rows(PullToRefreshListView ptr) {
		ListAdapter a = ptr.getRefreshableView().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int count(PullToRefreshListView ptr) {
		return rows(ptr) == null ? -1 : rows(ptr).getCount();
	}

	private static View row(PullToRefreshListView ptr, int i) {
		return rows(ptr).getView(i, null, ptr.getRefreshableView());
	}

	/** What the library calls when the list is pulled at its start or end */
	private static PullToRefreshBase.OnRefreshListener2<?> pull(PullToRefreshListView ptr) {
		return ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
	}

	/** The phone sheet, one of its buttons, and the number handed to the dialer */
	private static String dial(HomeActivity home, int button) {
		click(home, R.id.wuyfw_imgbtn_phone);
		waitFor("the phone sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertFalse(sheet.isShowing());
		return dial.getData().toString();
	}
}
