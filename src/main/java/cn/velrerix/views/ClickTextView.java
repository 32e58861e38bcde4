package cn.velrerix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 当按钮用的文字：可点击，按下时变暗，松开恢复
 */
public class ClickTextView extends TextView {

	public ClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// 按下时半透明，显出点击效果
		setAlpha(isPressed() ? 0.5f : 1.0f);
	}
}
