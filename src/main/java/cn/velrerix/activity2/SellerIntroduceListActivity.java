/*
 * Lists the sellers of the user's community. initData shows a loading dialog and starts a POST
 * request. On a "40000" response, the success callback parses the seller array into list, attaches
 * a new adapter to the ListView and dismisses the dialog. The activity and the adapter share the
 * same list object.
 */
package cn.velrerix.activity2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter2.SellerIntroduceListAdapter;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean2.SellerIntroduceListBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表
 */
public class SellerIntroduceListActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton mBack;
	private ListView listView;
	private SellerIntroduceListAdapter adapter;
	private static final String TAG = "SellerIntroduceActivity";
	/**
	 * The adapter is given this same list, and results are only appended to it, never cleared. A
	 * second successful load would therefore show every seller twice.
	 */
	private List<SellerIntroduceListBean> list=new ArrayList<SellerIntroduceListBean>();
    private ProgressDialog dialog;
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sellerIntroduce_img_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		dialog=getLoadingDialog();
		// With outside touches ignored, the dialog stays up until success or failed dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		getSellerList();
	}

	@Override
	protected void initID() {
		mBack = (ImageButton) findViewById(R.id.sellerIntroduce_img_back);
		mBack.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.sellerIntroduce_listView);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_about_ours_seller_list);

	}
/**
 * Loads the sellers of the current community, using sqid from getSqId. Only code "40000" fills the
 * list; any other code or a failure leaves it empty and just logs. Either answer ends the loading
 * dialog.
 */
private void getSellerList() {
	AHttpClient client = new AHttpClient(this,"shangqsqgl/listAduserBySqid.ph") {

		@Override
		public void success(String result) {
			// The response is an envelope: code says whether the call succeeded, and resobj holds
			// the JSON array of sellers as a string.
			ResBean res=FastJsonUtils.parseObject(result, ResBean.class);
			if("40000".equals(res.getCode())){
				List<SellerIntroduceListBean> bean=FastJsonUtils.parseArray(res.getResobj(), SellerIntroduceListBean.class);
				list.addAll(bean);
				// A fresh adapter is built on each successful response rather than notifying an
				// existing one.
				adapter = new SellerIntroduceListAdapter(context, list);
				listView.setAdapter(adapter);
			}
			Log.v(TAG, result+"success_________");
			dialog.dismiss();
		}
		@Override
		public void failed() {
			Log.v(TAG, "failed________");
			dialog.dismiss();
		}
	};
	// The client's own progress dialog is turned off because the activity already shows one from
	// initData, which avoids two spinners at once.
	client.isShowDialog(false);
	client.addParameter("sqid", getSqId());
	client.post();
}
}
