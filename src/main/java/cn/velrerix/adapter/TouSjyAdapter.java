/*
 * Binds TouSjyItemBean entries to list rows showing text, time, image thumbnails, public status
 * and processing state, and lets the author of a finished entry rate it. Tapping the rating button
 * stores that entry in touSjyItemBean and opens a bottom dialog; each choice posts message 1 with
 * the rating to handler. On message 1 the handler closes the dialog and sends the rating from a
 * worker thread through PingJiaEngineImpl. On a "40000" result the worker posts message 2, and the
 * handler writes the rating onto the remembered bean and refreshes the list. The bean field must
 * therefore be set before any dialog choice arrives.
 */
package cn.velrerix.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrerix.R;
import cn.velrerix.activity.ImagesActivity;
import cn.velrerix.activity.TouSjyActivity;
import cn.velrerix.bean.TouSjyItemBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.engine.impl.PingJiaEngineImpl;
import cn.velrerix.tools.BaseTools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TouSjyAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private int res;
	private List<TouSjyItemBean> mlist;
	private TouSjyActivity context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Entry whose rating dialog is open. It is written by the rating button click and read by both
	 * handler cases, and a later click replaces it.
	 */
	private TouSjyItemBean touSjyItemBean;
	private String TAG = "TouSjyAdapter";
	/**
	 * Current rating dialog, created by showDialog and closed by the handler or by the cancel
	 * button.
	 */
	private Dialog dialog;

	/**
	 * 
	 * 构造方法
	 * 
	 * @param context
	 * @param resource
	 * @param objects
	 */
	public TouSjyAdapter(TouSjyActivity context, int resource, List<TouSjyItemBean> objects) {
		this.layoutInflater = LayoutInflater.from(context);
		this.res = resource;
		this.mlist = objects;
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb)
				.showImageForEmptyUri(R.drawable.hb)
				.showImageOnFail(R.drawable.hb).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {

			convertView = this.layoutInflater.inflate(res, null);

			holder.tsinfo = (TextView) convertView
					.findViewById(R.id.item_tousjy_tsinfo);
			holder.ll_tsjy = (LinearLayout) convertView.findViewById(R.id.item_tousjy_ll_tsjy);
			holder.tstime = (TextView) convertView
					.findViewById(R.id.item_tousjy_tstime);
			holder.pingJia = (Button) convertView
					.findViewById(R.id.item_tousjy_btn_pingJia);
			holder.pingJiaText = (TextView) convertView
					.findViewById(R.id.item_tousjy_state);
			holder.ispublic = (TextView) convertView
					.findViewById(R.id.item_tousjy_ispublic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String imgUrl = mlist.get(position).getTsImg();
		String[] imgs = mlist.get(position).getTsImgs();
		// Thumbnails are rebuilt on every bind, so the previous entry's images are removed first.
		holder.ll_tsjy.removeAllViews();
		LinearLayout ll_horizontal = null;
		if(imgs != null && imgs.length > 0){
			for(int i = 0; i < imgs.length; i++){
				// A new horizontal row starts at every index divisible by three (0, 3, 6 and so
				// on), grouping thumbnails three to a line.
				if(i%3 == 0){
					ll_horizontal = new LinearLayout(context);
					ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
					holder.ll_tsjy.addView(ll_horizontal);
				}
				final int k=i;
				ImageView imgView = new ImageView(context);
				imgView.setPadding(0, 10, 20, 10);
				// Each thumbnail is square, a third of the window width minus 10 px; e.g. on a
				// 1080 px wide window it is 350 by 350.
				int w  = BaseTools.getWindowsWidth(context);
				LinearLayout.LayoutParams params  =new LinearLayout.LayoutParams(w/3-10, w/3-10);
				imgView.setLayoutParams(params);
				
				//设置点击事件
				imgView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent(context , ImagesActivity.class);
							// The viewer receives the entry's single image string plus the tapped
							// index k.
							intent.putExtra("url", imgUrl);
							intent.putExtra("index", k);
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					}
				});
				// Only indices 0 to 2 are loaded and placed, so at most three thumbnails appear,
				// all in the first row.
				if(i<3){
					imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(imgs[i],imgView , options);
					ll_horizontal.addView(imgView);
				}
			}
		}
		holder.tsinfo.setText(mlist.get(position).getTsInfo());
		holder.tstime.setText(mlist.get(position).getCreatetime());

		// For a public entry ("2") the activity's uName is called with the position on each bind.
		if (mlist.get(position).getIspublic().equals("1")) {
			holder.ispublic.setText("未公开");
		} else if (mlist.get(position).getIspublic().equals("2")) {
			context.uName(position);
			holder.ispublic.setText("已公开");
		}

		// States "1" and "3" show a fixed status text and no button. State "2" shows either the
		// stored rating or, for the current user's own entry, the rating button.
		if (mlist.get(position).getTsstate().equals("1")) {
			holder.pingJia.setVisibility(View.GONE);
			holder.pingJiaText.setText("已提交");
			holder.pingJiaText.setVisibility(View.VISIBLE);
		} else if (mlist.get(position).getTsstate().equals("3")) {
			holder.pingJia.setVisibility(View.GONE);
			holder.pingJiaText.setText("处理中");
			holder.pingJiaText.setVisibility(View.VISIBLE);
		} else if (mlist.get(position).getTsstate().equals("2")) {
			holder.pingJiaText.setVisibility(View.GONE);
			// A stored rating must be a numeric string, because Integer.valueOf throws
			// NumberFormatException otherwise.
			if (mlist.get(position).getPingjia() != null && !"".equals(mlist.get(position).getPingjia())) {
				holder.pingJia.setVisibility(View.GONE);
				setPingJia(Integer.valueOf(mlist.get(position).getPingjia()),holder);
				holder.pingJiaText.setVisibility(View.VISIBLE);
			} else {
				holder.pingJia.setVisibility(View.GONE);
				// Only the entry's author, whose uid matches the logged-in user, sees the rating
				// button; other users see neither button nor status text.
				if(mlist.get(position).getUid().equals(UserInfoBean.getUserInfoBean().getUid())){
				holder.pingJia.setVisibility(View.VISIBLE);
				holder.pingJia.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						touSjyItemBean = mlist.get(position);
						showDialog();
					}
				});
				} else {
					holder.pingJia.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	/**
	 * Bound to the looper of the thread that constructs the adapter; the worker thread reports
	 * success back to that thread through message 2.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				// msg.arg1 carries the chosen rating 1 to 3. The user id and entry id are read
				// here, before the worker thread starts.
				final int res = msg.arg1;
				final String uId = context.getUserID();
				final String tsid = touSjyItemBean.getTsId();
				new Thread(new Runnable(){
					@Override
					public void run() {
						PingJiaEngineImpl pingjia = new PingJiaEngineImpl();
						// The network call runs off the handler's thread, and only the code
						// "40000" counts as success.
						String rt = pingjia.addPingJia(uId, res+"", tsid).getCode();
						if("40000".equals(rt)){
							Message msg = Message.obtain();
							msg.what = 2;
							msg.arg1 = res;
							handler.sendMessage(msg);
						}
						else{
							context.showToast(TAG, "评价失败,请重试!");
							dialog.cancel();
						}
					}
				}).start();
				break;
			case 2:
				// Stores the rating as a string so that the next bind takes the stored-rating
				// branch and shows its label.
				touSjyItemBean.setPingjia(""+msg.arg1);
				notifyDataSetChanged();
				dialog.cancel();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public TouSjyItemBean getItem(int arg0) {
		return mlist.get(arg0);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps rating 1 to 3 onto its label; any other value leaves the text unchanged.
	 */
	public void setPingJia(int res, ViewHolder holder) {
		switch (res) {
		case 1:
			holder.pingJiaText.setText("非常满意");
			break;
		case 2:
			holder.pingJiaText.setText("满意");
			break;
		case 3:
			holder.pingJiaText.setText("不满意");
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new dialog each time it opens. The three choice buttons send message 1 with ratings
	 * 1, 2 and 3.
	 */
	private void showDialog() {
		View view = this.layoutInflater.inflate(R.layout.pingjia_choose_dialog,
				null);
		Button fcmy = (Button) view.findViewById(R.id.fcmy);
		Button my = (Button) view.findViewById(R.id.my);
		Button bmy = (Button) view.findViewById(R.id.bmy);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		fcmy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}
		});
		my.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.arg1 = 2;
				handler.sendMessage(msg);
			}
		});
		bmy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.arg1 = 3;
				handler.sendMessage(msg);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height moves the window to the bottom of the screen.
		wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private class ViewHolder {
		public TextView tsinfo;
		public LinearLayout ll_tsjy;
		public TextView tstime;
		public Button pingJia;
		public TextView pingJiaText;
		public TextView ispublic;
	}

}
