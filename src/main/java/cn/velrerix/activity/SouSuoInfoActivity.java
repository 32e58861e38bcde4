/*
 * Lets the user search community entries by name and returns the chosen entry's name and id to the
 * screen that started this one. Each edit starts a worker-thread query for page 1, and a pull-up
 * asks for the next page of the same text. Replies come back as messages to the handler, tagged
 * with the query number they were started under. The handler drops any reply that does not match
 * the latest query, so a slow older search cannot overwrite newer results. The list and page
 * change in the handler on the UI thread, and refreshViewMore then creates or notifies the
 * adapter.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter.SouSuoInfoAdapter;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.SheQuInfo;
import cn.velrerix.engine.UserEngine;
import cn.velrerix.engine.impl.UserEngineImpl;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SouSuoInfoActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "SouSuoInfoActivity";
	private Button clearText;
	private EditText dataText;
	SouSuoInfoAdapter sousuoAdapter;
	UserEngine userEn;
	/**
	 * The adapter wraps this list, so the list is changed in place with clear and addAll rather
	 * than replaced.
	 */
	List<SheQuInfo> souSuoItemList = new ArrayList<SheQuInfo>();
	private PullToRefreshListView dataList;
	/**
	 * The last page shown: 1 after every new search, and the server's page number after each
	 * appended page.
	 */
	private int page = 1;
	/** The search text of the rows shown (null: all of them), which a pull-up pages on */
	private String searchName;
	/** Counts the searches started; a reply of an earlier one (arg1) is dropped */
	private int query;
	/**
	 * Message 1 replaces the rows with a search's page 1, message 2 (a pull-up) appends its page
	 * (arg2) to them; both on the UI thread, then create the adapter or refresh it.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// If the user types "a" and then "ab" quickly, queries 1 and 2 start; a late reply for
			// query 1 carries arg1 = 1 and is ignored here.
			if (msg.arg1 != query) {
				return;
			}
			switch (msg.what) {
			case 1:
				page = 1;
				souSuoItemList.clear();
				souSuoItemList.addAll((List<SheQuInfo>) msg.obj);
				refreshViewMore();
				break;
			case 2:
				page = msg.arg2;
				souSuoItemList.addAll((List<SheQuInfo>) msg.obj);
				refreshViewMore();
				break;
			}
		}
	};
	private ImageButton mImgBtnBack;
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sheqxx_imgbtn_back:// 返回
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// A null name asks for the first page of entries without a filter.
		loadSheQuData(null);
	}

	/**
	 * Fetches matching entries on a worker thread and sends them with message 1, which shows
	 * them. Failures are only printed.
	 */
	private void loadSheQuData(final String name) {
		// The local copy keeps this search's number for the worker thread, while the field goes on
		// counting later searches.
		final int query = ++this.query;
		new Thread(new Runnable() {
			public void run() {
				try {
					PageBean pageBean = userEn.querySqInfo(name, "1");
					// A null list sends no message, so the rows already shown stay.
					if (pageBean.getDataList() != null) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.arg1 = query;
						msg.obj = pageBean.getDataList();
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void initID() {
		dataList = (PullToRefreshListView) findViewById(R.id.dataList);
		initPtrListView();
		dataText = (EditText) findViewById(R.id.dataText);
		clearText = (Button) findViewById(R.id.clearText);
		mImgBtnBack = (ImageButton) findViewById(R.id.sheqxx_imgbtn_back);
		mImgBtnBack.setOnClickListener(this);
		userEn = new UserEngineImpl();
		
		dataText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()==0) {
					clearText.setVisibility(View.GONE);
				}else {
					clearText.setVisibility(View.VISIBLE);
				}
				// Each edit starts a fresh query from page 1. Only the latest query's results
				// replace the list.
				searchName = dataText.getText().toString().trim();
				loadSheQuData(searchName);
			}
		});
	}

	private void initPtrListView() {
		// Only pull-up paging is on, and the labels below are set on the end loading layout, the
		// one a pull-up shows.
		dataList.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		dataList.getLoadingLayoutProxy(false,true).setPullLabel(getString(R.string.pull_to_load));
		dataList.getLoadingLayoutProxy(false,true).setRefreshingLabel(getString(R.string.loading));
		dataList.getLoadingLayoutProxy(false,true).setReleaseLabel(getString(R.string.release_to_load));
		setListViewItemClickListener();
		dataList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {
					public void run() { 
						Log.i(TAG, String.valueOf(page) + " = page");
						loadData(null);
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The search text and query number are captured at pull time, so the reply is
				// judged against the search it was made for.
				final String name = searchName;
				final int query = SouSuoInfoActivity.this.query;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							setListViewItemClickListener();
							// Asks for the page after the shown one, of the same search text. The
							// server's page number becomes the shown page only with its rows.
							PageBean pageBean = userEn.querySqInfo(name,String.valueOf(page + 1));
							Log.i(TAG, String.valueOf(page));
							// An empty or null page adds nothing and leaves page as it was.
							if (pageBean != null && pageBean.getDataList().size() > 0) {
								Message msg = Message.obtain();
								msg.what = 2;
								msg.arg1 = query;
								msg.arg2 = pageBean.getPage();
								msg.obj = pageBean.getDataList();
								handler.sendMessage(msg);
							}
							// The refresh indicator ends whether or not rows came back, and
							// endRefresh posts that to the UI thread.
							endRefresh();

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

	/**
	 * Reloads page 1 with no filter, whatever name holds, and replaces the rows. The refresh
	 * indicator is ended after a reply, after a null reply and after a failure alike.
	 */
	protected void loadData(String name) {
		try {
			PageBean pageBean = userEn.querySqInfo(null, "1");
			if (pageBean != null) {
				souSuoItemList.clear();
				souSuoItemList.addAll(pageBean.getDataList());
				sousuoAdapter.notifyDataSetChanged();// 更新数据，刷新页面
			} else {
				Log.e(TAG, "联网失败");
			}
			endRefresh();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("", "数据加载失败，请重试");
			endRefresh();
		}
	}

	private void setListViewItemClickListener() {
		dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent aintent = new Intent(SouSuoInfoActivity.this, RegisterInfoActivity.class);
				// Positions here count one row before the first entry, so position 1 maps to index
				// 0 of souSuoItemList.
				aintent.putExtra("sqname", souSuoItemList.get(position-1).getSqname());
				aintent.putExtra("sqid", souSuoItemList.get(position-1).getSqid());
				// Result code 1, carrying sqname and sqid, hands the choice back to the screen
				// that started this one.
				setResult(1, aintent);
				finish();
			}

		});

	}

	// 结束获取数据后刷新列表
	private void endRefresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dataList.onRefreshComplete();
			}
		});
	}

	// 把数据填充到ListView中
	private void refreshViewMore() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The adapter is created on the first reply and wraps souSuoItemList itself, so
				// later replies only need a notify.
				if (sousuoAdapter != null) {
					sousuoAdapter.notifyDataSetChanged();
				} else {
					sousuoAdapter = new SouSuoInfoAdapter(context,
							R.layout.item_sousuoinfo_listview, souSuoItemList);
					dataList.setAdapter(sousuoAdapter);
				}
			}
		});
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sousuoinfo);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
