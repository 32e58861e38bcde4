/*
 * Lets the user pick the building, unit and room within their community and submit them as an
 * opening request. Each row opens LouSouSuoActivity with a type (2, 3 or 4) and the ids chosen
 * above it. The picked value comes back through the result code with extras, and a new pick at a
 * higher level clears the lower ones. The next button requires all three before save() sends them
 * on a worker thread. Back returns 1002, and success returns 1001.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.engine.UserEngine;
import cn.velrerix.engine.impl.UserEngineImpl;

/**
 * 申请开通页面
 * 
 * 
 */
public class ShengQingKaiTongAvtivity extends BaseActivity implements
		OnClickListener {
	private static String TAG = "ShengQingKaiTongAvtivity";
	private ImageButton backBtn;
	private LinearLayout louLayout, danyuanLayout, shiLayout;
	private TextView xiaoQuView, // 小区
			louView, // 楼
			danyuanView, // 楼单元
			shiView; // 室

	// louid用户所在楼栋，dyid用户所在单元，sqshi用户所在室
	private String louid, dyid, sqshi, sqxxid;
	private ImageButton imageBtn;

	@Override
	protected void initData() {
		UserInfoBean.getUserInfoBean().getSqid();
		xiaoQuView.setText(getSqName());
	}

	@Override
	protected void initID() {
		backBtn = (ImageButton) findViewById(R.id.shenqing_imgV_back);
		backBtn.setOnClickListener(this);

		xiaoQuView = (TextView) findViewById(R.id.xqShow);

		louView = (TextView) findViewById(R.id.lou_Show);

		danyuanView = (TextView) findViewById(R.id.danyuan_Show);

		shiView = (TextView) findViewById(R.id.shi_Show);

		louLayout = (LinearLayout) findViewById(R.id.louLay);
		louLayout.setOnClickListener(this);
		danyuanLayout = (LinearLayout) findViewById(R.id.danyuan_Lay);
		danyuanLayout.setOnClickListener(this);

		shiLayout = (LinearLayout) findViewById(R.id.shi_Lay);
		shiLayout.setOnClickListener(this);
		imageBtn = (ImageButton) findViewById(R.id.shenqing_btn_next);
		imageBtn.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sheng_qing_kai_tong);
	}

	@Override
	public void onClick(View v) {
		String id = UserInfoBean.getUserInfoBean().getSqid();
		Log.d(TAG, id);
		switch (v.getId()) {
		case R.id.shenqing_imgV_back:
			setResult(1002);
			finish();
			break;
		case R.id.louLay:
			Intent louIntent = new Intent(this, LouSouSuoActivity.class);
			louIntent.putExtra("type", 2);
			louIntent.putExtra("id", id);
			startActivityForResult(louIntent, 0);
			break;
		case R.id.danyuan_Lay:
			Intent danyuanIntent = new Intent(this, LouSouSuoActivity.class);
			danyuanIntent.putExtra("type", 3);
			// louid stays null until a building has been picked, and the unit picker receives it
			// as it is.
			danyuanIntent.putExtra("id", louid);
			danyuanIntent.putExtra("xqid", id);
			startActivityForResult(danyuanIntent, 0);
			break;
		case R.id.shi_Lay:
			Intent shiIntent = new Intent(this, LouSouSuoActivity.class);
			shiIntent.putExtra("type", 4);
			shiIntent.putExtra("louid", louid);
			shiIntent.putExtra("id", dyid);
			shiIntent.putExtra("xqid", id);
			startActivityForResult(shiIntent, 0);
			break;
		case R.id.shenqing_btn_next:
			// The checks run from building down to room, so only the highest missing level is
			// reported.
			if (louid == null) {
				showToast("RegisterInfoActivity", "请选择您所在的楼");
			} else if (dyid == null) {
				showToast("RegisterInfoActivity", "请选择您所在的单元");
			} else if (sqshi == null) {
				showToast("RegisterInfoActivity", "请选择您所在的室");
			} else {
				save();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		// All three pickers use request code 0, so the result code (2, 3 or 4) tells which level
		// came back; any other result code changes nothing.
		switch (resultCode) {
		case 2:// 获取用户所在楼的信息用户选择的是哪一栋
			// The extras are read through msg.getData(); msg itself is never sent.
			bundle = data.getExtras();
			msg.setData(bundle);
			louid = (String) msg.getData().get("sqlou");
			louView.setText(louid);
			// 换了楼，单元和室须重新选择
			dyid = sqshi = sqxxid = null;
			danyuanView.setText(null);
			shiView.setText(null);
			break;
		case 3:
			bundle = data.getExtras();
			msg.setData(bundle);// 用户所在单元
			dyid = (String) msg.getData().get("sqdy");
			danyuanView.setText(dyid);
			// 换了单元，室须重新选择
			sqshi = sqxxid = null;
			shiView.setText(null);
			break;
		case 4:
			bundle = data.getExtras();
			msg.setData(bundle);
			sqshi = (String) msg.getData().get("sqshi");
			sqxxid = (String) msg.getData().get("sqxxid");
			shiView.setText(sqshi);
			break;
		}
	}

	/**
	 * 点击申请开通后，异步线程更新后台数据
	 */
	private void save() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Builds a fresh bean that copies uid, community id and phone from the shared user
				// and adds the picks. Only a "40000" code posts message 1; otherwise nothing is
				// posted and the screen stays open.
				UserInfoBean usBean = new UserInfoBean();
				usBean.setUid(UserInfoBean.getUserInfoBean().getUid());
				usBean.setSqid(UserInfoBean.getUserInfoBean().getSqid());
				usBean.setSheqphone(UserInfoBean.getUserInfoBean()
						.getSheqphone());
				usBean.setSheqlou(louid);
				usBean.setSheqdy(dyid);
				usBean.setSheqshi(sqshi);
				usBean.setSheqname(getUserName());
				usBean.setSqxxid(sqxxid);
				UserEngine userEn = new UserEngineImpl();
				if ("40000".equals(userEn.upUserData(usBean).getCode())) {
					hanlder.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	private Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Log.d(TAG, "ok");
				setResult(1001);
				finish();
				// The shared user's sheqstate is set to 1 after the screen has been told to
				// finish.
				UserInfoBean.getUserInfoBean().setSheqstate(1);
			}
		}
	};

	/**
	 * The back key returns 1002, the same as the back button; the method returns false for every
	 * key, including back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(1002);
			finish();
		}
		return false;
	}
}
