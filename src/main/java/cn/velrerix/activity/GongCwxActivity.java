/*
 * Lists the rows getGongCwxList returns for the current user in a pull-to-refresh list. initData
 * shows a loading dialog and loads page 1 on a worker thread, a pull-down reloads page 1, and a
 * pull-up fetches the next page and appends it. Worker threads hand results to the main thread
 * either as message 1 to the handler, which rebuilds the adapter, or through runOnUiThread in
 * refreshViewMore and endRefresh. gongCwxBeanItemList and page are shared across these threads.
 * Result code 3 from ShenQWeiXiuActivity triggers a reload.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter.GongCwxAdapter;
import cn.velrerix.bean.GongCwxBean;
import cn.velrerix.bean.PageBean;
import cn.velrerix.engine.impl.GongCwxEngineImpl;
import cn.velrerix.views.ProgressDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 公差维修
 */
public class GongCwxActivity extends BaseActivity implements View.OnClickListener {
	private ImageView gongcwx_imgbtn_back;
	private Button gongcwx_txt_fix;
	private PullToRefreshListView ptr_listView;
	private GongCwxAdapter gongCwxAdapter;
	private ProgressDialog dialog;
	private List<GongCwxBean> gongCwxBeanItemList;
	private GongCwxEngineImpl gongCwxEngineImpl;
	/**
	 * This is the last page loaded into the list. A full reload sets it to 1. A pull-up asks for
	 * the next page and, once it has come back, takes the page the server reports.
	 */
	private Integer page = 1;

	/**
	 * Message 1 means a fresh page 1 is in gongCwxBeanItemList. A new adapter replaces any old
	 * one, and an empty list shows the wywxx background instead of rows.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				gongCwxAdapter = new GongCwxAdapter(context, R.layout.item_gcwx_listview, gongCwxBeanItemList,GongCwxActivity.this);
				ptr_listView.setAdapter(gongCwxAdapter);
				if (gongCwxBeanItemList.size() > 0) {
					ptr_listView.setBackground(null);
					gongCwxAdapter.notifyDataSetChanged();
				} else {
					ptr_listView.setBackgroundResource(R.drawable.wywxx);
				}
				ptr_listView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gongcwx_imgbtn_back:
			finish();
			break;
		case R.id.gongcwx_btn_fix:
			Intent intnet = new Intent();
			intnet.setClass(this, ShenQWeiXiuActivity.class);
			startActivityForResult(intnet, 0);
			break;
		}
	}

	@Override
	protected void initData() {
		// The dialog is created and shown only here. Later reloads dismiss it again, through the
		// handler or endRefresh, without showing it.
		dialog = getLoadingDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		gongCwxEngineImpl = new GongCwxEngineImpl();
		new Thread(new Runnable() {
			public void run() {
				loadData();
			}
		}).start();
	}

	/**
	 * Runs on a worker thread. A non-null list replaces gongCwxBeanItemList and resets page to 1
	 * before message 1 is sent. A null list, or any exception including one from a null PageBean,
	 * only ends the refresh and closes the dialog, so the old rows stay.
	 */
	protected void loadData() {
		try {
			PageBean pageBean = gongCwxEngineImpl.getGongCwxList(
					getUserID(), "1");
			gongCwxBeanItemList = pageBean.getDataList();
			Message msg = Message.obtain();
			if (gongCwxBeanItemList != null) {
				page = 1;
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				// 虽然更新没有数据，可要更新ui
				endRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("GongCwxActivity", "网络不给力……");
			endRefresh();
		}
	}

	@SuppressWarnings("deprecation")
	private void initPtrListView() {
		// BOTH enables pull-down and pull-up. The labels set below apply only to the end (pull-up)
		// loading layout, since the proxy is requested for the end side alone.
		ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_listView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		ptr_listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		ptr_listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		ptr_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {
					public void run() {
						loadData();
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {
					public void run() {
						// With page at 1 this asks for "2"; page stays as it is if the call fails.
						try {
							// 上拉加载更多...
							PageBean pageBean = gongCwxEngineImpl
									.getGongCwxList(getUserID(),
											 String.valueOf(page + 1));
							List<GongCwxBean> newDataList = pageBean
									.getDataList();
							// Appending needs a list from an earlier successful load; until page 1
							// has loaded, a pull-up only ends the refresh.
							if (newDataList != null && gongCwxBeanItemList != null) {
								page = pageBean.getPage();
								// New rows are appended to the list the adapter already shows, on
								// the main thread, and the adapter is then notified.
								refreshViewMore(newDataList);
							} else {
								endRefresh();
							}
						} catch (Exception e) {
							e.printStackTrace();
							endRefresh();
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Its body runs on the main thread. It grows the shared list and, if no adapter exists yet,
	 * builds one around that list.
	 */
	private void refreshViewMore(final List<GongCwxBean> newDataList) {
		runOnUiThread(new Runnable() {
			public void run() {
				gongCwxBeanItemList.addAll(newDataList);
				if (gongCwxAdapter != null) {
					gongCwxAdapter.notifyDataSetChanged();
				} else {
					gongCwxAdapter = new GongCwxAdapter(context,
							R.layout.item_gcwx_listview, gongCwxBeanItemList,GongCwxActivity.this);
					ptr_listView.setAdapter(gongCwxAdapter);
				}
				ptr_listView.onRefreshComplete();
			}
		});
	}

	/**
	 * Posts to the main thread so the refresh indicator stops and the dialog closes even when
	 * nothing changed.
	 */
	private void endRefresh() {
		runOnUiThread(new Runnable() {
			public void run() {
				ptr_listView.onRefreshComplete();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void initID() {
		gongcwx_imgbtn_back = (ImageView) findViewById(R.id.gongcwx_imgbtn_back);
		gongcwx_imgbtn_back.setOnClickListener(this);
		gongcwx_txt_fix = (Button) findViewById(R.id.gongcwx_btn_fix);
		gongcwx_txt_fix.setOnClickListener(this);
		ptr_listView = (PullToRefreshListView) findViewById(R.id.gcwx_ptr_listView);
		// initPtrListView configures ptr_listView, so it must run after the lookup above.
		initPtrListView();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gongcwx);
	}

	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
        // Only result code 3 reloads page 1. The request code is not checked, and any other result
        // leaves the list as it is.
        if(resultCode==3){   
        	new Thread(new Runnable() {
    			public void run() {
    				loadData();
    			}
    		}).start();	 
        }   
    }  


}
