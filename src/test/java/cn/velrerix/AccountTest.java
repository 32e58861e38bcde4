/*
 * Drives login, registration, password reset and change, community picking and logout under
 * Robolectric. The tests check the server's users table, the app's shared preferences and the
 * signed-in UserInfoBean. smsCode presses a screen's ask button and reads the code from log lines
 * under the SMSSDK tag. choose and chooseFloor tap a picker row and hand the choice back to the
 * screen that opened it. The community picker tests seed extra communities with newCommunities and
 * count rows on the list inside the pull-to-refresh view, ten to a page.
 */
package cn.velrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.velrerix.activity.LoginActivity;
import cn.velrerix.activity.LouSouSuoActivity;
import cn.velrerix.activity.RegisterActivity;
import cn.velrerix.activity.RegisterInfoActivity;
import cn.velrerix.activity.SouSuoInfoActivity;
import cn.velrerix.activity.UpdatePassActivity;
import cn.velrerix.activity.XieYiActivity;
import cn.velrerix.activity2.MySettingsActivity;
import cn.velrerix.bean.UserInfoBean;
import stubs.server.StubServer;

/** Log in, register, forgotten or changed password, log out */
public class AccountTest extends AppTest {
	/**
	 * A phone with no user row on the server; tests either create it or expect it to stay absent.
	 */
	private static final String NEW_PHONE = "13900000009";

	/** The signed-in user is a static of the app and would outlive the test before */
	private static SharedPreferences prefs() {
		// Login and logout write the keys the tests read here: remember, phone, uId and password.
		return RuntimeEnvironment.getApplication().getSharedPreferences("aiyj", Context.MODE_PRIVATE);
	}

	private static LoginActivity loginScreen() {
		// Tapping this home tile while logged out opens the login screen.
		click(home(), R.id.property_tsjyImg);
		return next(LoginActivity.class);
	}

	private static void tryLogin(LoginActivity login, String phone, String pass) {
		type(login, R.id.login_edt_phone, phone);
		type(login, R.id.login_edt_pwd, pass);
		click(login, R.id.login_btn_login);
	}

