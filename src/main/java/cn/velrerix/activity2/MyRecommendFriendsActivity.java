/*
 * Offers sharing the app with friends through WeChat and QQ. Tapping the WeChat image hands off to
 * WXShare. The QQ image is rewired in onResume: a tap builds a share bundle and passes it to the
 * QQ SDK on the main thread. QQ errors and cancellations come back through BaseUiListener and are
 * routed to showResult, which posts onto a UI-thread handler.
 */
package cn.velrerix.activity2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.share.wxshare.WXShare;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 推荐好友界面
 */
public class MyRecommendFriendsActivity extends BaseActivity implements
        View.OnClickListener, Handler.Callback {
    private static final String TAG = "MyRecommendFriendsActivity";
    private ImageButton back;
    private ImageView mShareToWeiXin, mShareToQQ, mShareToWeiBo;// 微信、QQ、微博
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private Tencent mTencent;
    /**
     * A UI-thread handler created in initView, which showResult posts onto.
     */
    private Handler mHandler;

    IWeiboShareAPI mWeiboShareAPI;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tuijianhaoyou_imgbtn_back:
                finish();
                break;
            case R.id.tuijianhaoyou_shareToWx:
                new WXShare(this).share("shareFriendCircle");
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initID() {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        back = (ImageButton) findViewById(R.id.tuijianhaoyou_imgbtn_back);
        back.setOnClickListener(this);
        mShareToQQ = (ImageView) findViewById(R.id.tuijianhaoyou_shareToQQ);
        // onResume replaces this listener. The activity's own onClick has no QQ case, so before
        // that happens a tap on the QQ image does nothing.
        mShareToQQ.setOnClickListener(this);
        mShareToWeiXin = (ImageView) findViewById(R.id.tuijianhaoyou_shareToWx);
        mShareToWeiXin.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_recommend_friends);
        // 第一步：实例化Tencent。其中APP_ID是分配给第三方应用的appid,类型为String,
        // 参数Context是一个Context对象。
        mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
        // A no-argument Handler binds to the calling thread's looper, which here is the UI thread.
        mHandler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume and replaces the listener set in initID, so QQ taps go
        // directly to onClickShareToQQ.
        mShareToQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShareToQQ();
            }
        });
    }

    /**
     * Receives the QQ SDK's result for one share. Errors and cancellations are forwarded to
     * showResult; completion is ignored.
     */
    private class BaseUiListener implements IUiListener {
        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {
            showResult("onError:", "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            showResult("onCancel", "");
        }

        @Override
        public void onComplete(Object response) {

        }
    }

    private void onClickShareToQQ() {
        final Bundle params = new Bundle();
        // These keys are the ones the QQ SDK's shareToQQ reads from the bundle. The title, summary
        // and app name are the text shown in the shared item.
        params.putInt("req_type", 1);
        params.putString("title", "示例应用");
        params.putString(
                "imageUrl",
                "http://f.hiphotos.baidu.com/shitu/pic/item/94cad1c8a786c917eae54776cf3d70cf3ac7579e.jpg");
        params.putString("targetUrl",
                "http://www.homeapp.example/phoneindex.html");
        params.putString("summary", "示例应用，享生活！");
        params.putString("appName", "示例应用");
        doShareToQQ(params);
    }

    private void doShareToQQ(final Bundle params) {
        // QQ分享要在主线程做
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting defers the SDK call until the current click handling returns, even when the
        // caller is already on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each share gets its own listener instance, so the result callbacks of separate
                // shares do not share any state.
                mTencent.shareToQQ(MyRecommendFriendsActivity.this, params,
                        new BaseUiListener());
            }
        });

    }

    /**
     * 处理请求结果
     */
    private void showResult(final String base, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Handler.Callback hook. Returning false reports the message as unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
