/*
 * Acts as a menu screen where each row either opens another information activity or looks up a
 * phone number for the dialer. onClick maps each view id to goActivity, which starts the given
 * class with no extras, or to getPhone with type 1 or 2. getPhone fetches a GetPhoneBean for the
 * current community on a new thread. If the chosen number is null it shows a toast; otherwise it
 * opens the dialer with that number.
 */
package cn.velrerix.activity2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.GetPhoneBean;
import cn.velrerix.engine.UpdateEngine;
import cn.velrerix.engine.impl.UpdateEngineImpl;

public class MyAboutOursActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MyAboutOursActivity";
	private ImageButton back;
	private LinearLayout mAiYouJia,mShangJia;
	private LinearLayout mWuYeGongSi, mXingQuDian, mUseGuide;
	private LinearLayout mWuyePhone;
	private LinearLayout mAiyjPhone;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_aboutOurs_imgbtn_back:
			finish();
			break;
		case R.id.my_aboutOurs_lin_aiyoujiaIntroduce:
			goActivity(AiyjIntroduceActivity.class);
			break;
		case R.id.my_aboutOurs_lin_sellerIntroduce:
			goActivity(SellerIntroduceListActivity.class);
			break;
		case R.id.my_aboutOurs_lin_wuyeCompanyIntroduce:
			goActivity(WuYeIntroduceInfoActivity.class);
			break;
		case R.id.my_aboutOurs_lin_intrestPointIntroduce:
			goActivity(InterestIntroduceActivity.class);
			break;
		case R.id.my_aboutOurs_lin_useGuide:
			// The use guide row opens IntroduceActivity, the step-through image guide.
			goActivity(IntroduceActivity.class);
			break;
		case R.id.my_aboutOurs_lin_wuyePhone:
			getPhone(1);
			break;
		case R.id.my_aboutOurs_lin_aiyjPhone:
			getPhone(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initID() {
		back = (ImageButton) findViewById(R.id.my_aboutOurs_imgbtn_back);
		back.setOnClickListener(this);
		mAiYouJia = (LinearLayout) findViewById(R.id.my_aboutOurs_lin_aiyoujiaIntroduce);
		mAiYouJia.setOnClickListener(this);
		mShangJia = (LinearLayout) findViewById(R.id.my_aboutOurs_lin_sellerIntroduce);
		mShangJia.setOnClickListener(this);
		mWuYeGongSi = (LinearLayout) findViewById(R.id.my_aboutOurs_lin_wuyeCompanyIntroduce);
		mWuYeGongSi.setOnClickListener(this);
		mXingQuDian = (LinearLayout) findViewById(R.id.my_aboutOurs_lin_intrestPointIntroduce);
		mXingQuDian.setOnClickListener(this);
		mUseGuide = (LinearLayout) findViewById(R.id.my_aboutOurs_lin_useGuide);
		mUseGuide.setOnClickListener(this);
		mWuyePhone = (LinearLayout) findViewById(R.id.my_aboutOurs_lin_wuyePhone);
		mWuyePhone.setOnClickListener(this);
		mAiyjPhone = (LinearLayout) findViewById(R.id.my_aboutOurs_lin_aiyjPhone);
		mAiyjPhone.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_about_ours);
	}
	private void goActivity(Class clazz){
    	Intent intent = new Intent(MyAboutOursActivity.this,
    			   clazz);
    	startActivity(intent);
    }
    
    /**
     * type picks the number: 1 reads getHuphone, 2 reads getPhone, and any other value fetches the
     * bean but starts nothing.
     */
    private void getPhone(final int type){
    	// Each tap starts a new thread so the lookup stays off the UI thread; repeated taps run
    	// lookups in parallel.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				UpdateEngine update = new UpdateEngineImpl();
		    	GetPhoneBean phoneBean = update.getPhone(getSqId());
		    	Intent intent = null;
		    	if(type==1){
		    		if (null == phoneBean.getHuphone()) {
		    			showToast(TAG, "物业暂未开通电话服务");
					
					} else {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call.
						intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phoneBean.getHuphone()));
					}
		    	}else if(type==2){
		    		if (null == phoneBean.getPhone()) {
		    			showToast(TAG, "爱有家客服暂未开通电话服务");
					
					} else {
						intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phoneBean.getPhone()));
					}
		    	}
		    	// no number available: the toast has already been shown
		    	if (intent != null) {
		    		// Started through context from the worker thread, and only once a number is
		    		// known.
		    		context.startActivity(intent);
		    	}
			}
    	}).start();
    }
	
}
