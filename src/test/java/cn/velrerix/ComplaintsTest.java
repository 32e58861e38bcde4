/*
 * Drives the complaint, repair and platform-complaint screens from the property tab as a user
 * would, checking both what the rows show and what StubServer's tables hold afterwards. Each test
 * seeds or edits server rows, opens a screen through tile, waits with rows until a list adapter
 * reaches an expected count, then taps views and dialog buttons. Photos are real PNG files written
 * under the external storage directory and listed by the Media provider, so the album, camera and
 * crop flows read and write actual files. The phone setup runs before every test, and the
 * logged-in home screen is kept per test instance in home.
 */
package cn.velrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.*;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;

import cn.velrerix.activity.*;
import cn.velrerix.bean.TouSjyItemBean;
import stubs.server.StubServer;

/** Complaints, repairs with photos, platform complaints, the image viewer */
public class ComplaintsTest extends AppTest {
	/**
	 * Ids of the three texts a complaint row shows; text(View, int...) joins them with spaces so a
	 * whole row is checked in one assertion.
	 */
	private static final int[] TS = { R.id.item_tousjy_tsinfo, R.id.item_tousjy_state, R.id.item_tousjy_ispublic };
	/**
	 * Null in each new test instance; tile sets it on its first call, so a test that opens several
	 * tiles logs in only once.
	 */
	private HomeActivity home;

	/**
	 * JUnit runs the superclass's Before methods first, so this runs after AppTest has started and
	 * reset the server.
	 */
	@Before
	public void phone() {
		// a phone with its card mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registering Media under the media store's authority routes the app's MediaStore queries
		// and calls to it. The static picture list is cleared because it outlives each test.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Media.pictures.clear();
	}

	@Test
	public void complaintsAreListedRatedOpenedAndAnswered() {
		TouSjyActivity list = tile(TouSjyActivity.class, R.id.property_tsjyImg);
		ListView lv = rows(list, R.id.ptr_listView, 3);
		// newest first: 93 (another resident's, public), 92 (own, private), 91 (own, done)
		assertEquals("小区门口乱停车 处理中 已公开", text(row(lv, 0), TS));
		assertEquals("楼上装修噪音太大 已提交 未公开", text(row(lv, 1), TS));
		// Row 2 is the finished own complaint 91: its rating button opens a dialog whose option my
		// is clicked, then the test waits for the row's state text and checks the stored pingjia.
		row(lv, 2).findViewById(R.id.item_tousjy_btn_pingJia).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.my).performClick();
		waitFor("the rating", () -> "满意".equals(text(row(lv, 2), R.id.item_tousjy_state)));
		assertEquals("2", StubServer.find("tousu", "tsId", "91").get("pingjia"));
		// A freshly built row hides the rating button once a rating is stored.
		assertFalse(shown(row(lv, 2), R.id.item_tousjy_btn_pingJia));

