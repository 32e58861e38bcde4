/*
 * Drives the property-fee screen, the cashier desk and the my-bills list through Robolectric, then
 * checks both the views and the rows the app wrote into StubServer's in-memory tables. Each test
 * starts from a login through AppTest helpers such as login, click, next and waitFor. Tests seed
 * or edit rows with fee and addBill, and read results back with bills and lastBill. The three
 * payment channels are steered by static paid flags. unpaid resets those flags after every test,
 * so a success set in one test cannot leak into the next.
 */
package cn.velrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.velrerix.activity.FeiYjnActivity;
import cn.velrerix.activity2.CashierDeskActivity;
import cn.velrerix.activity2.MyBillActivity;
import cn.velrerix.pay.alipay.Alipay;
import cn.velrerix.pay.uppay.UPPay;
import cn.velrerix.pay.uppay.UPPayActivity;
import cn.velrerix.pay.weipay.WePay;
import stubs.server.StubServer;

/** Property fees, the cashier desk and my bills */
public class FeesTest extends AppTest {

	/**
	 * Set by fees(), so a test can reach the home screen's my tab after paying. Being static, it
	 * holds the activity of the latest fees() call.
	 */
	private static HomeActivity home;

	/**
	 * Runs after each test. Without it, a flag left true would make every later payment through
	 * that channel succeed.
	 */
	@After
	public void unpaid() {
		Alipay.paid = false;
		WePay.paid = false;
		UPPay.paid = false;
	}

	/** From the app's start: login, the property tab's fee tile, the list loaded */
	private static FeiYjnActivity fees() {
		home = login(PHONE);
		settle();
		click(home, R.id.property_fyjnImg);
		FeiYjnActivity fees = next(FeiYjnActivity.class);
		// The service fee's price text is filled only once the list has loaded. A non-empty price
		// therefore means later reads of the other fee rows see loaded data.
		waitFor("the fees", () -> text(fees, R.id.feiyjn_txt_wyfwf_price).length() > 0);
		return fees;
	}

