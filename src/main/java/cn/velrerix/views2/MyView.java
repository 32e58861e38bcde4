/*
 * Draws a translucent black pie over the view's bounds that shrinks clockwise from the top as
 * progress rises. setMaxProgess sets the scale, and setProgess turns a value into start and sweep
 * angles and posts a redraw. onDraw then fills the wedge from those angles with a fresh Paint on
 * each pass.
 */
package cn.velrerix.views2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MyView extends View {
    private static final String TAG = "MyView";

    public MyView(Context context) {
        super(context);
        init();
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private RectF oval;
    private Paint paint;
    /**
     * An angle of -90 is twelve o'clock, because drawArc measures clockwise from three o'clock,
     * and a sweep of 360 starts the view fully covered.
     */
    private int begingAngle = -90;
    private int sweepAngle = 360;

    void init() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.d("draw......", "........>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + begingAngle + "sweepAngel ==" + sweepAngle);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(150);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL); // 实心填充

        int w = getWidth();
        int h = getHeight();
        oval = new RectF(0, 0, w, h); // 所画的弧所在的矩形

        // 第二个参数是开始角度，第三个参数是跨多少度，第四个参数是是否和圆心相连
        canvas.drawArc(oval, begingAngle, sweepAngle, true, paint);
    }

    private int all;

    public synchronized void setProgess(int progess) {
        // The value is divided by all, which setMaxProgess supplies. Example: all 100 and progess
        // 25 give 90, so the wedge starts at 0 and sweeps 270, which leaves the top-right quarter
        // clear.
        int progessAngle = (int) ((progess * 1.0 / all) * 360);
        Log.d(TAG, "progessAngle =======" + progessAngle + "........" + begingAngle + "sweepAngel ==" + sweepAngle);
        begingAngle = progessAngle - 90;
        sweepAngle = 360 - progessAngle;
        postInvalidate();
    }

    public void setMaxProgess(int all) {
        this.all = all;
    }
}
