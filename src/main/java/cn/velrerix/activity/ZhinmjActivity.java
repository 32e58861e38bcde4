/*
 * Shows a static layout with a back button; onClick finishes the activity for any view it is
 * registered on, and initData loads nothing.
 */
package cn.velrerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;

/**
 * 关联智能门禁
 *
 */
public class ZhinmjActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton mImgBtnBack;//返回键
	
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initID() {
		// onClick never checks the view id, so this button, its only registered view, is what
		// closes the screen.
		mImgBtnBack = (ImageButton)findViewById(R.id.not_open_imgbtn_back);
		mImgBtnBack.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zhinmj);
	}

}
