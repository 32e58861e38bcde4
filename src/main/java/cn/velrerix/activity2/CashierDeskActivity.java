/*
 * Runs a checkout screen for one fee. initData reads price and type from the intent and builds a
 * label from type. Tapping one of three payment rows calls prePay with code "1", "2" or "3".
 * prePay posts to the server, stores the returned bid and binfo, and starts Alipay, WePay, or
 * getTN followed by UPPay. Completion can arrive through the Alipay success callback, through
 * onActivityResult's "pay_result" extra, or through a PAY_ACTION broadcast whose code is 0. Each
 * of these calls paySuccess with the stored bid, so they depend on prePay having succeeded first.
 */
package cn.velrerix.activity2;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.pay.alipay.Alipay;
import cn.velrerix.pay.uppay.UPPay;
import cn.velrerix.pay.weipay.WePay;
import cn.velrerix.tools.FastJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierDeskActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "CashierDeskActivity";
	/**
	 * Broadcast action the receiver listens for, registered in onResume.
	 */
	public static final String PAY_ACTION = "cn.velrerix.activity2.CashierDeskActivity";
	public static final String PAY_FAIL_A = "cn.velrerix.activity2.CashierDeskActivity.fail";
	
	private ImageButton mBack;
	private TextView mPrice;
	private LinearLayout mAliPay,mWxPay,mUnionPay;
	
	/**
	 * bid and binfo come from the prePay response. price and type come from the intent, and name
	 * is derived from type in initData.
	 */
	private String bid,price,binfo,type,name;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cashierDesk_imgbtn_back:
			finish();
			break;
		case R.id.cashierDesk_lin_alipay:
			// The codes "1", "2" and "3" are sent as zffs and also choose the payment branch in
			// prePay's callback.
			prePay("1");
			break;
		case R.id.cashierDesk_lin_wxpay:
			prePay("2");
			break;
		case R.id.cashierDesk_lin_unionpay:
			prePay("3");
			break;
		default:
			break;
		}
	}

	private void prePay(final String payType){
		AHttpClient httpClient = new AHttpClient(this, "sheusergl/listJFXXbyUidSqxxid.ph") {
			
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				try {
					// If resobj lacks "bid" or "binfo", a JSONException is caught and printed, and
					// no payment starts.
					JSONObject json = new JSONObject(res.getResobj());
					// 生成订单号和相关信息
					bid = json.getString("bid");
					binfo = json.getString("binfo");
					if("1".equals(payType)){
						// Only the success callback acts, by marking the bill paid on the server;
						// fail does nothing.
						Alipay alipay = new Alipay(CashierDeskActivity.this){
							@Override
							public void success() {
								paySuccess(bid);
							}
							@Override
							public void fail() {
							}
						};
						alipay.checkAndPay(name,binfo,price,bid);
					}
					if("2".equals(payType)){
						// The amount is passed in hundredths as an integer string: price "12.5"
						// gives 12.5 * 100 = 1250, sent as "1250".
						WePay wePay = new WePay(context,bid,name,(int)(Double.parseDouble(price) * 100)+"");
						wePay.getPreId();
					}	
					if("3".equals(payType)){
						// This channel first needs a tn from a second request before payment can
						// start.
						getTN(bid);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed() {
			}
		};
		// The user ids are read from the UserInfoBean singleton.
		httpClient.addParameter("uId", UserInfoBean.getUserInfoBean().getUid());
		httpClient.addParameter("sqxxid", UserInfoBean.getUserInfoBean().getSqxxid());
		httpClient.addParameter("paytype", type);
		httpClient.addParameter("binfo", type);
		httpClient.addParameter("zffs", payType);
		httpClient.post();
	}

	/**
	 * 获取流水号
	 */
	private void getTN(String bid){
		// Posts ddid=bid, type "jx" and money=price. On code "40000" it reads tn from resobj and
		// starts UPPay with it; any other code, or a failed request, shows a toast.
		AHttpClient httpClient = new AHttpClient(this, "pay/getYinLianNum.ph"){
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				if("40000".equals(res.getCode())){
					try {
						JSONObject json = new JSONObject(res.getResobj());
						String tn = json.getString("tn");
						
						UPPay uPay = new UPPay(context,tn);
						uPay.pay();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failed() {
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
			}
		};
		httpClient.addParameter("ddid", bid);
		httpClient.addParameter("type", "jx");
		httpClient.addParameter("money", price);
		httpClient.post();
	}
	
	/**
	 * Reports the bill as paid. Only code "40000" shows the toast, sets RESULT_OK and closes the
	 * screen; any other outcome leaves the screen open.
	 */
	private void paySuccess(String bid){
		AHttpClient httpClient = new AHttpClient(this, "bill/updatePaystateByBid.ph"){
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				if("40000".equals(res.getCode())){
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void failed() {
			}
		};
		httpClient.addParameter("bid", bid);
		httpClient.post();
	}
	
	@Override
	protected void initData() {
		Intent intent = getIntent();
		price = intent.getStringExtra("price");
		type = intent.getStringExtra("type");
		// A type other than "1", "2" or "3" leaves name null, which the concatenation below prints
		// as "null".
		if("1".equals(type)){
			name = "物业服务费";
		}
		if("2".equals(type)){
			name = "停车费";
		}
		if("3".equals(type)){
			name = "采暖费";
		}
		mPrice.setText(name+"  ￥"+price);
	}

	@Override
	protected void initID() {
		mBack = (ImageButton) findViewById(R.id.cashierDesk_imgbtn_back);
		mBack.setOnClickListener(this);
		mPrice = (TextView) findViewById(R.id.cashierDesk_txt_price);
		mAliPay = (LinearLayout) findViewById(R.id.cashierDesk_lin_alipay);
		mAliPay.setOnClickListener(this);		
		mWxPay = (LinearLayout) findViewById(R.id.cashierDesk_lin_wxpay);
		mWxPay.setOnClickListener(this);
		mUnionPay = (LinearLayout) findViewById(R.id.cashierDesk_lin_unionpay);
		mUnionPay.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cashier_desk);
	}

	/**
	 * requestCode and resultCode are not checked. A null data does nothing. "success" (any case)
	 * calls paySuccess, and "fail" or "cancel" opens a dialog with a matching message. Any other
	 * value opens the dialog with an empty message.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				paySuccess(bid);			
			} else {
				if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("支付结果通知");
				builder.setMessage(msg);
				builder.setInverseBackgroundForced(true);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(PAY_ACTION)){
				// A missing "code" extra defaults to -1000 and counts as failure; only 0 counts as
				// success.
				if(intent.getIntExtra("code", -1000) == 0){
					showToast(TAG, "支付成功");
					paySuccess(bid);
					// Sets the result and finishes right away, without waiting for paySuccess's
					// request to answer.
					CashierDeskActivity.this.setResult(RESULT_OK);
					finish();					
				}else{
					showToast(TAG, "支付失败");
				}
			}
		}
		
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PAY_ACTION);
		registerReceiver(receiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	/**
	 * A public method taking a View, which closes the screen just as the back button does.
	 */
	public void back(View v){
		finish();
	}
}
