/*
 * Binds each Shangpin to a row showing its name, image, unit price, and the ordered count with its
 * total. getView inflates a row once and caches its children in a ViewHolder stored in the view
 * tag. It refills every field on each call, so recycled rows never keep a previous item's values.
 * When an item has no count, the count and total fields stay blank.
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
import cn.velrerix.bean.Shangpin;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ShangpinAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private int res;
	private List<Shangpin> mlist;
	private ImageLoader imageLoader;
	private Context context;
	private DisplayImageOptions options;

	public ShangpinAdapter(Context context, int textViewResourceId,
			List<Shangpin> objects) {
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
			holder.tvSpName = (TextView) convertView
					.findViewById(R.id.tv_sub_sp_name);
			holder.ivSp = (ImageView) convertView.findViewById(R.id.iv_sub_sp);
			holder.tvSpCount = (TextView) convertView
					.findViewById(R.id.tv_sub_amount);
			holder.tvSpTotalPrice = (TextView) convertView
					.findViewById(R.id.tv_sub_total_price);
			holder.tvSpPrice = (TextView) convertView
					.findViewById(R.id.tv_sub_sp_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvSpName.setText(mlist.get(position).getSpname());
		// A null count blanks both the count and the total; otherwise a count of 3 shows "3份".
		holder.tvSpCount.setText(mlist.get(position).getSpcount() == null ? ""
				: mlist.get(position).getSpcount().toString() + "份");
		// The total is unit price times count, printed with one decimal: spmoney "2.5" and count 3
		// give "7.5元". When a count is present, spmoney must parse as a number or binding throws.
		holder.tvSpTotalPrice.setText(mlist.get(position).getSpcount() == null ? ""
				: ""
				+ String.format("%.1f", Double.parseDouble(mlist.get(position)
						.getSpmoney()) * mlist.get(position).getSpcount())
				+ "元");
		// The unit price is shown exactly as stored, without the one-decimal formatting used for
		// the total.
		holder.tvSpPrice.setText("￥" + mlist.get(position).getSpmoney()
				+ mlist.get(position).getSunit());
		imageLoader.displayImage(mlist.get(position).getSpfmurl(), holder.ivSp,
				options);
		return convertView;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Shangpin getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		public TextView tvSpName;
		public ImageView ivSp;
		public TextView tvSpCount;
		public TextView tvSpTotalPrice;
		public TextView tvSpPrice;
	}
}
