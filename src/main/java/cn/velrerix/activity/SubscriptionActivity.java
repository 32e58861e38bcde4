/*
 * Lists the user's subscriptions page by page, with public methods to cancel one or to comment on
 * one. Loads, cancellations and comments run on worker threads and report back through the
 * handler. Message 1 installs a fresh adapter around page 1, message 2 marks a cancelled row, and
 * message 3 stores a comment on its row. A pull-up instead appends the next page through
 * refreshViewMore. Rows are matched by ddid, which each worker attaches to its reply as resobj.
 * The loading dialog opens before a request and is closed by the handler or by endRefresh.
 */
package cn.velrerix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter.SubscriptionAdapter;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.SubscriptionItemBean;
import cn.velrerix.engine.HouseServicesEngine;
import cn.velrerix.engine.impl.HouseServicesEngineImpl;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.ProgressDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SubscriptionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The last page loaded: reset to 1 by every full load and replaced by the server's page number
	 * after each append.
	 */
	private Integer page = 1;
	private ProgressDialog dialog;
	private ImageView back;
	private PullToRefreshListView ptr_listView;
	private List<SubscriptionItemBean> subscriptionItemList;
	private SubscriptionAdapter subscriptionAdapter;
	private final String shlxid = "2";
	private HouseServicesEngine engine = new HouseServicesEngineImpl();
	private String sqid = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_subscription);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so any click closes the screen.
		finish();
	}

	@Override
	protected void initData() {
		// Without a network only a toast appears; no dialog opens and the list stays empty until a
		// pull-down.
		if (!NetUtils.isNetworkConnected(getApplicationContext())) {
			showToast("SubscriptionActivity", "网络不给力……");
		} else {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			new Thread(new Runnable() {
				public void run() {
					loadData();
				}
			}).start();
		}
	}

	/**
	 * Runs on a worker thread. It replaces the list with page 1, so page resets to 1, and message
	 * 1 rebuilds the adapter around the new list.
	 */
	protected void loadData() {
		try {
			PageBean pageBean = engine.querySubscription(getUserID(), "1");
			subscriptionItemList = pageBean.getDataList();
			page = 1;
			Message msg = Message.obtain();
			// A null list still ends the refresh and closes the dialog, but no adapter is built.
			if (subscriptionItemList != null) {
				msg.what = 1;
				handler.sendMessage(msg);
			} else endRefresh();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("SubscriptionActivity", "网络不给力...");
			endRefresh();
		}
	}
	
	/**
	 * Asks the server to cancel order ddid. The reply, tagged with ddid, goes to message 2, and a
	 * failure closes the dialog through endRefresh.
	 */
	public void unsubscribe(final String ddid) {
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					ResBean resBean = engine.unsubscribe(ddid);
					resBean.setResobj(ddid);
					Message msg = Message.obtain();
					msg.obj = resBean;
					msg.what = 2;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("SubscriptionActivity", "网络不给力...");
					endRefresh();
				}
			}
		}).start();
	}
	
	public void comment(final String pjinfo, final String ddid) {
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					ResBean resBean = engine.comment(getUserID(), pjinfo, ddid);
					// Message 3 updates the row whose ddid equals resobj.
					resBean.setResobj(ddid);
					// "40000" counts as success throughout this class; on success the info is
					// replaced by the comment text so that message 3 can store it on the row.
					if(resBean.getCode().equals("40000")) resBean.setInfo(pjinfo);
					Message msg = Message.obtain();
					msg.obj = resBean;
					msg.what = 3;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("SubscriptionActivity", "网络不给力...");
					endRefresh();
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 加载数据
				// Each full load builds a new adapter around the freshly fetched list; an empty
				// list shows the mydd background instead.
				subscriptionAdapter = new SubscriptionAdapter(SubscriptionActivity.this, R.layout.item_subscription_listview, subscriptionItemList);
				ptr_listView.setAdapter(subscriptionAdapter);
				dialog.dismiss();
				if(subscriptionItemList.size() > 0) subscriptionAdapter.notifyDataSetChanged();
				else ptr_listView.setBackgroundResource(R.drawable.mydd);
				ptr_listView.onRefreshComplete();
			break;
			case 2: // 取消预约
				dialog.dismiss();
				ResBean resBean = (ResBean) msg.obj;
				if(resBean != null) {
					// On success the first row whose ddid matches gets ddstate "3" and the list
					// redraws.
					if(resBean.getCode().equals("40000")) {
						for(SubscriptionItemBean item : subscriptionItemList) {
							if(resBean.getResobj().equals(item.getDdid())) {
								item.setDdstate("3");
								subscriptionAdapter.notifyDataSetChanged();
								break;
							}
						}
					} else if("state".equals(resBean.getInfo())) {
						showToast("SubscriptionActivity", "订单超过5分钟不可取消");
					}
				}
			break;
			case 3: // 评论
				dialog.dismiss();
				ResBean rb = (ResBean) msg.obj;
				if(rb != null) {
					if(rb.getCode().equals("40000")) {
						for(SubscriptionItemBean item : subscriptionItemList) {
							if(rb.getResobj().equals(item.getDdid())) {
								item.getPingjia().setPjinfo(rb.getInfo());
								subscriptionAdapter.notifyDataSetChanged();
								break;
							}
						}
					} else {
						// A failed comment shows the server's info text as the toast.
						showToast("SubscriptionActivity", rb.getInfo());
					}
				}
			break;
			}
		}
	};
	
	@Override
	protected void initID() {
		// here, not in initData, which a start without network skips: a later pull-down closes it
		dialog = getLoadingDialog();
		back = (ImageView) findViewById(R.id.subscription_imgbtn_back);
		back.setOnClickListener(this);
		ptr_listView = (PullToRefreshListView)findViewById(R.id.subscriptionListView);
		initPtrListView();
	}
	
	private void initPtrListView() {
		// BOTH enables a pull-down, which reloads page 1, and a pull-up, which fetches the next
		// page.
		ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		ptr_listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		ptr_listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		ptr_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {
					public void run() { loadData();	}
				}).start();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {
					public void run() { 
						try {
							// Page 1 asks for "2". The server's page number replaces page once
							// that page has come.
							PageBean pageBean = engine.querySubscription(getUserID(), String.valueOf(page + 1));
							List<SubscriptionItemBean> newDataList = pageBean.getDataList();
							// Appends only after a full load has set subscriptionItemList;
							// otherwise the indicator just ends.
							if(newDataList != null && subscriptionItemList != null) {
								// page advances here on the worker thread, before the rows are
								// appended on the UI thread.
								page = pageBean.getPage();
								// Appends and notifies the adapter on the UI thread.
								refreshViewMore(newDataList);
							} else endRefresh();
						} catch (Exception e) {
							e.printStackTrace();
							showToast("SubscriptionActivity", "网络不给力...");
							endRefresh();
						}
					} 
				}).start();
			}
		});
	}
	
	private void refreshViewMore(final List<SubscriptionItemBean> newDataList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Appends to the list the adapter already wraps, so a notify is enough to show the
				// new rows.
				subscriptionItemList.addAll(newDataList);
				subscriptionAdapter.notifyDataSetChanged();
				ptr_listView.onRefreshComplete();
			}
		});
	}
	
	// 结束获取数据后刷新列表
	private void endRefresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ptr_listView.onRefreshComplete();
				// Also closes the loading dialog, so each failure path that calls this leaves no
				// dialog open.
				if(dialog != null) dialog.dismiss();
			}
		});
	}
}
