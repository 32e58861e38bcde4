/*
 * Fetches a list of category records from the server and shows them in a ListView whose rows
 * animate in one after another. initView sets the layout, initID binds the views and configures
 * the animation, and initData sets the title and posts the request with shlxid "2" and the
 * community id. On a "40000" response the parsed records are appended to list, and a new
 * XiyfwFClassifyAdapter over that list is attached.
 */
package cn.velrerix.activity2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter2.XiyfwFClassifyAdapter;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean2.ClassifyBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class XiyfwFClassifyActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "XiyfwFClassifyActivity";

	private ListView listView;
	private ImageButton mBack; // 返回
	private TextView mTitleName; // 标题栏名称

	private XiyfwFClassifyAdapter adapter;

	/**
	 * Backing data for the adapter; each successful response appends to it, and the same list is
	 * passed to every adapter created.
	 */
	private List<ClassifyBean> list = new ArrayList<ClassifyBean>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fuClassify_imgbtn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化数值
	 */
	@Override
	protected void initData() {
		// Depends on initID having bound mTitleName.
		mTitleName.setText("洗衣服务");

		getFuClassifyList();
	}

	/**
	 * 初始化控件资源
	 */
	@Override
	protected void initID() {

		mBack = (ImageButton) findViewById(R.id.fuClassify_imgbtn_back);
		mBack.setOnClickListener(this);

		mTitleName = (TextView) findViewById(R.id.fuClassify_txt_titleName);
        
        listView = (ListView) findViewById(R.id.fuClassify_listview);
        // Each list row runs list_anim when the ListView lays out its children.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_anim);
        	// The 0.5f delay starts each row's animation half an animation duration after the
        	// previous row's.
        	LayoutAnimationController animationController =
        			new LayoutAnimationController(animation, 0.5f);
        	
        	// ORDER_NORMAL animates the rows from first to last.
        	animationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        	listView.setLayoutAnimation(animationController);
        	listView.setLayoutAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
				}
			});
	}

	/**
	 * 初始化 setContentView
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fuclassify);
	}

	/**
	 * 访问网络获取数据
	 */
	private void getFuClassifyList() {

		// 网络请求接口
		AHttpClient client = new AHttpClient(this, "spflxx/queryList.ph") {
			@Override
			public void success(String result) {

				// ResBean carries the status code and a resobj string holding the JSON array.
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);

				if ("40000".equals(res.getCode())) {
					List<ClassifyBean> bean = FastJsonUtils.parseArray(res.getResobj(), ClassifyBean.class);
					list.addAll(bean);

					// The adapter is built only after data arrives, so the list stays empty on
					// screen until then.
					adapter = new XiyfwFClassifyAdapter(list, XiyfwFClassifyActivity.this.context);
					listView.setAdapter(adapter);

					// Logging happens only for code "40000"; any other code is ignored without a
					// log entry.
					Log.v(TAG, result + "success______________");
				}
			}

			@Override
			public void failed() {

				Log.v(TAG, "failed___________");
			}

		};
		// Both parameters must be added before post() sends them.
		client.addParameter("shlxid", "2");// json请求参数
		client.addParameter("sqid", getSqId());// json请求参数
		client.post();

	}

}
