/*
 * Books a laundry pickup. initID finds the views and loads the shared user info, and initData
 * fills the community name and address. The order button validates the form before order() sends
 * the request on a worker thread. The result comes back to the handler as message 1, which closes
 * the loading dialog and either opens SubscriptionActivity or shows a retry toast. The description
 * button opens XiyfwjsActivity with the same item.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.LaundryItemBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.engine.HouseServicesEngine;
import cn.velrerix.engine.impl.HouseServicesEngineImpl;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.MyDatePickerDialog;
import cn.velrerix.views.ProgressDialog;

/**
 * 洗衣服务
 */
public class FuXyfwActivity extends BaseActivity implements View.OnClickListener {

	private TextView btnOrder;
	private EditText etServiceContent;
	private ProgressDialog dialog;
	private LinearLayout timepicker;
	private TextView timeview;
	private MyDatePickerDialog datePickerDialog;
	private LaundryItemBean sp;
	private HouseServicesEngine houseServicesEngine;
	private TextView tvAddress;
	private UserInfoBean usBean ;
	private ImageButton mImgBtnBack;
	private ImageButton mBtn;
	private TextView sheqName;

	/**
	 * Bound to the looper of the thread that builds the activity, so dismissing the dialog and
	 * starting activities happen on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ResBean resBean = (ResBean) msg.obj;
				dialog.dismiss();
				// Any result other than code "40000", including a null one, gets the same fixed
				// retry message rather than the server's text.
				if (resBean != null && resBean.getCode() != null
						&& resBean.getCode().equals("40000")) {
					showToast("FuXyfwActivity", "下单成功");
					Intent intent = new Intent(FuXyfwActivity.this,
							SubscriptionActivity.class);
					startActivity(intent);
					finish();
				} else {
					showToast("FuXyfwActivity", "下单失败，请重试");
				}
				break;

			}
		}
	};

	@Override
	protected void initData() {
		// sp is the laundry item booked here (from XiyfwjsActivity's 预约); order() sends its spid.
		sp = (LaundryItemBean) getIntent().getSerializableExtra("sp");
		sheqName.setText(getSqName());
		// Building, unit and room are joined, so "3", "2" and "201" give "32201". The text is
		// empty when the building is null or when unit and room are both null.
		String dddz = usBean.getSheqlou() + usBean.getSheqdy()+ usBean.getSheqshi() ;
		if (usBean.getSheqlou()==null||(usBean.getSheqdy()==null&&usBean.getSheqshi()==null)) {
			dddz = "";
		}
		tvAddress.setText(dddz);
	}

	@Override
	protected void initID() {
		// 上门时间
		timepicker = (LinearLayout) findViewById(R.id.timepicker);
		timeview = (TextView) findViewById(R.id.textView_time);
		timepicker.setOnClickListener(this);
		tvAddress = (TextView) findViewById(R.id.fuxyfw_tv_address);
		btnOrder = (TextView) findViewById(R.id.btn_order);
		btnOrder.setOnClickListener(this);
		etServiceContent = (EditText) findViewById(R.id.et_service_content);
		mImgBtnBack = (ImageButton) findViewById(R.id.xiyfw_imgbtn_back);
		mImgBtnBack.setOnClickListener(this);
		// usBean is read in initData, so this lookup must happen before that.
		usBean = UserInfoBean.getUserInfoBean();
		mBtn = (ImageButton) findViewById(R.id.fuxiyfw_imgbtn_gofuwjs);
		mBtn.setOnClickListener(this);
		sheqName = (TextView) findViewById(R.id.fuxyfw_tv_sheqName);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fuxyfw);
		datePickerDialog = new MyDatePickerDialog(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timepicker:
			datePickerDialog.buildDialogAndShow(timeview);
			break;
		case R.id.btn_order:
			// Every branch of this case ends in break, so a tap on the order button never falls
			// through to the back button's finish(). The time check rejects empty text and the
			// "请选择上门取货时间" placeholder.
			if (etServiceContent.getText().toString() == null
					|| etServiceContent.getText().toString().equals("")) {
				showToast("FuXyfwActivity", "请告诉我们您需要什么服务。");
				etServiceContent.requestFocus();
				break;
			} else if (timeview.getText().toString() == null
					|| timeview.getText().toString().equals("")||timeview.getText().toString().equals("请选择上门取货时间")) {
				showToast("FuXyfwActivity", "请选择上门时间");
				break;
			}else{
			order();
			break;
			}
		case R.id.xiyfw_imgbtn_back:
			finish();
			break;
		case R.id.fuxiyfw_imgbtn_gofuwjs:
			// The description screen shows the same "sp" item.
			Intent intent = new Intent(FuXyfwActivity.this, XiyfwjsActivity.class);
			intent.putExtra("sp", sp);
			startActivity(intent);
			break;
		}
	}

	private void order() {
		// The dialog is shown only once the network check passes; with no network, only a toast
		// appears.
		dialog = getLoadingDialog();
		// 判断网络是否连接
		if (!NetUtils.isNetworkConnected(getApplicationContext())) {
			showToast("FuXyfwActivity", "网络不给力……");
		} else {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			houseServicesEngine = new HouseServicesEngineImpl();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String address = getSqName() + tvAddress.getText().toString() ;
					Message msg = Message.obtain();
					// Laundry orders go through the same housekeepingOrder call. It sends the
					// item's spid, the user ID, the time text with ":00" appended, the community
					// name plus the address field, and the request text.
					msg.obj = houseServicesEngine.housekeepingOrder(
							sp.getSpid(), getUserID(), timeview.getText()
									.toString() + ":00", address,
							etServiceContent.getText().toString());
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
}
