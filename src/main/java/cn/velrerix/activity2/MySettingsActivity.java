/*
 * Lists the account settings entries and opens the screen for each, or signs the user out. Every
 * tap first checks whether UserInfoBean holds a user. If it does not, any tap, including back,
 * opens LoginActivity and closes this screen. Signing out calls exitUser, shows a toast, opens the
 * login screen and finishes.
 */
package cn.velrerix.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.activity.GuideActivity;
import cn.velrerix.activity.LoginActivity;
import cn.velrerix.activity.UpdatePassActivity;
import cn.velrerix.activity.YingJszActivity;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.views.ClickTextView;

/**
 * "设置"-all settings
 */
public class MySettingsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MySettingsActivity";

    /**
     * 切换小区
     */
    private LinearLayout mSwitchXiaoQu;


    /**
     * 切换账号
     */

    private LinearLayout mSwitchAccount;
    /**
     * 修改密码
     */
    private LinearLayout mUpdatePwd;
    /**
     * 推送设置
     */
    private LinearLayout mTuiSong;
    /**
     * 修改SOS信息
     */
    private LinearLayout mUpdateSos;
    /**
     * 功能介绍
     */
    private LinearLayout mJieShao;

    private ClickTextView exit;

    private UserInfoBean userInfoBean;
    //return按钮
    private ImageButton back;

    @Override
    protected void initData() {
        // This value is read once at startup. onClick instead calls UserInfoBean.getUserInfoBean()
        // again on every tap, so it sees the current state.
        userInfoBean = UserInfoBean.getUserInfoBean();
    }

    @Override
    protected void initID() {
        mSwitchXiaoQu = (LinearLayout) findViewById(R.id.me_settings_lin_switchCommunity);
        mSwitchXiaoQu.setOnClickListener(this);
        mSwitchAccount = (LinearLayout) findViewById(R.id.me_settings_lin_switchAccount);
        mSwitchAccount.setOnClickListener(this);
        mUpdatePwd = (LinearLayout) findViewById(R.id.me_settings_lin_updatePwd);
        mUpdatePwd.setOnClickListener(this);
        mTuiSong = (LinearLayout) findViewById(R.id.me_settings_lin_tuisongSettings);
        mTuiSong.setOnClickListener(this);
        mUpdateSos = (LinearLayout) findViewById(R.id.me_settings_lin_updateSosInfo);
        mUpdateSos.setOnClickListener(this);
        mJieShao = (LinearLayout) findViewById(R.id.me_settings_lin_introducePage);
        mJieShao.setOnClickListener(this);
        exit = (ClickTextView) findViewById(R.id.me_settings_imgv_exit);
        exit.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.me_settings_imgbtn_back);
        back.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_settings);
    }

    /**
     * 未登录时跳转登录界面，否则处理各设置项的点击
     */
    @Override
    public void onClick(View v) {
        // The login check comes before the switch, so every entry, the back button included, is
        // blocked for a signed-out user.
        if (UserInfoBean.getUserInfoBean() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // finish removes settings from the back stack, so leaving the login screen does not
            // return here.
            finish();
        } else {
            switch (v.getId()) {
                case R.id.me_settings_imgbtn_back:
                    finish();
                    break;
                case R.id.me_settings_lin_switchCommunity:// 切换小区
                    // These entries go through goActivity, which does not finish, so pressing back
                    // in the opened screen returns to settings.
                    goActivity(SwitchCommunityActivity.class);
                    break;
                case R.id.me_settings_lin_switchAccount:// 切换账号
                    goActivity(SwitchAccountActivity.class);
                    break;
                case R.id.me_settings_lin_updatePwd:// 修改密码
                    goActivity(UpdatePassActivity.class);
                    break;
                case R.id.me_settings_lin_tuisongSettings:// 推送设置
                    goActivity(TuiSongSetActivity.class);
                    break;
                case R.id.me_settings_lin_updateSosInfo:// 修改sos
                    goActivity(YingJszActivity.class);
                    break;
                case R.id.me_settings_lin_introducePage:// 功能介绍
                    goActivity(GuideActivity.class);
                    break;
                case R.id.me_settings_imgv_exit:// 退出
                    // exitUser runs before LoginActivity starts, so its effects are in place by
                    // the time the login screen opens.
                    exitUser();
                    showToast("MySettingsActivity", "用户退出成功");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * startActivity操作
     */
    private void goActivity(Class clazz) {
        // An explicit intent for the given class with no extras. Unlike the login and exit paths,
        // this leaves settings on the back stack.
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

}
