/*
 * Builds one list row per complaint record. Each row shows the record's text and creation time,
 * and its images three to a row. Each row also has a send button. When a record's xzid is empty,
 * the button opens a text dialog. On confirm, a background thread sends the user ID, the record's
 * ts_id and the text through ZongjlztcEngineImpl. On success the record's xzid is set and a
 * message goes to the handler, which marks the button sent and refreshes the list. The holder
 * field is shared: each getView call overwrites it, and the handler reads it.
 */
package cn.velrerix.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.activity.ImagesActivity;
import cn.velrerix.activity.ZongJlztcActivity;
import cn.velrerix.bean.ZongjlztcQueryBean;
import cn.velrerix.engine.impl.ZongjlztcEngineImpl;
import cn.velrerix.tools.BaseTools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 
 * 类: ZongjlztcQueryAdapter </br>
 * 描述: 投诉建议列表 </br>
 */
public class ZongjlztcQueryAdapter extends BaseAdapter {
	private static final String TAG = "ZongjlztcQueryAdapter";
	private Context context;
	private int res;
	private List<ZongjlztcQueryBean> mlist;
	private LayoutInflater layoutInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Points at the row built by the latest getView call, not at the row whose button was pressed.
	 */
	private ViewHolder holder;
	/**
	 * Supplies the user ID for sending and shows the toasts.
	 */
	private ZongJlztcActivity activity;
	
	/**
	 * 适配器构造方法
	 * @param context
	 * @param resourceId
	 * @param objects
	 */
	public ZongjlztcQueryAdapter(Context context,int resourceId, List<ZongjlztcQueryBean> objects,ZongJlztcActivity activity) {
		layoutInflater = LayoutInflater.from(context);
		this.res = resourceId;
		this.mlist = objects;
		this.context = context;
		this.activity = activity;
		// The hb drawable stands in while loading, for an empty URI and on failure; images are
		// cached in memory and on disk, and a corner radius of 0 keeps them square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb)
				.showImageForEmptyUri(R.drawable.hb)
				.showImageOnFail(R.drawable.hb).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled returning false, rows are not selectable as list items; only
		// their images and send button react to taps.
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
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no state from an
		// earlier record carries into the row.
		holder = new ViewHolder();
		View view = layoutInflater.inflate(res, null);
		holder.tsinfo = (TextView) view.findViewById(R.id.item_zongjlztc_txt_content);
		holder.zongjlztc_lin = (LinearLayout) view.findViewById(R.id.item_zongjlztc_lin);
		holder.send = (Button) view.findViewById(R.id.item_zongjlztc_btn_send);
		holder.tstime = (TextView) view.findViewById(R.id.item_zongjlztc_txt_time);
		view.setTag(holder);
		holder.zongjlztc_lin.removeAllViews();
		// The click handler passes this whole ts_img value together with the tapped image's index,
		// while the thumbnails come from getTsImgs.
		final String imgUrl = mlist.get(position).getTs_img();
		String[] imgs = mlist.get(position).getTsImgs();
		if(imgs != null && imgs.length > 0){
			LinearLayout ll_horizontal = null;
			for(int i = 0; i<imgs.length; i++){
				final int imageIndex = i;
				// 每行显示三张图片
				if(i%3 == 0){
					// With five images, i = 0 and i = 3 each open a new horizontal row, giving
					// rows of three and two.
					ll_horizontal = new LinearLayout(context);
					ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
					holder.zongjlztc_lin.addView(ll_horizontal);
				}
				ImageView imgView = new ImageView(context);
				imgView.setPadding(20, 10, 0, 10);
				// Each image is square with side w/3 - 10; on a 1080-pixel-wide window that is
				// 350. The cast requires the adapter's context to be an Activity.
				int w = BaseTools.getWindowsWidth((Activity) context);
				LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(w/3-10, w/3-10);
				imgView.setLayoutParams(params);
				imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(imgs[i], imgView, options);
		        ll_horizontal.addView(imgView);
		        imgView.setOnClickListener(new View.OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    			try {
		    				Intent intent = new Intent(context,ImagesActivity.class);
		    				intent.putExtra("url", imgUrl);
		    				intent.putExtra("index", imageIndex);
		    				context.startActivity(intent);
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}
		    		}
		    	});
			}
		}
		
		holder.tsinfo.setText(mlist.get(position).getTs_info());
		holder.tstime.setText(mlist.get(position).getCreatetime());
		String xzid = mlist.get(position).getXzid();
		// An empty or null xzid means the record has not been sent, and only then does the button
		// get a listener; otherwise it shows the sent label and does nothing when tapped.
		if(xzid == null || "".equals(xzid)){
			holder.send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dia(position);
					Log.d(TAG, position+"position_________");
				}
			});
		}else{
			holder.send.setText("已发送");
			holder.send.setBackgroundResource(R.drawable.button_bg_send);
		}
		
		
		return view;
	}
	
	/**
	 * Shows the send dialog for one record; the typed text is sent on a new thread so the network
	 * call stays off the thread that handles the dialog.
	 */
	public void dia(final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialog_item, null);
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText diaContent = (EditText) view.findViewById(R.id.dia_edit_content);
				final String info = diaContent.getText().toString().trim();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// After trim() the text cannot be null, so only empty input reaches
							// the "cannot be empty" toast and nothing is sent.
							if(info != null && !info.equals("")){
								Log.d(TAG, info+"info___________111");
								ZongjlztcEngineImpl zongjlztcEng = new ZongjlztcEngineImpl();
								// Success means the response code equals "40000". Copying ts_id
								// into xzid makes the next getView render this record as already
								// sent.
								if("40000".equals(zongjlztcEng.sendZongjlztc(activity.getUserID(), mlist.get(position).getTs_id(), info).getCode())){
									mlist.get(position).setXzid(mlist.get(position).getTs_id());
									// The UI update is routed through the handler, which runs on
									// the thread that created the adapter rather than on this
									// worker thread.
									Message msg = Message.obtain();
									msg.what = 1;
									handler.sendMessage(msg);
								}else{
									activity.showToast(TAG, "发送失败,请重试!");
								}
							}else{
								Log.d(TAG, info+"info___________222");
								activity.showToast(TAG, "输入信息不能为空");
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		builder.show();
	}
	
	/**
	 * On message 1, the button in holder (the most recently built row) is relabelled and a toast
	 * is shown. notifyDataSetChanged then rebuilds every row, so the sent record's own row picks
	 * up the sent state from its new xzid.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				holder.send.setText("已发送");
				holder.send.setBackgroundResource(R.color.naming);
				activity.showToast(TAG, "投诉建议已发总经理");
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	class ViewHolder {
		public TextView tsinfo, tstime;
		public LinearLayout zongjlztc_lin;
		public Button send;
	}
	
}
