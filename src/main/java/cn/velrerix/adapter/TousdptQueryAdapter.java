/*
 * Binds a list of TousdptQueryBean entries to rows showing each entry's text, time and user id,
 * reusing inflated rows through a ViewHolder kept in the row's tag.
 */
package cn.velrerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.bean.TousdptQueryBean;

import java.util.List;

public class TousdptQueryAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private int res;
	private List<TousdptQueryBean> mlist = null;
	private Context context;
	public TousdptQueryAdapter(Context context, int resource, List<TousdptQueryBean> tousdptQueryList) {
		this.layoutInflater = LayoutInflater.from(context);
		this.res = resource;
		this.mlist = tousdptQueryList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a new row is inflated; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(this.res, null);
			holder = new ViewHolder();

			holder.tsInfo = (TextView) convertView.findViewById(R.id.item_tousdpt_txt_content);
			holder.tsTime = (TextView) convertView.findViewById(R.id.item_tousdpt_txt_time);
			holder.tsName = (TextView) convertView.findViewById(R.id.item_tousdpt_txt_userName);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tsInfo.setText(mlist.get(position).getTsinfo());
		holder.tsTime.setText(mlist.get(position).getTime());
		// The user id string is shown as is in the name field.
		holder.tsName.setText(mlist.get(position).getU_id());
		return convertView;
	}

	private class ViewHolder {
		public TextView tsInfo;
		public TextView tsTime;
		public TextView tsName;
	}
}
