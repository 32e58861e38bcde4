/*
 * Shows a food listing for one parent category, which is read from the launching intent. It
 * fetches its subcategories, then lists items page by page, and keeps a local cart that is handed
 * to CartActivity. Network calls run on new threads. Results reach the UI thread either through
 * the handler (what 1 for a first page, what 2 for the subcategory list) or through runOnUiThread
 * helpers. The subcategory response drives the rest: a non-empty list triggers the first item load
 * and builds the left menu once. Picking a subcategory, from the dialog or the left menu, reloads
 * page 1 for it.
 */
package cn.velrerix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter.FoodAdapter;
import cn.velrerix.bean.Cart;
import cn.velrerix.bean.FoodCategoryBean;
import cn.velrerix.bean.FoodItemBean;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.engine.HouseServicesEngine;
import cn.velrerix.engine.impl.HouseServicesEngineImpl;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.util.CommonTools;
import cn.velrerix.views.ProgressDialog;
import cn.velrerix.views2.widgets.RedTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食周边
 * 
 * 
 */
public class FoodActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView ptr_listView; // 美食列表
	private FoodAdapter foodAdapter; // 美食适配器
	private List<FoodItemBean> foodItemList; // 美食
	/**
	 * Passed to startActivityForResult for CartActivity and checked again in onActivityResult.
	 */
	private int requestCode = 18; // 请求码
	private HouseServicesEngine FoodEngine = new HouseServicesEngineImpl(); // 数据引擎
	public static final int clear_cart_code = 19; // 清空购物车
	public static final int dont_clear_cart_code = 20; // 不清空购物车
	/**
	 * Number of the last page shown. Each fresh load sets it to 1; pull-up requests page + 1 and
	 * then takes the number the server returns.
	 */
	private Integer page = 1;
	/**
	 * Subcategory whose items are listed, read by the pull-down and pull-up threads. It is set to
	 * parentCategoryid when all items are shown and stays null until the first subcategory
	 * response arrives.
	 */
	private String categoryid = null;// 类型id
	private ProgressDialog dialog;
	/**
	 * Fixed merchant-type value sent with both the subcategory query and every item query.
	 */
	private final String shlxid = "3";// 商户类型id
	private String parentCategoryid;// 二级安类目id

	/**
	 * Replaced in handler case 2 only when the response carries a non-empty resobj; otherwise the
	 * earlier list is kept.
	 */
	private List<FoodCategoryBean> category = new ArrayList<FoodCategoryBean>();// 所有二级安类目集合
	private Cart cart = new Cart(); // 购物车
	private TextView btnCart;// 购物车按钮
	private ImageButton mImgBtnBack;// 返回
	private ImageButton mBtn;// 类型按钮
	private LinearLayout categoryLayout;// 一级类目
	/**
	 * Lets addLeftView run only on the first non-empty subcategory response, so later re-queries
	 * from the "all" entry do not add duplicate menu rows.
	 */
	private Boolean isFirst = true;
	private LinearLayout leftSlideLayout;
	private TextView childTitle;
	/**
	 * Left-menu row that is currently highlighted; addLeftView sets it to the "全部" row.
	 */
	private View holder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_food);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.songcfw_imgbtn_back: // 返回
			finish();
			break;
		case R.id.songcfw_btn_feil:// 筛选二级安类目
			if (category != null && category.size() > 0) {
				categoryMenu();
			}
			break;
		case R.id.button_cart: // 购物车
			// The cart travels in the intent bundle under the key "cart"; an empty cart only shows
			// a toast.
			if (cart.getAmount() > 0) {
				Intent intent = new Intent(this, CartActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("cart", cart);
				intent.putExtras(mBundle);
				startActivityForResult(intent, requestCode);
			} else {
				showToast("FoodActivity", "购物车是空的");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// This extra is the parent category used for the subcategory query and for the "all items"
		// listing. Without a network connection nothing loads here.
		parentCategoryid = getIntent().getStringExtra("spfxid");
		if (!NetUtils.isNetworkConnected(getApplicationContext())) {
			showToast("FoodActivity", "网络不给力……");
		} else {
			// Dialog cannot be closed by tapping outside; it is dismissed by handler cases 1 and 2
			// or by endRefresh.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					category();// 获取二级安类目
				}
			}).start();
		}
	}

	/**
	 * 查询美食列表
	 * 
	 * @param flid
	 *            子种类id
	 * @param what
	 *            刷新方式（未使用）
	 */
	protected void loadData(final String flid, int what) {
		try {
			// Runs on a worker thread and always asks for page "1". A null data list goes to
			// endRefresh, which stops the spinner and shows the network toast.
			PageBean pageBean = FoodEngine.getFoodItemList(flid, shlxid,
					getSqId(), "1");
			// Replaces the list, which is why case 1 builds a new adapter bound to it instead of
			// only notifying; the next pull-up then asks for page 2.
			foodItemList = pageBean.getDataList();
			page = 1;
			Message msg = Message.obtain();
			if (foodItemList != null) {
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				endRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("FoodActivity", "网络不给力...");
			endRefresh();
		}
	}

	/**
	 * 查询二级安类目
	 */
	private void category() {
		try {
			// The ResBean, possibly null, goes to handler case 2, which decides whether any items
			// get loaded.
			ResBean resBean = FoodEngine.queryCategory(shlxid, getSqId(),
					parentCategoryid);

			Message msg = Message.obtain();
			msg.obj = resBean;
			msg.what = 2;
			handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			showToast("FoodActivity", "网络不给力...");
			endRefresh();
		}
	}

	@Override
	protected void initID() {
		btnCart = (TextView) findViewById(R.id.button_cart);
		// Same "购物车（n）" label format is rebuilt by updateBtnText and onActivityResult.
		btnCart.setText("购物车（" + cart.getAmount() + "）");
		btnCart.setOnClickListener(this);
		mImgBtnBack = (ImageButton) findViewById(R.id.songcfw_imgbtn_back);
		mImgBtnBack.setOnClickListener(this);
		mBtn = (ImageButton) findViewById(R.id.songcfw_btn_feil);
		mBtn.setOnClickListener(this);
		categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
		ptr_listView = (PullToRefreshListView) findViewById(R.id.foodListView);
		leftSlideLayout = (LinearLayout) findViewById(R.id.vegetable_left_layout);
		childTitle = (TextView) findViewById(R.id.food_txt_classify);
		// here, not in initData, which a start without network skips: a later pull-down closes it
		dialog = getLoadingDialog();
		// 初始化PTRListView
		initPtrListView();
	}

	private void initCategory() {
		new TextView(context);
	}

	/**
	 * BOTH enables pull-down, which reloads page 1 of categoryid, and pull-up, which appends the
	 * next page. The (false, true) proxy sets labels only on the pull-up end.
	 */
	private void initPtrListView() {
		// 设置PullToRefresh模式
		ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置PullToRefresh模式显示内容
		ptr_listView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		ptr_listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		ptr_listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));

		// 数据Item点击事件
		setListViewItemClickListener();

		// 设置PullToRefresh监听事件
		ptr_listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								loadData(categoryid, 1);
							}
						}).start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 加载更多内容
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// 数据Item点击事件
									setListViewItemClickListener();
									// 查询更多数据
									// page moves on only when the next page has come
									PageBean pageBean = FoodEngine
											.getFoodItemList(categoryid, shlxid,
													getSqId(), String.valueOf(page + 1));
									List<FoodItemBean> newDataList = pageBean
											.getDataList();
									// Appends only when a first page is already shown. For
									// example, with page 1 on screen the request asks for "2" and
									// page becomes 2, so the next pull-up asks for "3". A null
									// result goes to endRefresh.
									if (newDataList != null && foodItemList != null) {
										page = pageBean.getPage();
										refreshViewMore(newDataList);// 刷新UI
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

	private void refreshViewMore(final List<FoodItemBean> newDataList) {
		// Called from worker threads; the adapter's list and the views change only on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				foodItemList.addAll(newDataList);
				foodAdapter.notifyDataSetChanged();
				ptr_listView.onRefreshComplete();
			}
		});
	}

	/**
	 * Shared by failure paths and by empty results: it stops the pull indicator, shows the network
	 * toast and dismisses the loading dialog, and it is safe to call from worker threads.
	 */
	private void endRefresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ptr_listView.onRefreshComplete();
				showToast("FoodActivity", "网络不给力...");
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 重置ListView数据Item点击事件
	 */
	private void setListViewItemClickListener() {
		// Position is reduced by one because the list counts one row ahead of the data items, so
		// item n arrives as position n + 1.
		ptr_listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> list, View view,
							int position, long id) {
						// 跳转到商品详细信息界面
						Intent intent = new Intent(FoodActivity.this,
								SongcfwjsActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("sp",
								foodItemList.get(position - 1));
						intent.putExtras(mBundle);
						startActivity(intent);
					}
				});
	}

	/**
	 * Returns the field itself, so items other code adds to it are included the next time
	 * CartActivity is launched.
	 */
	public Cart getCart() {
		return cart;
	}

	/**
	 * Touches a view, so it must be called on the UI thread.
	 */
	public void updateBtnText() {
		btnCart.setText("购物车（" + cart.getAmount() + "）");
		showToast("FoodActivity", "加入成功");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// RESULT_OK, which CartActivity sets after a placed order, empties the local cart and resets
		// the button label.
		if (arg0 == requestCode && arg1 == RESULT_OK) {
			cart.clearAll();
			btnCart.setText("购物车（0）");
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on the UI thread. Case 1 builds a new adapter over foodItemList. An empty list shows
	 * the scwsj background instead of rows.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				foodAdapter = new FoodAdapter(FoodActivity.this,
						R.layout.item_food_listview, foodItemList);
				ptr_listView.setAdapter(foodAdapter);
				dialog.dismiss();

				if (foodItemList.size() > 0) {
					ptr_listView.setBackground(null);
					foodAdapter.notifyDataSetChanged();
				} else {
					ptr_listView.setBackgroundResource(R.drawable.scwsj);
				}

				ptr_listView.onRefreshComplete();
				break;
			// 切换二级安类目
			case 2:
				System.out.println(categoryid + "");

				ResBean res = (ResBean) msg.obj;
				if (res != null && res.getResobj() != null
						&& !res.getResobj().equals("")) {
					category = FastJsonUtils.parseArray(res.getResobj(),
							FoodCategoryBean.class);
				}

				// A null or blank response keeps any earlier subcategories, so re-selecting "all"
				// still reloads items if categories were seen once. With no subcategories at all,
				// no item list is requested.
				if (category != null && category.size() > 0) {
					ptr_listView.setBackground(null);

					page = 1;
					if (!NetUtils.isNetworkConnected(getApplicationContext())) {
						showToast("FoodActivity", "网络不给力……");
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Showing everything under the parent means listing by the parent
								// id, which later pulls then reuse.
								categoryid = parentCategoryid;
								loadData(categoryid, 3);// 更新美食列表
							}
						}).start();
					}

					if (isFirst) {
						addLeftView();
						isFirst = false;
					}

				} else {
					dialog.dismiss();
					ptr_listView.setBackgroundResource(R.drawable.scwsj);
				}
				break;
			// Expects a PageBean in msg.obj and replaces the list contents in place, keeping the
			// current adapter.
			case 3:
				dialog.dismiss();
				PageBean pb = (PageBean) msg.obj;
				if (pb != null) {
					// 表示有数据
					page = pb.getPage();
					foodItemList.clear();
					foodItemList.addAll(pb.getDataList());
					foodAdapter.notifyDataSetChanged();
				} else {
					showToast("FoodActivity", "数据加载失败,请重试");
				}
				ptr_listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds one dialog entry per subcategory plus a final "全部菜品" entry whose index equals
	 * category.size(). For example, with 3 subcategories, indexes 0 to 2 are names and 3 means
	 * all. The left menu's "全部" row uses the same index as its tag.
	 */
	private void categoryMenu() {
		// 添加所有菜品
		CharSequence[] items = new CharSequence[this.category.size() + 1];
		// 遍历二级安类目为item赋值
		for (int i = 0; i < this.category.size(); i++) {
			items[i] = category.get(i).getFxname();
		}
		items[this.category.size()] = "全部菜品";
		// 构建分类对话框
		new AlertDialog.Builder(FoodActivity.this).setTitle("请选择").setItems(
				items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int which) {
						page = 1;
						// 判断是不是全部菜品
						if (category.size() == which) {
							// "All" re-runs the subcategory query instead of loading items
							// directly; handler case 2 then loads the parent listing. No dialog is
							// shown on this branch.
							new Thread(new Runnable() {
								@Override
								public void run() {
									categoryid = parentCategoryid;
									category();
								}
							}).start();
						} else {
							// 查询其他菜品
							categoryid = category.get(which).getSpfxid();
							// A new loading dialog replaces the field before each subcategory
							// load; handler case 1 dismisses whichever one is current.
							dialog = getLoadingDialog();
							if (!NetUtils
									.isNetworkConnected(getApplicationContext())) {
								showToast("FoodActivity", "网络不给力……");
							} else {
								dialog.setCanceledOnTouchOutside(false);
								dialog.show();
								new Thread(new Runnable() {
									@Override
									public void run() {
										loadData(categoryid, 3);
									}
								}).start();
							}
						}
					}
				}).create().show();
	}

	/**
	 * Moves the highlight from holder to the clicked row, then loads items the same way as
	 * categoryMenu, using the row's tag as the index.
	 */
	class LeftListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (holder == null) {
				holder = v;
				v.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				// 改变布局下的控件颜色
				Drawable bg = getResources().getDrawable(R.drawable.left_menu_bg);
				holder.setBackgroundDrawable(bg);
				
				((RedTextView) holder).setTextColor(Color.BLACK);
				((RedTextView) holder).setLeftColor(Color.WHITE);
				holder = v;
				v.setBackgroundColor(Color.parseColor("#ffffff"));
				((RedTextView) v).setTextColor(Color.parseColor("#e52939"));
				((RedTextView) holder).setLeftColor(Color.parseColor("#D30104"));
			}

			// Tags come from addLeftView: subcategory rows carry their list index and the "全部" row
			// carries category.size().
			int i = (Integer) v.getTag();
			if (category.size() == i) {
				childTitle.setText("全部菜品");
				new Thread(new Runnable() {
					@Override
					public void run() {
						categoryid = parentCategoryid;
						category();
					}
				}).start();
			} else {
				childTitle
						.setText(category.get(i).getFxname());
				// 查询其他菜品
				categoryid = category.get(i).getSpfxid();
				dialog = getLoadingDialog();
				if (!NetUtils.isNetworkConnected(getApplicationContext())) {
					showToast("FoodActivity", "网络不给力……");
				} else {
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							loadData(categoryid, 3);
						}
					}).start();
				}
			}

		}

	}

	/**
	 * Adds a "全部" row tagged category.size() and one row per subcategory tagged with its index,
	 * each followed by a divider. All rows share one 40dp-high LayoutParams and one listener, and
	 * the "全部" row starts highlighted.
	 */
	private void addLeftView() {
		childTitle.setText("全部菜品");

		// 设置左边布局
		LeftListener l = new LeftListener();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, CommonTools.dip2px(
						context, 40));

		RedTextView all = new RedTextView(context);
		all.setText("全部");
		all.setGravity(Gravity.CENTER);
		all.setLayoutParams(lp);
		all.setTextColor(Color.parseColor("#e52939"));
		holder = all;
		all.setBackgroundColor(Color.WHITE);
		all.setLeftColor(Color.parseColor("#D30104"));
		all.setOnClickListener(l);

		all.setTag(this.category.size());

		leftSlideLayout.addView(all);

		leftSlideLayout.addView(genLineView());

		for (int i = 0; i < category.size(); i++) {
			RedTextView text = new RedTextView(context);
			text.setText(category.get(i).getFxname());
			text.setGravity(Gravity.CENTER);
			text.setLayoutParams(lp);
			Drawable bg = getResources().getDrawable(R.drawable.left_menu_bg);
			text.setBackgroundDrawable(bg);
			text.setTag(i);
			leftSlideLayout.addView(text);
			leftSlideLayout.addView(genLineView());

			text.setOnClickListener(l);
		}
	}

	/**
	 * Full-width divider 1dp high, converted to pixels for the current screen.
	 */
	private View genLineView() {
		View lineView = new View(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				CommonTools.dip2px(context, 1));

		lineView.setLayoutParams(llp);
		lineView.setBackgroundColor(Color.parseColor("#ebebeb"));
		return lineView;
	}
}
