/*
 * Steps through a fixed series of guide images in one ImageView and closes when the series ends or
 * the user skips. The first image comes from the layout; each next tap swaps the drawable and
 * counts step down from 8.
 */
package cn.velrerix.activity2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;

public class IntroduceActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "IntroduceActivity";
	private ImageView guide8;
	private ImageView skipView, next8;

	/**
	 * Counts down: from 8, seven next taps show guide_3 through guide_9, and the eighth tap
	 * finishes the activity.
	 */
	private int step = 8;

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initID() {
		guide8 = (ImageView) findViewById(R.id.guide_8);
		skipView = (ImageView) findViewById(R.id.icon_skip8);
		skipView.setOnClickListener(this);
		next8 = (ImageView) findViewById(R.id.icon_next8);
		next8.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.guide_img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_skip8:
			finish();
			break;
		case R.id.icon_next8:
			if(step == 8){
				guide8.setImageResource(R.drawable.guide_3);
				step = 7;
			} else if(step == 7){
				guide8.setImageResource(R.drawable.guide_4);
				step = 6;
			} else if(step == 6){
				guide8.setImageResource(R.drawable.guide_5);
				step = 5;
			} else if(step == 5) {
				guide8.setImageResource(R.drawable.guide_6);
				step = 4;
			} else if (step == 4) {
				guide8.setImageResource(R.drawable.guide_7);
				step = 3;
			} else if (step == 3) {
				guide8.setImageResource(R.drawable.guide_8);
				step = 2;
			} else if(step == 2){
				guide8.setImageResource(R.drawable.guide_9);
				step = 1;
			} else {
				Log.d(TAG, "end");
				this.finish();
			}
			break;

		default:
			break;
		}

	}

}
