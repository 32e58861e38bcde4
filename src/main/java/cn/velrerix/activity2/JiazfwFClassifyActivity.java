/*
 * Lists the housekeeping service categories for the user's community and animates the rows in as
 * the list is laid out. initID binds the views and sets the layout animation, and initData sets
 * the title and starts the request. The response callback fills the shared list and attaches a new
 * adapter. The request sends a fixed shlxid of 1 and the community id from getSqId().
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
import cn.velrerix.adapter2.JiazfwFClassifyAdapter;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean2.ClassifyBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class JiazfwFClassifyActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "JiazfwFClassifyActivity";
	private ImageButton mBack; // 后退按钮
	private TextView mTitleName; // 分类名称
	// 适配器
	private JiazfwFClassifyAdapter adapter;

	private ListView listView;
	/**
	 * Never cleared, so each successful response appends its rows to earlier ones instead of
	 * replacing them.
	 */
	private List<ClassifyBean> list=new ArrayList<ClassifyBean>();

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

	@Override
	protected void initData() {
		mTitleName.setText("家政服务");
		getFuClassifyList();
	}

	@Override
	protected void initID() {
		// 获取版面资源控制
		// 后退
		mBack = (ImageButton) findViewById(R.id.fuClassify_imgbtn_back);
		mBack.setOnClickListener(this);
		// 标题名称
		mTitleName = (TextView) findViewById(R.id.fuClassify_txt_titleName);
		// 家政服务分类列表
		listView = (ListView) findViewById(R.id.fuClassify_listview);

		// 添加listview动画效果
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.list_anim);
		// The 0.5 delay starts each row half an animation length after the previous one; with a
		// 400 ms list_anim the third row would begin at 2 × 0.5 × 400 = 400 ms.
		LayoutAnimationController animationConctroller = new LayoutAnimationController(
				animation, 0.5f);
		// ORDER_NORMAL animates rows from first to last.
		animationConctroller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimation(animationConctroller);
		// Every callback here is empty, so the listener has no effect.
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

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fuclassify);
	}
	
	private void getFuClassifyList() {
		AHttpClient client = new AHttpClient(JiazfwFClassifyActivity.this,"spflxx/queryList.ph") {

			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				// Other codes are ignored without a message and leave the list empty; only
				// failed() logs anything.
				if ("40000".equals(res.getCode())) {
					List<ClassifyBean> bean = FastJsonUtils.parseArray(res.getResobj(), ClassifyBean.class);
					list.addAll(bean);
					adapter = new JiazfwFClassifyAdapter(list,context);
					listView.setAdapter(adapter);
					Log.v(TAG,result+"success______________");
				}
			}

			@Override
			public void failed() {
				Log.v(TAG,"failed___________");
			}
		};
		// Parameters have to be added before post() sends the request.
		client.addParameter("shlxid", "1");
		client.addParameter("sqid", getSqId());
		client.post();
	}
}
