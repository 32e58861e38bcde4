/*
 * Shows a laundry item list for one parent category, with a left-hand menu of its subcategories
 * that filters the list. initData requests the subcategories, which are built into menu rows, and
 * starts loadData on a worker thread when the device is online. loadData fetches page 1 for
 * categoryId and hands the list to the main-thread handler, which builds the adapter. Pull-down
 * reloads page 1, pull-up appends the next page through refreshViewMore, and failures go to
 * endRefresh. The dialog and categoryId are set in initID, so initID must run before initData.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter.LaundryAdapter;
import cn.velrerix.bean.LaundryItemBean;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean2.WashCategory;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.engine.HouseServicesEngine;
import cn.velrerix.engine.impl.HouseServicesEngineImpl;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.util.CommonTools;
import cn.velrerix.views.ClickTextView;
import cn.velrerix.views.ProgressDialog;
import cn.velrerix.views2.widgets.RedTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LaundryActivity extends BaseActivity implements android.view.View.OnClickListener{

	private TextView childTitle;
	private ImageButton mImgBtnBack;
	private PullToRefreshListView ptr_listView;
	private List<LaundryItemBean> laundryItemList;
	private LaundryAdapter laundryAdapter;
	private ProgressDialog dialog;
	/**
	 * Shared by loadData and the pull-up handler; both fetch item pages through it with the same
	 * categoryId, shlxid and community id.
	 */
	private HouseServicesEngine laundryEngine = new HouseServicesEngineImpl();
	private LinearLayout leftSlideLayout;
	private ClickTextView yuyue;
	/**
	 * The left-menu row now drawn as selected. addLeftView sets it to the "全部" row, and
	 * LeftListener uses it to restore the old row's look before marking the new one.
	 */
	private View holder;
	/**
	 * This is the last page shown: loadData sets it back to 1, and pull-up asks for the next one,
	 * then overwrites it with the page the server reports once that page has come.
	 */
	private Integer page = 1;
	/**
	 * Sent unchanged with both the subcategory request and every item page request.
	 */
	private final String shlxid = "2";
	/**
	 * parentCategoryId comes from the intent and stays fixed; it scopes the menu request and is
	 * what "全部" loads. categoryId is what item loads query, and menu taps change it.
	 */
	private String categoryId, parentCategoryId;
	/**
	 * Replaced whole by getLeftData's success callback; its size doubles as the tag of the "全部"
	 * row.
	 */
	private List<WashCategory> categorys = new ArrayList<WashCategory>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_laundry);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.laundry_imgbtn_back://返回
			finish();
			break;
		case R.id.button_cart://预约、购物车
			Intent in = new Intent(this, FuXyfwActivity.class);
			startActivity(in);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// The menu request is sent even when offline, apart from the item load below.
		getLeftData();
		if (!NetUtils.isNetworkConnected(getApplicationContext())) {
			showToast("LaundryActivity", "网络不给力……");
		} else {// 即刻执行线程
			// dialog must already be set by initID; the handler or endRefresh dismisses it when
			// the load ends.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					loadData();
				}
			}).start();
		}

	}
	
	/**
	 * Builds one "全部" row, drawn as selected, then one row per subcategory, each followed by a
	 * divider. Every row shares one LeftListener and is told apart by its tag.
	 */
	private void addLeftView() {
		childTitle.setText("全部");
		LeftListener l = new LeftListener();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, CommonTools.dip2px(context, 40));
		RedTextView all = new RedTextView(context);
		all.setText("全部");
		all.setGravity(Gravity.CENTER);
		all.setLayoutParams(lp);
		all.setTextColor(Color.parseColor("#e52939"));
		holder = all;
		all.setBackgroundColor(Color.WHITE);
		all.setLeftColor(Color.parseColor("#D30104"));
		all.setOnClickListener(l);
		// Tag past the last index marks "全部": with 3 subcategories, they get tags 0, 1 and 2 and
		// this row gets 3, which LeftListener matches against categorys.size().
		all.setTag(categorys.size());
		leftSlideLayout.addView(all);
		leftSlideLayout.addView(genLineView());
		for (int i=0; i<categorys.size(); i++) {
			RedTextView text = new RedTextView(context);
			text.setText(categorys.get(i).getFxname());
			text.setGravity(Gravity.CENTER);
			text.setLayoutParams(lp);
			// Subcategory rows get only the menu background; none starts as selected.
			Drawable bg =  getResources().getDrawable(R.drawable.left_menu_bg);
			text.setBackgroundDrawable(bg);
			text.setTag(i);
			leftSlideLayout.addView(text);
			leftSlideLayout.addView(genLineView());
			text.setOnClickListener(l);
		}
	}
	
	/**
	 * Returns a new full-width 1dp grey divider; a view can sit in only one parent, so each row
	 * needs its own.
	 */
	private View genLineView() {
		View lineView = new View(context);
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, CommonTools.dip2px(context, 1));
		lineView.setLayoutParams(llp);
		lineView.setBackgroundColor(Color.parseColor("#ebebeb"));
		return lineView;
	}

	/**
	 * Posts flid, sqid and shlxid. On success it parses the response's resobj as a WashCategory
	 * array and builds the menu; on failure nothing is shown and the menu stays empty.
	 */
	private void getLeftData() {
		AHttpClient client = new AHttpClient(context, "spflxx/queryList.ph") {
			@Override
			public void success(String result) {
				ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
				categorys = FastJsonUtils.parseArray(res.getResobj(), WashCategory.class);
				addLeftView();
			}
			@Override
			public void failed() {}
		};
		client.addParameter("flid", parentCategoryId);
		client.addParameter("sqid", this.getSqId());
		client.addParameter("shlxid", shlxid);
		client.post();
	}
	
	/**
	 * Runs on a worker thread and always asks for page "1" of categoryId. It replaces
	 * laundryItemList, so a menu tap or pull-down shows a fresh list rather than adding to it.
	 */
	protected void loadData() {
		try {
			PageBean pageBean = laundryEngine.getLaundryItemList(categoryId, shlxid, getSqId(), "1");
			laundryItemList = pageBean.getDataList();
			page = 1;
			Message msg = Message.obtain();
			// A null list ends the spinner and dialog without touching the adapter; an empty but
			// non-null list still goes to the handler, which shows the no-data background.
			if (laundryItemList != null) {
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				endRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null pageBean, ends the refresh and dismisses the dialog so
			// the spinner does not hang.
			showToast("LaundryActivity", "网络不给力...");
			endRefresh();
		}
	}

	@Override
	protected void initID() {
		// Read here, not in initData, which a start without network skips, so that a later
		// pull-down loads this category and closes the dialog.
		parentCategoryId = this.getIntent().getStringExtra("spfxid");
		// Starting equal to the parent makes the first load match the "全部" row shown as selected.
		categoryId = parentCategoryId;
		dialog = this.getLoadingDialog();
		mImgBtnBack = (ImageButton) findViewById(R.id.laundry_imgbtn_back);
		mImgBtnBack.setOnClickListener(this);
		ptr_listView = (PullToRefreshListView) findViewById(R.id.laundry_ListView);
		initPtrListView();
		childTitle = (TextView) findViewById(R.id.laundry_txt_classify);
		leftSlideLayout = (LinearLayout) findViewById(R.id.laundry_left_layout);
		yuyue = (ClickTextView) findViewById(R.id.button_cart);
		yuyue.setOnClickListener(this);

	}
	
	private void initPtrListView() {
		// BOTH enables pull-down (reload page 1) and pull-up (next page); the labels below are set
		// only on the bottom loading layout, the one pull-up uses.
		ptr_listView.setMode(Mode.BOTH);
		ptr_listView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		ptr_listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		ptr_listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		setListViewItemClickListener();
		ptr_listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						List<LaundryItemBean> newDataList = null;
						try {
							setListViewItemClickListener();
							// Sends the next page number. If page is 1, the request asks for
							// "2"; page moves on only when that page has come.
							PageBean pageBean = laundryEngine.getLaundryItemList(categoryId, shlxid, getSqId(), String.valueOf(page + 1));
							newDataList = pageBean.getDataList();
							// Pull-up appends only to a list a first load produced; if
							// laundryItemList is still null, the pull just ends.
							if (newDataList != null && laundryItemList != null) {
								page = pageBean.getPage();
								// refreshViewMore adds them to the list the adapter holds
								// and notifies it, on the UI thread.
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
	 * Opens XiyfwjsActivity with the tapped item as a Serializable plus its name, info and picture
	 * URL as separate extras.
	 */
	private void setListViewItemClickListener() {
		ptr_listView.getRefreshableView().setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(LaundryActivity.this, XiyfwjsActivity.class);
						Bundle mBundle = new Bundle();
						// Row positions run one ahead of laundryItemList, so position 1 opens item
						// 0.
						mBundle.putSerializable("sp", laundryItemList.get(position - 1));
						intent.putExtras(mBundle);
						intent.putExtra("introduceName", laundryItemList.get(position-1).getSpname());
						intent.putExtra("introduceInfo", laundryItemList.get(position-1).getSpinfo());
						intent.putExtra("introducePic", laundryItemList.get(position-1).getSpfmurl());
						startActivity(intent);
					}
				});
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages run on the
	 * main thread; what == 1 means loadData has set laundryItemList.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A new adapter wraps the same list object that refreshViewMore later adds to, so
				// notifyDataSetChanged there shows appended pages.
				laundryAdapter = new LaundryAdapter(context, R.layout.item_laundry_listview, laundryItemList);
				ptr_listView.setAdapter(laundryAdapter);
				dialog.dismiss();
				// With no items, the list gets the no-data image as its background instead.
				if (laundryItemList.size() > 0) {
					ptr_listView.setBackground(null);
					laundryAdapter.notifyDataSetChanged();
				} else {
					ptr_listView.setBackgroundResource(R.drawable.sjfwwsj);
				}
				ptr_listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Adds a fetched page to the list the adapter holds and stops the pull-up spinner, on the UI
	 * thread, because it is called from a worker.
	 */
	private void refreshViewMore(final List<LaundryItemBean> newDataList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				laundryItemList.addAll(newDataList);
				laundryAdapter.notifyDataSetChanged();
				ptr_listView.onRefreshComplete();
			}
		});
	}

	/**
	 * Posts to the UI thread, so workers can call it. It stops either pull spinner and dismisses
	 * the current dialog if there is one.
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
	
	/**
	 * Moves the selected look from holder to the tapped row, then loads the items of the category
	 * in that row's tag.
	 */
	class LeftListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// With no row selected yet, only the tapped row's background changes.
			if (holder == null) {
				holder = v;
				v.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				Drawable bg =  getResources().getDrawable(R.drawable.left_menu_bg);
				holder.setBackgroundDrawable(bg);
				((RedTextView)holder).setTextColor(Color.BLACK);
				((RedTextView)holder).setLeftColor(Color.WHITE);
				holder = v;
				v.setBackgroundColor(Color.parseColor("#ffffff"));
				((RedTextView)v).setTextColor(Color.parseColor("#e52939"));
				((RedTextView)holder).setLeftColor(Color.parseColor("#D30104"));
			}
			// Tag equal to categorys.size() is "全部"; any smaller tag indexes categorys.
			int i = (Integer) v.getTag();
			if (categorys.size() == i) {
				childTitle.setText("全部");
				// The "全部" path resets categoryId to the parent inside the worker before loading;
				// it shows no dialog and does not check the network.
				new Thread(new Runnable() {
					@Override
					public void run() {
						categoryId = parentCategoryId;
						loadData();
					}
				}).start();
			} else {
				childTitle.setText(categorys.get(i).getFxname());
				categoryId = categorys.get(i).getSpfxid();
				// Replaces the dialog field, so the handler and endRefresh dismiss the dialog
				// shown here.
				dialog = getLoadingDialog();
				if (!NetUtils.isNetworkConnected(getApplicationContext())) {
					showToast("FoodActivity", "网络不给力……");
				} else {// 即刻执行线程
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							loadData();
						}
					}).start();
				}
			}

		}
	}
	
}
