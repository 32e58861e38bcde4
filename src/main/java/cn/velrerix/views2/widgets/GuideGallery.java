/*
 * Turns an ad gallery one picture per fling and pauses its page's slide timer while a finger is
 * down. onFling replaces the platform's free scroll with a single d-pad style step. onTouchEvent
 * brackets each touch with pauseTurning and resumeTurning, which write into timer state held by
 * the page given to setImageActivity. Set that page and maxLength before touches arrive, or the
 * pause and the single-picture check have no effect.
 */
package cn.velrerix.views2.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.velrerix.fragment.BaseFragment;
import cn.velrerix.fragment.InterestFragment;
import cn.velrerix.fragment.PropertyFragment;
import cn.velrerix.fragment.ServiceFragment;
import cn.velrerix.fragment.ShoppingFragment;

/**
 * 首页广告轮播：一次滑动只翻一张；手指按住时暂停所在页的自动翻页，松开后恢复。
 */
public class GuideGallery extends Gallery {

	/**
	 * Only the four page types tested in pauseTurning and resumeTurning are acted on; a null or
	 * any other page leaves its timer as it is.
	 */
	private BaseFragment fragment;
	// 广告图片张数
	private int maxLength;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param fragment 轮播所在的页，它的 timeTaks / timeFlag 控制自动翻页
	 */
	public void setImageActivity(BaseFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * @param maxLength 广告图片张数
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A single picture has nothing to turn to.
		if (maxLength == 1) {
			return true;
		}
		// 向右滑看上一张，向左滑看下一张
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pauseTurning();
			break;
		case MotionEvent.ACTION_UP:
		// CANCEL is handled like UP because a parent that takes over the gesture sends CANCEL
		// instead of UP; without it the timer would stay paused.
		case MotionEvent.ACTION_CANCEL:
			resumeTurning();
			break;
		default:
			break;
		}
		// Every event still reaches Gallery, so dragging and item clicks keep working during a
		// pause.
		return super.onTouchEvent(event);
	}

	/**
	 * The page's next timer tick waits while timeCondition is false.
	 */
	private void pauseTurning() {
		if (fragment instanceof PropertyFragment) {
			((PropertyFragment) fragment).timeTaks.timeCondition = false;
		}
		if (fragment instanceof ServiceFragment) {
			((ServiceFragment) fragment).timeTaks.timeCondition = false;
		}
		if (fragment instanceof ShoppingFragment) {
			((ShoppingFragment) fragment).timeTaks.timeCondition = false;
		}
		if (fragment instanceof InterestFragment) {
			((InterestFragment) fragment).timeTaks.timeCondition = false;
		}
	}

	/**
	 * timeFlag false asks the page's watcher thread to wake the timer, as onResume does.
	 */
	private void resumeTurning() {
		if (fragment instanceof PropertyFragment) {
			((PropertyFragment) fragment).timeFlag = false;
		}
		if (fragment instanceof ServiceFragment) {
			((ServiceFragment) fragment).timeFlag = false;
		}
		if (fragment instanceof ShoppingFragment) {
			((ShoppingFragment) fragment).timeFlag = false;
		}
		if (fragment instanceof InterestFragment) {
			((InterestFragment) fragment).timeFlag = false;
		}
	}
}
