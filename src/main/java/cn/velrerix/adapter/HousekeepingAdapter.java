/*
 * Binds each HousekeepingItemBean to a row showing its name, a cover image loaded from getSpfmurl
 * and three rating-count labels. getView reuses recycled rows through a ViewHolder stored in the
 * view tag. It rewrites every field on each call, so no text from a previous bean remains. All
 * rows share one ImageLoader instance and one set of display options.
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
import cn.velrerix.bean.HousekeepingItemBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class HousekeepingAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private int res;
	private List<HousekeepingItemBean> mlist;
	private ImageLoader imageLoader;
	private Context context;
	private DisplayImageOptions options;

	public HousekeepingAdapter(Context context, int textViewResourceId,
			List<HousekeepingItemBean> objects) {
		layoutInflater = LayoutInflater.from(context);
		res = textViewResourceId;
		this.mlist = objects;
		this.context = context;
		// The options show R.drawable.hb while loading, for an empty URI and on failure, and cache
		// images in memory and on disk.
		imageLoader = ImageLoader.getInstance();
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
			holder.tvHousekeepingTitle = (TextView) convertView
					.findViewById(R.id.tv_housekeeping_title);
			holder.tvHousekeepingManyi = (TextView) convertView
					.findViewById(R.id.tv_housekeeping_manyi);
			holder.tvHousekeepingYiban = (TextView) convertView
					.findViewById(R.id.tv_housekeeping_yiban);
			holder.tvHousekeepingBumanyi = (TextView) convertView
					.findViewById(R.id.tv_housekeeping_bumanyi);
			holder.ivHousekeeping = (ImageView) convertView
					.findViewById(R.id.iv_housekeeping);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvHousekeepingTitle.setText(mlist.get(position).getSpname());
		// Each label wraps the value getPingjia returns for key "1", "2" or "3"; for example, 5
		// returned for key "1" reads 非常满意(5)人.
		holder.tvHousekeepingManyi.setText("非常满意("
				+ mlist.get(position).getPingjia("1") + ")人");
		holder.tvHousekeepingYiban.setText("满意("
				+ mlist.get(position).getPingjia("2") + ")人");
		holder.tvHousekeepingBumanyi.setText("不满意("
				+ mlist.get(position).getPingjia("3") + ")人");
		// The image is requested on every bind, so a recycled row shows the placeholder until this
		// bean's image loads.
		imageLoader.displayImage(mlist.get(position).getSpfmurl(),
				holder.ivHousekeeping, options);
		return convertView;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public HousekeepingItemBean getItem(int position) {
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
		public TextView tvHousekeepingManyi;
		public TextView tvHousekeepingYiban;
		public TextView tvHousekeepingBumanyi;
		public TextView tvHousekeepingTitle;
		public ImageView ivHousekeeping;
	}
}
