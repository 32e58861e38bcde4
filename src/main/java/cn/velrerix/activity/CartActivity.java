/*
 * Shows the Cart passed in the starting intent under "cart", with its total and an address
 * prefilled from the user's community details, and places an order from it. The Cart is shared by
 * the adapter, add/del and order(), so count changes made through the list are what get submitted.
 * order() builds and submits the request on a worker thread, and the Handler applies the outcome
 * on the UI thread. A placed order returns RESULT_OK, while leaving by either back path returns
 * FoodActivity.dont_clear_cart_code.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter.CartAdapter;
import cn.velrerix.bean.Cart;
import cn.velrerix.bean.FoodItemBean;
import cn.velrerix.bean.Order;
import cn.velrerix.bean.OrderData;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.engine.HouseServicesEngine;
import cn.velrerix.engine.impl.HouseServicesEngineImpl;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.views.ClickTextView;
import cn.velrerix.views.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CartActivity.java
 * @Description: 购物车Activity
 */
public class CartActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton mImgBtnBack;
	private ProgressDialog dialog;
	private CartAdapter adapter;
	private Cart cart;
	private TextView totalPrice;
	private ClickTextView btnOrder;
	private EditText tvAddress;
	private HouseServicesEngine houseServicesEngine;
	private UserInfoBean usBean;
	private TextView sheqName;
	private PullToRefreshListView ptr_listView;
	/**
	 * Created along with the activity, so it handles messages on the UI thread. order() sends what
	 * 2 from its worker, with the subscribe result (possibly null) in obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				dialog.dismiss();
				ptr_listView.onRefreshComplete();
				break;
			case 2:
				dialog.dismiss();
				ResBean res = (ResBean) msg.obj;
				// Only code "40000" counts as a placed order. Any other code shows the server's
				// info text, and no result (null) a network message; both keep the cart.
				if (res != null && "40000".equals(res.getCode())) {
					showToast("CartActivity", "下单成功");
					Intent intent = new Intent(CartActivity.this,
							SubscriptionActivity.class);
					startActivity(intent);
					// the result goes back with finish(), so it is set first
					setResult(RESULT_OK);
					CartActivity.this.finish();
					// finish() only schedules the close, so this line still runs and empties the
					// cart after the order succeeds.
					cleanShoppingCar();
				} else {
					showToast("CartActivity", res == null ? "网络不给力..." : res.getInfo());
				}

				break;

			}
		}
	};

	private void cleanShoppingCar() {
		cart.clearAll();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cart);
		// The caller must supply a Cart under "cart", because the adapter, the total and order()
		// all read this field without a null check.
		cart = (Cart) getIntent().getSerializableExtra("cart"); // 将传递过来的cart取出
		ptr_listView = (PullToRefreshListView) findViewById(R.id.cartListView);
		adapter = new CartAdapter(this, R.layout.item_cart_listview, cart);
		ptr_listView.setAdapter(adapter);
		initPtrListView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijdd_imgbtn_back:
			// Leaving without ordering reports this code rather than RESULT_OK. onBackPressed
			// reports the same code.
			setResult(FoodActivity.dont_clear_cart_code);
			this.finish();
			break;
		case R.id.btn_cart_order:
			Log.d("....", "" + cart);
			order();
			break;
		}

	}

	@Override
	protected void initID() {
		totalPrice = (TextView) findViewById(R.id.tv_cart_total_price);
		btnOrder = (ClickTextView) findViewById(R.id.btn_cart_order);
		tvAddress = (EditText) findViewById(R.id.et_cart_address);
		btnOrder.setOnClickListener(this);
		mImgBtnBack = (ImageButton) findViewById(R.id.tijdd_imgbtn_back);
		mImgBtnBack.setOnClickListener(this);
		usBean = UserInfoBean.getUserInfoBean();
		sheqName = (TextView) findViewById(R.id.cart_tv_sheqName);

	}
@Override
public void onBackPressed() {
	CartActivity.this.setResult(FoodActivity.dont_clear_cart_code);
	CartActivity.this.finish();
}
	/**
	 * @Title: initPtrListView
	 * @Description: 初始化上拉刷新控件
	 * @return: void
	 */
	private void initPtrListView() {
		ptr_listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 已禁用上拉刷新和下拉加载

	}

	@Override
	protected void initData() {
		sheqName.setText(getSqName());
		// Building, unit and room are joined with no separator, so "3", "2" and "101" give
		// "32101". The check below blanks the address when the building is missing or when both
		// other parts are.
		String dddz = usBean.getSheqlou() + usBean.getSheqdy()
				+ usBean.getSheqshi();
		if (usBean.getSheqlou() == null
				|| (usBean.getSheqdy() == null && usBean.getSheqshi() == null))
			dddz = "";
		tvAddress.setText(dddz);
		// Reads the cart and the views set up earlier, so initView and initID must have run first.
		setTotalPrice();

	}

	/**
	 * @Title: add
	 * @Description:当点击＋时相应的方法 添加商品
	 * @param good
	 * @return: void
	 */
	public void add(FoodItemBean good) {
		// Changes the count in the same Cart the adapter and order() read. The total text is not
		// refreshed here.
		cart.addGood(good);// 增加商品数量
	}

	public void del(FoodItemBean good) {
		cart.delGood(good);// 删除商品数量
	}

	public void setTotalPrice() {
		// Formats to one decimal, so a total of 18 shows as "共 ￥18.0元".
		totalPrice.setText("共 ￥" + String.format("%.1f", (cart.getTotalPrice()))
				+ "元");
	}

	private void order() {
		// Fetched before the network check so the handler can dismiss it. With no network it is
		// never shown.
		dialog = getLoadingDialog();
		if (!NetUtils.isNetworkConnected(getApplicationContext())) {
			showToast("CartActivity", "网络不给力……");
			return;
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		houseServicesEngine = new HouseServicesEngineImpl();
		// 提交下单：用户id、地址和所选商品的id与数量
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = Message.obtain();
				List<OrderData> data = new ArrayList<OrderData>();
				// Only goods whose count in getCartGoods, keyed by spid, is above zero are sent,
				// and the count goes as a string (3 becomes "3"). If no good qualifies, an empty
				// list is still submitted.
				for (FoodItemBean food : cart.getGoodList()) {
					if (cart.getCartGoods().get(food.getSpid()) != null
							&& cart.getCartGoods().get(food.getSpid()) > 0) {
						OrderData d = new OrderData();
						d.setSpid(food.getSpid());
						d.setNum(cart.getCartGoods().get(food.getSpid()) + "");
						data.add(d);
					}
				}

				// The community name is prefixed to whatever the user left in the address field.
				String address = getSqName() + tvAddress.getText().toString();
				Order order = new Order(getUserID(), address, data);
				msg.obj = houseServicesEngine.subscribe(JSON
						.toJSONString(order));
				msg.what = 2;
				handler.sendMessage(msg);

			}
		}).start();

	}

}
