/*
 * Books a housekeeping service for the item passed in under "sp". initID finds the views and loads
 * the shared user info, and initData fills the title, community name and address from that info. A
 * tap on the order button checks the form before order() sends the request on a worker thread. The
 * ResBean comes back to the handler as message 1, and the handler closes the loading dialog and
 * either opens the success screen or shows a toast.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.HousekeepingItemBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.engine.HouseServicesEngine;
import cn.velrerix.engine.impl.HouseServicesEngineImpl;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.MyDatePickerDialog;
import cn.velrerix.views.ProgressDialog;
import cn.velrerix.views.datetimepicker.WheelMain;

/**
 * 搞卫生   家政基础 
 */
public class FuJtbjActivity extends BaseActivity implements View.OnClickListener {

	private TextView btnOrder;

	private EditText etServiceContent;
	private ProgressDialog dialog;
	private LinearLayout timepicker;
	private TextView timeview;
	private MyDatePickerDialog datePickerDialog;
	private WheelMain wheelMain;
	private HousekeepingItemBean sp;
	private HouseServicesEngine houseServicesEngine;
	private EditText tvAddress;
	private ImageButton mBtn;
	private ImageButton mImgBtnBack;
	private TextView titleName;
	private String titleNameBean;
	private UserInfoBean usBean ;
	private TextView sheqName;

	/**
	 * Built with the no-argument constructor while the activity is created, so messages are
	 * handled on that thread's looper. That is where the dialog, toasts and activity starts are
	 * touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ResBean resBean = (ResBean) msg.obj;
				dialog.dismiss();
				// Only code "40000" counts as success: a toast is shown, SubscriptionActivity
				// opens and this screen finishes. Any other code shows the server's info text.
				if (resBean != null && resBean.getCode() != null
						&& resBean.getCode().equals("40000")) {
					showToast("FuJtbjActivity", "下单成功");
					Intent intent = new Intent(FuJtbjActivity.this,
							SubscriptionActivity.class);
					startActivity(intent);
					finish();
				} else {
					// A null result (no answer or an unreadable one) has no info to show
					showToast("FuJtbjActivity", resBean == null ? "网络不给力..." : resBean.getInfo());
				}
				break;

			}
		}
	};

	/**
	 * Needs initID to have run first, because it writes to titleName and sheqName and reads the
	 * usBean set there. The "introduceName" extra becomes the title.
	 */
	@Override
	protected void initData() {
		sp = (HousekeepingItemBean) getIntent().getSerializableExtra("sp");
		titleNameBean = getIntent().getStringExtra("introduceName");
		titleName.setText(titleNameBean);
		Log.d("sssss", "" + usBean.getSheqname());
		sheqName.setText(getSqName());
		// The address joins building, unit and room, so "3", "2" and "201" give "32201". It is
		// blanked when the building is null or when unit and room are both null.
		String dddz = usBean.getSheqlou() + usBean.getSheqdy()+ usBean.getSheqshi() ;
		if (usBean.getSheqlou()==null||(usBean.getSheqdy()==null&&usBean.getSheqshi()==null)) {
			dddz = "";
		}
		tvAddress.setText(dddz);
	}

	@Override
	protected void initID() {
		timepicker = (LinearLayout) findViewById(R.id.timepicker);
		timeview = (TextView) findViewById(R.id.textView_time);
		timepicker.setOnClickListener(this);
		tvAddress = (EditText) findViewById(R.id.tv_address);
		btnOrder = (TextView) findViewById(R.id.btn_order);
		btnOrder.setOnClickListener(this);
		etServiceContent = (EditText) findViewById(R.id.et_service_content);
		mImgBtnBack = (ImageButton) findViewById(R.id.jiatbj_imgbtn_back);
		mImgBtnBack.setOnClickListener(this);
		mBtn = (ImageButton) findViewById(R.id.jiatbj_btn_fuwjs);
		mBtn.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.jiatbj_txt_titleName);
		usBean = UserInfoBean.getUserInfoBean();
		sheqName = (TextView) findViewById(R.id.fujzfw_tv_sheqName);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fujtbj);
		datePickerDialog = new MyDatePickerDialog(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jiatbj_imgbtn_back:
			finish();
			break;
		case R.id.jiatbj_btn_fuwjs:
			 // The description screen gets the same "sp" item inside a Bundle.
			 Intent intent = new Intent(FuJtbjActivity.this,
			 JiazfwjsActivity.class);
			 Bundle mBundle = new Bundle();
			 mBundle.putSerializable("sp", sp);
			 intent.putExtras(mBundle);
			 startActivity(intent);
			break;
		case R.id.timepicker:
			datePickerDialog.buildDialogAndShow(timeview);
			break;
		case R.id.btn_order:
			// The content must be non-empty, and the time must be neither empty nor the "请选择服务时间"
			// placeholder. A failed check shows a toast and breaks before order() is reached.
			if (etServiceContent.getText().toString() == null
					|| etServiceContent.getText().toString().equals("")) {
				showToast("FuJtbjActivity", "请告诉我们您需要什么服务");
				etServiceContent.requestFocus();
				break;
			} else if(timeview.getText().toString() == null
					|| timeview.getText().toString().equals("")||timeview.getText().toString().equals("请选择服务时间")) {
				showToast("FuJtbjActivity", "请选择服务时间");
				break;
			}else{
			order();
			break;
			}
		}
	}

	private void order() {
		// The dialog is fetched even with no network, but it is shown only when a request is
		// actually sent.
		dialog = getLoadingDialog();
		// 判断网络是否连接
		if (!NetUtils.isNetworkConnected(getApplicationContext())) {
			showToast("FuJtbjActivity", "网络不给力……");
		} else {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			houseServicesEngine = new HouseServicesEngineImpl();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The sent address is the community name followed by the editable address
						// field. ":00" is appended to the picked time text, and sp.getSpid() and
						// getUserID() identify the item and the user.
						String address = getSqName() + tvAddress.getText().toString() ;
						Message msg = Message.obtain();
						msg.obj = houseServicesEngine.housekeepingOrder(sp.getSpid(), getUserID(), timeview.getText().toString()+":00",
								address, etServiceContent.getText().toString());
						msg.what = 1;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						showToast("FuJtbjActivity", "网络不给力...");
						// with no result, case 1 closes the loading dialog
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}
	}
	
}
