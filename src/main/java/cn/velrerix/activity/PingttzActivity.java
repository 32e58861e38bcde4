/*
 * Loads platform notices in pages from TongzggEngineImpl on background threads and shows them in a
 * pull-to-refresh list. The first load and pull-down both fetch page "1" and hand the result to
 * the handler (message 1), which builds a new adapter and so drops any pages appended earlier.
 * Pull-up fetches the page after the field page, appends it to the same list in place, and
 * refreshViewMore notifies the adapter. Empty or failed responses go through endRefresh, which
 * stops the refresh animation and the loading dialog on the UI thread.
 */
package cn.velrerix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter.WuYtzAdapter;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.TongzggBean;
import cn.velrerix.engine.impl.TongzggEngineImpl;
import cn.velrerix.views.ProgressDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 消息中心（平台通知）
 * 
 * 行用 WuYtzAdapter，点击行打开 WuYtzXqActivity
 */
@SuppressLint("HandlerLeak")
public class PingttzActivity extends BaseActivity implements View.OnClickListener {

	private TongzggEngineImpl tongzggEng;
	/**
	 * Shared by the worker threads and the adapter. Pull-up appends into this same list object, so
	 * the adapter sees the new rows after a notify.
	 */
	private List<TongzggBean> pingttzItemList;
	private WuYtzAdapter pingttzAdapter;
	private ProgressDialog dialog;

	private PullToRefreshListView ptr_listView;
	private ImageView pingttz_imgbtn_back;
	/**
	 * 已加载的页码
	 */
	private Integer page = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pingttz_imgbtn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field of the activity, so it is bound to the main thread and its messages touch
	 * the views safely.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A new adapter is created on each first-page load, so pulling down replaces
				// everything that was loaded before.
				pingttzAdapter = new WuYtzAdapter(context, R.layout.item_wuytz_listview, pingttzItemList);
				ptr_listView.setAdapter(pingttzAdapter);
				dialog.dismiss();
				// 没有通知时显示背景图
				if (pingttzItemList.size() > 0) {
					ptr_listView.setBackground(null);
					pingttzAdapter.notifyDataSetChanged();
				} else {
					ptr_listView.setBackgroundResource(R.drawable.weiypttz);
				}
				ptr_listView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	protected void initData() {
		// The blocking dialog is shown only for the initial load. Pull-down relies on the list's
		// own refresh indicator.
		dialog = this.getLoadingDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				loadData();
			}

		}).start();
	}

	@Override
	protected void initID() {
		ptr_listView = (PullToRefreshListView) findViewById(R.id.pingttz_ptr_listView);
		pingttz_imgbtn_back = (ImageView) findViewById(R.id.pingttz_imgbtn_back);
		pingttz_imgbtn_back.setOnClickListener(this);
		tongzggEng = new TongzggEngineImpl();
		initPtrListView();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pingttz);
	}

	/**
	 * 下拉加载第一页
	 */
	protected void loadData() {
		try {
			// Always asks for page "1"; later pages come only from the pull-up path.
			PageBean pageBean = tongzggEng.getPingttzList("1");
			List<TongzggBean> dataList = pageBean.getDataList();
			// A null list counts as nothing to show: the refresh stops and the rows already on
			// screen are kept.
			if (dataList != null) {
				pingttzItemList = dataList;
				page = 1;
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				endRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("PingttzActivity", "数据加载失败，请重试");
			endRefresh();
		}
	}

	/**
	 * 初始化pull组件
	 */
	private void initPtrListView() {
		// BOTH enables pull-down and pull-up. The labels below go only to the end (footer) proxy,
		// since the first argument is false and the second true.
		ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		ptr_listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		ptr_listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		ptr_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Example: after page 2 this requests "3", and page is then set from
							// the response's getPage() rather than by adding one.
							PageBean pageBean = tongzggEng.getPingttzList(String.valueOf(page + 1));
							List<TongzggBean> newDataList = pageBean.getDataList();
							// If no first page has been loaded yet, pingttzItemList is still null
							// and load-more only ends the refresh.
							if (newDataList != null && pingttzItemList != null) {
								page = pageBean.getPage();
								// The append happens on this worker thread. The adapter is
								// notified afterwards on the UI thread by refreshViewMore.
								pingttzItemList.addAll(newDataList);
								refreshViewMore();
							} else {
								endRefresh();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("PingttzActivity", "网络不给力……");
							endRefresh();
						}
					}
				}).start();
			}
		});
	}

	/**
	 * 上拉加载更多后刷新列表
	 */
	private void refreshViewMore() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The adapter can still be null if load-more finishes before any first page has
				// been shown. In that case it is created here over the same list.
				if (pingttzAdapter != null) {
					pingttzAdapter.notifyDataSetChanged();
				} else {
					pingttzAdapter = new WuYtzAdapter(context, R.layout.item_wuytz_listview, pingttzItemList);
					ptr_listView.setAdapter(pingttzAdapter);
				}
				ptr_listView.onRefreshComplete();
			}
		});
	}

	/**
	 * Posts to the UI thread because every caller runs on a worker thread. The null check covers a
	 * refresh that ends before the dialog was created.
	 */
	private void endRefresh() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ptr_listView.onRefreshComplete();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}
}
