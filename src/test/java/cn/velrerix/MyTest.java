/*
 * Exercises the my tab and the screens it leads to: profile editing, community switching, moving
 * the account to a new phone, push switches and the guide. Each test runs through Robolectric
 * against StubServer's users table. Media takes the place of the system media store, so camera,
 * album and crop requests can be answered by system, which writes a real JPEG and returns
 * RESULT_OK. cropAndUpload then waits until the new avatar URL reaches both the stored user and
 * UserInfoBean. restart clears the static login and notification settings and reruns the
 * application's onCreate, to model a new process. Text checks use texts, which flattens a view
 * tree into |text| segments.
 */
package cn.velrerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import cn.velrerix.activity.*;
import cn.velrerix.activity2.*;
import cn.velrerix.afinal.SettingFinal;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.util.FileUtils;
import stubs.server.StubServer;

/** The my tab, editing the profile, settings */
public class MyTest extends AppTest {

	/** The system's media store as the camera and the album use it */
	public static class Media extends ContentProvider {
		/**
		 * Every call returns the same content URI under EXTRA_STREAM, whatever method is asked
		 * for.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return b;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// Answers every query with one row, whose _data column points at album.jpg under
			// SDPATH, the file system() writes for an album pick. The projection, selection and
			// order are ignored.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_display_name", "_data", "mime_type" });
			c.addRow(new Object[] { 2, "album.jpg", FileUtils.SDPATH + "album.jpg", "image/jpeg" });
			return c;
		}
		public boolean onCreate() { return true; }
		public String getType(Uri u) { return "image/jpeg"; }
		/**
		 * insert returns null and delete and update report zero rows, so writes to this provider
		 * change nothing.
		 */
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Each test is a new run of the app: nobody logged in, a picture file read as a phone reads it */
	@Before
	public void newRun() {
		// With invalid image data disallowed, bitmap decoding fails on files that are not real
		// images. That is why system writes a genuine JPEG.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		ShadowEnvironment.setExternalStorageState("mounted");
		// Registered under the MediaStore authority, so queries on media content URIs reach Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	@Test
	public void myTabShowsItsPromptThenTheResidentAndOpensEachRow() {
		HomeActivity home = myTab(home());
		assertTrue(home.findViewById(R.id.fragment_home_me_txt_unlogin).isShown());
		assertFalse(home.findViewById(R.id.fragment_home_me_ll_touxiang).isShown());
		click(home, R.id.fragment_home_me_lin_myBill);
		// While logged out, a my-tab row opens the login screen instead of its own screen.
		assertEquals(LoginActivity.class.getName(), opened());

		home = myTab(login(PHONE));
		assertFalse(home.findViewById(R.id.fragment_home_me_txt_unlogin).isShown());
		shown(home, "张伟", "热爱生活", R.drawable.gender_man, UserInfoBean.getUserInfoBean().getUrl());
		assertEquals("积分：120", text(home, R.id.fragment_home_me_txt_jifen));
		// rows and screens are parallel arrays: the row at index i must open the activity at index
		// i. Both need the same length and order.
		int[] rows = { R.id.fragment_home_me_rl_updatePersonalInfo, R.id.fragment_home_me_lin_settings, R.id.fragment_home_me_lin_myOrder,
				R.id.fragment_home_me_lin_myBill, R.id.fragment_home_me_lin_inviteFriend, R.id.fragment_home_me_lin_newsCenter,
				R.id.fragment_home_me_lin_suggestFeedback, R.id.fragment_home_me_lin_aboutOur };
		Class<?>[] screens = { UpdatePersonalInfoActivity.class, MySettingsActivity.class, SubscriptionActivity.class, MyBillActivity.class,
				MyRecommendFriendsActivity.class, PingttzActivity.class, MyFeedBackActivity.class, MyAboutOursActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(home, rows[i]);
			assertEquals(screens[i].getName(), opened());
		}
	}

	/** Name, signature, gender icon, and the avatar fetched from the stand-in then kept for the next start */
	private static void shown(HomeActivity home, String name, String sign, int sex, String url) {
		assertEquals(name + sign, text(home, R.id.fragment_home_me_txt_name) + text(home, R.id.fragment_home_me_txt_personalSign));
		// The gender icon is identified by the drawable resource it was created from.
		assertEquals(sex, shadowOf(((ImageView) home.findViewById(R.id.fragment_home_me_imgv_gender)).getDrawable()).getCreatedFromResId());
		// The avatar counts as shown once its thumbnail file exists at the path derived from url.
		waitFor("the avatar", () -> new File(FileUtils.getHeaderThumpPath(url)).isFile());
	}

	@Test
	public void editedProfileIsStoredAndShownOnTheMyTabAndAtTheNextLogin() throws Exception {
		HomeActivity home = myTab(login(PHONE));
		UpdatePersonalInfoActivity edit = editProfile(home, "男");
		type(edit, R.id.my_updatePersonalInfo_edt_nickname, "张小伟");
		type(edit, R.id.my_updatePersonalInfo_edt_personalSign, "爱跑步");
		click(edit, R.id.modify_sex_layout);
		tapInSheet(R.id.sex_female);
		assertEquals("女", text(edit, R.id.my_updatePersonalInfo_txt_gender));

		// interests held: 摄影, 跑步; add 烹饪, drop 跑步
		ViewGroup tags = (ViewGroup) edit.findViewById(R.id.my_interests);
		// The last child of the tag group opens the interest chooser.
		tags.getChildAt(tags.getChildCount() - 1).performClick();
		SelectedMyInterestActivity choose = next(SelectedMyInterestActivity.class);
		ViewGroup all = (ViewGroup) choose.findViewById(R.id.main_layout);
		waitFor("the interests", () -> all.getChildCount() == 4);
		for (int i = 0; i < 4; i++) {
			// texts of one tag is |name|, so the pattern matches only a tag whose whole text is
			// one of the two names. Clicking them toggles each one.
			if (texts(all.getChildAt(i)).matches("\\|(烹饪|跑步)\\|")) {
				all.getChildAt(i).performClick();
			}
		}
		click(choose, R.id.btn_save);
		answer(edit, choose);
		assertEquals("|摄影||烹饪|", texts(tags));

		// the avatar: taken by the camera, cropped, uploaded
		click(edit, R.id.my_updatePersonalInfo_rl_head);
		tapInSheet(R.id.take_picture);
		String photo = FileUtils.getHeaderThumpPathLoc("carmer");
		// Answers the capture request with a JPEG at the photo path. A capture gets no data intent
		// back.
		system(edit, MediaStore.ACTION_IMAGE_CAPTURE, photo);
		String url = cropAndUpload(edit, photo);

		click(edit, R.id.my_updatePersonalInfo_btn_save);
		toast("保存成功");
		waitFor("the save", edit::isFinishing);
		Map<String, Object> me = me();
		// sex 2 is stored for the female choice, and interests are stored comma-joined with a
		// trailing comma.
		assertEquals("[张小伟, 2, 爱跑步, 摄影,烹饪,]", List.of(me.get("sheqname"), me.get("sex"), me.get("signature"), me.get("interest")).toString());
		// Sends the home screen to the back and brings it to the front again before the my tab is
		// checked.
		lifecycle(home, true);
		shown(home, "张小伟", "爱跑步", R.drawable.gender_woman, url);

		// Deleting the cached thumbnail means the restarted app must fetch the avatar again for
		// shown to pass.
		new File(FileUtils.getHeaderThumpPath(url)).delete();
		shown(myTab(restart()), "张小伟", "爱跑步", R.drawable.gender_woman, url);
	}

	/** A new start of the app: a new process (nothing in memory) signing in with the saved login */
	private static HomeActivity restart() {
		// The user and the four notification settings live in static fields, which would otherwise
		// survive into the new start.
		UserInfoBean.setUserInfoBean(null);
		SettingFinal.IS_NOTIFY_COMPLAINT = SettingFinal.IS_NOTIFY_REPAIR = SettingFinal.IS_NOTIFY_WUYE = SettingFinal.IS_NOTIFY_XIAOQU = null;
		// Reruns the application's onCreate before home() starts the first screen.
		RuntimeEnvironment.getApplication().onCreate();
		return home();
	}

	@Test
	public void manyInterestsWrapIntoRowsInsideTheScreenAndTheGridIsAsHighAsItsRows() {
		// eleven tags of four characters and one of ten: six tags on the first row, six on the second
		me().put("interest", "篮球比赛,足球比赛,羽毛球队,乒乓球队,游泳健身,瑜伽冥想,广场舞队,太极拳社,书法绘画,摄影旅行,烘焙甜点,周末亲子户外徒步活动");
		UpdatePersonalInfoActivity edit = editProfile(myTab(login(PHONE)), "男");
		ViewGroup tags = (ViewGroup) edit.findViewById(R.id.my_interests);
		// Thirteen children: the twelve interests, then the add control last. A width on index 12
		// shows that layout has run.
		waitFor("the interests laid out", () -> tags.getChildCount() == 13 && tags.getChildAt(12).getWidth() > 0);
		int bottom = 0;
		for (int i = 0; i < 13; i++) {
			View tag = tags.getChildAt(i);
			// Every child must end within the group's width, so wrapping never pushes a tag past
			// the right edge.
			assertTrue("view " + i + " ends at " + tag.getRight() + " of " + tags.getWidth(), tag.getRight() <= tags.getWidth());
			bottom = Math.max(bottom, tag.getBottom());
		}
		// Index 6 starts the second row, so a top above zero shows that it wrapped.
		assertTrue(tags.getChildAt(6).getTop() > 0);
		// The group's height equals the lowest child bottom, so it is exactly as high as its rows.
		assertEquals(bottom, tags.getHeight());
	}

	@Test
	public void profileWithoutAGenderIsNotSavedButAnAlbumPictureIsCroppedAndUploaded() throws Exception {
		// An empty sex makes the gender text show the prompt, which editProfile asserts.
		me().put("sex", "");
		UpdatePersonalInfoActivity edit = editProfile(myTab(login(PHONE)), "请选择性别");
		type(edit, R.id.my_updatePersonalInfo_edt_nickname, "老张");
		click(edit, R.id.my_updatePersonalInfo_btn_save);
		toast("请选择性别");
		settle();
		assertFalse(edit.isFinishing());
		assertEquals("张伟", me().get("sheqname"));

		click(edit, R.id.my_updatePersonalInfo_rl_head);
		tapInSheet(R.id.album);
		File select = new File(FileUtils.getHeaderThumpPathLoc("select"));
		// Deleted first, so a non-empty file afterwards can only come from this pick.
		select.delete();
		// system writes album.jpg at the path Media reports in _data, and returns a data URI for
		// ACTION_PICK.
		system(edit, Intent.ACTION_PICK, FileUtils.SDPATH + "album.jpg");
		// the picture at the provider's path column goes to the crop
		assertTrue(select.length() > 0);
		cropAndUpload(edit, select.getPath());
	}

	private static UpdatePersonalInfoActivity editProfile(HomeActivity home, String gender) {
		click(home, R.id.fragment_home_me_rl_updatePersonalInfo);
		UpdatePersonalInfoActivity edit = next(UpdatePersonalInfoActivity.class);
		assertEquals(gender, text(edit, R.id.my_updatePersonalInfo_txt_gender));
		return edit;
	}

	@Test
	public void communityIsSwitchedFromThePickersAndStoredWithTheStateTheCodePosts() {
		HomeActivity home = login(PHONE);
		SwitchCommunityActivity sw = fromSettings(home, R.id.me_settings_lin_switchCommunity, SwitchCommunityActivity.class);
		switchTo(sw, "翠湖苑", "1栋", "1单元", "102");
		click(sw, R.id.switchCommunity_btn_submit);
		toast("小区切换成功");
		assertTrue(sw.isFinishing());
		Map<String, Object> me = me();
		// One list string compares the seven stored fields at once, in a fixed order.
		assertEquals("[2, 翠湖苑, 1栋, 1单元, 102, 202, 1]", List.of(me.get("sqid"), me.get("sqname"), me.get("sheqlou"), me.get("sheqdy"),
				me.get("sheqshi"), me.get("sqxxid"), me.get("sheqstate")).toString());
		// the home screen starts anew in the new community; the app works there too: its id, its room, its buildings
		home = next(HomeActivity.class);
		assertEquals("翠湖苑", text(home, R.id.property_txt_communityName));
		assertEquals("2", home.getSqId());
		assertEquals("202", UserInfoBean.getUserInfoBean().getSqxxid());
		sw = fromSettings(home, R.id.me_settings_lin_switchCommunity, SwitchCommunityActivity.class);
		assertEquals("翠湖苑", text(sw, R.id.switchCommunity_txt_xiaoqu));
		click(sw, R.id.switchCommunity_lin_lou);
		ListView buildings = (ListView) next(LouSouSuoActivity.class).findViewById(R.id.dataList);
		waitFor("翠湖苑's buildings", () -> texts(buildings).contains("|2栋|"));
		// No building of the former community may remain in the new community's list.
		assertFalse(texts(buildings).contains("号楼"));
	}

	@Test
	public void communitySwitchIsRefusedWhileALevelIsBlank() {
		SwitchCommunityActivity sw = fromSettings(login(PHONE), R.id.me_settings_lin_switchCommunity, SwitchCommunityActivity.class);
		switchTo(sw, "翠湖苑");
		// Picking only a community leaves the building text empty.
		assertEquals("", text(sw, R.id.switchCommunity_txt_lou));
		click(sw, R.id.switchCommunity_btn_submit);
		toast("请选择楼");
		// a new building clears unit and room
		switchTo(sw, "翠湖苑", "1栋", "1单元", "102");
		pickAt(sw, 1, "2栋");
		assertEquals("", text(sw, R.id.switchCommunity_txt_danyuan) + text(sw, R.id.switchCommunity_txt_shi));
		click(sw, R.id.switchCommunity_btn_submit);
		toast("请选择单元");
		assertFalse(sw.isFinishing());
		// sqid still holds the original community, since no switch was saved.
		assertEquals("1", me().get("sqid"));
	}

	@Test
	public void aNewRoomAloneKeepsTheCommunity() {
		SwitchCommunityActivity sw = fromSettings(login(PHONE), R.id.me_settings_lin_switchCommunity, SwitchCommunityActivity.class);
		// Only the room is picked, so the community id and name keep their values.
		pickAt(sw, 3, "102");
		click(sw, R.id.switchCommunity_btn_submit);
		toast("小区切换成功");
		assertEquals("[1, 阳光花园, 102, 102]", List.of(me().get("sqid"), me().get("sqname"), me().get("sheqshi"), me().get("sqxxid")).toString());
		UserInfoBean user = UserInfoBean.getUserInfoBean();
		// The in-memory user must hold the same values as the stored row.
		assertEquals("[1, 阳光花园, 102, 102]", Arrays.asList(user.getSqid(), user.getSqname(), user.getSheqshi(), user.getSqxxid()).toString());
	}

	/** Picks a community, then building, unit and room, each from its picker */
	private static void switchTo(SwitchCommunityActivity sw, String... names) {
		// names[i] is picked at level i, so two names pick a community and then a building.
		for (int i = 0; i < names.length; i++) {
			pickAt(sw, i, names[i]);
		}
	}

	private static void pickAt(SwitchCommunityActivity sw, int level, String name) {
		// level indexes the four rows: 0 community, 1 building, 2 unit, 3 room. Any other value
		// throws ArrayIndexOutOfBoundsException.
		click(sw, new int[] { R.id.switchCommunity_lin_xiaoqu, R.id.switchCommunity_lin_lou, R.id.switchCommunity_lin_danyuan, R.id.switchCommunity_lin_shi }[level]);
		// The community picker's dataList is a pull-to-refresh list, so its inner ListView is
		// used. The other three levels use a plain ListView.
		Class<? extends Activity> cls = level == 0 ? SouSuoInfoActivity.class : LouSouSuoActivity.class;
		Activity picker = next(cls);
		View list = picker.findViewById(R.id.dataList);
		pick(level == 0 ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list, name);
		// Returns the picker's result to the switch screen.
		answer(sw, picker);
	}

	@Test
	public void accountMovesToANewPhoneWithItsSmsCode() {
		SwitchAccountActivity sa = fromSettings(login(PHONE), R.id.me_settings_lin_switchAccount, SwitchAccountActivity.class);
		assertEquals(PHONE, text(sa, R.id.switchAccount_edt_oldPhone));
		type(sa, R.id.switchAccount_edt_pwd, PASS);
		type(sa, R.id.switchAccount_edt_newPhone, "13900000009");
		click(sa, R.id.switchAccount_btn_gainYanzm);
		Button get = (Button) sa.findViewById(R.id.switchAccount_btn_gainYanzm);
		// Right after the request, the button is disabled and shows a 30-second wait text. The
		// appended boolean lets one assertion check both text and state.
		assertEquals("请30秒后重试" + false, get.getText().toString() + get.isEnabled());
		type(sa, R.id.switchAccount_edt_yanzm, smsCode("13900000009"));
		click(sa, R.id.switchAccount_btn_save);
		toast("修改成功");
		assertTrue(sa.isFinishing());
		lifecycle(sa, false);
		// The new number must appear three times: in the users row, in UserInfoBean and in the
		// aiyj preferences.
		assertEquals("13900000009".repeat(3), me().get("phone") + UserInfoBean.getUserInfoBean().getSheqphone()
				+ sa.getSharedPreferences("aiyj", Context.MODE_PRIVATE).getString("phone", null));
		// Advancing the main looper 30 seconds lets the countdown end and re-enables the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("获取验证码" + true, get.getText().toString() + get.isEnabled());
	}

	@Test
	public void phoneChangeIsRefusedForATakenNumberAWrongPasswordAnUnknownOldPhoneOrAWrongCode() {
		SwitchAccountActivity sa = fromSettings(login(PHONE), R.id.me_settings_lin_switchAccount, SwitchAccountActivity.class);
		String[][] tries = { // old phone, password, new phone, the code's message
				{ PHONE, PASS, "13800000002", "账号切换失败，失败原因：新手机号账户已存在" }, { PHONE, "654321", "13900000009", "密码不正确" },
				{ "13700000000", PASS, "13900000009", "原手机号码不存在" }, { PHONE, PASS, "13900000009", "验证码输入错误!" } };
		for (String[] t : tries) {
			type(sa, R.id.switchAccount_edt_oldPhone, t[0]);
			type(sa, R.id.switchAccount_edt_pwd, t[1]);
			// A new code is requested only when the new phone changes. Idling 30 seconds first
			// ends any running countdown, so the button takes the click.
			if (!t[2].equals(text(sa, R.id.switchAccount_edt_newPhone))) {
				type(sa, R.id.switchAccount_edt_newPhone, t[2]);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
				click(sa, R.id.switchAccount_btn_gainYanzm);
			}
			// For the code-error row, a 0 is appended to the real four-character code, making it
			// wrong.
			type(sa, R.id.switchAccount_edt_yanzm, smsCode(t[2]) + (t[3].startsWith("验证码") ? "0" : ""));
			click(sa, R.id.switchAccount_btn_save);
			toast(t[3]);
			assertFalse(sa.isFinishing());
		}
		lifecycle(sa, false);
		// After four refusals, the stored phone is still the original.
		assertEquals(PHONE, me().get("phone"));
	}

	@Test
	public void pushSwitchesAreKeptAcrossStarts() {
		TuiSongSetActivity push = fromSettings(login(PHONE), R.id.me_settings_lin_tuisongSettings, TuiSongSetActivity.class);
		// All four start on. Clicking two of them turns those two off.
		assertEquals("开开开开", switches(push));
		click(push, R.id.my_settings_tuisong_togbtn_tousjy);
		click(push, R.id.my_settings_tuisong_togbtn_wuytz);
		assertEquals("关开关开", switches(push));
		// Reading them again after restart shows they were persisted, not only held in memory.
		assertEquals("关开关开", switches(fromSettings(restart(), R.id.me_settings_lin_tuisongSettings, TuiSongSetActivity.class)));
	}

	/** The four switches as shown, in order */
	private static String switches(Activity a) {
		// Strips every character except 开 and 关 from the flattened text, leaving one mark per
		// switch in screen order.
		return texts(a.findViewById(android.R.id.content)).replaceAll("[^开关]", "");
	}

	@Test
	public void functionIntroductionShowsTheGuideThenHome() {
		GuideActivity guide = fromSettings(login(PHONE), R.id.me_settings_lin_introducePage, GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(2);
		// Idling lets the page change finish before tiyan is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(guide, R.id.tiyan);
		assertTrue(guide.isFinishing());
		next(HomeActivity.class);
	}

	private static Map<String, Object> me() {
		// The live users row for us1001. Changes made through it are seen by the app's next
		// requests.
		return StubServer.find("users", "uid", "us1001");
	}

	private static HomeActivity myTab(HomeActivity home) {
		click(home, R.id.textview_4);
		return home;
	}

	private static <T extends Activity> T fromSettings(HomeActivity home, int row, Class<T> cls) {
		// Opens the my tab, then settings, then the given row. Returns the screen that row
		// started.
		click(myTab(home), R.id.fragment_home_me_lin_settings);
		click(next(MySettingsActivity.class), row);
		return next(cls);
	}

	/** The class of the activity the app asked for last */
	private static String opened() {
		Intent i, last = null;
		// Drains the queue of started intents, so the last one wins and later calls do not see
		// these.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			last = i;
		}
		// null when nothing was started.
		return last == null ? null : last.getComponent().getClassName();
	}

	/** The system's calls when a screen goes to the back (and, if again, to the front) */
	private static void lifecycle(Activity a, boolean again) {
		// Calls go through Instrumentation, so the activity's own lifecycle methods run in the
		// system's order: pause, stop, then restart, start, resume.
		Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		in.callActivityOnPause(a);
		in.callActivityOnStop(a);
		if (again) {
			in.callActivityOnRestart(a);
			in.callActivityOnStart(a);
			in.callActivityOnResume(a);
		}
		// Runs work posted during these callbacks before the caller's checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of a list showing label, once it is there */
	private static void pick(ListView list, String label) {
		int[] at = { -1 };
		waitFor(label, () -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				// The last matching position wins. at stays -1 until a row shows exactly |label|,
				// so a label that is only part of another row's text does not match.
				at[0] = texts(list.getAdapter().getView(i, null, list)).contains("|" + label + "|") ? i : at[0];
			}
			return at[0] >= 0;
		});
		// performItemClick with a null view still clicks at[0]. The idle lets the click's handlers
		// run.
		list.performItemClick(null, at[0], 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String texts(View v) {
		// Depth-first, wrapping each TextView's text in bars, so tags A and B read |A||B|. A view
		// with no TextView inside yields an empty string.
		String s = v instanceof TextView ? "|" + ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	private static void tapInSheet(int id) {
		// Takes the latest dialog as the sheet. If the id is absent, findViewById gives null and
		// performClick throws.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system answers a screen's last request with this action: it leaves a JPEG at path, then RESULT_OK */
	private static Intent system(Activity a, String action, String path) throws Exception {
		Intent r = null;
		ShadowActivity.IntentForResult i;
		// Drains every pending request and keeps the last one whose action matches. r stays null
		// if none matches.
		while ((i = shadowOf(a).getNextStartedActivityForResult()) != null) {
			r = action.equals(i.intent.getAction()) ? i.intent : r;
		}
		new File(path).getParentFile().mkdirs();
		// A 600x600 JPEG is real image data, which decoding accepts even with invalid data
		// disallowed.
		ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/2"));
		// Only ACTION_PICK gets a data intent, pointing at a media row that Media's query answers.
		// Other actions get RESULT_OK with no data.
		shadowOf(a).receiveResult(r, Activity.RESULT_OK, Intent.ACTION_PICK.equals(action) ? picked : null);
		return r;
	}

	/** The crop of the picture at source, then its upload: returns the user's new url at the stand-in */
	private static String cropAndUpload(UpdatePersonalInfoActivity edit, String source) throws Exception {
		Intent crop = system(edit, "com.android.camera.action.CROP", FileUtils.getHeaderThumpPathLoc("crop"));
		// The crop request must name the source picture's file URI, so the camera or album output
		// is what went to the crop.
		assertEquals(Uri.fromFile(new File(source)), crop.getData());
		// The upload counts as done once the stored url contains /files/.
		waitFor("the avatar stored", () -> String.valueOf(me().get("url")).contains("/files/"));
		String url = (String) me().get("url");
		// The wait ends when the in-memory user holds the same URL as the stored row.
		waitFor("the avatar kept", () -> url.equals(UserInfoBean.getUserInfoBean().getUrl()));
		return url;
	}

	private static String smsCode(String phone) {
		String[] code = { null };
		waitFor("the SMS code", () -> {
			for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("SMSSDK")) {
				// Scans every SMSSDK log line for this phone's prefix and takes its last four
				// characters. A later line for the same phone replaces an earlier one, so the
				// newest code is returned.
				code[0] = l.msg.startsWith("验证码 " + phone + ": ") ? l.msg.substring(l.msg.length() - 4) : code[0];
			}
			return code[0] != null;
		});
		return code[0];
	}
}
