/*
 * Fetches the current user's fee record on a worker thread and, through a Handler, fills three fee
 * rows (wuyfwf, cainf and tingcf) with their amounts and pay buttons. Each pay button opens
 * CashierDeskActivity for a result with the row's amount and a type code. A RESULT_OK coming back
 * reloads the record so paid rows update. dataBean is shared by the worker, the Handler and
 * goActivity, and each of them needs a completed load.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.activity2.CashierDeskActivity;
import cn.velrerix.bean.FeiyjnBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.engine.impl.FeiyjnEngineImpl;
import cn.velrerix.views.ProgressDialog;

/**
 * 物业费信息页面
 * 
 * 
 */
public class FeiYjnActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "FeiYjnActivity";
	/**
	 * Links the request started in goActivity to onActivityResult. Only this request code combined
	 * with RESULT_OK triggers a reload.
	 */
	private static final int PAY_REQUEST_CODE = 0x111;
	/** 数据加载提示框 **/
	private ProgressDialog dialog;
	/**
	 * Stays null until a load returns data, and is replaced on each reload.
	 */
	private FeiyjnBean dataBean;
	private int paytype = 0;
	/** 返回按钮 **/
	private ImageView back;
	/** 物业服务费费用txt **/
	private TextView wuyfwf;
	private TextView cainf;
	/** 停车费费用txt **/
	private TextView tingcf;
	/** 物业服务费支付按钮 **/
	private Button wuyfwfPay;
	private Button cainfPay;
	/** 停车费支付按钮 **/
	private Button tingcfPay;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feiyjn_imgbtn_back:
			this.finish();
			break;
		case R.id.feiyjn_btn_wuyfwfpay:
			goActivity(CashierDeskActivity.class, 1);
			break;
		case R.id.feiyjn_btn_cainfpay:
			goActivity(CashierDeskActivity.class, 2);
			break;
		case R.id.feiyjn_btn_tingcfpay:
			goActivity(CashierDeskActivity.class, 3);
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求获得用户费用列表
	 */
	private void loadData() {
		dialog = getLoadingDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					FeiyjnEngineImpl fei = new FeiyjnEngineImpl();
					// Assigned before the message is sent, so the handler reads the new record.
					dataBean = fei.getFeiyjnList(getUserID());

					Message msg = Message.obtain();
					if (dataBean != null) {
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						// A null record only closes the dialog, and the rows keep their earlier
						// text.
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(TAG, "网络不给力...");
					if (dialog != null) {
						dialog.dismiss();
					}

				}
			}
		}).start();
	}

	/**
	 * 处理信息显示的handler
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				Drawable payBg = getResources().getDrawable(
						R.drawable.shape_feiyjn_btn_pay);
				// Amounts arrive as strings and are shown to two decimals, so "120" becomes
				// "120.00元". A null amount blanks the text and leaves the button's visibility
				// unchanged. State 1 means unpaid and gets a clickable "支付" button, while any
				// other state shows "已支付".
				if (dataBean.getWymoney() == null) {
					wuyfwf.setText("");
				} else {
					wuyfwf.setText(String.format("%.2f", Double
							.parseDouble(dataBean.getWymoney()))
							+ "元");
					wuyfwfPay.setVisibility(View.VISIBLE);
					if (dataBean.getWystate() == 1) {
						wuyfwfPay.setText("支付");
						wuyfwfPay.setClickable(true);
						wuyfwfPay.setBackgroundDrawable(payBg);
					} else {
						// setOnClickListener in initID made the button clickable, so this call is
						// what stops a settled fee from being paid again.
						wuyfwfPay.setClickable(false);
						wuyfwfPay.setText("已支付");
						wuyfwfPay.setTextColor(Color.BLACK);
						wuyfwfPay.setBackgroundColor(Color.WHITE);
					}
				}

				// Same rules as the row above, applied to cainf and, below, to tingcf.
				if (dataBean.getCnmoney() == null) {
					cainf.setText("");
				} else {
					cainf.setText(String.format("%.2f",
							Double.parseDouble(dataBean.getCnmoney()))
							+ "元");

					if (dataBean.getCnstate() == 1) {
						cainfPay.setText("支付");
						cainfPay.setClickable(true);
						cainfPay.setBackgroundDrawable(payBg);
					} else {
						cainfPay.setClickable(false);
						cainfPay.setText("已支付");
						cainfPay.setTextColor(Color.BLACK);
						cainfPay.setBackgroundColor(Color.WHITE);
					}
					cainfPay.setVisibility(View.VISIBLE);
				}

				if (dataBean.getTcmoney() == null) {
					tingcf.setText("");
				} else {
					tingcf.setText(String.format("%.2f",
							Double.parseDouble(dataBean.getTcmoney()))
							+ "元");

					if (dataBean.getTcstate() == 1) {
						tingcfPay.setText("支付");
						tingcfPay.setClickable(true);
						tingcfPay.setBackgroundDrawable(payBg);
					} else {
						tingcfPay.setClickable(false);
						tingcfPay.setText("已支付");
						tingcfPay.setTextColor(Color.BLACK);
						tingcfPay.setBackgroundColor(Color.WHITE);
					}
					tingcfPay.setVisibility(View.VISIBLE);
				}

				break;

			}
		};
	};

	@Override
	protected void initData() {
		loadData();

	}

	@Override
	protected void initID() {
		back = (ImageView) findViewById(R.id.feiyjn_imgbtn_back);
		back.setOnClickListener(this);
		wuyfwf = (TextView) findViewById(R.id.feiyjn_txt_wyfwf_price);
		cainf = (TextView) findViewById(R.id.feiyjn_txt_cnf_price);
		tingcf = (TextView) findViewById(R.id.feiyjn_txt_tcf_price);

		wuyfwfPay = (Button) findViewById(R.id.feiyjn_btn_wuyfwfpay);
		wuyfwfPay.setOnClickListener(this);
		cainfPay = (Button) findViewById(R.id.feiyjn_btn_cainfpay);
		cainfPay.setOnClickListener(this);
		tingcfPay = (Button) findViewById(R.id.feiyjn_btn_tingcfpay);
		tingcfPay.setOnClickListener(this);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feiyjn);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only after the cashier page reports success. A cancelled payment leaves the rows
		// as they were.
		if (requestCode == PAY_REQUEST_CODE && resultCode == RESULT_OK) {
			loadData();
		}
	}

	private void goActivity(Class<?> clazz, int type) {
		Intent intent = new Intent(this, clazz);
		if (type == 1) {
			// Needs dataBean and the chosen amount to be non-null, and the handler only shows a
			// button once its row has an amount. The price is reformatted, so "85.5" becomes
			// "85.50".
			intent.putExtra("price", String.format("%.2f",
					Double.parseDouble(dataBean.getWymoney())));
			intent.putExtra("type", "1");
		} else if (type == 2) {
			intent.putExtra("price", String.format("%.2f",
					Double.parseDouble(dataBean.getCnmoney())));
			// The button number and the type string differ here: button 2 sends "3" and button 3
			// sends "2", while button 1 sends "1".
			intent.putExtra("type", "3");
		} else if (type == 3) {
			intent.putExtra("price", String.format("%.2f",
					Double.parseDouble(dataBean.getTcmoney())));
			intent.putExtra("type", "2");
		}
		startActivityForResult(intent, PAY_REQUEST_CODE);
	}

	// 支付物业费
	private void payWuyfwf() {
		AHttpClient client = new AHttpClient(FeiYjnActivity.this,
				"sheusergl/listJFXXbyUidSqxxid.ph") {

			@Override
			public void success(String result) {
				Log.v(TAG, result + "success____________");
			}

			@Override
			public void failed() {
				Log.v(TAG, "failed_____________");

			}
		};
		// Sends the user id, the sqxxid from the loaded record and paytype "1". The response is
		// only logged in success or failed.
		client.addParameter("uId", getUserID());
		client.addParameter("sqxxid", dataBean.getSqxxid());
		client.addParameter("paytype", "1");
		client.post();
	}
}
