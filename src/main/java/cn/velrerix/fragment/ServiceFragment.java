/*
 * Shows a service screen with an advertisement gallery that advances by itself, a row of dots
 * under it, and a grid of service tiles that open other screens. initID fills the gallery from the
 * application's cached ad list when the network is up, and it routes every tile to onClick, which
 * sends a user with no stored user info to login. onCreate starts a Timer whose ImageTimerTask
 * posts a "next position" message every five seconds to handler, and handler moves the gallery.
 * onPause makes the task block, and timeThread, prompted by onResume, wakes it again. onDestroy
 * cancels the timer and stops timeThread through the shared isExit flag and the task's monitor.
 */
package cn.velrerix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velrerix.AiyjApplication;
import cn.velrerix.HomeActivity;
import cn.velrerix.R;
import cn.velrerix.activity.LoginActivity;
import cn.velrerix.activity.ZhinmjActivity;
import cn.velrerix.activity2.ADInfoActivity;
import cn.velrerix.activity2.JiazfwFClassifyActivity;
import cn.velrerix.activity2.XiyfwFClassifyActivity;
import cn.velrerix.adapter2.ImageAdapter;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.bean2.ADBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.tools.NetUtils;
import cn.velrerix.util.StringUtils;
import cn.velrerix.views.ClickImageView;
import cn.velrerix.views2.widgets.GuideGallery;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 服务
 */
