/*
 * Binds each item of a Cart to a row showing its name, unit price, image, quantity and line total,
 * with buttons that change the quantity in place. Rows read the items from cart.getGoodList() and
 * the quantities from cart.getCartGoods() by spid. The add and delete buttons change the cart,
 * refresh only their own row's count and total, then call CartActivity.setTotalPrice() so the
 * activity's overall total follows. The Cart object is shared with the activity, so changes made
 * here are seen there.
 */
package cn.velrerix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.activity.CartActivity;
import cn.velrerix.bean.Cart;
import cn.velrerix.bean.FoodItemBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CartAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Cart cart;
	/**
	 * Layout resource inflated for each row.
	 */
	private int res;
	/**
	 * Typed as CartActivity rather than a plain Context so the buttons can call setTotalPrice and
	 * showToast.
	 */
	private CartActivity context;

	private DisplayImageOptions options;

	private ImageLoader imageLoader;

	private class ViewHolder {
		public TextView tvFoodName, tvCount, tvTotalPrice, foodPrice;
		public ImageView ivFood;
		public ImageView btnAdd;
		public ImageView btnDel;
	}

	public CartAdapter(CartActivity context, int resourceID, Cart cart) {
		this.layoutInflater = LayoutInflater.from(context);
		this.res = resourceID;
		this.cart = cart;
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
	public View getView(final int position, View convertView,ViewGroup parent) {
		// A new row is inflated and its holder built on every call; the convertView passed in is
		// not reused.
		final ViewHolder holder = new ViewHolder();

		convertView = layoutInflater.inflate(res, null);

		holder.tvFoodName = (TextView) convertView.findViewById(R.id.tv_food_name);
		holder.ivFood = (ImageView) convertView.findViewById(R.id.iv_food);
		
		holder.btnAdd = (ImageView) convertView.findViewById(R.id.btn_cart_add);
		holder.btnDel = (ImageView) convertView.findViewById(R.id.btn_cart_del);
		
		holder.tvCount = (TextView) convertView.findViewById(R.id.tv_amount);
		holder.foodPrice = (TextView) convertView.findViewById(R.id.item_cart_listview_price);
		holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);

		convertView.setTag(holder);

		// The unit price is spmoney followed by sunit, for example "￥12.5" followed by the unit
		// string.
		holder.foodPrice.setText("￥" + cart.getGoodList().get(position).getSpmoney()
				+ cart.getGoodList().get(position).getSunit());
		holder.tvFoodName.setText(cart.getGoodList().get(position).getSpname());
		
		imageLoader.displayImage(cart.getGoodList().get(position).getSpfmurl(), holder.ivFood, options);
		// The quantity comes from cart.getCartGoods(), looked up by the item's spid.
		holder.tvCount.setText(String.valueOf((cart.getCartGoods()).get(cart.getGoodList().get(position).getSpid()))
				+ "份");
		// The line total is spmoney times the quantity, to one decimal: spmoney "12.5" with
		// quantity 3 gives "37.5元". A non-numeric spmoney throws NumberFormatException.
		holder.tvTotalPrice.setText(String.format("%.1f",
				Double.parseDouble(cart.getGoodList().get(position).getSpmoney())
				* cart.getCartGoods().get(cart.getGoodList().get(position).getSpid())) + "元");

		// holder and position are final so that each listener updates the row it was created for.
		holder.btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the cart adds the item, the count and line total are re-read from the cart
				// rather than incremented locally.
				cart.addGood(cart.getGoodList().get(position));
				holder.tvCount.setText(String.valueOf((cart.getCartGoods()).get(cart.getGoodList().get(position)
						.getSpid())) + "份");
				holder.tvTotalPrice.setText(String.format("%.1f",
						Double.parseDouble(cart.getGoodList().get(position).getSpmoney())
								* cart.getCartGoods().get(cart.getGoodList().get(position).getSpid())) + "元");
				(context).setTotalPrice();

			}
		});
		holder.btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Delete only lowers a quantity above 1. At 1 a toast reports the one-portion
				// minimum and the cart is left unchanged, so this button never takes a row out.
				if (cart.getCartGoods().get(cart.getGoodList().get(position).getSpid()) > 1) {
					cart.delGood(cart.getGoodList().get(position));
					holder.tvCount.setText(String.valueOf((cart.getCartGoods()).get(cart.getGoodList().get(position)
							.getSpid())) + "份");
					holder.tvTotalPrice.setText(String.format("%.1f",
							Double.parseDouble(cart.getGoodList().get(position).getSpmoney())
									* cart.getCartGoods().get(cart.getGoodList().get(position).getSpid())) + "元");
					(context).setTotalPrice();
				} else {
					context.showToast("", "商品数量最小为1份");
				}

			}
		});

		return convertView;

	}

	@Override
	public int getCount() {

		// The row count equals the number of items in the cart's good list.
		return cart.getGoodList().size();

	}

	@Override
	public FoodItemBean getItem(int position) {

		return cart.getGoodList().get(position);

	}

	@Override
	public long getItemId(int id) {

		// The position itself serves as the row id.
		return id;

	}

}
