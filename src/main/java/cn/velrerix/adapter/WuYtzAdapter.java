/*
 * Binds notice beans to list rows showing the time, title, content and first image, reusing rows
 * through a ViewHolder tag. The list's own item clicks are disabled. Instead, each row's inner
 * layout gets a click listener that opens WuYtzXqActivity with the notice's tzid. Images are
 * fetched through the shared ImageLoader instance.
 */
package cn.velrerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.activity.WuYtzXqActivity;
import cn.velrerix.bean.TongzggBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 通知控件adapter
 */
public class WuYtzAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private int res;
	private List<TongzggBean> mlist;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * 
	 * 构造方法
	 * 
	 * @param context
	 * @param resource
	 * @param objects
	 */
	public WuYtzAdapter(Context context, int resource, List<TongzggBean> objects) {
		this.layoutInflater = LayoutInflater.from(context);
		this.res = resource;
		this.mlist = objects;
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
		// Inflate and look up views only for new rows; recycled rows reuse the holder stored as
		// their tag.
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(res, null);
			holder = new ViewHolder();
			holder.wuytz_txt_tztime = (TextView) convertView.findViewById(R.id.wuytz_txt_tztime);
			holder.wuytz_txt_tztitle = (TextView) convertView.findViewById(R.id.wuytz_txt_tztitle);
			holder.wuytz_txt_tzcontent = (TextView) convertView
					.findViewById(R.id.wuytz_txt_tzcontent);
			holder.wuytz_imgv_picutre = (ImageView) convertView
					.findViewById(R.id.wuytz_imgv_picutre);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.wuytz_lin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.wuytz_txt_tztime.setText(mlist.get(position).getTztime());
		holder.wuytz_txt_tztitle.setText(mlist.get(position).getTztitle());
		holder.wuytz_txt_tzcontent.setText(mlist.get(position).getTzinfo());
		// A fresh listener is set on every bind, so a recycled row opens the notice now at its
		// position. The tzid is read when the row is tapped, not when it is bound.
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WuYtzXqActivity.class);
				String tzId =mlist.get(position).getTzid();
				intent.putExtra("tzid", tzId);
				context.startActivity(intent);
			}
		});
		// Only the first image is shown. A null first entry hides the view but keeps its space. A
		// null or empty array clears the picture a recycled row still shows.
		if (mlist.get(position).getTzImgs() != null && mlist.get(position).getTzImgs().length >0)
		{
			if(mlist.get(position).getTzImgs()[0] == null)
			{
				holder.wuytz_imgv_picutre.setVisibility(View.INVISIBLE);
			}
			else {
				// No options are passed, so ImageLoader's configured defaults apply.
				ImageLoader.getInstance().displayImage(mlist.get(position).getTzImgs()[0], holder.wuytz_imgv_picutre);
			}
			
		} else {
			// An empty address cancels the row's pending load and clears its picture.
			ImageLoader.getInstance().displayImage(null, holder.wuytz_imgv_picutre);
		}

		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
    @Override
    public boolean isEnabled(int position) {
        return false;
    }  

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public TongzggBean getItem(int arg0) {
		return mlist.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the item id.
		return position;
	}

	/**
	 * Views found once per inflated row and reused when the row is recycled.
	 */
	private class ViewHolder {
		public TextView wuytz_txt_tztime;
		public TextView wuytz_txt_tztitle;
		public TextView wuytz_txt_tzcontent;
		public ImageView wuytz_imgv_picutre;
		public LinearLayout linearLayout;
	}

}
