/*
 * Builds tag-style TextViews for given strings, each with a rounded solid background, a fixed 25dp
 * height and a 10dp right margin. The constructor fixes the background and text colors used by
 * every view it makes, and genMyInterestView calls genShape once per view, so tags never share a
 * drawable.
 */
package cn.velrerix.views2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.util.CommonTools;

/**
 * 根据文字生成带圆角背景的兴趣标签TextView
 *
 */
public class GenMyInterestView {

    private Context context;

    private int bg;
    /**
     * Zero keeps the TextView's default color, so fully transparent (0) cannot be chosen as a text
     * color.
     */
    private int textColor = 0;

    public GenMyInterestView(Context context, int bg, int textColor) {
        this.context = context;
        this.bg = bg;
        this.textColor = textColor;
    }

    public TextView genMyInterestView(String str) {
        TextView textView = new TextView(context);
        textView.setPadding(CommonTools.dip2px(context, 15), CommonTools.dip2px(context, 3),
                CommonTools.dip2px(context, 15), CommonTools.dip2px(context, 3));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundDrawable(genShape(bg));
        // These are LinearLayout params, so FixGridLayout can host the tags, because it casts
        // child params to that type and reads the right margin as spacing.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                CommonTools.dip2px(context, 25));
        lp.rightMargin = CommonTools.dip2px(context, 10);
        textView.setLayoutParams(lp);
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        textView.setText(str);
        return textView;
    }

    public GradientDrawable genShape(int bg) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(bg);
        shape.setCornerRadius(CommonTools.dip2px(context, 4));
        return shape;
    }
}
