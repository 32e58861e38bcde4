/*
 * Lists housekeeping service items in a pull-to-refresh grid and opens
 * JiazServiceIntroduceActivity when an item is tapped. Items come from HouseServicesEngine, which
 * is given the fixed type id shlxid, the spfxid extra read in initID and getSqId(). If the device
 * is connected, initData runs loadData on a worker thread. loadData fetches page 1, replaces
 * housekeepingItemList and posts to the handler, which rebuilds the adapter. A pull-down repeats
 * this, while a pull-up fetches page+1 and appends it through refreshViewMore. The click listener
 * indexes housekeepingItemList by position, so it depends on that list matching what the grid
 * shows. A null list or an exception goes through endRefresh.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.activity2.JiazServiceIntroduceActivity;
import cn.velrerix.adapter.HousekeepingAdapter;
import cn.velrerix.bean.HousekeepingItemBean;
import cn.velrerix.bean.PageBean;
import cn.velrerix.engine.HouseServicesEngine;
import cn.velrerix.engine.impl.HouseServicesEngineImpl;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.ProgressDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

/**
 * 家政服务类(即社区服务)
 */
public class HousekeepingActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final String TAG = "HousekeepingActivity";
	private ImageButton mImgBtnBack;
	private PullToRefreshGridView ptr_gridView;
	/**
	 * Last page loaded: reset to 1 by each full load and set from the reply after a successful
	 * pull-up.
	 */
	private Integer page = 1;
	/**
	 * Null until a load returns a list. Both adapters are built on this object, so appends to it
	 * appear after notifyDataSetChanged.
	 */
	private List<HousekeepingItemBean> housekeepingItemList;
	private HousekeepingAdapter housekeepingAdapter;
	private ProgressDialog dialog;
	/**
	 * Created when the activity is constructed, so it is ready before initID runs or any pull
	 * starts.
	 */
	private HouseServicesEngine housekeepingEngine = new HouseServicesEngineImpl();
	private String spfxid;//首页类型分区，作为subtype来获取不同日类型的列表，所以定义成全局变量
	private final String shlxid="1";//家政服务的类型id是1
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_housekeeping);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jiazfw_imgbtn_back:
			finish();
			break;
		}
	}

	@Override
	protected void initData() {
		// Only the connected path starts loading. With no network, just a toast is shown and the
		// dialog is never opened.
		if (!NetUtils.isNetworkConnected(getApplicationContext())){//如果是网络请求，记得需要判断下是否有网络.友好的UI
			showToast("HousekeepingActivity","网络不给力……");
		}else {
		// dialog was created in initID, so it already exists here.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		}).start();}
	}

	protected void loadData() {
		try {
			// Always requests page "1", so a pull-down replaces everything that earlier pull-ups
			// appended.
			PageBean pageBean = housekeepingEngine.getHousekeepingItemList(
					spfxid, shlxid, getSqId(), "1");
			housekeepingItemList = pageBean.getDataList();
			page = 1;
			Message msg = Message.obtain();
			// On a null list, the current list and adapter stay as they were and only the
			// indicators are closed.
			if(housekeepingItemList!=null){
				msg.what = 1;
				handler.sendMessage(msg);
			}else {
				endRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		    showToast("HousekeepingActivity","网络不给力...");
			endRefresh();
		}
	}

	@Override
	protected void initID() {
		// Read here, not in initData, which a start without network skips, so that a later
		// pull-down loads this subtype and closes the dialog.
		// May be null when the caller put no "spfxid" extra. It is passed to the engine unchanged
		// as the subtype.
		spfxid = getIntent().getStringExtra("spfxid");
		// Created here so that the handler and endRefresh can dismiss it even on a start where
		// initData did not show it.
		dialog = getLoadingDialog();
		mImgBtnBack = (ImageButton) findViewById(R.id.jiazfw_imgbtn_back);
		mImgBtnBack.setOnClickListener(this);
		ptr_gridView = (PullToRefreshGridView) findViewById(R.id.housekeepingGridView);
		initPtrGridView();

	}

	private void initPtrGridView() {
		ptr_gridView.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_gridView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		ptr_gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		ptr_gridView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		// Installed here and again before each pull-up fetch. Each call replaces the grid's
		// previous listener, so only one listener is active.
		setListViewItemClickListener();
		ptr_gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						loadData();
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							setListViewItemClickListener();
							// page moves on only when the next page has come
							PageBean pageBean = housekeepingEngine
									.getHousekeepingItemList(spfxid, shlxid,
											getSqId(), String.valueOf(page + 1));
							List<HousekeepingItemBean> newDataList = pageBean
									.getDataList();
							// Before any successful full load, housekeepingItemList is null and a
							// pull-up only closes the indicator. For example, with page at 1 this
							// asks for "2", and page then takes the number in the reply.
							if (newDataList != null && housekeepingItemList != null) {
								page = pageBean.getPage();
								// Appended, on the UI thread, to the list the adapter was built
								// on, so the grid shows the new items after notifyDataSetChanged.
								refreshViewMore(newDataList);
							} else {
								
								endRefresh();
							}
						} catch (Exception e) {
							// Unlike a failed full load, a failed pull-up shows no toast.
							e.printStackTrace();
							endRefresh();
						}
					}
				}).start();

			
	
			}
		});
	}

	/** 跳转至商品介绍界面 */
	private void setListViewItemClickListener() {
		// housekeepingItemList is read when the click happens, so a tap maps position to whichever
		// list is current at that moment.
		ptr_gridView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(HousekeepingActivity.this,
								JiazServiceIntroduceActivity.class);
						Bundle mBundle = new Bundle();
						// The whole bean goes in as a Serializable under "sp". The three string
						// extras that follow carry its name, info and cover URL separately.
						mBundle.putSerializable("sp",
								housekeepingItemList.get(position));
						intent.putExtras(mBundle);
						intent.putExtra("introduceName",
								housekeepingItemList.get(position).getSpname());
						intent.putExtra("introduceInfo",
								housekeepingItemList.get(position).getSpinfo());
						intent.putExtra("introducePic",
								housekeepingItemList.get(position).getSpfmurl());// 首页背景图片
						// Logs the cover URL of the tapped item.
						Log.d(TAG,
								housekeepingItemList.get(position).getSpfmurl()
										+ "_____________");

						startActivity(intent);
					}
				});
	}

	// 上拉加载成功后刷新界面操作
	private void refreshViewMore(final List<HousekeepingItemBean> newDataList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Appending to the same list the adapter holds is what lets notifyDataSetChanged
				// show the new items.
				housekeepingItemList.addAll(newDataList);
				if (housekeepingAdapter != null) {
					housekeepingAdapter.notifyDataSetChanged();
				} else {
					// Only reached when no adapter has been set yet. It is built on the same list,
					// so later appends reach it.
					housekeepingAdapter = new HousekeepingAdapter(context,
							R.layout.item_tousjy_listview, housekeepingItemList);
					ptr_gridView.setAdapter(housekeepingAdapter);
				}
				ptr_gridView.onRefreshComplete();
			}
		});
	}

	private void endRefresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ptr_gridView.onRefreshComplete();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Bound to the main looper because it is created during construction, so handleMessage can
	 * update the grid.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A new adapter is set on every full load, so the grid restarts from the replaced
				// list.
				housekeepingAdapter = new HousekeepingAdapter(context,R.layout.item_housekeeping_gridview, housekeepingItemList);
				ptr_gridView.setAdapter(housekeepingAdapter);
				dialog.dismiss();
				if(housekeepingItemList.size()>0){//如果有数据，去掉背景
					ptr_gridView.setBackground(null);
					housekeepingAdapter.notifyDataSetChanged();
				}else{//如果没有数据，显示默认等待提示
					ptr_gridView.setBackgroundResource(R.drawable.sjfwwsj);
				}
				// Ends the pull-down indicator, if one is showing.
				ptr_gridView.onRefreshComplete();

				break;

			}
		}
	};
}
