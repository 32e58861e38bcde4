/*
 * Shows a static layout whose only behaviour is a back button that closes the screen; initData
 * loads nothing.
 */
package cn.velrerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;

/**
 * 服务协议
 */
public class XieYiActivity extends BaseActivity {
	private ImageButton backBtn;

	@Override
	protected void initData() {
	}

	@Override
	protected void initID() {
		// The listener is an inline class because the activity does not implement OnClickListener
		// itself.
		backBtn = (ImageButton)findViewById(R.id.xieyi_imgbtn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_xie_yi);
	}

}
