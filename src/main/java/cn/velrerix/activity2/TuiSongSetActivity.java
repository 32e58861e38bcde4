/*
 * Shows four toggles for notification categories and keeps each in step with two stores. initData
 * sets each toggle from a static flag in SettingFinal. Every later change is written to the
 * private "setting" preferences under a short key, and the static flag is updated to match. Back
 * is the only click handled.
 */
package cn.velrerix.activity2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.afinal.SettingFinal;

/**
 * 推送设置activity
 */
public class TuiSongSetActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/** 返回 */
	private ImageButton back;

	/** 投诉建议 */
	private ToggleButton complaitView;
	/** 公共维修 */
	private ToggleButton repairView;
	/** 物业通知 */
	private ToggleButton wuyeView;
	/** 小区公告 */
	private ToggleButton xiaoquView;

	/**
	 * Only the back button is registered for clicks. The toggles report through onCheckedChanged
	 * instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_settings_tuisong_imgbtn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The listeners are already attached by initID, and setChecked fires them only when the state
	 * changes. So a flag that is true writes true back to preferences when the screen opens.
	 */
	@Override
	protected void initData() {
		if (SettingFinal.IS_NOTIFY_COMPLAINT) {
			complaitView.setChecked(true);
		} else {
			complaitView.setChecked(false);
		}

		if (SettingFinal.IS_NOTIFY_REPAIR) {
			repairView.setChecked(true);
		} else {
			repairView.setChecked(false);
		}

		if (SettingFinal.IS_NOTIFY_WUYE) {
			wuyeView.setChecked(true);
		} else {
			wuyeView.setChecked(false);
		}

		if (SettingFinal.IS_NOTIFY_XIAOQU) {
			xiaoquView.setChecked(true);
		} else {
			xiaoquView.setChecked(false);
		}
	}

	@Override
	protected void initID() {
		back = (ImageButton) findViewById(R.id.my_settings_tuisong_imgbtn_back);
		back.setOnClickListener(this);

		complaitView = (ToggleButton) findViewById(R.id.my_settings_tuisong_togbtn_tousjy);
		repairView = (ToggleButton) findViewById(R.id.my_settings_tuisong_togbtn_gongcwx);
		wuyeView = (ToggleButton) findViewById(R.id.my_settings_tuisong_togbtn_wuytz);
		xiaoquView = (ToggleButton) findViewById(R.id.my_settings_tuisong_togbtn_xiaoqgg);

		complaitView.setOnCheckedChangeListener(this);
		repairView.setOnCheckedChangeListener(this);
		wuyeView.setOnCheckedChangeListener(this);
		xiaoquView.setOnCheckedChangeListener(this);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_settings_tuisong);
	}

	/**
	 * Each toggle id maps to one key: complaint, repair, wuye or xiaoqu. The preference is written
	 * first, then the static flag, so both hold the same value afterwards.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.my_settings_tuisong_togbtn_tousjy:
			save("complaint", isChecked);
			SettingFinal.IS_NOTIFY_COMPLAINT = isChecked;
			break;
		case R.id.my_settings_tuisong_togbtn_gongcwx:
			save("repair", isChecked);
			SettingFinal.IS_NOTIFY_REPAIR = isChecked;
			break;
		case R.id.my_settings_tuisong_togbtn_wuytz:
			save("wuye", isChecked);
			SettingFinal.IS_NOTIFY_WUYE = isChecked;
			break;
		case R.id.my_settings_tuisong_togbtn_xiaoqgg:
			save("xiaoqu", isChecked);
			SettingFinal.IS_NOTIFY_XIAOQU = isChecked;
			break;
		default:
			break;
		}
	}

	/**
	 * commit() writes to disk synchronously on the calling thread, and its boolean result is
	 * ignored here.
	 */
	private void save(String key, Boolean value) {
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean(key, value);

		editor.commit();

	}

}
