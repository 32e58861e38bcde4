/*
 * Shows the signed-in user's bills in a pull-to-refresh list, paging through the results of
 * bill/listByUid.ph. initData shows a loading dialog and fetches page 1. Pulling down fetches page
 * 1 again and replaces the list; pulling up asks for the page after the page field and appends its
 * rows. Replies arrive in AHttpClient callbacks: a first-page load reaches the UI through the
 * handler's message 1, while appended pages and failures post runnables to the UI thread. Each
 * path ends with onRefreshComplete so the pull spinner stops.
 */
package cn.velrerix.activity2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.adapter2.MyBillAdapter;
import cn.velrerix.bean.PageBean;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean2.MyBillBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.views.ProgressDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyBillActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView ptr_listView;
    /**
     * Backing rows for the adapter. A first-page load replaces this reference with a newly parsed
     * list, while a pull-up appends to the existing one, so any adapter built later must be given
     * the current reference.
     */
    private List<MyBillBean> list = new ArrayList<MyBillBean>();
    private MyBillAdapter adapter;
    private ImageButton mBack;

    private static final String TAG = "MyBillActivity";
    /**
     * Loading dialog for the initial load. endRefresh checks it for null, but the handler's
     * message 1 dismisses it without a check.
     */
    private ProgressDialog dialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payRecord_imgbtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        dialog = getLoadingDialog();
        // Touching outside does not close the dialog, so it stays up until the first reply or a
        // failure dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        getBillInfo();
    }

    @Override
    protected void initID() {
        ptr_listView = (PullToRefreshListView) findViewById(R.id.payRecord_ptr_listView);
        initPtrListView();
        mBack = (ImageButton) findViewById(R.id.payRecord_imgbtn_back);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_bill);
    }

    /**
     * 初始化PullToRefreshListView
     */
    private void initPtrListView() {
        // BOTH enables pulling down and pulling up. The labels set below use
        // getLoadingLayoutProxy(false, true), which targets only the end (pull-up) loading layout
        // and leaves the start layout's labels as they are.
        ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);
        ptr_listView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.pull_to_load));
        ptr_listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));
        ptr_listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.release_to_load));


        ptr_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase refreshView) {
                getBillInfo();
            }

            // 向上滑动
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getPullUpDate();
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread. Only what == 1 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A new adapter is built here because getBillInfo has just swapped list for a
                    // new object, and an older adapter would still hold the previous one.
                    adapter = new MyBillAdapter(context, list);
                    ptr_listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    ptr_listView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 加载更多后刷新界面
     */
    private void refreshViewMore() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // After a pull-up, list is the same object the adapter already holds, so notifying
                // it is enough. The else branch covers a pull-up that succeeds before any first
                // page has loaded.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new MyBillAdapter(context, list);
                    ptr_listView.setAdapter(adapter);
                }
                ptr_listView.onRefreshComplete();
            }
        });
    }

    /**
     * 结束刷新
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
     * The last page shown. With page 3, a pull-up sends "4" and page becomes 4 when its rows come
     * back.
     */
    private Integer page = 1;

    /**
     * 查询用户账单第一页
     */
    private void getBillInfo() {
        AHttpClient client = new AHttpClient(this, "bill/listByUid.ph") {

            @Override
            public void success(String result) {
                try {
                    ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
                    // Rows are parsed only when the reply code is "40000"; any other code just
                    // stops the refresh.
                    if ("40000".equals(res.getCode())) {
                        PageBean pageBean = FastJsonUtils.parseObject(res.getResobj(), PageBean.class);

                        List<MyBillBean> bean = FastJsonUtils
                                .parseArray(pageBean.getRows(), MyBillBean.class);
                        pageBean.setDataList(bean);// 处理解析数据

                        // From here list is the newly parsed first page, so rows appended by
                        // earlier pull-ups are dropped.
                        list = pageBean.getDataList();
                        Message msg = Message.obtain();
                        if (list != null) {
                            // Setting page back to 1 after a pull-down makes the next pull-up ask
                            // for page 2 again.
                            page = 1;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            endRefresh();
                        }
                    } else {
                        endRefresh();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("TouSjyActivity", "网络不给力...");
                    endRefresh();
                }

                Log.v(TAG, result + "success__________");
            }

            @Override
            public void failed() {
                Log.v(TAG, "failed___________");
                endRefresh();
            }
        };
        // The client's built-in dialog is turned off because this activity shows its own dialog
        // and manages the refresh state itself.
        client.isShowDialog(false);
        client.addParameter("uid", getUserID());
        // The request is always for page 1, whatever the page field holds.
        client.addParameter("page", 1 + "");
        client.post();
    }

    /**
     * 上拉加载更多
     */
    private void getPullUpDate() {
        AHttpClient client = new AHttpClient(this, "bill/listByUid.ph") {

            @Override
            public void success(String result) {
                try {
                    ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
                    if ("40000".equals(res.getCode())) {
                        PageBean pageBean = FastJsonUtils.parseObject(res.getResobj(), PageBean.class);
                        List<MyBillBean> bean = FastJsonUtils
                                .parseArray(pageBean.getRows(), MyBillBean.class);
                        // When parsing yields null, page stays the same, so the next pull-up asks
                        // for the same page again.
                        if (bean != null) {
                            // page takes the page number the reply reports, not a local increment,
                            // so the next request follows the server's numbering.
                            page = pageBean.getPage();
                            // Rows are appended to the list object the adapter holds, which is why
                            // refreshViewMore only needs to notify it.
                            list.addAll(bean);
                            refreshViewMore();
                        } else {
                            endRefresh();
                        }
                    } else {
                        endRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("TouSjyActivity", "网络不给力...");
                    endRefresh();
                }
            }

            @Override
            public void failed() {
                endRefresh();
            }
        };
        client.isShowDialog(false);
        client.addParameter("uid", getUserID());
        // The next page; the field takes the reply's page only when that page's rows come back.
        client.addParameter("page", (page + 1) + "");
        client.post();
    }

}
