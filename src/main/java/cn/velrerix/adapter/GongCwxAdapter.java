/*
 * Binds each GongCwxBean to a row showing its text, time, a grid of image thumbnails, a status or
 * rating area and its replies. In getView, a bean in state 1 with no rating yet gets a rating
 * button. Tapping it stores the bean in gongcBean and opens the dialog built by showDialog. A
 * choice there posts message 1 to the handler, which submits the rating on a worker thread through
 * PingJiaEngineImpl. On success the worker posts message 2, so the bean's rating and the list
 * refresh happen back on the handler's thread.
 */
package cn.velrerix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import cn.velrerix.activity.GongCwxActivity;
import cn.velrerix.activity.ImagesActivity;
import cn.velrerix.bean.GongCwxBean;
import cn.velrerix.bean.GongCwxHfBean;
import cn.velrerix.engine.impl.PingJiaEngineImpl;
import cn.velrerix.tools.BaseTools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class GongCwxAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Layout resource inflated for each row, passed in through the constructor.
	 */
	private int res;
	private List<GongCwxBean> mlist;
	private ImageLoader imageLoader;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Holds the dialog from the latest showDialog call; the handler and the cancel button both
	 * close whichever instance this field holds when they run.
	 */
	private Dialog dialog;
	private GongCwxActivity gongc;
	/**
	 * Bean whose rating button was tapped last; the handler reads it both when submitting and when
	 * the success message arrives, so it must still name the rated row at that point.
	 */
	private GongCwxBean gongcBean;
	// what 1: submit the chosen rating (arg1); what 2: rating saved, refresh the list
	private Handler handler = new Handler() {
		// Runs on the Looper of the thread that built the adapter, because the Handler is created
		// with no arguments.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				// Rating and ids are copied into finals before the worker starts, so the worker
				// sends the values from this tap.
				final int res = msg.arg1;
				final String uId = gongc.getUserID();
				final String wxid = gongcBean.getWxid();
				// The engine call runs off the handler's thread; only the result comes back to it
				// as a message.
				new Thread(new Runnable() {
					@Override
					public void run() {
						PingJiaEngineImpl pingjia = new PingJiaEngineImpl();
						// Success is recognised only when the returned code equals "40000"; any
						// other code takes the failure branch.
						if ("40000".equals(pingjia.addPingJia(uId,
								res + "", wxid).getCode())) {
							Message msg = Message.obtain();
							msg.what = 2;
							msg.arg1 = res;
							handler.sendMessage(msg);
						} else {
							gongc.showToast("GongCwxActivity", "评价失败,请重试!");
							dialog.cancel();
						}
					}
				}).start();
				break;
			case 2:
				// Stores the rating as text, e.g. choice 2 becomes "2", which getView later turns
				// back into a label through Integer.valueOf and setPingJia.
				gongcBean.setPingjia(msg.arg1 + "");
				notifyDataSetChanged();
				dialog.cancel();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * gongc supplies the user id, the toast and the window manager used by the dialog; every
	 * thumbnail uses the options built here, which show R.drawable.hb while loading, for an empty
	 * URI and on failure.
	 */
	public GongCwxAdapter(Context context, int textViewResourceId,
			List<GongCwxBean> objects, GongCwxActivity gongc) {
		layoutInflater = LayoutInflater.from(context);
		res = textViewResourceId;
		this.mlist = objects;
		this.context = context;
		this.gongc = gongc;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.hb)
				.showImageForEmptyUri(R.drawable.hb)
				.showImageOnFail(R.drawable.hb).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

	}

	/**
	 * Returning false here and from isEnabled makes no row selectable or clickable as a list item;
	 * only child views with their own listeners respond to taps.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(res, null);
			holder.tsinfo = (TextView) convertView.findViewById(R.id.tsinfo);
			holder.ll_tsjy = (LinearLayout) convertView
					.findViewById(R.id.ll_tsjy);
			holder.xiaoXiLayout=(LinearLayout) convertView
					.findViewById(R.id.xiaoXiLayout);
			holder.tstime = (TextView) convertView.findViewById(R.id.tstime);
			holder.pingJia = (Button) convertView
					.findViewById(R.id.gcwx_listview_pingJia);
			holder.pingJiaText = (TextView) convertView
					.findViewById(R.id.gcwx_listview_pingJiaText);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// A recycled row still holds the previous bean's thumbnails, so the grid is emptied before
		// it is rebuilt; xiaoXiLayout is cleared further down for the same reason.
		holder.ll_tsjy.removeAllViews();
		final String imgUrl = mlist.get(position).getWximg();
		String[] imgs = mlist.get(position).getWxImgs();
		if (null != imgs && imgs.length > 0) {
			LinearLayout ll_horizontal = null;
			for (int i = 0; i < imgs.length; i++) {
				final int k = i;
				// three thumbnails per row
				if (i % 3 == 0) {
					ll_horizontal = new LinearLayout(context);
					ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
					holder.ll_tsjy.addView(ll_horizontal);
				}
				ImageView imgView = new ImageView(context);
				imgView.setPadding(0, 10, 20, 10);

				// The context must be an Activity for this cast. Each thumbnail is a square a
				// third of the window width less 10 px: a 1080 px window gives 350 px, and seven
				// images fill rows of 3, 3 and 1.
				int w = BaseTools.getWindowsWidth((Activity) context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						w / 3 - 10, w / 3 - 10);
				imgView.setLayoutParams(params);

				imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(imgs[i], imgView, options);
				ll_horizontal.addView(imgView);
				imgView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context,
									ImagesActivity.class);
							// Every thumbnail sends the same getWximg value as "url", plus its own
							// position k as "index".
							intent.putExtra("url", imgUrl);
							intent.putExtra("index", k);
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
		holder.tsinfo.setText(mlist.get(position).getWxinfo());
		holder.tstime.setText(mlist.get(position).getWxtime());
		// States 0 and 2 show only a fixed status label; state 1 shows either the rating button or
		// the saved rating.
		if (mlist.get(position).getWxstate() == 0) {
			holder.pingJia.setVisibility(View.GONE);
			holder.pingJiaText.setVisibility(View.VISIBLE);
			holder.pingJiaText.setText("已提交");
		} else if(mlist.get(position).getWxstate() == 2){
			holder.pingJia.setVisibility(View.GONE);
			holder.pingJiaText.setVisibility(View.VISIBLE);
			holder.pingJiaText.setText("维修中");
		}else if (mlist.get(position).getWxstate() == 1) {
			try {
				// A null or empty rating counts as not yet rated, so the button is shown.
				// Otherwise the button is made INVISIBLE, keeping its space, and the label shows
				// the rating text.
				if (null == mlist.get(position).getPingjia()
						|| "".equals(mlist.get(position).getPingjia())) {
					holder.pingJia.setVisibility(View.VISIBLE);
					holder.pingJiaText.setVisibility(View.GONE);
				} else {
					holder.pingJia.setVisibility(View.INVISIBLE);
					// A non-numeric rating makes Integer.valueOf throw; the catch below prints the
					// error, and the click listener is not attached for that row.
					setPingJia(Integer.valueOf(mlist.get(position).getPingjia()), holder);
					holder.pingJiaText.setVisibility(View.VISIBLE);
				}
				holder.pingJia.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The bean is looked up when the button is clicked, using the captured
						// position, and the handler works on it afterwards.
						gongcBean = mlist.get(position);
						showDialog();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		holder.xiaoXiLayout.removeAllViews();
		// Each reply inflates its own item_gongcwx view with a fixed title. getHuifuList must not
		// return null, or the loop throws.
		for(GongCwxHfBean hf :mlist.get(position).getHuifuList()){
			View xinxitView=layoutInflater.inflate(R.layout.item_gongcwx, null);
			TextView item_gongcwx_title=(TextView) xinxitView.findViewById(R.id.item_gongcwx_title);
			TextView item_gongcwx_content=(TextView) xinxitView.findViewById(R.id.item_gongcwx_content);
			TextView item_gongcwx_time=(TextView) xinxitView.findViewById(R.id.item_gongcwx_time);
			item_gongcwx_title.setText("小区物业");
			item_gongcwx_content.setText(hf.getFsinfo());
			item_gongcwx_time.setText(hf.getFstime());
			holder.xiaoXiLayout.addView(xinxitView);
		}
		return convertView;
	}

	/**
	 * Builds and shows a full-width dialog with three rating buttons and a cancel button. The
	 * rating buttons post message 1 with arg1 set to 1, 2 or 3; cancel only closes the dialog.
	 */
	private void showDialog() {
		View view = layoutInflater.inflate(R.layout.pingjia_choose_dialog, null);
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
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		// place the dialog at the bottom of the screen
		wl.x = 0;
		wl.y = gongc.getWindowManager().getDefaultDisplay().getHeight();

		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// Applies the edited position and size to the dialog window before it is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Maps ratings 1, 2 and 3 to their label texts. Any other value leaves pingJiaText unchanged,
	 * so a recycled row keeps whatever text it had.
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

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public GongCwxBean getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps a row's child views in its tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private class ViewHolder {
		public TextView tsinfo;
		public LinearLayout ll_tsjy;
		public LinearLayout xiaoXiLayout;
		public TextView tstime;
		public Button pingJia;
		public TextView pingJiaText;
	}
}
