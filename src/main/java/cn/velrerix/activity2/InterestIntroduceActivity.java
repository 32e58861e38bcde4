/*
 * Shows the interest points returned by the server in a grid and opens a detail screen for the
 * tapped one. initView sets the layout, initID binds the back button and the grid, and initData
 * starts the request, so the grid must already be bound when the response arrives. getAllAinterest
 * posts to the list endpoint; on a matching response code it builds the adapter and only then
 * registers the item click listener, so the grid cannot be tapped until data is shown. onItemClick
 * copies the tapped bean's info, title and image into extras for InterestInfoActivity.
 */
package cn.velrerix.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter2.InteAdapter;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean2.InterestBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;

import java.util.List;

public class InterestIntroduceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "InterestIntroduceActivity";
	private ImageButton mBack;
	private InteAdapter adapter;
	private GridView gridView;
	/**
	 * Set only on a successful response; it stays null otherwise.
	 */
	private List<InterestBean> allInterests;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feiyjninterestPoint_imgbtn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void getAllAinterest(){
		AHttpClient client = new AHttpClient(InterestIntroduceActivity.this, "interest/listAll.ph") {
			
			@SuppressWarnings("unchecked")
			@Override
			public void success(String result) {
				Log.d(TAG, result);
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				// Any other code, and any request failure, leaves the grid empty with no message,
				// since failed() does nothing.
				if ("40000".equals(res.getCode())) {
					allInterests = FastJsonUtils.parseArray(res.getResobj(), InterestBean.class);
					Log.d(TAG, "allInterests ===" + allInterests.size());
					adapter = new InteAdapter(context, allInterests);
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(InterestIntroduceActivity.this);
				}
			}
			
			@Override
			public void failed() {
			}
		};
		client.post();
    }

	@Override
	protected void initData() {
		getAllAinterest();
	}

	@Override
	protected void initID() {
		 mBack = (ImageButton) findViewById(R.id.feiyjninterestPoint_imgbtn_back);
		 mBack.setOnClickListener(this);
		 initTextView();
		 gridView = (GridView) findViewById(R.id.my_grid_view);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_about_ours_interest_point);
	}

	private void initTextView() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InterestBean inte = (InterestBean) parent.getItemAtPosition(position);
		Intent i = new Intent(InterestIntroduceActivity.this, InterestInfoActivity.class);
		// The extra keys info, title and pic are the ones the detail screen has to read back.
		i.putExtra("info", inte.getInfo());
		i.putExtra("title", inte.getTitle());
		i.putExtra("pic",inte.getImg());
		startActivity(i);
	}

}
