/*
 * Shows the user's complaints and suggestions, fetched by user id and the sqid from UserInfoBean,
 * in a pull-to-refresh list. A row tap opens TouSjyXqActivity, and the send button opens
 * TousuActivity for a result. Loads run on new threads: page 1 goes through loadData and Handler
 * message 1, which rebuilds the adapter. Later pages are appended by refreshViewMore on the UI
 * thread, and failures stop the spinner through endRefresh. tousjyItemList and page are shared by
 * those threads and the UI.
 */
package cn.velrerix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter.TouSjyAdapter;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.TouSjyItemBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.engine.impl.TouSjyEngineImpl;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.ProgressDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 投诉建议页面
 */
@SuppressLint("HandlerLeak")
public class TouSjyActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "TouSjyActivity";
	private PullToRefreshListView ptr_listView;
	private TouSjyAdapter tousjyAdapter;
	private TouSjyEngineImpl tousjyEng;
	private List<TouSjyItemBean> tousjyItemList;
	private ImageView tsjy_img_back;
	private Button tsjy_txt_gots;
	/**
	 * Last page reached; reset to 1 by each page-1 load and advanced by pull-up to the page the
	 * server reports.
	 */
	private Integer page = 1;
	private ProgressDialog dialog;
	/**
	 * Raw list position of the last tapped row, stored without the minus-one offset used to read
	 * the row.
	 */
	int index = 0;

	// 网络执行线程返回消息处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Every page-1 load builds a new adapter over the replaced list rather than
				// notifying the old one.
				tousjyAdapter = new TouSjyAdapter(TouSjyActivity.this,
						R.layout.item_tousjy_listview, tousjyItemList);
				ptr_listView.setAdapter(tousjyAdapter);
				dialog.dismiss();
				// An empty list shows the wytsjy drawable as the list background; any rows clear
				// it.
				if (tousjyItemList.size() > 0) {
					ptr_listView.setBackground(null);
					tousjyAdapter.notifyDataSetChanged();
				} else {
					ptr_listView.setBackgroundResource(R.drawable.wytsjy);
				}
				ptr_listView.onRefreshComplete();
				break;
			}
		};
	};

	// 点击事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tsjy_img_back:
			this.finish();
			break;
		case R.id.tsjy_txt_gots:
			Intent intent = new Intent();
			intent.setClass(TouSjyActivity.this, TousuActivity.class);
			// Request code 0; onActivityResult reloads page 1 when that screen returns result code
			// 3.
			startActivityForResult(intent, 0);
			break;
		}
	}

	// 加载数据
	@Override
	protected void initData() {
		dialog = getLoadingDialog();
		dialog.setCanceledOnTouchOutside(false);
		// The first load always shows the dialog, even without a network; message 1 or endRefresh
		// dismisses it.
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		}).start();
	}

	protected void loadData() {
		try {
			// Always asks for page "1"; a null pageBean throws and is handled in the catch.
			PageBean pageBean = tousjyEng.getTouSjyItemList(getUserID(),
					UserInfoBean.getUserInfoBean().getSqid(), "1");
			// A null list keeps the rows shown, which the row taps still read.
			List<TouSjyItemBean> dataList = pageBean.getDataList();
			Message msg = Message.obtain();
			if (dataList != null) {
				tousjyItemList = dataList;
				// page is set to 1 here, not taken from pageBean, so the next pull-up asks for
				// "2".
				page = 1;
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				endRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("TouSjyActivity", "数据加载失败，请重试");
			endRefresh();
		}
	}

	// 初始化下拉刷新
	private void initPtrListView() {
		ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_listView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		ptr_listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		ptr_listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		// Wires row taps before any data exists; the listener reads tousjyItemList only when a row
		// is tapped.
		setListViewItemClickListener();

		ptr_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新...	
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Log.i(TAG, String.valueOf(page) + " = page");
						loadData();
					}
				}).start();
			}

			// 上拉加载...
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							setListViewItemClickListener();
							// page advances only when the next page has come back.
							PageBean pageBean = tousjyEng.getTouSjyItemList(
									getUserID(), UserInfoBean.getUserInfoBean()
											.getSqid(), String
											.valueOf(page + 1));
							Log.i(TAG, "page ===" + String.valueOf(page));
							List<TouSjyItemBean> newDataList = pageBean
									.getDataList();
							// Appending needs an existing list, so a pull-up before page 1 has
							// loaded only ends the refresh.
							if (newDataList != null && tousjyItemList != null) {
								page = pageBean.getPage();
								refreshViewMore(newDataList);
							} else {
								endRefresh();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("TouSjyActivity", "网络不给力...");
							endRefresh();
						}
					}
				}).start();
			}
		});
	}

	@Override
	protected void initID() {
		ptr_listView = (PullToRefreshListView) findViewById(R.id.ptr_listView);
		tsjy_txt_gots = (Button) findViewById(R.id.tsjy_txt_gots);
		tsjy_img_back = (ImageView) findViewById(R.id.tsjy_img_back);
		// Must exist before any load or pull runs, since initData and the pull handlers wired just
		// below use it.
		tousjyEng = new TouSjyEngineImpl();
		initPtrListView();
		tsjy_img_back.setOnClickListener(this);
		tsjy_txt_gots.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tousjy);
	}

	// 上拉刷新: the rows are appended here, on the UI thread, right before the adapter hears of them
	private void refreshViewMore(final List<TouSjyItemBean> newDataList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tousjyItemList.addAll(newDataList);
				if (tousjyAdapter != null) {
					tousjyAdapter.notifyDataSetChanged();
				} else {
					tousjyAdapter = new TouSjyAdapter(TouSjyActivity.this,
							R.layout.item_tousjy_listview, tousjyItemList);
					ptr_listView.setAdapter(tousjyAdapter);
				}
				ptr_listView.onRefreshComplete();
			}
		});
	}

	// 结束刷新
	private void endRefresh() {
		// Runs on the UI thread so worker threads can call it; it stops the spinner and closes the
		// dialog but shows no message, leaving any toast to the caller.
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

	// listView条目监听
	private void setListViewItemClickListener() {
		ptr_listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (!NetUtils
								.isNetworkConnected(getApplicationContext())) {
							showToast("TouSjyActivity", "网络不给力……");
						} else {
							// The row index is position minus one: a tap reported at position 1
							// reads tousjyItemList element 0.
							String tsId = tousjyItemList.get(position - 1)
									.getTsId();
							String uId = tousjyItemList.get(position - 1)
									.getUid();
							index = position;
							Intent in = new Intent();
							in.putExtra("tsId", tsId);
							in.putExtra("uId", uId);
							in.setClass(TouSjyActivity.this,
									TouSjyXqActivity.class);
							startActivity(in);
						}
					}
				});
	}
	// 接收回复信息并刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 3 triggers a reload, and requestCode is not checked; the reload runs
		// off the UI thread like every other load.
		if (resultCode == 3) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					loadData();
				}
			}).start();
		}
	}

	/**
	 * Reads the list directly at the given index, with no offset; an index outside the list
	 * throws.
	 */
	public String uName(int index) {
		return tousjyItemList.get(index).getTsUname();
	}

}