		// List positions run one ahead of the rows of items(lv), so position 3 is row 2, complaint
		// 91.
		lv.performItemClick(null, 3, 3);
		TouSjyXqActivity detail = next(TouSjyXqActivity.class);
		ViewGroup replies = (ViewGroup) detail.findViewById(R.id.huifunr);
		// The two stored replies arrive as children of huifunr; each child's name and content are
		// read together.
		waitFor("the replies", () -> replies.getChildCount() == 2);
		assertEquals("楼道灯坏了一周了，晚上很黑", text(detail.findViewById(R.id.tv_tsjyxq_tsinfo)));
		assertEquals("物业 您好，已安排电工今天更换。", text(replies.getChildAt(0), R.id.huiFuName, R.id.huiFuInfo));
		assertEquals("张伟 已经修好了，谢谢。", text(replies.getChildAt(1), R.id.huiFuName, R.id.huiFuInfo));
		type(detail, R.id.tousjyxq_edt_content, "灯很亮，谢谢物业");
		click(detail, R.id.tousjyxq_btn_send);
		toast("信息发送成功!");
		// The sent reply is added as a third child without a reload; the stored row, found by its
		// text, has its three id fields checked as one string.
		assertEquals("张伟 灯很亮，谢谢物业", text(replies.getChildAt(2), R.id.huiFuName, R.id.huiFuInfo));
		Map<String, Object> reply = StubServer.find("huifu", "fsinfo", "灯很亮，谢谢物业");
		assertEquals("us1001 1 91", reply.get("fsid") + " " + reply.get("jsid") + " " + reply.get("hfztid"));
	}

	@Test
	public void newComplaintWithPhotosIsListedAndItsPhotosOpenInTheViewer() throws Exception {
		// Pictures of different sizes give different PNG bytes, so viewerShows can tell the two
		// uploads apart by content.
		picture("a.png", 40, 30);
		picture("b.png", 20, 50);
		TouSjyActivity list = tile(TouSjyActivity.class, R.id.property_tsjyImg);
		rows(list, R.id.ptr_listView, 3);
		click(list, R.id.tsjy_txt_gots);
		TousuActivity form = next(TousuActivity.class);
		addFromAlbum((GridView) form.findViewById(R.id.tousu_creat_gridview), 0, 1);
		type(form, R.id.tousu_creat_tousuContent, "垃圾桶满了没人清");
		click(form, R.id.tousu_creat_publicTousu);
		click(form, R.id.tousu_creat_txt_submit);
		// The form finishes only once the send is done, and it sets result code 3 for its caller.
		waitFor("the complaint sent", form::isFinishing);
		assertEquals(3, shadowOf(form).getResultCode());
		Map<String, Object> sent = StubServer.find("tousu", "tsInfo", "垃圾桶满了没人清");
		assertEquals("us1001 1 2", sent.get("uid") + " " + sent.get("sqid") + " " + sent.get("ispublic"));

		// The form's result is handed to the list as the system would deliver it, which leads the
		// list to show four rows, the new one first.
		shadowOf(list).receiveResult(new Intent(list, TousuActivity.class), 3, null);
		ListView lv = rows(list, R.id.ptr_listView, 4);
		assertEquals("垃圾桶满了没人清 已提交 已公开", text(row(lv, 0), TS));
		assertEquals(2, photos(row(lv, 0).findViewById(R.id.item_tousjy_ll_tsjy)).size());
		// Position 1 is row 0, the new complaint.
		lv.performItemClick(null, 1, 1);
		TouSjyXqActivity detail = next(TouSjyXqActivity.class);
		View pictures = detail.findViewById(R.id.ll_tsjyxq_picture);
		waitFor("the photos", () -> photos(pictures).size() == 2);
		// Tapping the second photo must open the viewer on page 1, with every tsImg address
		// yielding the bytes of one of the two album files.
		photos(pictures).get(1).performClick();
		viewerShows(String.valueOf(sent.get("tsImg")), 1, Media.pictures);
	}

	@Test
	public void repairsAreListedRatedAndANewOneWithPhotosIsUploadedAndListed() throws Exception {
		picture("a.png", 40, 30);
		picture("b.png", 20, 50);
		GongCwxActivity list = tile(GongCwxActivity.class, R.id.property_gcwxImg);
		ListView lv = rows(list, R.id.gcwx_ptr_listView, 2);
		assertEquals("卫生间门锁坏了 已提交", text(row(lv, 0), R.id.tsinfo, R.id.gcwx_listview_pingJiaText));
		assertFalse(shown(row(lv, 0), R.id.gcwx_listview_pingJia));
		// A repair that already has content shows that content in place of a status.
		assertEquals("厨房水龙头漏水 维修师傅已更换阀芯。", text(row(lv, 1), R.id.tsinfo, R.id.item_gongcwx_content));
		// the unrated repair in a recycled row that showed a status shows only its rating button
		View recycled = items(lv).getView(1, row(lv, 0), lv);
		assertFalse(shown(recycled, R.id.gcwx_listview_pingJiaText));
		assertTrue(shown(recycled, R.id.gcwx_listview_pingJia));
		row(lv, 1).findViewById(R.id.gcwx_listview_pingJia).performClick();
		// The fcmy option of the rating dialog stores pingjia 1 for repair 94.
		ShadowDialog.getLatestDialog().findViewById(R.id.fcmy).performClick();
		waitFor("the rating", () -> "非常满意".equals(text(row(lv, 1), R.id.gcwx_listview_pingJiaText)));
		assertEquals("1", StubServer.find("weixiu", "wxid", "94").get("pingjia"));
		assertFalse(shown(row(lv, 1), R.id.gcwx_listview_pingJia));

		click(list, R.id.gongcwx_btn_fix);
		ShenQWeiXiuActivity form = next(ShenQWeiXiuActivity.class);
		GridView grid = (GridView) form.findViewById(R.id.weixiu_creat_gridview);
		// Two album pictures plus one taken photo, with the add cell last, give the grid four
		// cells.
		addFromAlbum(grid, 0, 1);
		String shot = takePhoto(form, grid);
		// After the crop, no temp.jpg is left in the external storage directory.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "temp.jpg").exists());
		assertEquals(4, grid.getAdapter().getCount());
		// the first album photo is previewed and removed
		grid.performItemClick(null, 0, 0);
		click(next(GalleryActivity.class), R.id.gallery_del);
		assertEquals(3, grid.getAdapter().getCount());
		type(form, R.id.weixiu_creat_info, "阳台下水道堵了");
		click(form, R.id.weixiu_creat_txt_submit);
		waitFor("the request sent", form::isFinishing);
		assertEquals(3, shadowOf(form).getResultCode());

		// The list receives the form's result code, then shows three rows with the new repair
		// first.
		shadowOf(list).receiveResult(new Intent(list, ShenQWeiXiuActivity.class), 3, null);
		rows(list, R.id.gcwx_ptr_listView, 3);
		assertEquals("阳台下水道堵了 已提交", text(row(lv, 0), R.id.tsinfo, R.id.gcwx_listview_pingJiaText));
		List<ImageView> thumbs = photos(row(lv, 0).findViewById(R.id.ll_tsjy));
		assertEquals(2, thumbs.size());
		thumbs.get(0).performClick();
		// Left are the taken photo and the second album picture, in that order, and the viewer
		// opens on page 0.
		viewerShows(String.valueOf(StubServer.find("weixiu", "wxinfo", "阳台下水道堵了").get("wximg")), 0, Arrays.asList(shot, Media.pictures.get(1)));
	}

	@Test
	public void platformComplaintsArePagedAndANewOneIsSent() throws Exception {
		// Eleven platform complaints dated alike: the first ten by us1001, the eleventh by us1002.
		for (int i = 1; i <= 11; i++) {
			String uid = i < 11 ? "us1001" : "us1002", text = "第" + i + "条";
			StubServer.table("tousupt").add(new HashMap<String, Object>(Map.of("tsid", text, "u_id", uid, "tsinfo", text, "tsimg", "", "time", "2024-06-01")));
		}
		login(PHONE);
		// nothing in the app opens it: started as the host would
		TouSdptActivity chat = launch(TouSdptActivity.class);
		// The first page stops at ten rows; a single pull-up brings the total to eleven.
		ListView lv = rows(chat, R.id.tousdpt_listView, 10);
		assertEquals("2024-05-05 12:00:00 us1001 家政师傅迟到了半小时",
				text(row(lv, 0), R.id.item_tousdpt_txt_time, R.id.item_tousdpt_txt_userName, R.id.item_tousdpt_txt_content));
		pullUp((PullToRefreshListView) chat.findViewById(R.id.tousdpt_listView));
		rows(chat, R.id.tousdpt_listView, 11);
		assertEquals("第10条", text(row(lv, 10), R.id.item_tousdpt_txt_content));
		// with the network down a pull-down ends, and the rows stay
		offline(() -> pullDown((PullToRefreshListView) chat.findViewById(R.id.tousdpt_listView)));
		rows(chat, R.id.tousdpt_listView, 11);

		type(chat, R.id.tousdpt_edt_content, "送餐太慢");
		click(chat, R.id.tousdpt_btn_send);
		toast("感谢您的投诉，我们将会在第一时间处理！");
		// The edit box is emptied after sending, and the stored row carries the logged-in
		// resident's id.
		assertEquals("", text(chat.findViewById(R.id.tousdpt_edt_content)));
		assertEquals("us1001", StubServer.find("tousupt", "tsinfo", "送餐太慢").get("u_id"));

		// without a network the list says it could not load
		offline(() -> {
			launch(TouSdptActivity.class);
			toast("数据加载失败,请重试");
		});
	}

	@Test
	public void onlyTheOwnerMayRateAFinishedComplaintOnceOrReplyToIt() throws Exception {
		// ten newer complaints of another resident, done, on page 1, and one private that is not listed
		for (int i = 1; i <= 11; i++) {
			// Each copy of 93 gets ids 701 to 711, state 2, and public flag 2 except 711, which
			// gets 1. So 710 is the newest listed row and 711 never appears.
			Map<String, Object> r = new LinkedHashMap<String, Object>(StubServer.find("tousu", "tsId", "93"));
			r.putAll(Map.of("tsId", "" + (700 + i), "tsstate", "2", "ispublic", i < 11 ? "2" : "1"));
			StubServer.table("tousu").add(r);
		}
		// 92 becomes finished and unrated, and 91 becomes finished with rating 3.
		StubServer.find("tousu", "tsId", "92").put("tsstate", "2");
		StubServer.find("tousu", "tsId", "91").put("pingjia", "3");
		TouSjyActivity list = tile(TouSjyActivity.class, R.id.property_tsjyImg);
		ListView lv = rows(list, R.id.ptr_listView, 10);
		assertEquals("710", ((TouSjyItemBean) items(lv).getItem(0)).getTsId());
		assertFalse(shown(row(lv, 0), R.id.item_tousjy_btn_pingJia));
		pullUp((PullToRefreshListView) list.findViewById(R.id.ptr_listView));
		// The second page adds 93, 92 and 91. Only row 11, the owner's finished unrated 92, shows
		// a rating button; row 12, the already rated 91, shows its rating as state text.
		rows(list, R.id.ptr_listView, 13);
		assertFalse(shown(row(lv, 10), R.id.item_tousjy_btn_pingJia));
		assertTrue(shown(row(lv, 11), R.id.item_tousjy_btn_pingJia));
		assertFalse(shown(row(lv, 12), R.id.item_tousjy_btn_pingJia));
		assertEquals("不满意", text(row(lv, 12), R.id.item_tousjy_state));

		lv.performItemClick(null, 1, 1);
		TouSjyXqActivity others = next(TouSjyXqActivity.class);
		// The wait ends when the copied time of complaint 710 is shown; the reply bar stays hidden
		// for another resident's complaint.
		waitFor("710", () -> "2024-05-13 08:30:00".equals(text(others.findViewById(R.id.tv_tsjyxq_tstime))));
		assertFalse(others.findViewById(R.id.tousjy_detail_lin).isShown());
		lv.performItemClick(null, 12, 12);
		TouSjyXqActivity own = next(TouSjyXqActivity.class);
		waitFor("92", () -> own.findViewById(R.id.tousjy_detail_lin).isShown());
		// A reply of two spaces is refused. settle gives any stray request time to land, and huifu
		// must still hold only the three rows it started with.
		type(own, R.id.tousjyxq_edt_content, "  ");
		click(own, R.id.tousjyxq_btn_send);
		toast("请填写内容!");
		settle();
		assertEquals(3, StubServer.table("huifu").size());
	}

	@Test
	public void photosAreAtMostSixAndNoneIsFine() throws Exception {
		// Seven album pictures, one more than the grid accepts.
		for (int i = 0; i < 7; i++) {
			picture("p" + i + ".png", 10 + i, 10);
		}
		click(tile(TouSjyActivity.class, R.id.property_tsjyImg), R.id.tsjy_txt_gots);
		TousuActivity complaint = next(TousuActivity.class);
		// an empty complaint is refused before anything is sent
		click(complaint, R.id.tousu_creat_txt_submit);
		toast("请填写投诉内容");
		GridView grid = (GridView) complaint.findViewById(R.id.tousu_creat_gridview);
		addFromAlbum(grid, 0, 1, 2, 3, 4, 5, 6);
		toast("超出可选图片张数");
		// Picking all seven raises the toast, and the grid ends with six cells.
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals(3, StubServer.table("tousu").size());

		// a repair without photos is sent with none
		click(tile(GongCwxActivity.class, R.id.property_gcwxImg), R.id.gongcwx_btn_fix);
		ShenQWeiXiuActivity form = next(ShenQWeiXiuActivity.class);
		type(form, R.id.weixiu_creat_info, "电梯异响");
		click(form, R.id.weixiu_creat_txt_submit);
		waitFor("the request sent", form::isFinishing);
		// A repair sent without photos is stored with an empty wximg.
		assertEquals("", StubServer.find("weixiu", "wxinfo", "电梯异响").get("wximg"));
	}

	@Test
	public void aFailedRefreshKeepsTheRowsAndAFailedReplyOrDetailIsSaid() {
		TouSjyActivity list = tile(TouSjyActivity.class, R.id.property_tsjyImg);
		ListView lv = rows(list, R.id.ptr_listView, 3);
		// The refresh fails offline and must still end; the rows it had stay in the adapter.
		offline(() -> pullDown((PullToRefreshListView) list.findViewById(R.id.ptr_listView)));
		lv.performItemClick(null, 2, 2);
		TouSjyXqActivity own = next(TouSjyXqActivity.class);
		waitFor("92", () -> own.findViewById(R.id.tousjy_detail_lin).isShown());
		type(own, R.id.tousjyxq_edt_content, "还是很吵");
		offline(() -> {
			click(own, R.id.tousjyxq_btn_send);
			toast("信息发送失败,请重试!");
		});
		// A failed reply leaves the typed text in the box, so it can be sent again.
		assertEquals("还是很吵", text(own.findViewById(R.id.tousjyxq_edt_content)));

		// the back office has taken 91 away since the list was loaded
		StubServer.table("tousu").removeIf(r -> "91".equals(r.get("tsId")));
		lv.performItemClick(null, 3, 3);
		TouSjyXqActivity gone = next(TouSjyXqActivity.class);
		waitFor("the end of the wait", () -> !gone.getLoadingDialog().isShowing());
		toast("数据加载失败，请重试");
	}

	@Test
	public void aRepairThatFailsIsSentAgain() throws Exception {
		picture("a.png", 40, 30);
		picture("b.png", 20, 50);
		click(tile(GongCwxActivity.class, R.id.property_gcwxImg), R.id.gongcwx_btn_fix);
		ShenQWeiXiuActivity form = next(ShenQWeiXiuActivity.class);
		GridView grid = (GridView) form.findViewById(R.id.weixiu_creat_gridview);
		// a photo taken, its cropping cancelled: nothing is added
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.takePicture).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		write(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 60, 60);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, grid.getAdapter().getCount());

		// sent while the network is down, then with a photo gone from the phone: each time the wait ends
		type(form, R.id.weixiu_creat_info, "电梯异响");
		// The offline send must close its loading dialog; the toast is checked once the network is
		// back.
		offline(() -> {
			click(form, R.id.weixiu_creat_txt_submit);
			waitFor("the end of the wait", () -> !form.getLoadingDialog().isShowing());
		});
		toast("网络不给力...");
		addFromAlbum(grid, 0, 1);
		// The second picked picture is deleted from disk, so its upload fails and the form stays
		// open.
		new File(Media.pictures.get(1)).delete();
		click(form, R.id.weixiu_creat_txt_submit);
		waitFor("the end of the wait", () -> !form.getLoadingDialog().isShowing());
		toast("图片上传失败,请重试");
		settle();
		// without that photo the request goes, with the one photo
		grid.performItemClick(null, 1, 1);
		click(next(GalleryActivity.class), R.id.gallery_del);
		click(form, R.id.weixiu_creat_txt_submit);
		waitFor("the request sent", form::isFinishing);
		assertEquals(1, String.valueOf(StubServer.find("weixiu", "wxinfo", "电梯异响").get("wximg")).split(",").length);
	}

	/** Logs in (once) and taps a tile of the property tab */
	private <T extends Activity> T tile(Class<T> cls, int id) {
		// The first call of a test logs in and keeps the home screen; later calls tap from that
		// same screen.
		if (home == null) {
			home = login(PHONE);
		}
		click(home, id);
		return next(cls);
	}

	/** The list of a pull-to-refresh view, once its adapter holds n rows */
	private static ListView rows(Activity a, int id, int n) {
		// Counts the wrapped adapter, so pull-to-refresh header and footer views don't count, and
		// returns the inner ListView that the row helpers read.
		ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		waitFor(n + " rows", () -> lv.getAdapter() != null && items(lv).getCount() == n);
		return lv;
	}

	private static Adapter items(ListView lv) {
		// The cast holds only while the list wraps its adapter in a HeaderViewListAdapter.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView lv, int i) {
		// Builds a new row with no view to recycle on every call, so it shows the adapter's
		// current data; waits re-call it for that reason.
		return items(lv).getView(i, null, lv);
	}

	private static String text(View v, int... ids) {
		// With no ids the view itself is read; with ids 2 and 3 of one row, for instance, the
		// result is "text2 text3".
		if (ids.length == 0) {
			return ((TextView) v).getText().toString();
		}
		StringJoiner s = new StringJoiner(" ");
		for (int id : ids) {
			s.add(((TextView) v.findViewById(id)).getText());
		}
		return s.toString();
	}

	private static boolean shown(View row, int id) {
		// Checks only the view's own visibility flag, not its parents', unlike isShown.
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Depth-first, v itself first, so thumbnails come back in layout order.
	 */
	private static List<ImageView> photos(View v) {
		List<ImageView> l = new ArrayList<ImageView>();
		if (v instanceof ImageView) {
			l.add((ImageView) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			l.addAll(photos(((ViewGroup) v).getChildAt(i)));
		}
		return l;
	}

	/** The add cell, 从相册选择, the pictures tapped, 完成 */
	private static void addFromAlbum(GridView grid, int... picks) {
		// The last cell is the add cell: it opens the picker dialog, whose openPhotos button
		// starts the album.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.openPhotos).performClick();
		AlbumActivity album = next(AlbumActivity.class);
		for (int i : picks) {
			((GridView) album.findViewById(R.id.myGrid)).performItemClick(null, i, i);
		}
		click(album, R.id.ok_button);
	}

	/** The add cell, 拍照: the camera and then the crop screen write their pictures where they are asked to */
	private static String takePhoto(Activity form, GridView grid) throws Exception {
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.takePicture).performClick();
		String out = null;
		// The first request is the camera (60×60), the second the crop (30×30). Each file is
		// written to the path its intent asks for, and the crop's path is returned as the photo
		// that gets uploaded.
		for (int size : new int[] { 60, 30 }) {
			Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
			out = write(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), size, size);
			shadowOf(form).receiveResult(asked, Activity.RESULT_OK, null);
		}
		return out;
	}

	/** ImagesActivity opened on page index draws every address, each the very bytes of one file sent */
	private static void viewerShows(String urls, int index, List<String> files) throws Exception {
		ViewPager pages = (ViewPager) next(ImagesActivity.class).findViewById(R.id.images_viewPager);
		assertEquals(files.size(), pages.getAdapter().getCount());
		assertEquals(index, pages.getCurrentItem());
		// Every ImageView in the pager must hold a RoundedDrawable, the sign that its image has
		// loaded.
		waitFor("the images", () -> photos(pages).stream().allMatch(v -> v.getDrawable() instanceof RoundedDrawable));
		// Compared as sets of byte contents, so page order is not checked. Each address must
		// already be in the image loader's disk cache.
		Set<String> shown = new HashSet<String>(), sent = new HashSet<String>();
		for (String url : urls.split(",")) {
			shown.add(Arrays.toString(Files.readAllBytes(ImageLoader.getInstance().getDiskCache().get(url).toPath())));
		}
		for (String f : files) {
			sent.add(Arrays.toString(Files.readAllBytes(new File(f).toPath())));
		}
		assertEquals(sent, shown);
	}

	private static void picture(String name, int w, int h) throws Exception {
		Media.pictures.add(write(Environment.getExternalStorageDirectory() + "/DCIM/" + name, w, h));
	}

	private static String write(String path, int w, int h) throws Exception {
		// Creates the folders the camera and crop paths need, then writes an all-black RGB PNG of
		// the given size.
		new File(path).getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", new File(path));
		return path;
	}

	/** The phone's media store: its pictures, and the scan the camera's intent asks of it */
	public static class Media extends ContentProvider {
		/**
		 * Static and shared with the provider instance Robolectric creates; filled by picture and
		 * cleared before each test.
		 */
		static final List<String> pictures = new ArrayList<String>();

		/**
		 * Uri, selection and order are ignored: every picture path comes back as a DATA row, in
		 * the order added.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			pictures.forEach(f -> c.addRow(new Object[] { f }));
			return c;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever the method, the reply holds the file Uri of arg under EXTRA_STREAM.
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		/**
		 * Returning true marks the provider as started.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String w, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String w, String[] a) { return 0; }
	}
}
