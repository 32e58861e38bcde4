/*
 * Lists buildings, units or rooms to pick from and returns the chosen one to the caller. The type
 * extra decides which ids are read from the intent and which fields the result carries; the result
 * code equals that type. A worker thread runs one query, appends the rows, and signals the
 * handler, which sets up or refreshes the adapter on the UI thread.
 */
package cn.velrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter.LouSouSuoAdapter;
import cn.velrerix.bean.LouSouSuoInfo;
import cn.velrerix.engine.UserEngine;
import cn.velrerix.engine.impl.UserEngineImpl;

import java.util.ArrayList;
import java.util.List;

public class LouSouSuoActivity extends BaseActivity implements android.view.View.OnClickListener {
	private ListView dataList;
	UserEngine userEn;
	LouSouSuoAdapter sousuoAdapter;
	List<LouSouSuoInfo> souSuoItemList = new ArrayList<LouSouSuoInfo>();
	public int type;// 查询类型：2 楼，3 单元，4 室
	/**
	 * Only the fields the type needs are set; the rest stay null and are passed as null to the
	 * query.
	 */
	String sqid = null;
	String lou = null;
	String dy = null;

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// The "type" extra must be present as an Integer, or unboxing it throws.
		type = (Integer) intent.getExtras().get("type");
		switch (type) {
			case 2: // 楼
				sqid = (String) intent.getExtras().get("id");
				break;
			case 3: // 单元
				lou = (String) intent.getExtras().get("id");
				sqid = (String) intent.getExtras().get("xqid");
				break;
			case 4: // 室
				lou = (String) intent.getExtras().get("louid");
				dy = (String) intent.getExtras().get("id");
				sqid = (String) intent.getExtras().get("xqid");
				break;
			default:
				break;
		}
		// A single load per screen; the name argument is not used by the query.
		loadLouData(null);
	}

	private void loadLouData(final String name) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Results are appended, not replaced, and row positions index this same list
					// in the click handler.
					List<LouSouSuoInfo> infoList = userEn.queryLouInfo(sqid, lou, dy);
					souSuoItemList.addAll(infoList);
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void initID() {
		dataList = (ListView) findViewById(R.id.dataList);
		// userEn is created here, so initID must run before initData starts the query.
		userEn = new UserEngineImpl();
		dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent aintent = new Intent(LouSouSuoActivity.this, RegisterInfoActivity.class);
				switch (type) {
					case 2:
						aintent.putExtra("sqlou", souSuoItemList.get(arg2).getSqlou());
						// The result code equals the query type (2, 3 or 4), so the caller can
						// tell which field the intent holds.
						setResult(2, aintent);
						LouSouSuoActivity.this.finish();
						break;
					case 3:
						aintent.putExtra("sqdy", souSuoItemList.get(arg2).getSqdy());
						setResult(3, aintent);
						LouSouSuoActivity.this.finish();
						break;
					case 4:
						aintent.putExtra("sqshi", souSuoItemList.get(arg2).getSqshi());
						aintent.putExtra("sqxxid", souSuoItemList.get(arg2).getSqxxid());
						setResult(4, aintent);
						LouSouSuoActivity.this.finish();
						break;
					default:
						break;

				}
			}
		});

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lousousuoinfo);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Runs on the UI thread: the first call builds the adapter over souSuoItemList, later calls
	 * only notify it.
	 */
	private void refreshViewMore() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (sousuoAdapter != null) {
					sousuoAdapter.notifyDataSetChanged();
				} else {
					sousuoAdapter = new LouSouSuoAdapter(context, R.layout.item_sousuoinfo_listview, souSuoItemList, LouSouSuoActivity.this);
					dataList.setAdapter(sousuoAdapter);
				}
			}
		});
	}

	/**
	 * Main-thread handler; what == 1 means the query finished and rows were added.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					refreshViewMore();
					break;
				default:
					break;
			}
		}
	};
}
