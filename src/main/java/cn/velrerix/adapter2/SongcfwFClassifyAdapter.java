/*
 * Only the target screen differs from the parent adapter; the row layout, image loading and the
 * spfxid extra are inherited unchanged.
 */
package cn.velrerix.adapter2;

import android.content.Context;

import cn.velrerix.activity.FoodActivity;
import cn.velrerix.bean2.ClassifyBean;

import java.util.List;

/**
 * 送菜服务分类列表：点击进入 FoodActivity，传入该分类的 spfxid
 */
public class SongcfwFClassifyAdapter extends JiazfwFClassifyAdapter {

	public SongcfwFClassifyAdapter(List<ClassifyBean> list, Context context) {
		super(list, context, FoodActivity.class);
	}
}
