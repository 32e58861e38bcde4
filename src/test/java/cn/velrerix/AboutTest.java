/*
 * Drives the home screen's my, interest and service tabs, and the screens they open, under
 * Robolectric. The tests check what the server tables record and which activities start. Each test
 * reaches its screen through fromMyTab or the home pager, takes the next screen with next, and
 * polls asynchronous results with waitFor. page and row narrow lookups to one pager page or one
 * visible list row, and started takes whatever activity the app launches next. Server rows are
 * seeded or changed before the screen that reads them opens.
 */
package cn.velrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.velrerix.activity.LoginActivity;
import cn.velrerix.activity.PingttzActivity;
import cn.velrerix.activity.WuYtzXqActivity;
import cn.velrerix.activity.ZhinmjActivity;
import cn.velrerix.activity2.ADInfoActivity;
import cn.velrerix.activity2.AiyjIntroduceActivity;
import cn.velrerix.activity2.InterestInfoActivity;
import cn.velrerix.activity2.InterestIntroduceActivity;
import cn.velrerix.activity2.IntroduceActivity;
import cn.velrerix.activity2.MyAboutOursActivity;
import cn.velrerix.activity2.MyFeedBackActivity;
import cn.velrerix.activity2.MyRecommendFriendsActivity;
import cn.velrerix.activity2.SellerInteoduceInfoActivity;
import cn.velrerix.activity2.SellerIntroduceListActivity;
import cn.velrerix.activity2.WuYeIntroduceInfoActivity;
import cn.velrerix.bean.TongzggBean;
import cn.velrerix.views2.widgets.GuideGallery;
import cn.velrerix.wxapi.WXEntryActivity;
import stubs.server.StubServer;

/** The interest and service tabs, feedback, recommend friends, news center, about us */
public class AboutTest extends AppTest {

	/**
	 * Each of these tiles, once logged in, is expected to open ZhinmjActivity.
	 */
	private static final int[] INTEREST_TILES = { R.id.interest_ll_tiaozaoshichang, R.id.interest_ll_yundongjianshen,
			R.id.interest_ll_guangchangwu, R.id.interest_ll_taijiquan, R.id.interest_ll_chayou, R.id.interest_ll_xiju,
			R.id.interest_ll_dushu, R.id.interest_ll_sheying, R.id.interest_ll_kalaOK, R.id.interest_ll_dapai,
			R.id.interest_ll_xiaqi, R.id.interest_ll_qixingquan, R.id.interest_ll_lvyouchuxing, R.id.interest_ll_yinxiangquan,
			R.id.interest_ll_wenhuaquan, R.id.interest_ll_chihuoquan };
	/** The service tiles not open yet (家政 and 洗衣 open their categories) */
	private static final int[] SERVICE_TILES = { R.id.service_imageView_jiatwx, R.id.service_imageView_fangwyh,
			R.id.service_imageView_banjia, R.id.service_imageView_kaisuo, R.id.service_imageView_zhuangxiu,
			R.id.service_imageView_piaowu, R.id.service_imageView_falv, R.id.service_imageView_xiaofz,
			R.id.service_imageView_baox, R.id.service_imageView_jiaj, R.id.service_imageView_zhinjj,
			R.id.service_imageView_jujyl, R.id.service_imageView_yiliao, R.id.service_imageView_qixiu };

	/** Logs in, opens the my tab and taps one of its rows */
	private static void fromMyTab(int row) {
		// Logs in afresh on each call, so every test using this helper starts from a signed-in
		// home screen.
		HomeActivity home = login(PHONE);
		click(home, R.id.textview_4);
		// Confirms the fourth tab button moved the pager to item 4 before the row is tapped.
		assertEquals(4, ((ViewPager) home.findViewById(R.id.fragment)).getCurrentItem());
		click(home, row);
	}

