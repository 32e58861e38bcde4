/*
 * Robolectric tests of the app's start: a first run goes from WelcomeActivity through the guide
 * pages to HomeActivity, then checks its five tabs and the first-entry overlay. A later run,
 * marked by guide_activity = "false" in my_pref, skips both the guide and the overlay. A login
 * saved in the aiyj preferences is signed in at start. Each test writes its preferences before
 * launch, so the start screen sees them.
 */
package cn.velrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.velrerix.activity.GuideActivity;
import cn.velrerix.bean.UserInfoBean;

/** The start, the guide, the home screen and its tabs */
public class StartTest extends AppTest {

	private static void savePref(String file, String key, String value) {
		// commit() writes at once rather than in the background, so the value is stored before the
		// following launch.
		RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	@Test
	public void firstRunShowsTheGuideThenHomeWithItsOverlay() {
		launch(WelcomeActivity.class);
		GuideActivity guide = next(GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		// The tiyan button is clicked only after jumping to the last guide page; idling the main
		// looper lets the page change finish first.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		click(guide, R.id.tiyan);
		HomeActivity home = next(HomeActivity.class);

		String[] tabs = { "物业", "服务", "购物", "兴趣", "我的" };
		// The ids do not follow the tab order: the fourth label (兴趣) is textview_5 and the fifth
		// (我的) is textview_4, so ids[i] pairs each label with its view.
		int[] ids = { R.id.textview_1, R.id.textview_2, R.id.textview_3, R.id.textview_5, R.id.textview_4 };
		ViewPager pager = (ViewPager) home.findViewById(R.id.fragment);
		assertEquals(5, pager.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			TextView tab = (TextView) home.findViewById(ids[i]);
			assertTrue(tab.getText().toString().contains(tabs[i]));
			tab.performClick();
			assertEquals(i, pager.getCurrentItem());
			// A selected tab is disabled, so each click checks both the pager position and that
			// state.
			assertFalse(tab.isEnabled());
		}

		// the first-entry overlay: next steps through its pictures, then it is gone for good
		View overlay = home.findViewById(R.id.guide_8);
		assertTrue(overlay.isShown());
		// It takes eight clicks on next to get past the overlay. Afterwards guide_activity reads
		// "false", the value the other tests seed.
		for (int i = 0; i < 8; i++) {
			click(home, R.id.icon_next8);
		}
		assertFalse(overlay.isShown());
		assertEquals("false", home.getSharedPreferences("my_pref", Context.MODE_PRIVATE).getString("guide_activity", ""));
	}

	@Test
	public void laterRunGoesStraightHomeAndBackAsksFirst() {
		savePref("my_pref", "guide_activity", "false");
		launch(WelcomeActivity.class);
		HomeActivity home = next(HomeActivity.class);
		// With guide_activity already "false", the overlay view is missing from the layout, not
		// just hidden.
		assertTrue(home.findViewById(R.id.guide_8) == null);
		// onKeyDown returns true, so Back is consumed and only opens a confirm dialog; the
		// activity keeps running.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("您确定要退出吗？", shadowOf(ask).getMessage().toString());
		assertFalse(home.isFinishing());
	}

	@Test
	public void savedLoginIsSignedInAtStart() {
		savePref("my_pref", "guide_activity", "false");
		RuntimeEnvironment.getApplication().getSharedPreferences("aiyj", Context.MODE_PRIVATE).edit()
				.putInt("remember", 2).putString("phone", PHONE).putString("password", PASS).commit();
		launch(WelcomeActivity.class);
		next(HomeActivity.class);
		UserInfoBean user = UserInfoBean.getUserInfoBean();
		assertNotNull(user);
		assertEquals("us1001", user.getUid());
		// The community name is written after the home screen opens, so the test waits for it
		// instead of checking at once.
		waitFor("the community's name", () -> "阳光花园".equals(RuntimeEnvironment.getApplication().getSharedPreferences("aiyj", Context.MODE_PRIVATE).getString("sqname", null)));
	}
}
