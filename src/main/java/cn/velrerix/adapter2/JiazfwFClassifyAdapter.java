/*
 * Lists service categories with a picture and a name, and opens a category screen when a row is
 * tapped, passing that category's spfxid as an extra. The target screen is chosen at construction:
 * the public constructor uses HousekeepingActivity, and subclasses pass their own screen through
 * the protected constructor. Rows are inflated once and reused through a ViewHolder tag.
 */
package cn.velrerix.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.activity.HousekeepingActivity;
import cn.velrerix.bean2.ClassifyBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 家政服务分类列表：每行显示分类图片和名称，点击进入 HousekeepingActivity（洗衣、送菜的子类换成各自的列表页面），传入该分类的 spfxid
 */
public class JiazfwFClassifyAdapter extends BaseAdapter {

	private List<ClassifyBean> list;
	private Context context;
	private DisplayImageOptions options;
	/** 点击分类后打开的列表页面 */
	private Class<?> listActivity;

	public JiazfwFClassifyAdapter(List<ClassifyBean> list, Context context) {
		this(list, context, HousekeepingActivity.class);
	}

	/**
	 * Only subclasses and classes in this package can choose a different target; listActivity has
	 * to be an Activity class, because it becomes the Intent target.
	 */
	protected JiazfwFClassifyAdapter(List<ClassifyBean> list, Context context, Class<?> listActivity) {
		this.list = list;
		this.context = context;
		this.listActivity = listActivity;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fuclassify_listview, null);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.item_fuclassify_rl);
			holder.name = (TextView) convertView.findViewById(R.id.item_fuClassify_txt_DesName);
			holder.pic = (ImageView) convertView.findViewById(R.id.item_fuClassify_imgv_desPic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so that the click listener below captures this row's own bean.
		final ClassifyBean bean = list.get(position);
		holder.name.setText(bean.getFxname());
		ImageLoader.getInstance().displayImage(bean.getUrl(), holder.pic, options);
		// The list has no item listener; the row itself opens the category.
		holder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter's context starts the screen, so it needs to be an Activity; starting
				// from any other kind of context requires FLAG_ACTIVITY_NEW_TASK.
				Intent intent = new Intent(context, listActivity);
				intent.putExtra("spfxid", bean.getSpfxid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl;
		TextView name;
		ImageView pic;
	}
}
