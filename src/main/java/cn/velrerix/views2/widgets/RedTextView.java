/*
 * A TextView that, once a left color is set, draws a vertical bar down its left edge after the
 * normal text drawing. The two setters store the color and width and invalidate, so onDraw
 * repaints with them.
 */
package cn.velrerix.views2.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带有左边颜色的TextView
 *
 */
public class RedTextView extends TextView {
    public RedTextView(Context context) {
        super(context);
    }

    public RedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * -1 means no bar, and because -1 is also opaque white as a color int, setting white leaves
     * the bar undrawn.
     */
    private int leftColor = -1;
    private float leftWidth = 6;
    private Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (leftColor != -1) {
            paint = new Paint();
            paint.setColor(leftColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(leftWidth);
            canvas.drawLine(0, 0, 0, getMeasuredHeight(), paint);

        }
    }

    public void setLeftColor(int color) {
        this.leftColor = color;
        invalidate();   //重新刷新绘制该View onDraw 方法！
    }

    public void setLeftWidth(float width) {
        this.leftWidth = width;
        invalidate();   //重新刷新绘制该View onDraw 方法！
    }
}
