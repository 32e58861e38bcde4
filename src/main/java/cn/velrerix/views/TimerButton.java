/*
 * Button that, once tapped or started, disables itself and counts down in one-second steps before
 * re-enabling. A tap through onTouchEvent or a call to Start sets surplusTime to maxTime and posts
 * message 99 a second later. Each handled message decrements the count, updates the text, calls
 * the listener and reposts until the count reaches zero. onDraw rewrites the text from the enabled
 * state and surplusTime, so the label follows that state on each redraw.
 */
package cn.velrerix.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.util.Timer;

public class TimerButton extends Button {

	private Timer mTimer;
	private int maxTime = 30;
	private int surplusTime;
	private OnMyClickListener listener ;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs once per second while the button is disabled, and the listener fires on every tick,
		// not on the tap. With maxTime 30 the ticks show 29 down to 0, making thirty calls, and
		// the button re-enables on the last one. timerButton is read only here, after
		// construction, so its later field initialisation is already done.
		public void handleMessage(Message msg) {
			if (timerButton.isEnabled()) {
				timerButton.setText("点击获取验证码");
			} else {
				if (getListener() != null) {
					getListener().onClick();
					
				}
				surplusTime--;
				timerButton.setText("请" + surplusTime + "秒后重试");
				if (surplusTime <= 0) {
					timerButton.setEnabled(true);
					timerButton.setClickable(true);
				} else {
					handler.sendEmptyMessageDelayed(99, 1000);
				}
			}
		};
	};
	public boolean  isClick = false;

	public TimerButton(Context context) {
		super(context);
	}

	public TimerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TimerButton timerButton = this;
	
	public void setMaxTime(int maxtime){
		maxTime = maxtime;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (timerButton.isEnabled()) {
			timerButton.setText("点击获取验证码");
		} else {
			timerButton.setText("请" + surplusTime + "秒后重试");
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isClick = false;
			break;
		case MotionEvent.ACTION_UP:
			if (timerButton.isEnabled()) {
				isClick = true;
				break;
			} else { // 在计时过程中禁止点击
				return false;
			}
		default:
			break;
		}
		if (isClick) {
			timerButton.setEnabled(false);
			timerButton.setClickable(false);
			surplusTime = maxTime;
			handler.sendEmptyMessageDelayed(99, 1000);
		}
		return true;
	}
	
	public void Start(){
		isClick = false;
		timerButton.setEnabled(false);
		timerButton.setClickable(false);
		surplusTime = maxTime;
		handler.sendEmptyMessageDelayed(99, 1000);
		
	}

	public OnMyClickListener getListener() {
		return listener;
	}

	public void setTimerButtonClickListener(OnMyClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnMyClickListener {
		public void onClick();
	}
}
