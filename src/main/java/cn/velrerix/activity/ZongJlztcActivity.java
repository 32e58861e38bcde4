/*
 * Shows the current user's query records as a paged pull-to-refresh list. initID binds the views,
 * sets up the list's pull behaviour and creates the engine that loadData needs. initData then
 * opens a loading dialog and loads page "1" on a worker thread. A successful load reaches the main
 * thread through handler message 1, which builds the adapter. Pulling down repeats that full load,
 * while pulling up asks for the next page and appends it through runOnUiThread. The fields list,
 * page and adapter are shared between these worker threads and the main thread.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.velrerix.BaseActivity;
import cn.velrerix.HomeActivity;
import cn.velrerix.R;
import cn.velrerix.adapter.ZongjlztcQueryAdapter;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ZongjlztcQueryBean;
import cn.velrerix.engine.impl.ZongjlztcEngineImpl;
import cn.velrerix.views.ProgressDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ZongJlztcActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView ptr_listView;
	private ImageView				back;

	private ZongjlztcEngineImpl zongjlztcEng;
	private List<ZongjlztcQueryBean> list; // 查询记录列表
	private ZongjlztcQueryAdapter adapter; // 自定义adapter
	/**
	 * Holds the last page loaded. A full load resets it to 1, and a load-more replaces it with the
	 * page number the server returns: with page 1, a pull-up requests "2" and, on success, stores
	 * pageBean.getPage().
	 */
	private Integer page = 1; // page从1开始，请求加载更多的参数
	private ProgressDialog dialog;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zongjlztc_imgbtn_back:
			// Goes back by starting HomeActivity explicitly and then finishing this screen.
			Intent intent = new Intent(this,HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// Kept in a field so that both handler and endRefresh can dismiss it once loading ends.
		dialog = getLoadingDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				// 请求数据
				loadData();
			}
		}).start();
	}

	/**
	 * 加载总经理最新数据
	 */
	private void loadData(){
		try {
			// Always asks for page "1". It runs on a worker thread, so the network call stays off
			// the main thread.
			PageBean pageBean = zongjlztcEng.getZongjlztcQueryList(getUserID(), "1");
			// Replaces the whole list. A null list shows nothing new and only ends the refresh and
			// the dialog.
			list = pageBean.getDataList();
			Message msg = Message.obtain();
			if(list != null){
				// Resets the counter so that the next pull-up requests page 2.
				page = 1; // 重新从第一页开始
				msg.what = 1;
				handler.sendMessage(msg);
			}else{
				endRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The failure path still calls endRefresh, so neither the dialog nor the pull
			// animation stays open.
			showToast(ZongJlztcActivity.class.getSimpleName(),"数据加载失败，请重试");
			endRefresh();
		}
	}
	
	/**
	 * 初始化数据之后的UI处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A new adapter is built on each full load so that it wraps the list object
				// loadData just assigned.
				adapter = new ZongjlztcQueryAdapter(context, R.layout.item_zongjlztc, list,ZongJlztcActivity.this);
				ptr_listView.setAdapter(adapter);
				dialog.dismiss();
				// An empty result shows the placeholder drawable as the list background instead of
				// rows.
				if(list.size()>0){
					ptr_listView.setBackground(null);
					adapter.notifyDataSetChanged();
				}else{
					ptr_listView.setBackgroundResource(R.drawable.wytsjy);
				}
				// Ends the pull animation for both the first load and a pull-down reload.
				ptr_listView.onRefreshComplete();
				break;
			}
		}
	};
	
	/**
	 * 初始化id
	 */
	@Override
	protected void initID() {
		ptr_listView = (PullToRefreshListView)findViewById(R.id.zongjlztc_ptr_listView);
		// Must follow the findViewById above, because initPtrListView configures ptr_listView.
		initPtrListView();
		back = (ImageView) findViewById(R.id.zongjlztc_imgbtn_back);
		back.setOnClickListener(this);
		// Created here because loadData, and therefore initData, use it.
		zongjlztcEng = new ZongjlztcEngineImpl();
	}
	
	/**
	 * 初始化view
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		// 设置布局文件
		setContentView(R.layout.activity_zongjlztc);
	}

	/**
	 * 设置PullToRefreshListView的相关属性，监听器
	 */
	private void initPtrListView() {
		// ptr_listView的相关属性
		ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);// 既可以在上面刷新，也可以在下面刷新
		// The (false, true) proxy changes only the labels at the list's end, i.e. the
		// pull-up-to-load side.
		ptr_listView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load)); // 上拉加载
		ptr_listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading)); // 加载时
		ptr_listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load)); // 释放加载

		// ptr_listView添加监听
		ptr_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			// 下拉刷新，加载新的数据
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down reuses loadData, which replaces the list and resets page.
				new Thread(new Runnable() {
					public void run() {
						loadData();
					}
				}).start();
			}

			// 上拉加载，分页加载数据
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {
					public void run() {
						try {
							// Requests page + 1 without changing page first, so a failed request
							// leaves page as it was and the next pull asks for the same page
							// again.
							PageBean pageBean = zongjlztcEng
									.getZongjlztcQueryList(
											getUserID(),
											String.valueOf(page + 1)); // 成功后才前进一页
							List<ZongjlztcQueryBean> newDataList = pageBean.getDataList();
							// If list is still null, no first page exists to append to, so the
							// refresh simply ends.
							if (newDataList != null && list != null) {
								page = pageBean.getPage(); // 当前页数
								refreshViewMore(newDataList); // 追加新加载的数据，UI刷新
							} else {
								endRefresh(); // 没有更多数据，结束加载
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(ZongJlztcActivity.class.getSimpleName(),"网络不给力...");
							endRefresh(); // 结束加载更多
						}
					}
				}).start();
			}
		});
	}
	
	/**
	 * 加载更多数据后UI刷新
	 */
	private void refreshViewMore(final List<ZongjlztcQueryBean> newDataList) {
		// The append and the adapter update both run on the UI thread, so the list never changes
		// under the adapter from a worker thread.
		runOnUiThread(new Runnable() {
			public void run() {
				list.addAll(newDataList); // 在UI线程追加新加载的数据
				// The adapter can still be missing if the list was assigned but handler has not
				// built the adapter yet.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new ZongjlztcQueryAdapter(context, R.layout.item_zongjlztc, list,ZongJlztcActivity.this);
					ptr_listView.setAdapter(adapter);
				}
				ptr_listView.onRefreshComplete(); // 结束加载更多，UI刷新
			}
		});
	}

	/**
	 * 结束刷新
	 */
	private void endRefresh() {
		// Called from worker threads, so the work is posted to the UI thread. The null check
		// covers the case where no dialog has been created.
		runOnUiThread(new Runnable() {
			public void run() {
				ptr_listView.onRefreshComplete();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

}
