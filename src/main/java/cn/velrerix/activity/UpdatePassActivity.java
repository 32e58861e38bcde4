package cn.velrerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;

/**
 * Holds the password change form. Only the back button is wired up.
 */
public class UpdatePassActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton backBtn;
	/**
	 * These fields are declared but never looked up or read.
	 */
	private EditText etRegisterPhone, etRegisterPwd, register_edt_yanzm;

	@Override
	protected void initData() {

	}

	@Override
	protected void initID() {
		backBtn = (ImageButton) findViewById(R.id.imgV_back);
		backBtn.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.modify_pass_view);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.update_pwd_imgV_back:
			finish();
			break;
		
		default:
			break;
		}

	}


}