	/** The cashier desk the app asked for, kept to be ended as the system ends it */
	private static ActivityController<CashierDeskActivity> desk() {
		// A one-element array, because the lambda cannot assign a local. The waitFor condition
		// both polls for the intent and keeps it; getNextStartedActivity removes it from the
		// queue.
		Intent[] found = new Intent[1];
		waitFor("the cashier desk", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Building the desk from that intent with setup() returns a controller. The test can later
		// pause, stop and destroy the desk itself, as the system would.
		return Robolectric.buildActivity(CashierDeskActivity.class, found[0]).setup();
	}

	/** us1001's fee row of 2024 in the stand-in's store */
	private static Map<String, Object> fee() {
		// Returns the live row map, so put calls on it change what the app's later requests read.
		// Tests call it anew each time instead of keeping it.
		return StubServer.find("jiaofxx", "jfid", "62");
	}

	/**
	 * Counts us1001's bills whose paystate equals the argument: "1" for unpaid, "2" for paid. For
	 * example, three failed attempts give bills("1") == 3. The comparison uses String.equals, so a
	 * paystate stored as a number never matches.
	 */
	private static int bills(String paystate) {
		int n = 0;
		for (Map<String, Object> b : StubServer.table("bill")) {
			n += "us1001".equals(b.get("uid")) && paystate.equals(b.get("paystate")) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Rows are appended in order, so tests read the last one as the bill of the latest payment
	 * attempt. Throws IndexOutOfBoundsException when the table is empty.
	 */
	private static Map<String, Object> lastBill() {
		List<Map<String, Object>> l = StubServer.table("bill");
		return l.get(l.size() - 1);
	}

	/** The back office stores a bill */
	private static void addBill(int bid, String uid, String binfo, String bmoney, String paystate, String btime) {
		// Map.of is immutable and rejects null values. Its entries are copied into a
		// LinkedHashMap, which the app's later updates can change.
		StubServer.table("bill").add(new LinkedHashMap<String, Object>(
				Map.of("bid", bid, "uid", uid, "binfo", binfo, "bmoney", bmoney, "paystate", paystate, "btime", btime)));
	}

	/** The bill list once it holds n bills (the list adds a header and a footer) */
	private static ListView rows(MyBillActivity bills, int n) {
		// getRefreshableView gives the inner ListView held by the pull-to-refresh wrapper.
		ListView list = ((PullToRefreshListView) bills.findViewById(R.id.payRecord_ptr_listView)).getRefreshableView();
		// For example, rows(bills, 10) waits for an adapter count of 12, and the first bill sits
		// at position 1.
		waitFor(n + " bills", () -> list.getAdapter() != null && list.getAdapter().getCount() == n + 2);
		return list;
	}

	@Test
	public void feeListShowsStoredFeesPayButtonsAndPaidOnes() {
		// tcstate 2 marks the parking fee paid, and a null cnmoney leaves the heating fee without
		// an amount. Both are set before fees(), so the first load reads them.
		fee().put("tcstate", 2);
		fee().put("cnmoney", null);
		FeiYjnActivity fees = fees();
		assertEquals("1200.00元", text(fees, R.id.feiyjn_txt_wyfwf_price));
		View pay = fees.findViewById(R.id.feiyjn_btn_wuyfwfpay);
		assertEquals("支付", text(fees, R.id.feiyjn_btn_wuyfwfpay));
		assertTrue(pay.isShown() && pay.isClickable());
		// a paid fee is marked paid and cannot be paid again
		assertEquals("600.00元", text(fees, R.id.feiyjn_txt_tcf_price));
		assertEquals("已支付", text(fees, R.id.feiyjn_btn_tingcfpay));
		assertFalse(fees.findViewById(R.id.feiyjn_btn_tingcfpay).isClickable());
		// a fee that does not apply shows no amount and no button
		assertEquals("", text(fees, R.id.feiyjn_txt_cnf_price));
		assertFalse(fees.findViewById(R.id.feiyjn_btn_cainfpay).isShown());
	}

	@Test
	public void cashierDeskWithUnpaidAnswersLeavesTheFeeUnpaid() {
		FeiYjnActivity fees = fees();
		click(fees, R.id.feiyjn_btn_cainfpay);
		CashierDeskActivity desk = next(CashierDeskActivity.class);
		assertEquals("采暖费  ￥1800.00", text(desk, R.id.cashierDesk_txt_price));

		click(desk, R.id.cashierDesk_lin_alipay);
		// Waits for the first unpaid bill before the next click, so the three attempts are counted
		// one after another.
		waitFor("the Alipay bill", () -> bills("1") == 1);
		settle();
		click(desk, R.id.cashierDesk_lin_wxpay);
		toast("支付失败");
		click(desk, R.id.cashierDesk_lin_unionpay);
		// answer hands the UnionPay screen's result back to the desk. With UPPay.paid false, the
		// desk shows a failure dialog and stays open.
		answer(desk, next(UPPayActivity.class));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付结果通知", shadowOf(dialog).getTitle().toString());
		assertEquals("支付失败！", shadowOf(dialog).getMessage().toString());

		// three bills for the heating fee, none paid; the fee stays unpaid and the desk open
		assertEquals(3, bills("1"));
		// The last of the three bills comes from the UnionPay attempt, and like the others it
		// carries binfo 3, the heating fee's value.
		assertEquals("3", lastBill().get("binfo"));
		assertEquals("3", lastBill().get("zffs"));
		assertEquals(1, fee().get("cnstate"));
		assertFalse(desk.isFinishing());
	}

	@Test
	public void paidUnionPayMarksTheFeePaidAndTheBillShowsInMyBills() {
		FeiYjnActivity fees = fees();
		click(fees, R.id.feiyjn_btn_wuyfwfpay);
		CashierDeskActivity desk = next(CashierDeskActivity.class);
		// Set before the click, so the UnionPay screen reports success when answered.
		UPPay.paid = true;
		click(desk, R.id.cashierDesk_lin_unionpay);
		answer(desk, next(UPPayActivity.class));
		waitFor("the desk to close", desk::isFinishing);
		assertEquals("2", lastBill().get("paystate"));
		// Returns the finished desk's result to the fee screen. The screen then shows the service
		// fee paid, while the heating fee keeps its pay button.
		answer(fees, desk);
		waitFor("the fee paid", () -> "已支付".equals(text(fees, R.id.feiyjn_btn_wuyfwfpay)));
		assertEquals("支付", text(fees, R.id.feiyjn_btn_cainfpay));

		// textview_4 opens the my tab of the home screen kept by fees().
		click(home, R.id.textview_4);
		click(home, R.id.fragment_home_me_lin_myBill);
		// Four bills: the three seeded ones plus this payment. The new bill comes first, at
		// position 1.
		ListView list = rows(next(MyBillActivity.class), 4);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("物业服务费", text(row, R.id.item_bill_imgv_txt_fyname));
		assertEquals("￥1200元", text(row, R.id.item_bill_imgv_txt_fyprice));
		assertEquals("支付成功", text(row, R.id.item_bill_imgv_txt_fytype));
	}

	/** Ten paid parking bills of 2022 besides the three seeded */
	private static void tenBills() {
		for (int i = 0; i < 10; i++) {
			// i % 9 + 1 keeps the month a single digit: months 1 to 9 for i = 0..8, then month 1
			// again for i = 9. The bids run from 200 to 209.
			addBill(200 + i, "us1001", "2", "600", "2", "2022-0" + (i % 9 + 1) + "-01 10:00:00");
		}
	}

	@Test
	public void myBillsListPaidBillsAndPullUpLoadsMore() {
		tenBills();
		// an unpaid bill and another resident's bill are not listed
		addBill(300, "us1001", "1", "1200", "1", "2024-03-01 10:00:00");
		addBill(301, "us1002", "1", "900", "2", "2024-03-01 10:00:00");
		HomeActivity home = login(PHONE);
		click(home, R.id.textview_4);
		click(home, R.id.fragment_home_me_lin_myBill);
		MyBillActivity bills = next(MyBillActivity.class);
		// The first page holds ten bills, although thirteen paid ones exist (ten added, three
		// seeded).
		ListView list = rows(bills, 10);
		pullUp((PullToRefreshListView) bills.findViewById(R.id.payRecord_ptr_listView));
		// After the pull-up, all thirteen paid bills are listed.
		rows(bills, 13);
		// Position 13 is the last bill behind the header, one of the seeded ones.
		View row = list.getAdapter().getView(13, null, list);
		assertEquals("物业服务费", text(row, R.id.item_bill_imgv_txt_fyname));
		assertEquals("￥1100元", text(row, R.id.item_bill_imgv_txt_fyprice));
		assertEquals("2023-02-10 10:00:00", text(row, R.id.item_bill_imgv_txt_fytime));
	}

	@Test
	public void myBillsWithoutANetworkEndTheirLoadingAndAFailedPullUpSkipsNoPage() {
		tenBills();
		HomeActivity home = login(PHONE);
		click(home, R.id.textview_4);
		// The network goes down after the my tab opens but before the bill row is clicked, so the
		// first list request fails.
		network(false);
		click(home, R.id.fragment_home_me_lin_myBill);
		next(MyBillActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("the loading dialog to close", () -> !loading.isShowing());

		network(true);
		click(home, R.id.fragment_home_me_lin_myBill);
		MyBillActivity bills = next(MyBillActivity.class);
		rows(bills, 10);
		PullToRefreshListView ptr = (PullToRefreshListView) bills.findViewById(R.id.payRecord_ptr_listView);
		network(false);
		// Clearing the log first means only this pull-up's HttpException can end the wait.
		ShadowLog.clear();
		pullUp(ptr);
		waitFor("the failed pull-up", () -> ShadowLog.getLogsForTag("AHttpClient").stream().anyMatch(l -> l.msg.contains("HttpException")));
		network(true);
		// The second pull-up, once the network is back, still reaches thirteen bills. The failed
		// pull-up therefore did not advance the page.
		pullUp(ptr);
		rows(bills, 13);
	}

	@Test
	public void aRecycledBillRowShowsNothingOfTheBillItShowedBefore() {
		// a paid bill of a fee that the list has no name for
		addBill(302, "us1001", "4", "50", "2", "2024-04-01 10:00:00");
		HomeActivity home = login(PHONE);
		click(home, R.id.textview_4);
		click(home, R.id.fragment_home_me_lin_myBill);
		ListView list = rows(next(MyBillActivity.class), 4);
		// Position 2 is a parking bill, whose row fills in its name.
		View parking = list.getAdapter().getView(2, null, list);
		assertEquals("停车费", text(parking, R.id.item_bill_imgv_txt_fyname));
		// Rebinding that same view for bill 302 at position 1 must clear every field the parking
		// bill had set. Only the time is filled.
		View row = list.getAdapter().getView(1, parking, list);
		assertEquals("2024-04-01 10:00:00", text(row, R.id.item_bill_imgv_txt_fytime));
		assertEquals("", text(row, R.id.item_bill_imgv_txt_fyname) + text(row, R.id.item_bill_imgv_txt_fyprice)
				+ text(row, R.id.item_bill_imgv_txt_fytype));
	}

	@Test
	public void eachFeeIsPaidByItsOwnBillOnly() {
		FeiYjnActivity fees = fees();
		// a failed WeChat payment of the service fee, then the desk is left and ended
		click(fees, R.id.feiyjn_btn_wuyfwfpay);
		ActivityController<CashierDeskActivity> first = desk();
		click(first.get(), R.id.cashierDesk_lin_wxpay);
		toast("支付失败");
		click(first.get(), R.id.cashierDesk_imgbtn_back);
		// Destroyed through its controller, so only the desks opened after it receive the later
		// payment results.
		first.pause().stop().destroy();

		// the heating button pays the heating fee (Alipay)
		Alipay.paid = true;
		click(fees, R.id.feiyjn_btn_cainfpay);
		CashierDeskActivity desk = next(CashierDeskActivity.class);
		click(desk, R.id.cashierDesk_lin_alipay);
		waitFor("the desk to close", desk::isFinishing);
		assertEquals("3", lastBill().get("binfo"));
		assertEquals("1800", lastBill().get("bmoney"));

		// the parking button pays the parking fee (WeChat)
		WePay.paid = true;
		click(fees, R.id.feiyjn_btn_tingcfpay);
		desk = next(CashierDeskActivity.class);
		click(desk, R.id.cashierDesk_lin_wxpay);
		// The WeChat success is awaited on the bill's paystate rather than on the desk closing.
		waitFor("the parking bill paid", () -> "2".equals(lastBill().get("paystate")));
		settle();
		assertEquals("2", lastBill().get("binfo"));
		assertEquals("600", lastBill().get("bmoney"));

		assertEquals(2, fee().get("cnstate"));
		assertEquals(2, fee().get("tcstate"));
		// the failed attempt's bill and its fee stay unpaid (the ended desk no longer listens)
		assertEquals(1, fee().get("wystate"));
		// Five paid bills: the three seeded ones plus the heating and parking payments. The single
		// unpaid bill is from the failed WeChat attempt.
		assertEquals(3 + 2, bills("2"));
		assertEquals(1, bills("1"));
	}
}
