/*
 * Shows a pull-to-refresh list of TongzggBean rows fetched from TongzggEngineImpl for the id from
 * getSqId(). initData shows the loading dialog and fetches the first page on a worker thread. The
 * result goes to the handler, which builds the adapter on the main thread. Pulling down repeats
 * that full load and resets page to 1, while pulling up asks for page + 1 and appends the rows
 * through refreshViewMore. The list, adapter, page and dialog are shared between worker threads
 * and the UI thread, and each load ends through the handler, refreshViewMore or endRefresh.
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
 * 未阅通知
 */
@SuppressLint("HandlerLeak")
public class WuYtzActivity extends BaseActivity implements View.OnClickListener {

	private TongzggEngineImpl tongzggEng;
	/**
	 * Current rows, shared with the adapter: each full load replaces this list and each pull-up
	 * appends to it.
	 */
	private List<TongzggBean> tougzggItemList;
	private WuYtzAdapter wuyetzAdapter;
	private ProgressDialog dialog;

	private PullToRefreshListView ptr_listView;
	private ImageView wuytz_imgbtn_back;
	/**
	 * Last page loaded. loadData resets it to 1, and a successful pull-up sets it from the
	 * server's reported page; after page 1, for example, a pull-up asks for "2".
	 */
	private Integer page = 1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wuytz_imgbtn_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * the view changes sent from worker threads happen there.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// What 1 means a full load returned a non-null list. A new adapter replaces any old
			// one, so a pull-down drops the pages appended earlier.
			case 1:
				wuyetzAdapter = new WuYtzAdapter(context,R.layout.item_wuytz_listview,tougzggItemList);
				ptr_listView.setAdapter(wuyetzAdapter);
				dialog.dismiss();
				// An empty list swaps the list background to the weiytz drawable, and a non-empty
				// one clears it.
				if(tougzggItemList.size()>0){
					ptr_listView.setBackground(null);
					wuyetzAdapter.notifyDataSetChanged();
				}else{
					ptr_listView.setBackgroundResource(R.drawable.weiytz);
				}
				// Stops the refresh indicator that a pull-down started.
				ptr_listView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	protected void initData() {
		dialog = this.getLoadingDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		tongzggEng = new TongzggEngineImpl();
		// The network call runs off the main thread, and the dialog shown above is dismissed by
		// the handler or by endRefresh.
		new Thread(new Runnable(){

			@Override
			public void run() {
				loadData();
			}
			
		}).start();
	}

	@Override
	protected void initID() {
		ptr_listView = (PullToRefreshListView) findViewById(R.id.wuytz_ptr_listView);
		wuytz_imgbtn_back = (ImageView)findViewById(R.id.wuytz_imgbtn_back);
		wuytz_imgbtn_back.setOnClickListener(this);
		initPtrListView();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wuytz);
	}
	/**
	 * 下拉加载数据
	 */
	protected  void loadData() {
		try {
			// Always asks for page "1", so a pull-down reloads from the start rather than
			// continuing from page.
			PageBean pageBean = tongzggEng.getTongzggList("1", getSqId(),"1");
			tougzggItemList = pageBean.getDataList();
			page = 1;
			Message msg = Message.obtain();
			// A null list sends nothing to the handler: only the refresh state and the dialog are
			// ended, and the rows on screen stay as they were.
			if (tougzggItemList != null ) {
				msg.what = 1;
				handler.sendMessage(msg);
			}else{
				endRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("WuYtzActivity", "数据加载失败，请重试");
			endRefresh();
		}
	}
	/**
	 * 初始化pull组件
	 */
	private void initPtrListView() {
		// BOTH enables pull-down for a full reload and pull-up for the next page. The labels are
		// set only on the end loading layout, the one shown while pulling up.
		ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		ptr_listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		ptr_listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		ptr_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable(){
					@Override
					public void run() {
						loadData();
					}
				}).start();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							// The next page is asked for. Only on success does the page the
							// server reports replace it, so a failed pull-up can be retried.
							PageBean pageBean = tongzggEng.getTongzggList("1", getSqId(), String.valueOf(page + 1));
							List<TongzggBean> newDataList = pageBean.getDataList();
							// Appending needs a list from an earlier full load; otherwise the
							// pull-up only ends its refresh state.
							if(newDataList!=null && tougzggItemList!=null){
								page = pageBean.getPage();
								refreshViewMore(newDataList);
							}else{
								endRefresh();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("WuYtzActivity", "网络不给力……");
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
	private void refreshViewMore(final List<TongzggBean> newDataList) {
		// Runs on the UI thread, where the rows are appended. It builds the adapter if pull-up
		// finishes before any full load has set one.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tougzggItemList.addAll(newDataList);
				if(wuyetzAdapter != null){
					wuyetzAdapter.notifyDataSetChanged();
				}else{
					wuyetzAdapter = new WuYtzAdapter(context,R.layout.item_wuytz_listview,tougzggItemList);
					ptr_listView.setAdapter(wuyetzAdapter);
				}
				ptr_listView.onRefreshComplete();
			}
		});
	}
	/**
	 * Stops the refresh indicator and dismisses the loading dialog on the UI thread; the worker
	 * threads call it on empty or failed loads.
	 */
	private void endRefresh(){
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				ptr_listView.onRefreshComplete();
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
	}
}
