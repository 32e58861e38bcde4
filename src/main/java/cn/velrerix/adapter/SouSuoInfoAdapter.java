/*
 * Binds community search results to list rows, each showing a name and an address from one
 * SheQuInfo. A row view is inflated only when none is offered for reuse, and its two TextViews are
 * cached in a ViewHolder tag so that reused rows skip findViewById.
 */
package cn.velrerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.bean.SheQuInfo;

import java.util.List;

/**
 * 小区搜索结果：每行显示小区名称和地址
 */
public class SouSuoInfoAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private int res;
	/**
	 * The caller's own list; getCount and getView read it live, so adding to it and refreshing the
	 * list view shows the new rows.
	 */
	private List<SheQuInfo> mlist;

	private class ViewHolder {
		public TextView name, dizhi;
	}

	public SouSuoInfoAdapter(Context context, int resourceID, List<SheQuInfo> objects) {
		this.layoutInflater = LayoutInflater.from(context);
		this.res = resourceID;
		this.mlist = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(res, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.dizhi = (TextView) convertView.findViewById(R.id.dizhi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mlist.get(position).getSqname());
		holder.dizhi.setText(mlist.get(position).getSqdizhi());
		return convertView;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public SheQuInfo getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
}
