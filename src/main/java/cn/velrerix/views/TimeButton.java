package cn.velrerix.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：Start 后不可点击并显示剩余秒数，倒计时结束恢复原文字。
 * 点击仍由普通的 setOnClickListener 处理。
 */
public class TimeButton extends Button {

	private long millisInFuture = 60000;
	private long countDownInterval = 1000;

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param millisInFuture 倒计时总时长，毫秒
	 */
	public void setMillisInFuture(long millisInFuture) {
		this.millisInFuture = millisInFuture;
	}

	/**
	 * @param countDownInterval 每次刷新的间隔，毫秒
	 */
	public void setCountDownInterval(long countDownInterval) {
		this.countDownInterval = countDownInterval;
	}

	/**
	 * 开始倒计时
	 */
	public void Start(final TimeButton button) {
		final CharSequence text = button.getText();
		button.setEnabled(false);
		new CountDownTimer(millisInFuture, countDownInterval) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Rounded up, so a 30 s countdown starts at 30 and the last tick reads 1.
				button.setText("请" + (millisUntilFinished + 999) / 1000 + "秒后重试");
			}

			@Override
			public void onFinish() {
				button.setText(text);
				button.setEnabled(true);
			}
		}.start();
	}
}
