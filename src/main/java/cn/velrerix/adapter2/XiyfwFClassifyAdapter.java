/*
 * Behaves like the parent adapter except that a tapped row opens LaundryActivity; the layout,
 * pictures and spfxid extra are inherited.
 */
package cn.velrerix.adapter2;

import android.content.Context;

import cn.velrerix.activity.LaundryActivity;
import cn.velrerix.bean2.ClassifyBean;

import java.util.List;

/**
 * 洗衣服务分类列表：点击进入 LaundryActivity，传入该分类的 spfxid
 */
public class XiyfwFClassifyAdapter extends JiazfwFClassifyAdapter {

	public XiyfwFClassifyAdapter(List<ClassifyBean> list, Context context) {
		super(list, context, LaundryActivity.class);
	}
}
