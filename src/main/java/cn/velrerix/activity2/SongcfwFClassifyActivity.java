/*
 * Shows a list of service categories under a fixed title. initID binds the views and gives the
 * list a staggered layout animation. initData sets the title and requests the categories with a
 * fixed shlxid and the current community id. A "40000" response fills list and sets the adapter,
 * and the first layout of the rows plays the animation. There is no loading dialog, and a failure
 * is only logged.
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
import cn.velrerix.adapter2.SongcfwFClassifyAdapter;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean2.ClassifyBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class SongcfwFClassifyActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "SongcfwFClassifyActivity";
	private ImageButton mBack;
	private TextView mTitleName;
	private ListView listView;
	private List<ClassifyBean> list = new ArrayList<ClassifyBean>();
	private SongcfwFClassifyAdapter adapter;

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
		mTitleName.setText("送菜服务");
		getFuClassifyList();
	}

	@Override
	protected void initID() {
		mBack = (ImageButton) findViewById(R.id.fuClassify_imgbtn_back);
		mBack.setOnClickListener(this);
		mTitleName = (TextView) findViewById(R.id.fuClassify_txt_titleName);
		listView = (ListView) findViewById(R.id.fuClassify_listview);

		// Each row runs list_anim, and ORDER_NORMAL staggers the rows top to bottom. The 0.5 delay
		// is a fraction of the animation's duration, so with a 400 ms animation each row would
		// start 200 ms after the one above it.
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.list_anim);
		LayoutAnimationController animationController = new LayoutAnimationController(
				animation, 0.5f);
		animationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimation(animationController);
		// All three callbacks are empty, so nothing reacts when the animation starts, repeats or
		// ends.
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

	/**
	 * 获取服务分类数据
	 */
	private void getFuClassifyList() {
		AHttpClient client = new AHttpClient(this,"spflxx/queryList.ph") {

			@Override
			public void success(String result) {
				ResBean fres = FastJsonUtils.parseObject(result, ResBean.class);
				// Any code other than "40000" leaves the list empty with no log, because the log
				// call sits inside this branch.
				if ("40000".equals(fres.getCode())) {

					List<ClassifyBean>  bean = FastJsonUtils.parseArray(
							fres.getResobj(), ClassifyBean.class);
					// Results are appended to the shared list, and a new adapter wraps it on every
					// success.
					list.addAll(bean);
					adapter = new SongcfwFClassifyAdapter(list, context);
					listView.setAdapter(adapter);
					Log.v(TAG, result + "success______________");
				}

			}

			@Override
			public void failed() {
				Log.v(TAG, "failed___________");
			}
		};
		// shlxid is always sent as "3", and sqid comes from getSqId, so every request filters by
		// both.
		client.addParameter("shlxid", "3");
		client.addParameter("sqid", getSqId());
		client.post();
	}

}
