/*
 * Shows a pull-to-refresh list of entries fetched through TongzggEngineImpl, using type "2" and
 * the id from getSqId(). initData and a pull-down both run loadData on a worker thread. loadData
 * fetches page 1, replaces tougzggItemList and resets page, and the handler then builds a new
 * WuYtzAdapter on the UI thread and sets the empty-state background. A pull-up fetches page+1 and
 * appends it through refreshViewMore. Each path that gets a null list or an exception calls
 * endRefresh, so the spinner and the loading dialog are closed. page and tougzggItemList are
 * written on worker threads and read on the UI thread.
 */
package cn.velrerix.activity;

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

public class GongGaoLanActvity extends BaseActivity implements View.OnClickListener{
	/**
	 * Number of the last page loaded: a full load resets it to 1, and a successful pull-up sets it
	 * from the reply.
	 */
	private Integer page=1;
	/**
	 * Stays null until the first load returns. The adapter is built on this same list object, so
	 * rows appended to it appear after notifyDataSetChanged.
	 */
	private List<TongzggBean> tougzggItemList;
	private ImageView gonggaolan_imgbtn_back;
	private PullToRefreshListView ptr_listView;
	private WuYtzAdapter wuyetzAdapter;
	private TongzggEngineImpl tongzggEng;
	private ProgressDialog dialog;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gonggaolan);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gonggaolan_imgbtn_back:
			finish();
			break;
		}
	}
	@Override
	protected void initData() {
		// The handler dismisses this dialog on success, and endRefresh dismisses it when the list
		// is null or the fetch throws.
		dialog = getLoadingDialog();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The engine call blocks on the network, so it runs off the UI thread and reports back
		// through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		}).start();
	}
	@Override
	protected void initID() {
		ptr_listView = (PullToRefreshListView) findViewById(R.id.gonggaolan_ptr_listView);
		gonggaolan_imgbtn_back = (ImageView) findViewById(R.id.gonggaolan_imgbtn_back);
		gonggaolan_imgbtn_back.setOnClickListener(this);
		tongzggEng = new TongzggEngineImpl();
		initPtrListView();
	}
	/**
	 * Created while the activity is being constructed, so it is bound to the main looper and
	 * handleMessage may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A new adapter is set on every full load, so the list shows the replaced
				// tougzggItemList from the top.
				wuyetzAdapter = new WuYtzAdapter(context, R.layout.item_wuytz_listview, tougzggItemList);
				ptr_listView.setAdapter(wuyetzAdapter);
				dialog.dismiss();
				if(tougzggItemList.size()>0){//如果有数据，去掉背景
					ptr_listView.setBackground(null);
					wuyetzAdapter.notifyDataSetChanged();
				}else{//如果没有数据，显示默认等待提示
					ptr_listView.setBackgroundResource(R.drawable.weiygg);
				}
				// Ends the pull indicator that a pull-down refresh started.
				ptr_listView.onRefreshComplete();

				break;

			}
		}
	};
	protected void loadData() {
		try {
			// Always asks for page "1", so a pull-down drops any rows that earlier pull-ups
			// appended.
			PageBean pageBean =tongzggEng.getTongzggList("2",getSqId(),"1");//公告为2
			tougzggItemList=pageBean.getDataList();
			page = 1;
			Message msg = Message.obtain();
			// When the list is null, the old rows and adapter stay in place and only the
			// indicators are closed.
			if(tougzggItemList!=null){
				msg.what = 1;
				handler.sendMessage(msg);

			}else{
				endRefresh();
			}

		} catch (Exception e) {
		    e.printStackTrace();
		    showToast("GongGaoLanActvity","数据加载失败，请重试");
            endRefresh();
		}
	}
	// 设置PullTORefreshListView
	private void initPtrListView() {
		// BOTH enables pull-down (reload page 1) and pull-up (next page). The labels below are set
		// only on the end proxy, which is the pull-up one.
		ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_listView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		ptr_listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		ptr_listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		ptr_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			// 下拉刷新
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				new Thread(new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				}).start();

			}

			@Override
			// 上拉加载
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// page advances only when the next page has come back.
							PageBean pageBean = tongzggEng.getTongzggList("2",
                                    getSqId(), String.valueOf(page + 1));//公共为2
							List<TongzggBean> newDataList = pageBean
									.getDataList();
							// Needs a first load to have succeeded, because until then
							// tougzggItemList is null and a pull-up only closes the indicator. For
							// example, with page at 1 this requests "2", and page then takes the
							// number the reply carries.
							if (newDataList != null && tougzggItemList != null) {
								page = pageBean.getPage();
								// Appended on the UI thread to the same list the adapter holds, so
								// notifyDataSetChanged shows the new rows.
								refreshViewMore(newDataList);
							} else {
								endRefresh();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("GongGaoLanActvity","网络不给力……");
							endRefresh();
						}
					}
				}).start();

			}
		});
	}
	/**
	 * Runs on the UI thread because it grows the list the adapter reads. If no adapter exists yet,
	 * it builds one around the grown list.
	 */
	private void refreshViewMore(final List<TongzggBean> newDataList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tougzggItemList.addAll(newDataList);
				if (wuyetzAdapter != null) {
					wuyetzAdapter.notifyDataSetChanged();
				} else {
					wuyetzAdapter = new WuYtzAdapter(context,
                            R.layout.item_wuytz_listview, tougzggItemList);//公共，调用物业通知的布局
					ptr_listView.setAdapter(wuyetzAdapter);
				}
				ptr_listView.onRefreshComplete();
			}
		});
	}
	/**
	 * dialog is assigned only in initData, hence the null check before dismissing.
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
