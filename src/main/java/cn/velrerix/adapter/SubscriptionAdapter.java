/*
 * Binds a list of order beans to ListView rows, reusing inflated rows through a ViewHolder kept as
 * each row's tag. For each row getView fills the time, the first goods name and the state text. It
 * then picks the action button from the order state: cancel through a yes/no dialog, or rate
 * through a three-choice dialog, both handing the order id back to the owning
 * SubscriptionActivity. Either a nested goods list or a plain info text is shown, depending on the
 * first goods entry's type. An existing rating hides the action button and shows its label
 * instead.
 */
package cn.velrerix.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.activity.SubscriptionActivity;
import cn.velrerix.bean.SubscriptionItemBean;
import cn.velrerix.tools.Utility;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SubscriptionAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private int res;
	private List<SubscriptionItemBean> mlist;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Typed as SubscriptionActivity rather than a plain Context because the click handlers call
	 * its unsubscribe and comment methods.
	 */
	private SubscriptionActivity context;

	/**
	 * 
	 * 构造方法
	 * 
	 * @param context
	 * @param resource
	 * @param objects
	 */
	public SubscriptionAdapter(SubscriptionActivity context, int resource,
			List<SubscriptionItemBean> objects) {
		layoutInflater = LayoutInflater.from(context);
		res = resource;
		mlist = objects;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb)
				.showImageForEmptyUri(R.drawable.hb)
				.showImageOnFail(R.drawable.hb).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a new row is inflated; recycled rows reuse the holder from
		// their tag, so every branch below resets visibility to keep a reused row from showing the
		// previous order's button or list.
		if (convertView == null) {
			convertView = layoutInflater.inflate(res, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_sub_time);
			holder.tvCommentContent=(Button) convertView.findViewById(R.id.tv_comment_content);
			holder.tvDdName = (TextView) convertView.findViewById(R.id.tv_dd_name);
			holder.tvDdstate = (TextView) convertView.findViewById(R.id.tv_ddstate);
			holder.tvDdinfo=(TextView) convertView.findViewById(R.id.tv_ddinfo);
			holder.btnCancelOrComment = (Button) convertView.findViewById(R.id.btn_cancel_or_comment);
			holder.shangpinListView=(ListView) convertView.findViewById(R.id.lv_shangpin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvTime.setText(mlist.get(position).getTime());
		// Assumes each order has at least one goods entry; an empty goods list makes get(0) throw
		// IndexOutOfBoundsException.
		holder.tvDdName.setText(mlist.get(position).getShangp().get(0).getSpname());
		holder.tvDdstate.setText(mlist.get(position).getStateDesc());
		
		// The state string must be non-null. "1" offers cancelling, "9" offers rating, and any
		// other state hides the button so a recycled row shows no stale action.
		if (mlist.get(position).getDdstate().equals("1")) {
			holder.btnCancelOrComment.setVisibility(View.VISIBLE);
			holder.btnCancelOrComment.setText("取消");
			holder.btnCancelOrComment
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle("是否取消该订单？");
							builder.setPositiveButton("是",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// position is captured as final, so the order id is
											// read from the list when the user confirms, not when
											// the row was bound.
											context.unsubscribe(mlist.get(position).getDdid());
										}
									});
							builder.setNegativeButton("否",
									new DialogInterface.OnClickListener() {	
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
						}
					});
		} else if (mlist.get(position).getDdstate().equals("9")) {
			holder.btnCancelOrComment.setVisibility(View.VISIBLE);
			holder.btnCancelOrComment.setText("评价");
			holder.btnCancelOrComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final CharSequence[] items={"非常满意","满意","不满意"};
					AlertDialog dialog = new AlertDialog.Builder(context)
							.setTitle("评价")
							.setItems(items, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// which is the 0-based index into items, so adding 1 sends "1"
									// to "3"; e.g. picking 满意 (index 1) sends "2" together with
									// the order id.
									context.comment((which+1)+"", mlist.get(position).getDdid());
								}
							}).create();
					dialog.show();
				}
			});
		} else {
			holder.btnCancelOrComment.setVisibility(View.GONE);
		}
		
		// Type "3" on the first goods entry shows every goods entry in a nested list, whose height
		// is set from its children by Utility after the adapter is attached; any other type shows
		// the order info text.
		if(mlist.get(position).getShangp().get(0).getShlxid().equals("3")){
			holder.tvDdinfo.setVisibility(View.GONE);
			holder.shangpinListView.setVisibility(View.VISIBLE);
			holder.shangpinListView.setAdapter(new ShangpinAdapter(context, R.layout.item_shangpin_in_subscription_listview, mlist.get(position).getShangp()));
			Utility.setListViewHeightBasedOnChildren(holder.shangpinListView);
		}else{
			holder.tvDdinfo.setVisibility(View.VISIBLE);
			holder.shangpinListView.setVisibility(View.GONE);
			holder.tvDdinfo.setText(mlist.get(position).getDdinfo());
		}
		
		// A non-empty rating code "1" to "3" shows its label and hides the action button. Because
		// this check runs after the state branch, it overrides a cancel or rate button set there.
		if( mlist.get(position).getPingjia()!=null && mlist.get(position).getPingjia().getPjinfo()!=null 
				&& !mlist.get(position).getPingjia().getPjinfo().equals("")){
				holder.tvCommentContent.setVisibility(View.VISIBLE);
			if(mlist.get(position).getPingjia().getPjinfo().equals("1")){
				holder.tvCommentContent.setText("非常满意");
				holder.btnCancelOrComment.setVisibility(View.GONE);
			}else if(mlist.get(position).getPingjia().getPjinfo().equals("2")){
				holder.tvCommentContent.setText("满意");
				holder.btnCancelOrComment.setVisibility(View.GONE);
			}else if(mlist.get(position).getPingjia().getPjinfo().equals("3")){
				holder.tvCommentContent.setText("不满意");
				holder.btnCancelOrComment.setVisibility(View.GONE);
			}
			}else{
				// Hidden when there is no rating, so a reused row drops an earlier order's label.
				holder.tvCommentContent.setVisibility(View.GONE);
			}
		return convertView;
	}

	@Override
	public SubscriptionItemBean getItem(int arg0) {
		return mlist.get(arg0);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	/**
	 * Holds the views found once per inflated row; tvCommentContent is a Button that only displays
	 * the rating label.
	 */
	private class ViewHolder {
		public TextView tvTime;
		public TextView tvDdstate;
		public TextView tvDdName;
		public TextView tvDdinfo;
		public Button btnCancelOrComment;
		public ListView shangpinListView;
		public Button tvCommentContent;
	}
}
