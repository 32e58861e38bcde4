/*
 * Shows a list of bill records, reusing row views through a ViewHolder stored in each view's tag.
 * The payment time is always shown. The icon, fee name, amount and status are filled only for paid
 * bills of the three known kinds: property service, parking and heating.
 */
package cn.velrerix.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.bean2.MyBillBean;

import java.util.List;

public class MyBillAdapter extends BaseAdapter {
	private Context context;
	private List<MyBillBean> list;

	public MyBillAdapter(Context context, List<MyBillBean> list) {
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
		// Views are inflated and looked up once per new row; recycled rows reuse the stored
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bill, null);

			holder.pic = (ImageView) convertView.findViewById(R.id.item_bill_imgv_pic);
			holder.payName = (TextView) convertView.findViewById(R.id.item_bill_imgv_txt_fyname);
			holder.payMoney = (TextView) convertView.findViewById(R.id.item_bill_imgv_txt_fyprice);
			holder.payTime = (TextView) convertView.findViewById(R.id.item_bill_imgv_txt_fytime);
			holder.payType = (TextView) convertView.findViewById(R.id.item_bill_imgv_txt_fytype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.payTime.setText(list.get(position).getBtime());
		// A recycled row is cleared first, so a bill that fills none of the fields below does not
		// show the previous bill's.
		holder.pic.setBackgroundResource(0);
		holder.payName.setText("");
		holder.payMoney.setText("");
		holder.payType.setText("");

		// binfo "1", "2" and "3" select property service fee, parking fee and heating fee, and
		// each is shown only when paystate is "2". Any other combination leaves the cleared fields
		// empty, so only the time appears.
		if ("1".equals(list.get(position).getBinfo())) {
			// 物业服务费
			if ("2".equals(list.get(position).getPaystate())) {
				//支付成功
				holder.pic.setBackgroundResource(R.drawable.wyfwf);
				holder.payName.setText("物业服务费");
				// A bmoney of "120" is shown as ￥120元.
				holder.payMoney.setText("￥" + list.get(position).getBmoney() + "元");
				holder.payType.setText("支付成功");
			}
		} else if ("2".equals(list.get(position).getBinfo())) {
			if ("2".equals(list.get(position).getPaystate())) {
				//支付成功
				holder.pic.setBackgroundResource(R.drawable.tcf);
				holder.payName.setText("停车费");
				holder.payMoney.setText("￥" + list.get(position).getBmoney() + "元");
				holder.payType.setText("支付成功");
			}
		} else if ("3".equals(list.get(position).getBinfo())) {
			if ("2".equals(list.get(position).getPaystate())) {
				//支付成功
				holder.pic.setBackgroundResource(R.drawable.cnf);
				holder.payName.setText("采暖费");
				holder.payMoney.setText("￥" + list.get(position).getBmoney() + "元");
				holder.payType.setText("支付成功");
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView payName;
		TextView payMoney;
		TextView payTime;
		TextView payType;
	}

}
