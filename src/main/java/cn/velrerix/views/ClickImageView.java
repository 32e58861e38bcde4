package cn.velrerix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可点击的图片：按下时变暗，松开恢复
 */
public class ClickImageView extends ImageView {

	public ClickImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// 按下时半透明，显出点击效果
		setAlpha(isPressed() ? 0.5f : 1.0f);
	}
}