	/** The page of the home pager that holds this view */
	private static View page(HomeActivity home, int id) {
		// Pages share ids such as the ad gallery and its points, so a lookup through the whole
		// activity could hit the wrong page. Searching for an id that only one page holds picks
		// the right child, whatever order the pager keeps its children in.
		ViewPager pager = (ViewPager) home.findViewById(R.id.fragment);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(id) != null) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page with view " + id);
	}

	/** The next started activity's intent, whatever it is (waits for it) */
	private static Intent started() {
		Intent[] found = new Intent[1];
		// The one-element array lets the lambda keep what it polled. Each getNextStartedActivity
		// call takes the intent off the queue, so asking again after the wait would miss it.
		waitFor("an activity start", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return found[0];
	}

	/** The row of the list on screen at this adapter position */
	private static View row(ListView list, int position) {
		// Running queued main-thread work first lets the list lay out its rows. The child index is
		// relative to the first visible row: with row 3 at the top, position 5 is child 2.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position + " not on screen", row);
		return row;
	}

	@Test
	public void feedbackIsStoredAndAnEmptyTextIsRefused() {
		fromMyTab(R.id.fragment_home_me_lin_suggestFeedback);
		MyFeedBackActivity feedback = next(MyFeedBackActivity.class);
		// The spaces around the text check that the stored finfo is trimmed.
		type(feedback, R.id.my_jianyifankui_edt_info, "  电梯里的灯不亮了  ");
		click(feedback, R.id.my_jianyifankui_btn_submit);
		toast("提交成功");
		List<Map<String, Object>> stored = StubServer.table("feedback");
		assertEquals(1, stored.size());
		assertEquals("us1001", stored.get(0).get("uId"));
		assertEquals("电梯里的灯不亮了", stored.get(0).get("finfo"));
		// A successful submit also clears the field.
		assertEquals("", text(feedback, R.id.my_jianyifankui_edt_info));

		click(feedback, R.id.my_jianyifankui_btn_submit);
		toast("请输入您需要反馈的信息");
		// Settling before the count shows that the empty text sent no request at all, not just
		// that one had not arrived yet.
		settle();
		assertEquals(1, StubServer.table("feedback").size());

		// without a network: the screen is free again and the text kept
		network(false);
		type(feedback, R.id.my_jianyifankui_edt_info, "门禁卡失灵");
		click(feedback, R.id.my_jianyifankui_btn_submit);
		toast("提交失败");
		// After the failed request the progress dialog is gone and the typed text stays for
		// another try.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("门禁卡失灵", text(feedback, R.id.my_jianyifankui_edt_info));
	}

	@Test
	public void recommendFriendsSharesToWeChatAndQQStandIns() {
		fromMyTab(R.id.fragment_home_me_lin_inviteFriend);
		MyRecommendFriendsActivity share = next(MyRecommendFriendsActivity.class);
		// no WeChat on this phone: its answer comes back to WXEntryActivity as a failed share
		click(share, R.id.tuijianhaoyou_shareToWx);
		WXEntryActivity answer = next(WXEntryActivity.class);
		// Both the result screen and a toast report the failed share.
		assertEquals("分享失败", text(answer, R.id.shareResult_txt_result));
		toast("分享失败");

		// nor QQ: its stand-in answers with an error that the screen takes quietly
		click(share, R.id.tuijianhaoyou_shareToQQ);
		settle();
		// The QQ error neither starts an activity nor closes the share screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(share.isFinishing());
	}

	@Test
	public void newsCenterPagesThePlatformNotices() throws Exception {
		// Ten notices of type 3 are added to those the server already holds.
		for (int i = 1; i <= 10; i++) {
			StubServer.table("tongzhi").add(new LinkedHashMap<String, Object>(Map.of("tzid", "60" + i, "sqid", "",
					"tztype", "3", "tztitle", "平台通知" + i, "tzinfo", "内容" + i, "tzimg", "", "tztime", "2024-03-0" + (i % 9 + 1) + " 08:00:00")));
		}
		fromMyTab(R.id.fragment_home_me_lin_newsCenter);
		PingttzActivity news = next(PingttzActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) news.findViewById(R.id.pingttz_ptr_listView);
		ListView list = ptr.getRefreshableView();
		waitFor("the first page", () -> rows(list) == 10);
		// The first page shows 10 rows and opens with a notice seeded before this test, not one of
		// the ten added.
		assertEquals("社区生活新版上线", ((TongzggBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getTztitle());

		pullUp(ptr);
		// Twelve rows after one pull-up means twelve notices in all; the last, at position 11, is
		// the tenth added here.
		waitFor("the second page", () -> rows(list) == 12);
		assertEquals("平台通知10", ((TongzggBean) list.getAdapter().getItem(list.getHeaderViewsCount() + 11)).getTztitle());

		// a notice opens its detail
		row(list, list.getHeaderViewsCount()).findViewById(R.id.wuytz_lin).performClick();
		WuYtzXqActivity detail = next(WuYtzXqActivity.class);
		waitFor("the notice", () -> "社区生活新版上线".equals(text(detail, R.id.wuytzall_txt_tzTitle)));
	}

	@Test
	public void aboutUsOpensEveryIntroductionAndThePhones() {
		fromMyTab(R.id.fragment_home_me_lin_aboutOur);
		MyAboutOursActivity about = next(MyAboutOursActivity.class);

		click(about, R.id.my_aboutOurs_lin_aiyoujiaIntroduce);
		AiyjIntroduceActivity platform = next(AiyjIntroduceActivity.class);
		// The introduction arrives after the screen opens, so its title is awaited before the text
		// is read.
		waitFor("the platform", () -> "社区生活".equals(text(platform, R.id.aiyjIntroduce_txt_introduceTitle)));
		assertTrue(text(platform, R.id.aiyjIntroduce_txt_introduceInfo).startsWith("社区生活是"));

		click(about, R.id.my_aboutOurs_lin_sellerIntroduce);
		SellerIntroduceListActivity sellers = next(SellerIntroduceListActivity.class);
		ListView sellerList = (ListView) sellers.findViewById(R.id.sellerIntroduce_listView);
		// Three sellers belong to the community; position 1 is the second row.
		waitFor("the community's sellers", () -> rows(sellerList) == 3);
		View row = row(sellerList, 1);
		assertEquals("快洗洗衣店", ((TextView) row.findViewById(R.id.sellerIntroduce_name)).getText().toString());
		row.performClick();
		SellerInteoduceInfoActivity seller = next(SellerInteoduceInfoActivity.class);
		assertEquals("快洗洗衣店", text(seller, R.id.aiyjIntroduce_txt_introduceTitle));
		assertEquals("上门取送，24小时洗好。", text(seller, R.id.aiyjIntroduce_txt_introduceInfo));

		click(about, R.id.my_aboutOurs_lin_wuyeCompanyIntroduce);
		WuYeIntroduceInfoActivity company = next(WuYeIntroduceInfoActivity.class);
		waitFor("the property company", () -> "阳光物业服务有限公司".equals(text(company, R.id.aiyjIntroduce_txt_introduceTitle)));

		click(about, R.id.my_aboutOurs_lin_intrestPointIntroduce);
		InterestIntroduceActivity points = next(InterestIntroduceActivity.class);
		GridView grid = (GridView) points.findViewById(R.id.my_grid_view);
		// The grid gets its adapter only once the points load, so it is awaited before they are
		// counted.
		waitFor("the interest points", () -> grid.getAdapter() != null);
		assertEquals(4, grid.getAdapter().getCount());
		// Position and id 1 pick the second point; no row view is needed for the click.
		grid.performItemClick(null, 1, 1);
		InterestInfoActivity point = next(InterestInfoActivity.class);
		assertEquals("跑步", text(point, R.id.interestInfo_txt_titleName));
		assertEquals("每天早上六点湖边夜跑团", text(point, R.id.interestInfo_txt_info));

		click(about, R.id.my_aboutOurs_lin_useGuide);
		IntroduceActivity guide = next(IntroduceActivity.class);
		// Seven taps leave the guide open and the eighth closes it.
		for (int i = 0; i < 7; i++) {
			click(guide, R.id.icon_next8);
		}
		assertFalse(guide.isFinishing());
		click(guide, R.id.icon_next8);
		assertTrue(guide.isFinishing());

		click(about, R.id.my_aboutOurs_lin_wuyePhone);
		Intent dial = started();
		// ACTION_DIAL only fills in the dialer, so no call permission is needed.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:057188880001", dial.getDataString());
		click(about, R.id.my_aboutOurs_lin_aiyjPhone);
		assertEquals("tel:4008001234", started().getDataString());
	}

	@Test
	public void aPropertyWithoutAPhoneSaysSo() {
		// the back office moves the resident to 金桂园, whose property office has no phone yet
		StubServer.find("users", "uid", "us1001").put("sqid", "3");
		fromMyTab(R.id.fragment_home_me_lin_aboutOur);
		MyAboutOursActivity about = next(MyAboutOursActivity.class);
		click(about, R.id.my_aboutOurs_lin_wuyePhone);
		toast("物业暂未开通电话服务");
		click(about, R.id.my_aboutOurs_lin_aiyjPhone);
		// The platform line still dials when the property has no phone.
		assertEquals("tel:4008001234", started().getDataString());
	}

	@Test
	public void interestAndServiceTabsShowTheirAdsAndTilesNotOpenYet() {
		HomeActivity home = home();
		// logged out, a tile leads to the login screen
		click(home, R.id.textview_5);
		// page narrows the lookup because the interest and service pages live in the same pager.
		page(home, R.id.interest_ll_dushu).findViewById(R.id.interest_ll_dushu).performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		click(home, R.id.textview_2);
		page(home, R.id.service_imageView_banjia).findViewById(R.id.service_imageView_banjia).performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

		// login returns a new home screen; the logged-out one is no longer used.
		home = login(PHONE);
		click(home, R.id.textview_5);
		View interest = page(home, R.id.interest_ll_dushu);
		GuideGallery ads = (GuideGallery) interest.findViewById(R.id.image_wall_gallery);
		assertEquals("http://203.0.113.10/images/ad_interest1.png", ads.getAdapter().getItem(0));
		// One ad gives one point; with a single picture GuideGallery's fling does not turn.
		assertEquals(1, ((ViewGroup) interest.findViewById(R.id.gallery_point_linear)).getChildCount());
		for (int id : INTEREST_TILES) {
			interest.findViewById(id).performClick();
			// next is called for each tile, so each start is taken in turn rather than left
			// queued.
			next(ZhinmjActivity.class);
		}

		click(home, R.id.textview_2);
		View service = page(home, R.id.service_imageView_banjia);
		GuideGallery serviceAds = (GuideGallery) service.findViewById(R.id.image_wall_gallery);
		assertEquals(2, ((ViewGroup) service.findViewById(R.id.gallery_point_linear)).getChildCount());
		// the ad with a link opens the ad page; the one without opens nothing
		serviceAds.setSelection(2);
		serviceAds.performItemClick(null, 2, 2);
		assertEquals("http://203.0.113.10/ad/service1.html", next(ADInfoActivity.class).getIntent().getStringExtra("url"));
		serviceAds.setSelection(3);
		serviceAds.performItemClick(null, 3, 3);
		// Idling first lets any start queued by the click happen before the check that none
		// occurred.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		for (int id : SERVICE_TILES) {
			service.findViewById(id).performClick();
			assertNotNull(next(ZhinmjActivity.class));
		}
	}

	@Test
	public void turnedHomeScreenShowsTheTabsAdsAgainAndTheOldTabsEndTheirTimers() {
		Intent intent = home().getIntent();
		// Threads alive before the new activity are excluded, so only the timers its tabs start
		// are counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<HomeActivity> ctl = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		// the slide timers of the property, service, shopping and interest tabs, and their watchers
		List<Thread> old = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Timer-")) {
				old.add(t);
			}
		}
		FragmentManager tabs = ctl.get().getSupportFragmentManager();
		for (int i = 0; i < 4; i++) {
			// The tag is the one FragmentPagerAdapter gives the fragment at each of the four pager
			// positions; each fragment holds its watcher thread in timeThread.
			old.add(ReflectionHelpers.getField(tabs.findFragmentByTag("android:switcher:" + R.id.fragment + ":" + i), "timeThread"));
		}
		// Eight means four new Timer threads plus the four watchers.
		assertEquals(8, old.size());

		// the screen turns: the system builds the home screen and its tabs anew
		ctl.recreate();
		for (Thread t : old) {
			// Every old thread must end by itself, so a destroyed tab that left its timer or
			// watcher running fails here.
			waitFor(t.getName() + " of a destroyed tab to end", () -> !t.isAlive());
		}
		HomeActivity home = ctl.get();
		click(home, R.id.textview_5);
		GuideGallery ads = (GuideGallery) page(home, R.id.interest_ll_dushu).findViewById(R.id.image_wall_gallery);
		// The rebuilt interest tab loads its ad list again.
		assertEquals("http://203.0.113.10/images/ad_interest1.png", ads.getAdapter().getItem(0));
		click(home, R.id.textview_2);
		View service = page(home, R.id.service_imageView_banjia);
		assertEquals(2, ((ViewGroup) service.findViewById(R.id.gallery_point_linear)).getChildCount());
	}
}
