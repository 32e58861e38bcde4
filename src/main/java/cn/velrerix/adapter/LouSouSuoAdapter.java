/*
 * Fills a list of building, unit or room choices from LouSouSuoInfo rows; which field a row shows
 * depends on the activity's current type, read each time a row is bound. Row views are reused
 * through a ViewHolder kept in the view tag.
 */
package cn.velrerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.activity.LouSouSuoActivity;
import cn.velrerix.bean.LouSouSuoInfo;

import java.util.List;

/**
 * 楼、单元、室的选择列表：按 LouSouSuoActivity 的查询类型显示对应的名称
 */
public class LouSouSuoAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private int res;
	private List<LouSouSuoInfo> mlist;
	/**
	 * Held so that getView can read its type on every bind; changing type and refreshing the list
	 * switches the field shown without building a new adapter.
	 */
	private LouSouSuoActivity activity;

	private class ViewHolder {
		public TextView name, dizhi;
	}

	public LouSouSuoAdapter(Context context, int resourceID, List<LouSouSuoInfo> objects, LouSouSuoActivity activity) {
		this.layoutInflater = LayoutInflater.from(context);
		this.res = resourceID;
		this.mlist = objects;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The address view is hidden once, when the row is created; reused rows stay hidden
			// because nothing here shows the view again.
			convertView = layoutInflater.inflate(res, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.dizhi = (TextView) convertView.findViewById(R.id.dizhi);
			// 楼、单元、室没有地址
			holder.dizhi.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LouSouSuoInfo info = mlist.get(position);
		// 查询类型：2 楼，3 单元，4 室
		switch (activity.type) {
		case 2:
			holder.name.setText(info.getSqlou());
			break;
		case 3:
			holder.name.setText(info.getSqdy());
			break;
		case 4:
			holder.name.setText(info.getSqshi());
			break;
		// For any other type, the name keeps whatever text the reused row last had.
		default:
			break;
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public LouSouSuoInfo getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
}
