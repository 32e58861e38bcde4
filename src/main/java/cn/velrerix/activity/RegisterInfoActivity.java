/*
 * Collects a new user's name and home address (community, building, unit, room), then registers
 * the account, uploads the profile, logs in and opens the home screen. Each address level is
 * picked on a search screen whose reply arrives in onActivityResult, which forwards the reply
 * extras to the handler keyed by result code. The handler stores each level and clears the levels
 * below it, so an address never mixes choices from different parents. The complete button runs
 * register, profile upload and login in order on a background thread and posts message 5, on which
 * the handler starts HomeActivity and closes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.HomeActivity;
import cn.velrerix.R;
import cn.velrerix.bean.LouSouSuoInfo;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.engine.UserEngine;
import cn.velrerix.engine.impl.UserEngineImpl;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.tools.NetUtils;

import java.util.List;

public class RegisterInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mImgViewBack;
	private ImageButton mBtnComplete;

	private LinearLayout xqLay;
	private LinearLayout louLay;
	private LinearLayout dyLay;
	private LinearLayout shiLay;
	
	private EditText xmLay;
	
	private TextView xqShow;
	private TextView louShow;
	private TextView dyShow;
	private TextView shiShow;
	
	private String phone;
	private String pass;
	    
	/**
	 * The complete button refuses to submit while this is null, so choosing a community is
	 * required; building, unit and room are not checked.
	 */
	private String xqid;	    //社区id
	private String louid;
	private String dyid;
	private String sqshi;
	private String sqxxid;
	private String xiaoQuName;
	
	/**
	 * Set to true by the thread in loadLouData when the query returns one or more buildings, and
	 * passed to HomeActivity in handler case 5.
	 */
	protected boolean hasLou=false;    //是否有楼    默认无  
		
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.registerinfo_imgV_back:
			finish();
			break;
			
		case R.id.registerinfo_btn_complete:
			
			// Checks run in order (network, community, name), and only the first failing check
			// shows its toast.
			if(!NetUtils.isNetworkConnected(getApplicationContext())){
				
				showToast("CartActivity", "网络不给力……");
				
			}else if(xqid==null){
				
				showToast("RegisterInfoActivity", "请选择您入住的社区");
				
			}else if(xmLay.getText().toString().trim().equals("")){
				
				showToast("RegisterInfoActivity", "请填入您的名字");
				
			}else{
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Only code "40000" counts as success for register and for the profile
						// upload; any other code or a thrown exception ends with a toast and no
						// screen change.
						try{
							UserEngine userEn = new UserEngineImpl();
							ResBean resBean = userEn.register(phone, pass);
							Log.d("sss", resBean.getCode()+"<<<<<<<<<<<<<<<<<"+phone);
							if(resBean!=null&&"40000".equals(resBean.getCode())){
								
								 // The registered user's data is parsed from resobj and filled
								 // with the chosen address and name before upload.
								 UserInfoBean usBean = FastJsonUtils.parseObject(resBean.getResobj(), UserInfoBean.class);
								 
								 Log.d(">>>>>>>>>>>>>>>>>>>>>", usBean.getUid());
								 usBean.setSqid(xqid);
								 usBean.setSheqname(xmLay.getText().toString().trim());
								 usBean.setSheqphone(phone);
								 usBean.setSheqlou(louid);
								 usBean.setSheqdy(dyid);
								 usBean.setSheqshi(sqshi);
								 usBean.setSqxxid(sqxxid);
								
								 // The upload must succeed before login; if it fails, the account
								 // already exists and only the profile is missing.
								 if("40000".equals(userEn.upUserData(usBean).getCode())){
								 Log.d("phone =============",phone);
								 UserInfoBean loginBean=userEn.login(phone, pass);
								 UserInfoBean.setUserInfoBean(loginBean);
								 // Credentials and ids are stored through BaseActivity helpers
								 // before the screen switch, so the home screen can read them.
								 save(2, phone, pass);
								 setUserId(loginBean.getUid());		//uid
								 setSqId(xqid);						//sqid
								 setUserName(xmLay.getText().toString().trim());
								 
								 // The screen change goes through the handler because this code
								 // runs off the main thread.
								 Message msg = Message.obtain();
								 msg.what = 5;
								 handler.sendMessage(msg);
								 }else{
									 // The account exists now; its details can be saved after a login.
									 showToast("RegisterActivity", "资料提交失败,请登录后重试!");
								 }
							}else{
								showToast("RegisterActivity", "注册失败,请重试!");
							}
							
						}catch(Exception e){
							e.printStackTrace();
							showToast("RegisterActivity", "网络不给力...");
						}
					}
				}).start();
			}
			
			break;
			
		case R.id.xqLay:  //社区
		{
			Intent intent = new Intent(this,SouSuoInfoActivity.class);
			// Every picker uses request code 0; replies are told apart by result code in
			// onActivityResult instead.
			startActivityForResult(intent, 0);
			
		}	
		break;
		case R.id.louLay:   //楼
		{
			Intent intent = new Intent(this,LouSouSuoActivity.class);
			// "type" 2, 3 and 4 ask for building, unit and room lists, and "id" carries the parent
			// level's id.
			intent.putExtra("type", 2);
			intent.putExtra("id", xqid);
			startActivityForResult(intent, 0);
		}
		break;
		case R.id.dyLay:   //单元
		{
			Intent intent = new Intent(this,LouSouSuoActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("id", louid);
			intent.putExtra("xqid", xqid);
			startActivityForResult(intent, 0);
		}
		break;
		case R.id.shiLay:   //室
		{
			Intent intent = new Intent(this,LouSouSuoActivity.class);
			intent.putExtra("type", 4);
			intent.putExtra("louid", louid);
			intent.putExtra("id", dyid);
			intent.putExtra("xqid", xqid);	
			startActivityForResult(intent, 0);
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * Created in a field initializer on the main thread, so messages are handled there; codes 1 to
	 * 4 come from pickers, and 5 comes from the registration thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:    //社区
				xqid=(String)msg.getData().get("sqid");
				xiaoQuName=(String)msg.getData().get("sqname");
				
				xqShow.setText(xiaoQuName);
				// 换了社区，楼、单元和室须重新选择
				louid = dyid = sqshi = sqxxid = null;
				louShow.setText(null);
				dyShow.setText(null);
				shiShow.setText(null);
				// Starts the background check of whether the newly chosen community has buildings.
				loadLouData(null);//获取是否有楼
				break;
			case 2:    //楼
				louid = (String) msg.getData().get("sqlou");
				louShow.setText(louid);
				// 换了楼，单元和室须重新选择
				dyid = sqshi = sqxxid = null;
				dyShow.setText(null);
				shiShow.setText(null);
				break;
			case 3:    //单元
				dyid=(String)msg.getData().get("sqdy");
				dyShow.setText(dyid);
				// 换了单元，室须重新选择
				sqshi = sqxxid = null;
				shiShow.setText(null);
				break;
			case 4:    //室
				sqshi = (String) msg.getData().get("sqshi");
				sqxxid = (String) msg.getData().get("sqxxid");
				shiShow.setText(sqshi);
				break;
			case 5:
				Intent intent = new Intent(RegisterInfoActivity.this,HomeActivity.class);
				intent.putExtra("hasLou", hasLou);
				startActivity(intent);
				// The community name is stored only after registration succeeded.
				setSqName(xiaoQuName);
				finish();
				break;
			}
		}
	};
	
	

	@Override
	protected void initData() {
		
		Intent intent = getIntent();
		// The launching intent must carry extras "phone" and "pass"; without extras getExtras()
		// returns null and this line throws.
		phone = intent.getExtras().getString("phone");
		pass = intent.getExtras().getString("pass");
		
	}
	/**
	 * 查询楼数据
	 */
	private void loadLouData(final String name){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
						UserEngine userEn = new UserEngineImpl();
						List<LouSouSuoInfo> infoList; 
						// Queries with only the community id; the other two filters are passed as
						// null.
						infoList = userEn.queryLouInfo(xqid, null, null);
						Log.d(">>>>>>>>>",infoList.size()+"   <<<<<<<<<<<<<<<<<<");
						if(infoList.size()>0){
							hasLou = true;
						}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	protected void initID() {
		mImgViewBack = (ImageView) findViewById(R.id.registerinfo_imgV_back);
		mImgViewBack.setOnClickListener(this);
		
		mBtnComplete = (ImageButton) findViewById(R.id.registerinfo_btn_complete);
		mBtnComplete.setOnClickListener(this);
		
		xqLay = (LinearLayout) findViewById(R.id.xqLay);
		louLay = (LinearLayout) findViewById(R.id.louLay);
		dyLay = (LinearLayout) findViewById(R.id.dyLay);
		shiLay = (LinearLayout) findViewById(R.id.shiLay);
		
		xmLay = (EditText) findViewById(R.id.xmLay);
		
		xqShow = (TextView) findViewById(R.id.xqShow);
		louShow = (TextView) findViewById(R.id.louShow);
		dyShow = (TextView) findViewById(R.id.dyShow);
		shiShow = (TextView) findViewById(R.id.shiShow);
		
		xqLay.setOnClickListener(this);
		louLay.setOnClickListener(this);
		dyLay.setOnClickListener(this);
		shiLay.setOnClickListener(this);
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_registerinfo);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.d(">>>>>", ">>>>>>>");
		
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		
		// Result codes 1 to 4 map directly to handler messages 1 to 4; any other code, including a
		// cancelled picker (0), leaves the selection untouched.
		switch (resultCode) {
		case 1:
			// The whole extras bundle is forwarded; the handler reads sqid and sqname, sqlou,
			// sqdy, or sqshi and sqxxid, depending on the level.
			bundle = data.getExtras();
			msg.setData(bundle);
			msg.what = 1;
			handler.sendMessage(msg);
			break;
		case 2:
			bundle = data.getExtras();
			msg.setData(bundle);
			msg.what = 2;
			handler.sendMessage(msg);
			break;
		case 3:
			bundle = data.getExtras();
			msg.setData(bundle);
			msg.what = 3;
			handler.sendMessage(msg);
			break;
		case 4:
			bundle = data.getExtras();
			msg.setData(bundle);
			msg.what = 4;
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	
}
