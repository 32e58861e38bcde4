package cn.velrerix.zoom;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 安卓16以上适用
 *
 * Methods that require the Android API version 16 or later.
 */
@TargetApi(16)
public class SDK16 {

    /**
     * Callers must check for API 16 first; older releases lack View.postOnAnimation.
     */
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
