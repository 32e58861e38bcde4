/*
 * Lets the user view and save a free-text entry through YingjszEngineImpl, keyed by getUserID().
 * initData fetches any saved text on a worker thread, and the handler puts it in the edit box as
 * what 2. Save checks for a network, sends the trimmed text on another thread, and the handler
 * closes the screen once the save succeeds, as what 1.
 */
package cn.velrerix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.YingjxxQueryBean;
import cn.velrerix.engine.impl.YingjszEngineImpl;
import cn.velrerix.tools.NetUtils;

/**
 * 应急设置
 */
public class YingJszActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton mImgBtnBack, mImgBtnSave;
	private EditText mEdtInfo;
	private YingjszEngineImpl yei;

	private String yjinfo;
	YingjxxQueryBean yingjxxQueryBean;

	/**
	 * Runs on the main thread: what 1 reports the save and finishes, and what 2 shows the queried
	 * text with the cursor placed at its end.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showToast("YingJszActivity", "您的应急信息已保存");
				finish();
				break;
			case 2:
				mEdtInfo.setText(yingjxxQueryBean.getYjinfo());
				mEdtInfo.setSelection(mEdtInfo.getText().length());
				break;
			}
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.yingjsz_imgbtn_back:
			finish();
			break;
		// 保存应急信息
		case R.id.yingjsz_imgbtn_save:
			// With no network, the save stops at once and only a toast is shown.
			if (!NetUtils.isNetworkConnected(getApplicationContext())) {
				showToast("CartActivity", "网络不给力……");
				break;
			}
			yjinfo = mEdtInfo.getText().toString().trim();
			new Thread() {
				public void run() {
					// Input that is blank after trimming shows a toast and sends nothing.
					if (yjinfo.equals("") || yjinfo == null) {
						showToast("YingJszActivity", "应急信息不能为空，请重新输入！");
					} else {
						ResBean bean = yei.yingjszSave(getUserID(),yjinfo);
						Message msg = Message.obtain();
						// Only the result code "40000" counts as saved; any other code shows a
						// toast and leaves the screen open for another try.
						if ("40000".equals(bean.getCode())) {
							msg.what= 1;
							handler.sendMessage(msg);
						}else{
							showToast("YingJszActivity", "网络不给力... ");
						}
					}
				}
			}.start();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		yei = new YingjszEngineImpl();
		new Thread (new Runnable() {
			@Override
			public void run() {
				yingjxxQueryBean = yei.yingjszQuery(getUserID());
				// A null query result sends no message, so the edit box keeps whatever the layout
				// gave it.
				if(yingjxxQueryBean != null){
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}).start();
		
	}

	@Override
	protected void initID() {
		mImgBtnBack = (ImageButton) findViewById(R.id.yingjsz_imgbtn_back);
		mImgBtnBack.setOnClickListener(this);
		mImgBtnSave = (ImageButton) findViewById(R.id.yingjsz_imgbtn_save);
		mImgBtnSave.setOnClickListener(this);
		mEdtInfo = (EditText) findViewById(R.id.yingjsz_edt_info);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_yingjsz);
	}
}
