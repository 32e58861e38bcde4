/*
 * Lets the user send a complaint text and browse earlier messages in a pull-to-refresh list. Each
 * network call runs on a new thread. Results reach the UI either as Handler messages (1 after a
 * send answered with code "40000", 2 after page 1 loads) or through runOnUiThread in
 * refreshViewMore and endRefresh. list, page and adapter are shared by those threads: loadData
 * replaces list and page, and a pull-up appends to the same list. tsei is created in initData, and
 * every send and load goes through it.
 */
package cn.velrerix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter.TousdptQueryAdapter;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.TousdptQueryBean;
import cn.velrerix.engine.impl.TousdptEngineImpl;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.ProgressDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class TouSdptActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView listView;
	private EditText editText;
	private TousdptQueryAdapter adapter;
	TousdptQueryBean bean;
	private List<TousdptQueryBean> list;
	private TousdptEngineImpl tsei;
	private ProgressDialog dialog;
	/**
	 * Page number the server last reported; null until a load has succeeded, so a pull-up before
	 * then throws on unboxing and its catch ends the refresh.
	 */
	private Integer page;
	private ImageView back;
	private Button send;

	/**
	 * Built in a field initializer without a Looper argument, so messages are handled on the main
	 * thread that constructs the activity, where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(editText != null){
					showToast("TouSdptActivity", "感谢您的投诉，我们将会在第一时间处理！");
					editText.setText("");
				}else {
					showToast("TouSdptActivity", "信息发送失败，请重新发送！");
				}
				break;
			case 2:
				// Rows use the right-hand layout when the user id starts with "us" and the
				// left-hand one otherwise; a fresh adapter is set each time page 1 loads.
				if(getUserID().startsWith("us")){
					adapter = new TousdptQueryAdapter(context, R.layout.item_tousdpt_right_listview, list);
				}else {
					adapter = new TousdptQueryAdapter(context, R.layout.item_tousdpt_left_listview, list);
				}
				listView.setAdapter(adapter);
				dialog.dismiss();
				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tousdpt_imgbtn_back:
			finish();
			break;
		case R.id.tousdpt_btn_send:
			// Read on the UI thread and captured as final, so the worker below never touches the
			// EditText.
			final String content = editText.getText().toString();
			new Thread(){
				public void run(){
					ResBean bean =tsei.getTousdptSend(getUserID(), content);
					Message msg = Message.obtain();
					// Only code "40000" counts as accepted, and putting the literal first keeps a
					// null code from throwing. On failure no message is posted, so the typed text
					// stays.
					if(bean != null && "40000".equals(bean.getCode())){
						msg.what = 1;
						handler.sendMessage(msg);
					}else {
						showToast("TouSdptActivity", "数据加载失败 ");
					}
				};
			}.start();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		dialog = getLoadingDialog();
		// Without a network only a toast is shown and the dialog stays hidden, but the first load
		// still starts below.
		if(!NetUtils.isNetworkConnected(getApplicationContext())){
			showToast("TouSdptActivity", "网络不给力……");
		}else {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		tsei = new TousdptEngineImpl();
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		}).start();
	}
	/**
	 * Always fetches page "1" and, when a list comes back, replaces both list and page with the
	 * server's values; otherwise the rows shown stay. Runs on a worker thread.
	 */
	protected void loadData() {
		try {
			PageBean pageBean = tsei.getTousdptQueryList(getUserID(), "1");
			// A null pageBean throws here and lands in the catch, which ends the refresh as a null
			// list does.
			List<TousdptQueryBean> dataList = pageBean.getDataList();
			Message msg = Message.obtain();
			if(dataList != null){
				page = pageBean.getPage();
				list = dataList;
				msg.what = 2;
				handler.sendMessage(msg);
			}else {
				endRefresh();
				showToast("TouSdptActivity", "数据加载失败,请重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			endRefresh();
		}
	}

	@Override
	protected void initID() {
		listView = (PullToRefreshListView) findViewById(R.id.tousdpt_listView);
		initPtrListView();
		back = (ImageView) findViewById(R.id.tousdpt_imgbtn_back);
		back.setOnClickListener(this);
		send = (Button) findViewById(R.id.tousdpt_btn_send);
		send.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.tousdpt_edt_content);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tousdpt);
	}
	private void initPtrListView() {
		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page;
		// the labels below go only to the pull-up end (false, true).
		listView.setMode(PullToRefreshBase.Mode.BOTH);  
		listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新...
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				}).start();
			}

			// 上拉加载...
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// After page 1 this asks for "2". page is replaced by the page the
							// server reports only when the rows have come back.
							PageBean pageBean = tsei.getTousdptQueryList(getUserID(), String.valueOf(page + 1));
							List<TousdptQueryBean> newDataList = pageBean.getDataList();
							// A null list means page 1 never loaded, so there is nothing to append
							// to.
							if (newDataList != null && list != null) {
								page = pageBean.getPage();
								// Rows are appended, on the UI thread, to the same list the
								// adapter holds, so refreshViewMore only has to notify it.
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
	private void refreshViewMore(final List<TousdptQueryBean> newDataList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				list.addAll(newDataList);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					// Reached only when no page 1 has been shown; the left-hand layout is used
					// here whatever the user id.
					adapter = new TousdptQueryAdapter(context, R.layout.item_tousdpt_left_listview, list);
					listView.setAdapter(adapter);
				}
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * Called from worker threads when a load fails; it hops to the UI thread to stop the refresh
	 * spinner, show the network toast and close the dialog if one was made.
	 */
	private void endRefresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
				showToast("TouSdptActivity", "网络不给力...");
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
	}

}