	/** Asks for a code with the screen's button and types the one the SMS stand-in logged */
	private static String smsCode(Activity a, int phoneId, int askId, int codeId, String phone) {
		type(a, phoneId, phone);
		click(a, askId);
		toast("验证码已经发送");
		String code = null;
		// Every log line is scanned and the last match kept, so when a phone asks twice the newest
		// code is typed. For a message ending ": 4821" the code is "4821".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			if (item.msg.startsWith("验证码 " + phone + ": ")) {
				code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
			}
		}
		assertNotNull("no SMS code for " + phone, code);
		type(a, codeId, code);
		return code;
	}

	/** Taps a picker's row (adapter position) and hands the picker's answer back to the screen that opened it */
	private static void choose(Activity from, Activity picker, ListView list, int position) {
		// getView with no recycled view builds a fresh row, so the click works even for rows off
		// screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		answer(from, picker);
	}

	private static void chooseFloor(RegisterInfoActivity info, int layId, int showId, String name) {
		click(info, layId);
		LouSouSuoActivity picker = next(LouSouSuoActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.dataList);
		waitFor("rows", () -> rows(list) > 0);
		int i = 0;
		// Rows are scanned from 0 until one's name matches, so the name must be in the list for
		// the scan to stop.
		while (!name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString())) {
			i++;
		}
		choose(info, picker, list, i);
		assertEquals(name, ((TextView) info.findViewById(showId)).getText().toString());
	}

	private static ListView communities(SouSuoInfoActivity picker) {
		// Rows and headers are counted on the ListView inside the pull-to-refresh wrapper.
		return ((PullToRefreshListView) picker.findViewById(R.id.dataList)).getRefreshableView();
	}

	@Test
	public void logInOpensHomeWithTheUsersCommunity() {
		HomeActivity home = login(PHONE);
		assertEquals("us1001", UserInfoBean.getUserInfoBean().getUid());
		// Login leaves 2 under remember; logOutFromTheSheetAndFromSettings checks that it goes
		// back to 0.
		assertEquals(2, prefs().getInt("remember", 0));
		assertEquals("阳光花园", ((TextView) home.findViewById(R.id.property_txt_communityName)).getText().toString());
	}

	@Test
	public void logInRefusesEmptyFieldsAnUnknownPhoneAndAWrongPassword() {
		LoginActivity login = loginScreen();
		tryLogin(login, "", PASS);
		toast("请输入手机号码!");
		// A password of one space is refused as empty, so the text is trimmed before the check.
		tryLogin(login, PHONE, " ");
		toast("请输入登录密码!");
		tryLogin(login, "13911112222", PASS);
		toast("手机号码不存在!");
		tryLogin(login, PHONE, "wrong");
		toast("手机号或密码不正确，请重新输入");
		// None of the four attempts signs in or opens a screen.
		assertNull(UserInfoBean.getUserInfoBean());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void registerWithSmsCodeCommunityAndRoomThenSignedIn() {
		LoginActivity login = loginScreen();
		click(login, R.id.login_btn_toRegister);
		RegisterActivity reg = next(RegisterActivity.class);
		click(reg, R.id.register_txt_xieYi);
		XieYiActivity xieYi = next(XieYiActivity.class);
		click(xieYi, R.id.xieyi_imgbtn_back);
		// The agreement screen's back button closes it and returns to registration.
		assertTrue(xieYi.isFinishing());

		smsCode(reg, R.id.register_edt_phone, R.id.register_btn_next, R.id.register_edt_yanzm, NEW_PHONE);
		type(reg, R.id.register_edt_pwd, "abc123");
		click(reg, R.id.register_btn_register);
		RegisterInfoActivity info = next(RegisterInfoActivity.class);

		click(info, R.id.xqLay);
		SouSuoInfoActivity picker = next(SouSuoInfoActivity.class);
		ListView list = communities(picker);
		// All three seeded communities show before the search narrows them to one.
		waitFor("all communities", () -> rows(list) == 3);
		type(picker, R.id.dataText, "翠湖");
		waitFor("the search", () -> rows(list) == 1);
		// The first row after the list's headers is the only match.
		choose(info, picker, list, list.getHeaderViewsCount());
		assertEquals("翠湖苑", ((TextView) info.findViewById(R.id.xqShow)).getText().toString());
		chooseFloor(info, R.id.louLay, R.id.louShow, "1栋");
		chooseFloor(info, R.id.dyLay, R.id.dyShow, "1单元");
		chooseFloor(info, R.id.shiLay, R.id.shiShow, "102");
		type(info, R.id.xmLay, "王芳");
		click(info, R.id.registerinfo_btn_complete);
		HomeActivity home = next(HomeActivity.class);

		Map<String, Object> user = StubServer.find("users", "phone", NEW_PHONE);
		assertEquals("abc123", user.get("pass"));
		assertEquals("王芳", user.get("sheqname"));
		// The server row keeps the chosen community and room ids, and building, unit and room
		// names in three separate fields.
		assertEquals("2", user.get("sqid"));
		assertEquals("202", user.get("sqxxid"));
		assertEquals("1栋1单元102", "" + user.get("sheqlou") + user.get("sheqdy") + user.get("sheqshi"));
		assertEquals(user.get("uid"), UserInfoBean.getUserInfoBean().getUid());
		// Registering also signs the user in and stores the phone in preferences.
		assertEquals(NEW_PHONE, prefs().getString("phone", null));
		assertEquals("翠湖苑", ((TextView) home.findViewById(R.id.property_txt_communityName)).getText().toString());
	}

	@Test
	public void registerRefusesATakenPhoneAndAWrongCode() {
		LoginActivity login = loginScreen();
		click(login, R.id.login_btn_toRegister);
		RegisterActivity reg = next(RegisterActivity.class);
		// The password is typed first, so the taken phone is what gets refused rather than an
		// empty field.
		type(reg, R.id.register_edt_pwd, "abc123");
		smsCode(reg, R.id.register_edt_phone, R.id.register_btn_next, R.id.register_edt_yanzm, PHONE);
		click(reg, R.id.register_btn_register);
		toast("该手机号码已注册");

		String code = smsCode(reg, R.id.register_edt_phone, R.id.register_btn_next, R.id.register_edt_yanzm, NEW_PHONE);
		// The typed code must differ from the real one: "0000", or "1111" when the real code is
		// "0000".
		type(reg, R.id.register_edt_yanzm, "0000".equals(code) ? "1111" : "0000");
		click(reg, R.id.register_btn_register);
		toast("验证码输入错误!");
		// The wrong code is cleared from its field, and no user row or new screen appears.
		assertEquals("", ((EditText) reg.findViewById(R.id.register_edt_yanzm)).getText().toString());
		assertNull(StubServer.find("users", "phone", NEW_PHONE));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The back office adds n communities 新社区0, 新社区1... to the three seeded */
	private static void newCommunities(int n) {
		for (int i = 0; i < n; i++) {
			StubServer.table("shequ").add(new LinkedHashMap<String, Object>(Map.of("sqid", "9" + i, "sqname", "新社区" + i, "sqdizhi", "新路" + i + "号")));
		}
	}

	/** The community name that a row of the picker shows */
	private static String name(ListView list, int row) {
		// Adds the header count so row 0 is the first community.
		return text(list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list), R.id.name);
	}

	@Test
	public void communityPickerPagesOnPullUp() {
		newCommunities(10);
		SouSuoInfoActivity picker = launch(SouSuoInfoActivity.class);
		ListView list = communities(picker);
		// Thirteen communities in all, ten of them on the first page.
		waitFor("the first page", () -> rows(list) == 10);
		pullUp((PullToRefreshListView) picker.findViewById(R.id.dataList));
		waitFor("the second page", () -> rows(list) == 13);
		// Row 12, the last, is the last community added.
		assertEquals("新社区9", name(list, 12));
	}

	@Test
	public void communitySearchShowsTheLatestTextOnlyAndPullUpPagesIt() {
		newCommunities(15);
		SouSuoInfoActivity picker = launch(SouSuoInfoActivity.class);
		ListView list = communities(picker);
		waitFor("the first page", () -> rows(list) == 10);
		pullUp((PullToRefreshListView) picker.findViewById(R.id.dataList));
		// 15 added plus 3 seeded give 18 rows after two pages.
		waitFor("the second page", () -> rows(list) == 18);
		// typed quickly: the first text's answer is not shown with the second's
		type(picker, R.id.dataText, "新");
		type(picker, R.id.dataText, "新社区1");
		// Six names start with 新社区1: 新社区1 and 新社区10 to 新社区14.
		waitFor("the search", () -> rows(list) == 6);
		settle();
		// Still six after settling, so the earlier text's answer neither replaced nor joined the
		// newer one.
		assertEquals(6, rows(list));
		for (int i = 0; i < 6; i++) {
			assertTrue(name(list, i).startsWith("新社区1"));
		}
		// a new search's second page
		type(picker, R.id.dataText, "新社区");
		// 新社区 matches the 15 added, ten of them on the first page.
		waitFor("the search", () -> rows(list) == 10);
		pullUp((PullToRefreshListView) picker.findViewById(R.id.dataList));
		waitFor("the search's second page", () -> rows(list) == 15);
		assertEquals("新社区14", name(list, 14));
	}

	@Test
	public void communityPickerOpenedOfflineShowsWhatAPullUpLoads() {
		newCommunities(10);
		network(false);
		SouSuoInfoActivity picker = launch(SouSuoInfoActivity.class);
		// The BaseService log line starting with dashes marks the failed first load.
		waitFor("the failed load", () -> ShadowLog.getLogsForTag("BaseService").stream().anyMatch(l -> l.msg.startsWith("-------")));
		network(true);
		ListView list = communities(picker);
		pullUp((PullToRefreshListView) picker.findViewById(R.id.dataList));
		// The list then holds only the 3 rows that the pull-up brought.
		waitFor("the pulled page", () -> rows(list) == 3);
	}

	@Test
	public void forgottenPasswordThenOnlyTheNewOneLogsIn() {
		LoginActivity login = loginScreen();
		click(login, R.id.login_btn_forgetPwd);
		UpdatePassActivity up = next(UpdatePassActivity.class);
		smsCode(up, R.id.update_pwd_edt_phone, R.id.update_pwd_btn_next, R.id.update_pwd_edt_yanzm, PHONE);
		type(up, R.id.update_pwd_edt_pwd, "654321");
		click(up, R.id.update_pwd_btn_register);
		toast("密码修改成功");
		assertTrue(up.isFinishing());

		// The old password is refused once the reset has succeeded.
		tryLogin(login, PHONE, PASS);
		toast("手机号或密码不正确，请重新输入");
		tryLogin(login, PHONE, "654321");
		next(HomeActivity.class);
		assertEquals("us1001", UserInfoBean.getUserInfoBean().getUid());
	}

	@Test
	public void changePasswordFromSettingsAndSheetRefusesAnUnknownPhoneOrAWrongCode() {
		// settings first: a screen left open still answers the SMS stand-in's later events
		HomeActivity home = login(PHONE);
		click(home, R.id.textview_4);
		click(home, R.id.fragment_home_me_lin_settings);
		click(next(MySettingsActivity.class), R.id.me_settings_lin_updatePwd);
		UpdatePassActivity up = next(UpdatePassActivity.class);
		assertEquals("", ((EditText) up.findViewById(R.id.update_pwd_edt_phone)).getText().toString());
		// An unregistered phone still gets a code, but the change then fails on the server.
		smsCode(up, R.id.update_pwd_edt_phone, R.id.update_pwd_btn_next, R.id.update_pwd_edt_yanzm, "13911112222");
		type(up, R.id.update_pwd_edt_pwd, "654321");
		click(up, R.id.update_pwd_btn_register);
		toast("密码修改失败,请重试");
		click(up, R.id.update_pwd_imgV_back);
		assertTrue(up.isFinishing());

		click(home, R.id.textview_1);
		click(home, R.id.wuyfw_imgbtn_settings);
		shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.uppass);
		up = next(UpdatePassActivity.class);
		// Opened from the home sheet, the phone field is filled with the signed-in phone, unlike
		// when opened from settings.
		assertEquals(PHONE, ((EditText) up.findViewById(R.id.update_pwd_edt_phone)).getText().toString());
		String code = smsCode(up, R.id.update_pwd_edt_phone, R.id.update_pwd_btn_next, R.id.update_pwd_edt_yanzm, PHONE);
		type(up, R.id.update_pwd_edt_yanzm, "0000".equals(code) ? "1111" : "0000");
		type(up, R.id.update_pwd_edt_pwd, "654321");
		click(up, R.id.update_pwd_btn_register);
		toast("验证码输入错误!");
		// The wrong code leaves the stored password unchanged.
		assertEquals(PASS, StubServer.find("users", "phone", PHONE).get("pass"));
	}

	@Test
	public void logOutFromTheSheetAndFromSettings() {
		HomeActivity home = login(PHONE);
		click(home, R.id.wuyfw_imgbtn_settings);
		shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.exit);
		toast("用户退出成功");
		next(LoginActivity.class);
		assertNull(UserInfoBean.getUserInfoBean());
		// Logging out from the sheet removes the stored uId and password.
		assertNull(prefs().getString("uId", null));
		assertNull(prefs().getString("password", null));
		// With no user signed in, a home tile leads to login again.
		click(home, R.id.property_gcwxImg);
		next(LoginActivity.class);

		home = login(PHONE);
		click(home, R.id.textview_4);
		click(home, R.id.fragment_home_me_lin_settings);
		MySettingsActivity settings = next(MySettingsActivity.class);
		// Clears the toasts recorded so far, so the first logout's identical toast is no longer
		// there.
		ShadowToast.reset();
		click(settings, R.id.me_settings_imgv_exit);
		toast("用户退出成功");
		next(LoginActivity.class);
		assertTrue(settings.isFinishing());
		assertNull(UserInfoBean.getUserInfoBean());
		// remember is back to 0 after logging out from settings.
		assertEquals(0, prefs().getInt("remember", 0));
		// The my tab's rows also need a login after logout.
		click(home, R.id.fragment_home_me_lin_settings);
		next(LoginActivity.class);
	}
}
