/*
 * Base for asynchronous POST requests to ROOT_URL. A subclass is built with a context and path,
 * adds body parameters with addParameter, then calls post. The xUtils callback forwards start and
 * progress to overridable hooks. On failure or success it calls the abstract failed or success,
 * then closes the optional progress dialog. Parameters, dialog and flag all live on the instance,
 * so isShowDialog must be set before post.
 */
package cn.velrerix.dao;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求客户端
 * 
 *
 */
public abstract class AHttpClient {
	private static final String TAG = "AHttpClient";
	public static final String ROOT_URL = "http://203.0.113.10/";
	/***访问httpUtil**/
	private HttpUtils httpUtils;
	/***访问路径**/
	private String url;
	/***请求参数**/
	private RequestParams params;
	private Context context;
	private  ProgressDialog dialog;
	private Boolean isShowDialog=true;
	/**连接超时时间**/
	private static final int conTimeOut=1000*10;
	

	/**
	 * 自定义path
	 * 
	 * @param path
	 */
	public AHttpClient(Context context, String path) {
		// The path is appended directly after the root, which already ends in a slash, so the path
		// should not start with one: "a/b.ph" gives ROOT_URL followed by "a/b.ph".
		this.url = ROOT_URL + path;
		this.context=context;
		this.httpUtils = new HttpUtils(conTimeOut);
		// Created once per instance and never cleared, so a second post on the same object resends
		// every parameter added before it.
		params = new RequestParams();
	}
	
	/**
	 * 添加参数
	 * **/
	public void addParameter(String key,String param){
		NameValuePair nameValuePair=new BasicNameValuePair(key,param);
		params.addBodyParameter(nameValuePair);
		Log.i(TAG, "key ==="+key+" param == "+param);
	}
		
		
	/**post提交 //可以重写  onLoading和onStart方法
	 **/
	public void post() {
		showDialog();
		Log.i(TAG, "url========="+url);
		httpUtils.send(HttpRequest.HttpMethod.POST,url, params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
				AHttpClient.this.start();
			}
			
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				AHttpClient.this.loading(total,current,isUploading);
				Log.i(TAG, "total ==="+total+" current ==="+current+" isUploading==="+isUploading);
			}

			@Override
			public void onFailure(HttpException exception, String result) {
				Log.i(TAG, "result========"+result+" HttpException=== "+exception.getMessage());
				AHttpClient.this.failed();
				AHttpClient.this.hiden();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, "result========"+responseInfo.result);
				AHttpClient.this.success(responseInfo.result);
				// Hidden only after the subclass callback returns, so the dialog stays up while
				// failed or success runs.
				AHttpClient.this.hiden();
			}
		});

	}
	
	public void start(){
	}
	/***当前上传进度。isUploadings为true代表上传 isUploadings为false代表下载**/
	public void loading(long total,long current, boolean isUploadings){
	}
	
	public void isShowDialog(Boolean isShowDialog){
		this.isShowDialog=isShowDialog;
	}
	
	private void showDialog(){
		if(isShowDialog){
			dialog=ProgressDialog.show(context, "", "请稍后....", true);
		}
	}
	
	private void hiden(){
		// Must see the same flag value that showDialog saw, since dialog is only assigned when
		// that flag was true.
		if(isShowDialog){
			dialog.dismiss();
		}
	}
	
	//结果
	public abstract void failed();
	public abstract void success(String resultJson);
	
}
