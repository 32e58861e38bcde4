/*
 * Shows a list of FoodItemBean items with name, price and image, plus an add button on each row
 * that puts the item into the cart held by FoodActivity. Rows are recycled through a ViewHolder
 * stored as the view's tag. Each add click calls context.getCart().addGood and then
 * context.updateBtnText, so the activity's button reflects the new cart contents.
 */
package cn.velrerix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.activity.FoodActivity;
import cn.velrerix.bean.FoodItemBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FoodAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private int res;
	private FoodActivity context;
	/**
	 * The list passed in is kept as is, and rows index into it by position.
	 */
	private List<FoodItemBean> mlist;

	private DisplayImageOptions options;

	private ImageLoader imageLoader;

	private class ViewHolder {
		public TextView tvFoodPrice, tvFoodName, des;
		public ImageView btnAdd, ivFood;
	}

	public FoodAdapter(FoodActivity context, int resourceID, List<FoodItemBean> objects) {
		this.layoutInflater = LayoutInflater.from(context);
		this.res = resourceID;
		this.mlist = objects;
		this.context = context;

		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.hb) // 图片加载期间显示的图片
				.showImageForEmptyUri(R.drawable.hb) // 图片url为空是显示的图片
				.showImageOnFail(R.drawable.hb) // 图片加载失败显示的图片
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)) // 设置圆角大小
				.build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A view is inflated and its holder built only when no recycled view is offered; otherwise
		// the holder is read back from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(res, null);

			holder = new ViewHolder();
			holder.tvFoodPrice = (TextView) convertView.findViewById(R.id.item_food_listview_txt_foodPrice);
			holder.tvFoodName = (TextView) convertView.findViewById(R.id.item_food_listview_txt_foodName);
			holder.ivFood = (ImageView) convertView.findViewById(R.id.item_food_listview_imgV_foodPic);
			holder.btnAdd = (ImageView) convertView.findViewById(R.id.btn_add);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvFoodName.setText(mlist.get(position).getSpname());
		// The price is spmoney formatted to one decimal plus sunit, so "8" becomes "￥8.0" followed
		// by the unit. A non-numeric spmoney throws NumberFormatException.
		holder.tvFoodPrice.setText("￥" + String.format("%.1f", Double.parseDouble(mlist.get(position).getSpmoney()))
				+ mlist.get(position).getSunit());
		imageLoader.displayImage(mlist.get(position).getSpfmurl(), holder.ivFood, options);

		// The listener is replaced on every bind, so a recycled row adds the item at its current
		// position, not the one it first showed.
		holder.btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				context.getCart().addGood(mlist.get(position));
				// Called after addGood so the activity's text reflects the updated cart.
				context.updateBtnText();

			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public FoodItemBean getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position itself serves as the row id.
		return id;
	}
}
