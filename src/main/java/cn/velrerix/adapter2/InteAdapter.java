/*
 * Supplies grid cells for interest items, each a vertical column with a square picture above its
 * title. Cells are built in code on first use and then reused through a ViewHolder tag. Every bind
 * sets the title and asks the shared ImageLoader to fetch the picture with this adapter's options.
 */
package cn.velrerix.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.bean2.InterestBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 兴趣点网格：每格显示图片和名称。没有对应的布局文件，格子在代码里生成。
 */
public class InteAdapter extends BaseAdapter {
	private Context context;
	private List<InterestBean> list;
	private DisplayImageOptions options;

	public InteAdapter(Context context, List<InterestBean> list) {
		super();
		this.context = context;
		this.list = list;
		// Built once and shared by every cell; fetched pictures are cached in memory and on disk,
		// and their EXIF orientation is taken into account.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.hb) // 图片加载期间显示的图片
				.showImageForEmptyUri(R.drawable.hb) // 图片url为空是显示的图片
				.showImageOnFail(R.drawable.hb) // 图片加载失败显示的图片
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InterestBean getItem(int position) {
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
			// Sizes are given in dp and scaled by density: on a screen with density 2.0, the 8 dp
			// padding becomes 16 px and the 60 dp picture becomes 120 by 120 px.
			float density = context.getResources().getDisplayMetrics().density;
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setPadding(0, (int) (8 * density), 0, (int) (8 * density));

			holder = new ViewHolder();
			holder.img = new ImageView(context);
			holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int size = (int) (60 * density);
			cell.addView(holder.img, new LinearLayout.LayoutParams(size, size));

			holder.title = new TextView(context);
			holder.title.setGravity(Gravity.CENTER);
			holder.title.setTextColor(Color.parseColor("#333333"));
			holder.title.setTextSize(14);
			cell.addView(holder.title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			convertView = cell;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InterestBean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		// Called on every bind, so a reused cell is pointed at the new item's picture instead of
		// keeping the old one.
		ImageLoader.getInstance().displayImage(bean.getImg(), holder.img, options);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
	}
}