@SuppressLint("ValidFragment")
public class ServiceFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ServiceFragment";

    /**
     * Set only by the one-argument constructor; none of the shown methods read it.
     */
    private HomeActivity activity;

    private ClickImageView jzfwImg;
    private ClickImageView xyfwImg;
    private ClickImageView jiatwxImg; //家庭维修
    private ClickImageView fangwyhImg;
    private ClickImageView banjImg; //搬家
    private ClickImageView kaisImg; // 开锁
    private ClickImageView zhuangxImg; //装修
    private ClickImageView piaowImg; // 票务
    private ClickImageView falvImg; //法律
    private ClickImageView xiaofzImg;
    private ClickImageView baoxImg; //保险
    private ClickImageView jiajImg;
    private ClickImageView zhinjjImg; //智能家居
    private ClickImageView jujylImg;
    private ClickImageView yilImg;
    private ClickImageView qixImg; // 汽修


    private Intent intent = null;

    private ImageLoader imageLoader;

    /**
     * Index of the dot that is currently drawn as selected; changePointView clears this dot before
     * it highlights a new one.
     */
    private int positon = 0; // 高亮点

    private Thread timeThread = null;

    /**
     * Written false by onResume. timeThread reads it, wakes the timer task once if it is false,
     * then sets it back to true, so each resume leads to a single wake-up.
     */
    public boolean timeFlag = true;

    /**
     * Loop condition for timeThread; onDestroy sets it under the task's monitor so the thread
     * leaves its loop.
     */
    private boolean isExit = false;

    public GuideGallery images_ga;
    private UserInfoBean userInfoBean;
    /**
     * Created in onCreate; onPause, onDestroy and timeThread all read or lock it, so those calls
     * depend on onCreate having run first.
     */
    public ImageTimerTask timeTaks = null; // 定时器变量

    /**
     * Position the timer task last asked the gallery to move to: the gallery's selected position
     * plus one.
     */
    private int gallerypisition = 0;
    /**
     * Runs timeTaks on its own background thread. Once cancelled in onDestroy it cannot be
     * scheduled again.
     */
    Timer autoGallery = new Timer();

    /**
     * Leaves activity null.
     */
    public ServiceFragment() {
    }

    /**
     * The no-argument constructor leaves activity null, so initID checks the network through
     * getActivity().
     */
    public ServiceFragment(HomeActivity activity) {
        this.activity = activity;
    }

    public static Integer[] imgs = {R.drawable.bg, R.drawable.bgt, R.drawable.bg, R.drawable.bgt};

    public List<String> urls;

    /**
     * Parallel lists: entry i of imageUrl and entry i of linkUrl come from the same ADBean. That
     * lets a gallery index pick both the picture and its link.
     */
    List<String> imageUrl = new ArrayList<String>();
    List<String> linkUrl = new ArrayList<String>();


    @Override
	protected void initData() {
        userInfoBean = UserInfoBean.getUserInfoBean();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 广告获取
     */
    private void getAd() {
        AHttpClient client = new AHttpClient(getActivity(), "advert/listPageWeb.ph") {
            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
                try {
                    // Parses rows only when the response code equals this exact string; any other
                    // code, or a failed request, leaves the gallery as it was.
                    if ("40000".equals(res.getCode())) {
                        JSONObject json = new JSONObject(res.getResobj());
                        String rows = json.getString("rows");
                        List<ADBean> tempList = FastJsonUtils.parseArray(rows, ADBean.class);
                        // Appends to the shared lists rather than replacing them, so anything
                        // initID already added stays in front of these entries.
                        for (ADBean ad : tempList){
                            imageUrl.add(ad.getImageUrl());
                            linkUrl.add(ad.getImageLink());
                        }

                        // The gallery's maximum length follows the number of collected URLs,
                        // counting entries from both initID and this response.
                        images_ga.setMaxLength(imageUrl.size());

                        ImageAdapter imageAdapter = new ImageAdapter(imageUrl, ServiceFragment.this);

                        images_ga.setAdapter(imageAdapter);

                        Log.d(TAG, " imageUrl.size() ======" + imageUrl.size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed() {

            }
        };
        // The request runs without a progress dialog.
        client.isShowDialog(false);
        client.post();
    }

    private void initImageLoaderOpt(int rounder, int flag) {
    }

    @Override
	protected void initID() {
        images_ga = (GuideGallery) view.findViewById(R.id.image_wall_gallery);
        images_ga.setImageActivity(this);

        // When offline, only a default background is shown: no adapter, no dots and no click
        // listener are set up for the gallery.
        if (!NetUtils.isNetworkConnected(getActivity())) {
            images_ga.setBackgroundResource(R.drawable.default_pic);
        } else {
            // Ads come from the application object's cache; if that list is null, the gallery
            // stays empty, just as when offline.
            if (AiyjApplication.getInstance().getServiceAds() != null) {
                for (ADBean ad : AiyjApplication.getInstance().getServiceAds()) {
                    imageUrl.add(ad.getImageUrl());
                    linkUrl.add(ad.getImageLink());
                }

                ImageAdapter imageAdapter = new ImageAdapter(imageUrl, this);

                images_ga.setAdapter(imageAdapter);

                // 点容器
                LinearLayout pointLinear = (LinearLayout) view.findViewById(R.id.gallery_point_linear);

                // Alpha 0 makes the dot strip fully transparent, so only the dots themselves show
                // over the gallery.
                pointLinear.setBackgroundColor(Color.argb(0, 0, 0, 0));

                ImageView pointImage;
                // 向点容器中添加点
                for (int i = 0; i < imageUrl.size(); i++) {
                    pointImage = new ImageView(getActivity());
                    pointImage.setBackgroundResource(R.drawable.feature_point);
                    pointLinear.addView(pointImage);
                }

                images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // The gallery position can run past the list length, so the modulo maps it
                        // back into range. For example, with 4 links and selected position 6, 6 %
                        // 4 = 2, and linkUrl.get(2) is opened.
                        int select = (images_ga.getSelectedItemPosition() % linkUrl.size());
                        Intent i = new Intent(getActivity(), ADInfoActivity.class);
                        i.putExtra("url", linkUrl.get(select));
                        // An empty link opens nothing, even though the intent has already been
                        // built.
                        if (StringUtils.isNotEmpty(linkUrl.get(select))) {
                            startActivity(i);
                        }

                    }
                });
            }
        }


        // The tiles are looked up whether or not the network is connected, so they always respond
        // to clicks.
        jzfwImg = (ClickImageView) view.findViewById(R.id.service_imageView_jzfw);
        xyfwImg = (ClickImageView) view.findViewById(R.id.service_imageView_xyfw);
        jiatwxImg = (ClickImageView) view.findViewById(R.id.service_imageView_jiatwx);
        fangwyhImg = (ClickImageView) view.findViewById(R.id.service_imageView_fangwyh);
        banjImg = (ClickImageView) view.findViewById(R.id.service_imageView_banjia);
        kaisImg = (ClickImageView) view.findViewById(R.id.service_imageView_kaisuo);

        zhuangxImg = (ClickImageView) view.findViewById(R.id.service_imageView_zhuangxiu);
        piaowImg = (ClickImageView) view.findViewById(R.id.service_imageView_piaowu);
        falvImg = (ClickImageView) view.findViewById(R.id.service_imageView_falv);
        xiaofzImg = (ClickImageView) view.findViewById(R.id.service_imageView_xiaofz);
        baoxImg = (ClickImageView) view.findViewById(R.id.service_imageView_baox);
        jiajImg = (ClickImageView) view.findViewById(R.id.service_imageView_jiaj);
        zhinjjImg = (ClickImageView) view.findViewById(R.id.service_imageView_zhinjj);
        jujylImg = (ClickImageView) view.findViewById(R.id.service_imageView_jujyl);
        yilImg = (ClickImageView) view.findViewById(R.id.service_imageView_yiliao);
        qixImg = (ClickImageView) view.findViewById(R.id.service_imageView_qixiu);


        jzfwImg.setOnClickListener(this);
        xyfwImg.setOnClickListener(this);
        jiatwxImg.setOnClickListener(this);
        fangwyhImg.setOnClickListener(this);
        banjImg.setOnClickListener(this);
        kaisImg.setOnClickListener(this);
        zhuangxImg.setOnClickListener(this);
        piaowImg.setOnClickListener(this);
        falvImg.setOnClickListener(this);
        xiaofzImg.setOnClickListener(this);
        baoxImg.setOnClickListener(this);
        jiajImg.setOnClickListener(this);
        zhinjjImg.setOnClickListener(this);
        jujylImg.setOnClickListener(this);
        yilImg.setOnClickListener(this);
        qixImg.setOnClickListener(this);
    }

    @Override
	public int setContentView() {
        return R.layout.fragment_home_service;
    }

    @Override
    public void onClick(View v) {
        // With no stored user info, every tile, including the ones the switch ignores, leads to
        // the login screen.
        if (UserInfoBean.getUserInfoBean() == null) {
            intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            // 家政 and 洗衣 open their category lists; every other listed tile opens ZhinmjActivity.
            switch (v.getId()) {
                case R.id.service_imageView_jzfw:
                    intent = new Intent(getActivity(), JiazfwFClassifyActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_xyfw:
                    intent = new Intent(getActivity(), XiyfwFClassifyActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_jiatwx:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_fangwyh:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_banjia:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_kaisuo:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_zhuangxiu:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_piaowu:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_falv:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_xiaofz:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_baox:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_jiaj:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_zhinjj:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_jujyl:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_yiliao:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                case R.id.service_imageView_qixiu:
                    intent = new Intent(getActivity(), ZhinmjActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the timer and timeThread before the view exists. The first scheduled run happens
        // 5000 ms later.
        setSwitchTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets timeThread, on its next pass within about 1.5 s, set timeCondition and wake a task
        // that onPause left waiting.
        timeFlag = false;
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // From now on, the timer task's next run blocks in wait() until timeThread or onDestroy
        // sets timeCondition back to true.
        timeTaks.timeCondition = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the timer and timeThread. A run that the pause left waiting is woken to finish, or
        // the Timer's thread would wait for ever.
        autoGallery.cancel();
        // The flag change and notifyAll happen under the same monitor that the task waits on, so a
        // waiting run sees timeCondition true and returns.
        synchronized (timeTaks) {
            isExit = true;
            timeTaks.timeCondition = true;
            timeTaks.notifyAll();
        }
    }


    /**
     * 改变高亮要素的位置
     */
    public void changePointView(int cur) {

        // 获得点容器
        LinearLayout pointLinear = (LinearLayout) this.view.findViewById(R.id.gallery_point_linear);
        // getChildAt returns null for an index outside the dots that were added, so a bad old or
        // new index leaves all dots unchanged.
        View view = pointLinear.getChildAt(positon);
        View curView = pointLinear.getChildAt(cur);
        if (view == null || curView == null) {
            return;
        }

        ImageView pointView = (ImageView) view;
        ImageView curPointView = (ImageView) curView;
        // 将以前位置的“点”设置成未选中的状态
        pointView.setBackgroundResource(R.drawable.feature_point);
        // 将当前位置的“点”设置成选中的状态
        curPointView.setBackgroundResource(R.drawable.feature_point_cur);
        // For example, with positon 0 and cur 2, dot 0 is reset, dot 2 is highlighted, and positon
        // becomes 2.
        positon = cur;// 当前的索引变了所以要给当前的索引重新赋值
    }

    private void setSwitchTimer() {
        timeTaks = new ImageTimerTask();
        // First run after 5000 ms, then every 5000 ms. At a fixed rate, runs that were held up
        // while the task waited are carried out in quick succession once it is released.
        autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);

        timeThread = new Thread() {
            @Override
            public void run() {
                // Polls every 1500 ms. The notify happens inside the monitor so it cannot slip in
                // between the task's condition check and its wait().
                while (!isExit) {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (timeTaks) {
                        if (!timeFlag) {
                            timeTaks.timeCondition = true;
                            timeTaks.notifyAll();
                        }
                    }
                    // Reset outside the lock and on every pass, so a single onResume causes at
                    // most one wake-up.
                    timeFlag = true;
                }
            }
        };
        timeThread.start();
    }

    /**
     * Timer job that advances the gallery by one position; timeCondition acts as a pause gate that
     * onPause closes and timeThread or onDestroy opens.
     */
    public class ImageTimerTask extends TimerTask {
        public volatile boolean timeCondition = true;

        @Override
        public void run() {
            synchronized (this) {
                // Checked again after every wake-up, so a notify that arrives while timeCondition
                // is still false just leads to another wait.
                while (!timeCondition) {
                    try {
                        Thread.sleep(100);
                        wait();
                    } catch (InterruptedException e) {
                        // Clears the interrupt status and goes back to the loop, so an interrupt
                        // never ends the pause early.
                        Thread.interrupted();
                    }
                }
            }
        // Runs only after the gate opens. Any exception here, including a gallery that is not yet
        // set, is printed and that tick is skipped.
        try {
            gallerypisition = images_ga.getSelectedItemPosition() + 1;
            Log.d(TAG, "" + gallerypisition);

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("pos", gallerypisition);
            msg.setData(data);
            // handleMessage ignores what and reads only the "pos" value in the data bundle.
            msg.what = 7;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }


    /**
     * Bound to the looper of the thread that constructed the fragment. The gallery is changed here
     * instead of on the Timer's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moves to the position the task computed. For example, if the selected item was 3,
            // the message carries 4 and setSelection(4) is called.
            images_ga.setSelection(msg.getData().getInt("pos"));
        }
    };
}
