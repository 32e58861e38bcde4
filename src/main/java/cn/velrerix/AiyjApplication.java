/*
 * Sets up process-wide state when the app process starts. It copies four notification switches
 * from the "setting" preferences into SettingFinal, publishes itself through the static instance
 * and applicationContext, and initializes the image loader and JPushInterface. It also holds four
 * ad lists that screens fill and read across activities. setAlias passes the alias to a
 * main-thread Handler, which calls JPushInterface.setAlias and re-posts the same message a minute
 * later whenever the result code is nonzero.
 */
package cn.velrerix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.velrerix.afinal.SettingFinal;
import cn.velrerix.bean2.ADBean;
import cn.velrerix.hellper.ImageLoaderHelper;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.List;
import java.util.Set;

/**
 * 应用主类
 * 
 */
public class AiyjApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null until onCreate has run.
	 */
	private static AiyjApplication instance;

	/**
	 * The only message code mHandler handles; each retry re-posts this same code with the same
	 * alias.
	 */
	private static final int MSG_SET_ALIAS = 0x1111;
	public static Context applicationContext;
	
	
	//广告
	private List<ADBean> propertyAds; //物管
	private List<ADBean> serviceAds; //小区服务
	private List<ADBean> shopAds; //到家购物
	private List<ADBean> interestAds; //周边兴趣


	@Override
	public void onCreate() {
		super.onCreate();
		// initSetting reads preferences through this object directly, so it does not depend on
		// instance being set yet.
		initSetting();
		applicationContext = this;
		instance = this; // 初始化全局变量
		ImageLoaderHelper.initImageLoader(instance); // 初始化ImageLoader
		Log.d("push---", "[ExampleApplication] onCreate");
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	/**
	 * @return 本类的实例
	 */
	public static AiyjApplication getInstance() {
		return instance;
	}

	private void initSetting() {
		 SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		 // Each switch defaults to true when its key was never written, so on a fresh install all
		 // four notification types are on.
		 SettingFinal.IS_NOTIFY_COMPLAINT = sp.getBoolean("complaint", true);
		 SettingFinal.IS_NOTIFY_REPAIR = sp.getBoolean("repair", true);
		 SettingFinal.IS_NOTIFY_WUYE = sp.getBoolean("wuye", true);
		 SettingFinal.IS_NOTIFY_XIAOQU = sp.getBoolean("xiaoqu", true);
		
	}

	
	/**
	 * 推送别名
	 * @param alias 别名，为空时不设置
	 */
	public void setAlias(String alias){
		// A null or empty alias posts nothing.
		if (!TextUtils.isEmpty(alias)) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		} 

	}

	
	
	/**
	 * Built while the Application object is being constructed, on the main thread, so its messages
	 * are handled on the main looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// 异步设置别名，失败时一分钟后重试
				final String alias = (String) msg.obj;
				JPushInterface.setAlias(getApplicationContext(), alias,
						new TagAliasCallback() {
							@Override
							public void gotResult(int arg0, String arg1,
									Set<String> arg2) {
								// Code 0 means success. Any other code re-posts the alias after
								// 1000 * 60 = 60000 ms, with no retry count, so retries continue
								// every minute for as long as the code stays nonzero.
								if (arg0 == 0) {
									Log.i("\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b", "设置比别名成功");
								} else {
									mHandler.sendMessageDelayed(
											mHandler.obtainMessage(MSG_SET_ALIAS, alias),
											1000 * 60);
								}

							}
						});
				break;
			default:
			}
		}
	};

	/**
	 * Each ad getter returns null until its setter has been called, and the setters store the list
	 * reference as passed.
	 */
	public List<ADBean> getPropertyAds() {
		return propertyAds;
	}

	public void setPropertyAds(List<ADBean> propertyAds) {
		this.propertyAds = propertyAds;
	}

	public List<ADBean> getServiceAds() {
		return serviceAds;
	}

	public void setServiceAds(List<ADBean> serviceAds) {
		this.serviceAds = serviceAds;
	}

	public List<ADBean> getShopAds() {
		return shopAds;
	}

	public void setShopAds(List<ADBean> shopAds) {
		this.shopAds = shopAds;
	}

	public List<ADBean> getInterestAds() {
		return interestAds;
	}

	public void setInterestAds(List<ADBean> interestAds) {
		this.interestAds = interestAds;
	}
	
	
	

}
