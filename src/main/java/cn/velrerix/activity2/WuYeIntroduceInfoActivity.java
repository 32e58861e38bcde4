/*
 * Shows one introduction record fetched from the server for the current community. initView sets
 * the layout, initID binds the views and the back button, and initData builds the image options,
 * sets the title and starts the request. getWuYeInfo posts the community id from getSqId(). On a
 * response code of "40000" it appends the parsed records to list and fills the name, info text and
 * picture from the first one. The image options and the list are shared fields that the
 * asynchronous success callback reads after initData has returned.
 */
package cn.velrerix.activity2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean2.WuYeIntroduceBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class WuYeIntroduceInfoActivity  extends BaseActivity implements View.OnClickListener {
    
    private static final String TAG = "WuYeIntroduceInfoActivity";
    
    //图片处理
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    
    private ImageButton back;       //返回
    private ImageView imageView;   //图片
    private TextView mWuYeName;     //标题信息
    private TextView mWuYeInfo;     //内容信息
    private TextView mTitleName;    //标题栏名称

    
    /**
     * Receives every record parsed from a response; entries are appended and never cleared, and
     * only index 0 is displayed.
     */
    private List<WuYeIntroduceBean> list = new ArrayList<WuYeIntroduceBean>();
    
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.aiyjIntroduce_imgbtn_back:
                finish();
                break;

            default:
                break;
        }
    }
    
    /**
     * 初始化数值
     */
    @Override
    protected void initData() {
        
        // Relies on initID having already run, because mTitleName and mWuYeName are read below.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder() 
        .showImageOnLoading(R.drawable.hb)          //图片加载期间显示的图片
        .showImageForEmptyUri(R.drawable.hb)        //图片url为空是显示的图片
        .showImageOnFail(R.drawable.hb)             //图片加载失败显示的图片
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .displayer(new RoundedBitmapDisplayer(0))   //设置圆角大小
        .build();
        
        //控件赋值
        mTitleName.setText("物业服务公司介绍");
        
        // When the name view was not found in the layout, a toast is shown and no request is sent.
        if(mWuYeName == null){
            showToast(TAG,"物业服务公司暂时未有介绍");
        }else{
            getWuYeInfo();
        }
    }

    /**
     * 初始化控件资源
     */
    @Override
    protected void initID() {
        // The back button reports clicks to onClick, which finishes the activity.
        back = (ImageButton) findViewById(R.id.aiyjIntroduce_imgbtn_back);
        back.setOnClickListener(this);
        imageView = (ImageView)findViewById(R.id.aiyjIntroduce_imgv_picture);
        mWuYeName = (TextView)findViewById(R.id.aiyjIntroduce_txt_introduceTitle);
        mTitleName = (TextView)findViewById(R.id.aiyjIntroduce_txt_titleName);
        mWuYeInfo = (TextView)findViewById(R.id.aiyjIntroduce_txt_introduceInfo);
    }

    /**
     * 初始化 setContentView
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before initID, since findViewById searches this layout.
        setContentView(R.layout.activity_my_about_ours_aiyj);
    }

    /**
     * 访问网络获取数据
     */
    private void getWuYeInfo() {
        //网络请求接口
        AHttpClient client = new AHttpClient(this,"shequ/listWuyeBySqid.ph") {
            @Override
            public void success(String result) {
                // The response is parsed as a ResBean envelope; its resobj holds the JSON array of
                // records.
                ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
                // Any code other than "40000" leaves the views unchanged, though the raw result is
                // still logged below.
                if ("40000".equals(res.getCode())) {
                    List<WuYeIntroduceBean> bean = FastJsonUtils
                            .parseArray(res.getResobj(),WuYeIntroduceBean.class);
                    list.addAll(bean);
                    // An empty array leaves the views as they were.
                    if (!list.isEmpty()) {
                        mWuYeName.setText(list.get(0).getName());
                        mWuYeInfo.setText(list.get(0).getHuinfo());
                        // The shared options are reused, so a null or failing image URL shows the
                        // hb drawable.
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(0).getImg(), imageView, options);
                    }
                }
                Log.v(TAG, result + "success__________");
            }

            @Override
            public void failed() {

                // Failures are only logged; the screen keeps whatever it showed before.
                Log.v(TAG, "failed___________");
            }

        };
        // The parameter must be added before post(), which sends the request.
        client.addParameter("sqid", getSqId());//json请求参数
        client.post();
    }

}
