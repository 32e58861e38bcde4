/*
 * Lets a logged-in user choose a new community, then its building, unit and room, and saves that
 * choice to the server. Each level is picked on a separate search screen started for a result, and
 * the reply fills the matching field and text view. Picking a level clears the text of every level
 * below it. On submit, the building, unit and room are read back from the text views and checked,
 * then posted. Only after the server accepts the post are they copied into the shared UserInfoBean
 * and the home screen reopened. initID must run before initData, because initData writes to the
 * text views that initID looks up.
 */
package cn.velrerix.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.HomeActivity;
import cn.velrerix.R;
import cn.velrerix.activity.LoginActivity;
import cn.velrerix.activity.LouSouSuoActivity;
import cn.velrerix.activity.SouSuoInfoActivity;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.dao.AHttpClient;

/**
 * 切换小区
 */
public class SwitchCommunityActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Serves both as the log tag and as the first argument of every showToast call here.
	 */
	private static final String TAG = "SwitchCommunityActivity";

	/** 小区id */
	private String societyId;

	/** 楼栋 */
	private String louId;

	/** 单元 */
	private String danyuanId;

	/** 室 */
	private String shiId;

	/** 返回 */
	private ImageButton back;
	/** 添加 */
	private Button mSubmit;
	/** 小区布局 */
	private LinearLayout mLinXiaoQu;
	/** 楼栋 */
	private LinearLayout mLinLou;
	/** 单元 */
	private LinearLayout mLinDanYuan;
	/** 室 */
	private LinearLayout mLinShi;
	/** 小区 */
	private TextView mTxtXiaoQu;
	/** 楼栋 */
	private TextView mTxtLou;
	/** 单元 */
	private TextView mTxtDanYuan;
	/** 室 */
	private TextView mTxtShi;

	/** 小区id */
	private String societyXXId;

	/** 小区名称 */
	private String societyName;

	/** 请求码 */
	private static int REQUEST_CODE = 1;

	private Handler handler = new Handler();

	/**
	 * The login check comes before the button switch, so with no user every click, back included,
	 * opens the login screen and closes this one. The numbers passed to goActivity decide which
	 * ids go with the search request.
	 */
	@Override
	public void onClick(View v) {
		if (UserInfoBean.getUserInfoBean() == null) {
			Intent intent = new Intent(SwitchCommunityActivity.this,
					LoginActivity.class);;
					startActivity(intent);
					finish();
		} else {
			switch (v.getId()) {
			case R.id.switchCommunity_imgbtn_back:
				finish();
				break;
			case R.id.switchCommunity_btn_submit:
				switchSociety();
				break;
			case R.id.switchCommunity_lin_xiaoqu:
				goActivity(SouSuoInfoActivity.class, 0);
				break;
			case R.id.switchCommunity_lin_lou:
				goActivity(LouSouSuoActivity.class, 2);
				break;
			case R.id.switchCommunity_lin_danyuan:
				goActivity(LouSouSuoActivity.class, 3);
				break;
			case R.id.switchCommunity_lin_shi:
				goActivity(LouSouSuoActivity.class, 4);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Reads building, unit and room from the text views, not from the fields. A level cleared in
	 * onActivityResult therefore counts as unset even if its field still holds an older id.
	 */
	private void switchSociety() {
		louId = mTxtLou.getText().toString();
		danyuanId = mTxtDanYuan.getText().toString();
		shiId = mTxtShi.getText().toString();

		// Checks building, then unit, then room. Only the first empty one shows its toast, and no
		// request is sent until all three are filled.
		if (louId == null || "".equals(louId)) {
			showToast(TAG, "\u8bf7\u9009\u62e9\u697c");
		} else if (danyuanId == null || "".equals(danyuanId)) {
			showToast(TAG, "\u8bf7\u9009\u62e9\u5355\u5143");
		} else if (shiId == null || "".equals(shiId)) {
			showToast(TAG, "\u8bf7\u9009\u62e9\u5ba4");
		} else {
			// Builds a client for the endpoint path given here. Its success and failed callbacks
			// are overridden inline, and they run after post() further down.
			AHttpClient aHttpClient = new AHttpClient(SwitchCommunityActivity.this,
					"user/infoAddOrUp.ph") {

				@Override
				public void success(String result) {
					// The shared user bean changes only here, after the server has accepted the
					// post. A failed post leaves the stored community as it was.
					UserInfoBean.getUserInfoBean().setSheqstate(1);
					UserInfoBean.getUserInfoBean().setSqid(societyId);
					UserInfoBean.getUserInfoBean().setSqxxid(societyXXId);
					setSqId(societyId);
					UserInfoBean.getUserInfoBean().setSheqlou(louId);
					UserInfoBean.getUserInfoBean().setSheqdy(danyuanId);
					UserInfoBean.getUserInfoBean().setSheqshi(shiId);
					setSqName(mTxtXiaoQu.getText().toString());
					UserInfoBean.getUserInfoBean().setSqname(societyName);
					// The home screen shows the community only when it is made, so it starts anew.
					Intent intent = new Intent(SwitchCommunityActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
					showToast(TAG, "\u5c0f\u533a\u5207\u6362\u6210\u529f");

					Log.d(TAG, "success+++++++++++" + result);
				}

				@Override
				public void failed() {
					showToast(TAG, "\u5c0f\u533a\u5207\u6362\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");

					Log.d(TAG, "failed++++++++++++");

				}
			};
			// The parameters mirror the values set in success. Building, unit and room are the
			// strings just read from the views.
			aHttpClient.addParameter("uId", UserInfoBean.getUserInfoBean()
					.getUid());
			aHttpClient.addParameter("sqid", societyId);

			aHttpClient.addParameter("sheqlou", louId);
			aHttpClient.addParameter("sheqdy", danyuanId);
			aHttpClient.addParameter("sheqshi", shiId);

			// Name and phone are resent from the current profile unchanged, so only the community,
			// address and state differ from the stored record.
			aHttpClient.addParameter("sheqname", UserInfoBean.getUserInfoBean()
					.getSheqname());

			aHttpClient.addParameter("sheqphone", UserInfoBean.getUserInfoBean()
					.getSheqphone());

			aHttpClient.addParameter("sqxxid", societyXXId);

			// Matches setSheqstate(1) in success, so the server and the local bean agree on the
			// state.
			aHttpClient.addParameter("sheqstate", "1");

			aHttpClient.post();
		}

	}

	/**
	 * Seeds every id field from the stored profile. Submitting without picking anything new
	 * resends the current community, with societyXXId still holding its stored value.
	 */
	@Override
	protected void initData() {
		societyId = UserInfoBean.getUserInfoBean().getSqid();
		louId = UserInfoBean.getUserInfoBean().getSheqlou();
		danyuanId = UserInfoBean.getUserInfoBean().getSheqdy();
		shiId = UserInfoBean.getUserInfoBean().getSheqshi();
		societyXXId = UserInfoBean.getUserInfoBean().getSqxxid();
		societyName = UserInfoBean.getUserInfoBean().getSqname();

		mTxtXiaoQu.setText(this.getSqName());
		// Only the building decides this case. When it is null or empty, unit and room are blanked
		// as well, even if the profile holds values for them.
		if (UserInfoBean.getUserInfoBean().getSheqlou() == null
				|| "".equals(UserInfoBean.getUserInfoBean().getSheqlou())) {
			mTxtLou.setText("");
			mTxtDanYuan.setText("");
			mTxtShi.setText("");
		} else {
			mTxtLou.setText(UserInfoBean.getUserInfoBean().getSheqlou());
			mTxtDanYuan.setText(UserInfoBean.getUserInfoBean().getSheqdy());
			mTxtShi.setText(UserInfoBean.getUserInfoBean().getSheqshi());
		}
	}

	@Override
	protected void initID() {
		back = (ImageButton) findViewById(R.id.switchCommunity_imgbtn_back);
		back.setOnClickListener(this);
		mSubmit = (Button) findViewById(R.id.switchCommunity_btn_submit);
		mSubmit.setOnClickListener(this);

		mLinXiaoQu = (LinearLayout) findViewById(R.id.switchCommunity_lin_xiaoqu);
		mLinXiaoQu.setOnClickListener(this);

		mLinLou = (LinearLayout) findViewById(R.id.switchCommunity_lin_lou);
		mLinLou.setOnClickListener(this);

		mLinDanYuan = (LinearLayout) findViewById(R.id.switchCommunity_lin_danyuan);
		mLinDanYuan.setOnClickListener(this);

		mLinShi = (LinearLayout) findViewById(R.id.switchCommunity_lin_shi);
		mLinShi.setOnClickListener(this);

		mTxtXiaoQu = (TextView) findViewById(R.id.switchCommunity_txt_xiaoqu);
		mTxtLou = (TextView) findViewById(R.id.switchCommunity_txt_lou);
		mTxtDanYuan = (TextView) findViewById(R.id.switchCommunity_txt_danyuan);
		mTxtShi = (TextView) findViewById(R.id.switchCommunity_txt_shi);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_settings_switch_community);
	}

	/**
	 * Every search screen is started with the same request code, so resultCode tells which level
	 * came back: 1 community, 2 building, 3 unit, 4 room.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE) {
			if (resultCode == 1) {
				societyName = data.getStringExtra("sqname");
				societyId = data.getStringExtra("sqid");
				Log.d(TAG, societyId + " name ==" + societyName);
				mTxtXiaoQu.setText(societyName);
				// A new community makes the old building, unit and room meaningless, so their text
				// is cleared. That forces them to be picked again before submit passes validation.
				mTxtLou.setText("");
				mTxtDanYuan.setText("");
				mTxtShi.setText("");
			}
			if (resultCode == 2) {
				louId = data.getStringExtra("sqlou");
				mTxtLou.setText(louId);
				mTxtDanYuan.setText("");
				mTxtShi.setText("");
			}
			if (resultCode == 3) {
				danyuanId = data.getStringExtra("sqdy");
				mTxtDanYuan.setText(danyuanId);
				mTxtShi.setText("");
			}
			if (resultCode == 4) {
				shiId = data.getStringExtra("sqshi");
				// Only the room reply carries sqxxid, so societyXXId changes only once a room has
				// been picked.
				societyXXId = data.getStringExtra("sqxxid");
				mTxtShi.setText(shiId);
			}
		}

	}

	/**
	 * Starts a search screen and passes the parent ids that level needs. For example, type 4 sends
	 * louid=louId, id=danyuanId and xqid=societyId. Type 0 for the community sends only the type.
	 */
	private void goActivity(Class clazz, int type) {
		Intent intent = new Intent(SwitchCommunityActivity.this, clazz);
		intent.putExtra("type", type);
		if (type == 2) {
			intent.putExtra("id", societyId);
		}
		if (type == 3) {
			intent.putExtra("id", louId);
			intent.putExtra("xqid", societyId);
		}
		if (type == 4) {
			intent.putExtra("louid", louId);
			intent.putExtra("id", danyuanId);
			intent.putExtra("xqid", societyId);
		}

		// All levels share REQUEST_CODE, and onActivityResult tells them apart only by the result
		// code the child screen returns.
		startActivityForResult(intent, REQUEST_CODE);
	}

}
