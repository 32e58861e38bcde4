/*
 * Lists sellers by name and opens the seller detail screen when a row is tapped, passing the name,
 * description and picture address as intent extras. Each row is inflated once and reused through a
 * ViewHolder tag.
 */
package cn.velrerix.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.activity2.SellerInteoduceInfoActivity;
import cn.velrerix.bean2.SellerIntroduceListBean;

import java.util.List;

/**
 * 商家列表：每行显示商家名称，点击进入商家介绍
 */
public class SellerIntroduceListAdapter extends BaseAdapter {
	/**
	 * Used both to inflate rows and to start the detail screen.
	 */
	private Context context;
	private List<SellerIntroduceListBean> list;

	public SellerIntroduceListAdapter(Context context, List<SellerIntroduceListBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_seller_introduce, null);
			holder.name = (TextView) convertView.findViewById(R.id.sellerIntroduce_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so that the listener set below captures this row's bean.
		final SellerIntroduceListBean bean = list.get(position);
		holder.name.setText(bean.getName());
		// The list has no item listener; the row opens the seller. The extra keys are spelled as
		// SellerInteoduceInfoActivity reads them.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SellerInteoduceInfoActivity.class);
				intent.putExtra("sellerName", bean.getName());
				intent.putExtra("serrlerInfo", bean.getHuinfo());
				intent.putExtra("serrlerImg", bean.getImg());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
