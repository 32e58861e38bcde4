/*
 * Lays children out left to right and wraps to a new row when the running width, margins included,
 * reaches the layout width. onMeasure and onLayout apply the same wrap rule, so the measured
 * height matches where the children are placed, and getAllRows repeats the rule to count rows.
 * Each new row is lowered by a 10dp gap plus the height of the child that opens it, so the rows
 * assume equal heights.
 */
package cn.velrerix.views2.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.velrerix.util.CommonTools;

/**
 * 设置每个子View的位置，然后根据当前已有的宽度，设置一行放几个，自动换行的布局
 *
 */

public class FixGridLayout extends ViewGroup {

    private static final String TAG = "FixGridLayout";
    /**
     * parentW, allChildW and offsetTop are rewritten on each onLayout pass, and getAllRows also
     * resets parentW from the current width.
     */
    private int parentW;
    private int allChildW;
    private int offsetTop = 0;
    /**
     * 总行数
     */
    private int allRows = 1;
    private int parentH;

    public FixGridLayout(Context context) {
        super(context);

    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Children declared in XML or added without params get the LinearLayout.LayoutParams that
     * onMeasure, onLayout and getAllRows read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 布局之间上下10dp的间距
        offsetTop = CommonTools.dip2px(getContext(), 10);
        parentW = getWidth();
        Log.d(TAG, "parentW===" + parentW);
        int x = 0;
        int y = 0;
        allChildW = 0;
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            View childView = getChildAt(j);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) childView.getLayoutParams();
            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();

            allChildW += (lp.leftMargin + w + lp.rightMargin);
            Log.d(TAG, "allChildW===" + allChildW);

            // Wrapping uses >=, so a row that exactly fills the width still pushes this child
            // down. Example: with a width of 300px and children of 100px with a 10px right margin,
            // the running totals are 110, 220 and 330, so the third child starts row two.
            if (allChildW >= parentW) {
                x = 0;
                y += offsetTop + h;
                // The new row's running width restarts from this child's width and margins.
                allChildW = lp.leftMargin + w + lp.rightMargin;
                // Both branches draw the child at x and then move x past its width and both
                // margins, so the gap after a child equals its left plus right margin.
                childView.layout(x, y, x + w, y + h);
                x += lp.leftMargin + w + lp.rightMargin;
            } else {
                childView.layout(x, y, x + w, y + h);
                x += lp.leftMargin + w + lp.rightMargin;
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        getMeasuredWidth();
        // Rows wrap as in onLayout, and the height reaches the bottom of the lowest row.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rowW = 0;
        int y = 0;
        int bottom = 0;
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();

            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();
            // UNSPECIFIED specs let each child pick its own size, so the layout width never
            // narrows a child.
            int cellWidthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.UNSPECIFIED);
            int cellHeightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED);
            childView.measure(cellWidthSpec, cellHeightSpec);
            int childW = layoutParams.leftMargin + childView.getMeasuredWidth() + layoutParams.rightMargin;
            rowW += childW;
            // A first child as wide as the layout also wraps here, which leaves the top row empty,
            // and the same happens in onLayout.
            if (rowW >= width) {
                y += CommonTools.dip2px(getContext(), 10) + childView.getMeasuredHeight();
                rowW = childW;
            }
            bottom = Math.max(bottom, y + childView.getMeasuredHeight());
        }
        // Requested height is that of the rows, limited by the parent's spec through resolveSize.
        setMeasuredDimension(widthMeasureSpec, resolveSize(bottom, heightMeasureSpec));
    }

    /**
     * Reads getWidth and the measured widths, so the count only reflects a completed layout pass;
     * with no children it returns 1.
     */
    public int getAllRows() {
        allRows = 1;
        parentW = getWidth();

        int allw = 0;
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            View childView = getChildAt(j);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) childView.getLayoutParams();

            int w = childView.getMeasuredWidth();
            int height = lp.height;

            allw += (lp.leftMargin + w + lp.rightMargin);
            Log.d(TAG, "allw===" + allw);

            if (allw >= parentW) {
                allRows++;
                // 换行后从当前子View重新累计宽度
                allw = lp.leftMargin + w + lp.rightMargin;
            }

        }
        return allRows;
    }

}
