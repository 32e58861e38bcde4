/*
 * Binds each LaundryItemBean to a row showing its name, a formatted price with unit, three
 * rating-count labels and a cover image. getView inflates a row once and caches its children in a
 * ViewHolder kept in the view tag. It refills every field on each call, so recycled rows show only
 * the current bean. Images come through the shared ImageLoader instance with one set of display
 * options built in the constructor.
 */
package cn.velrerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.bean.LaundryItemBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class LaundryAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private int res;
	private List<LaundryItemBean> mlist;
	private ImageLoader imageLoader;
	private Context context;
	private DisplayImageOptions options;

	public LaundryAdapter(Context context, int textViewResourceId,
			List<LaundryItemBean> objects) {
		layoutInflater = LayoutInflater.from(context);
		res = textViewResourceId;
		this.mlist = objects;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// The options show R.drawable.hb while loading, for an empty URI and on failure, and cache
		// images in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb)
				.showImageForEmptyUri(R.drawable.hb)
				.showImageOnFail(R.drawable.hb).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its children are looked up once; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(res, null);
			holder = new ViewHolder();
			holder.tvLaundryManyi = (TextView) convertView
					.findViewById(R.id.tv_laundry_manyi);
			holder.tvLaundryYiban = (TextView) convertView
					.findViewById(R.id.tv_laundry_yiban);
			holder.tvLaundryBumanyi = (TextView) convertView
					.findViewById(R.id.tv_laundry_bumanyi);
			holder.tvLaundryPrice = (TextView) convertView
					.findViewById(R.id.tv_laundry_price);
			holder.tvLaundryName = (TextView) convertView
					.findViewById(R.id.tv_laundry_name);
			holder.ivLaundry = (ImageView) convertView
					.findViewById(R.id.iv_laundry);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvLaundryName.setText(mlist.get(position).getSpname());
		// The price text is parsed and printed with one decimal, then the unit is appended:
		// spmoney "12" gives "￥12.0" followed by getSunit's text. A null or non-numeric spmoney
		// makes Double.parseDouble throw, so binding that row fails.
		holder.tvLaundryPrice.setText("￥"
				+ String.format("%.1f", Double.parseDouble(mlist.get(position)
						.getSpmoney()))
				+ mlist.get(position).getSunit());
		// Each label wraps the value getPingjia returns for key "1", "2" or "3".
		holder.tvLaundryManyi.setText("非常满意("
				+ mlist.get(position).getPingjia("1") + ")人");
		holder.tvLaundryYiban.setText("满意("
				+ mlist.get(position).getPingjia("2") + ")人");
		holder.tvLaundryBumanyi.setText("不满意("
				+ mlist.get(position).getPingjia("3") + ")人");
		imageLoader.displayImage(mlist.get(position).getSpfmurl(),
				holder.ivLaundry, options);
		return convertView;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public LaundryItemBean getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's child views so lookups happen only once per inflated row.
	 */
	private class ViewHolder {
		public TextView tvLaundryManyi;
		public TextView tvLaundryYiban;
		public TextView tvLaundryBumanyi;
		public TextView tvLaundryPrice;
		public TextView tvLaundryName;
		public ImageView ivLaundry;
	}
}
