package cn.velrerix.views.datetimepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.velrerix.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Numeric wheel view: shows the current item in the middle with its neighbours above and below,
 * and is turned by dragging or flinging. After a scroll it settles on the nearest item.
 */
public class WheelView extends View {

	/** 可见的行数 */
	private static final int VISIBLE_ITEMS = 5;

	/** 停止后对齐到整行的动画时长，毫秒 */
	private static final int JUSTIFY_DURATION = 300;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;

	private TextPaint itemPaint;
	private TextPaint valuePaint;
	private int itemHeight;

	private Drawable bgDrawable;
	private Drawable valDrawable;

	/** 拖动中当前行偏离中线的距离，像素，向下为正 */
	private int scrollingOffset;
	private boolean justifying;
	private int lastScrollY;
	private float lastTouchY;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);

		bgDrawable = getResources().getDrawable(R.drawable.wheel_bg);
		valDrawable = getResources().getDrawable(R.drawable.wheel_val);

		itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setColor(Color.GRAY);
		valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(Color.BLACK);
		setTextSize((int) (18 * getResources().getDisplayMetrics().scaledDensity));
	}

	/**
	 * @param size 文字大小，像素；行高为它的两倍
	 */
	public void setTextSize(int size) {
		itemPaint.setTextSize(size);
		valuePaint.setTextSize(size);
		itemHeight = size * 2;
		requestLayout();
		invalidate();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	/**
	 * @param cyclic 为 true 时首尾相接
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * @param label 显示在当前值右边的单位，如 "年"
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects an item. On a cyclic wheel an index out of range wraps round; otherwise it is
	 * ignored. Changed listeners are told when the item really changes.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * @return 第 index 行的文字；不循环时超出范围返回 null
	 */
	private String getItemText(int index) {
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic || count == 0) {
				return null;
			}
			index = (index % count + count) % count;
		}
		return adapter.getItem(index);
	}

	private float getMaxTextWidth() {
		int length = adapter != null ? adapter.getMaximumLength() : 0;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append('0');
		}
		return valuePaint.measureText(sb.toString());
	}

	private float getLabelWidth() {
		return label != null ? valuePaint.measureText(label) : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padding = itemHeight / 2;
		int width = (int) (getMaxTextWidth() + getLabelWidth()) + padding * 2;
		int height = itemHeight * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int center = getHeight() / 2;

		bgDrawable.setBounds(0, 0, width, getHeight());
		bgDrawable.draw(canvas);
		// 中间一行的底色
		valDrawable.setBounds(0, center - itemHeight / 2, width, center + itemHeight / 2);
		valDrawable.draw(canvas);

		if (adapter == null) {
			return;
		}
		float labelWidth = getLabelWidth();
		float textCenter = (width - labelWidth) / 2;
		float baseline = -(valuePaint.ascent() + valuePaint.descent()) / 2;
		// One row more on each side, so rows slide in while dragging.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			TextPaint paint = i == 0 ? valuePaint : itemPaint;
			float y = center + i * itemHeight + scrollingOffset + baseline;
			canvas.drawText(text, textCenter - paint.measureText(text) / 2, y, paint);
		}
		if (label != null) {
			canvas.drawText(label, textCenter + getMaxTextWidth() / 2 + itemHeight / 8, center + baseline, valuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// A release that is no fling settles the wheel at once; a fling settles when it ends.
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// 手指按下时停住正在进行的滚动
			scroller.forceFinished(true);
			removeCallbacks(animation);
			justifying = false;
			lastTouchY = e.getY();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Whole pixels only; the rest is kept for the next move.
			int delta = (int) (e2.getY() - lastTouchY);
			lastTouchY += delta;
			doScroll(delta);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			postOnAnimation(animation);
			return true;
		}
	};

	/**
	 * Moves the rows by delta pixels (positive is down, towards the earlier items) and changes
	 * the current item for every whole row passed. A wheel that is not cyclic stops at its ends.
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int count = adapter.getItemsCount();
		int rows = scrollingOffset / itemHeight;
		int pos = currentItem - rows;
		if (cyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			rows = currentItem;
			pos = 0;
		} else if (pos >= count) {
			rows = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset;
		setCurrentItem(pos);
		scrollingOffset = offset - rows * itemHeight;
		if (!cyclic && (currentItem == 0 && scrollingOffset > 0
				|| currentItem == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/**
	 * Runs the fling or the settling, one step per frame.
	 */
	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else if (justifying) {
				justifying = false;
				invalidate();
			} else {
				justify();
			}
		}
	};

	/**
	 * 滚动停止后对齐到最近的一行
	 */
	private void justify() {
		if (scrollingOffset == 0) {
			invalidate();
			return;
		}
		int distance = scrollingOffset;
		if (scrollingOffset > itemHeight / 2) {
			distance = scrollingOffset - itemHeight;
		} else if (scrollingOffset < -itemHeight / 2) {
			distance = scrollingOffset + itemHeight;
		}
		lastScrollY = 0;
		justifying = true;
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
		postOnAnimation(animation);
	}
}
