/*
 * Lets the user type feedback and send it, with their user id, to feedback/add.ph. Pressing submit
 * shows a loading dialog, checks that the text is not empty, posts it and clears the field. The
 * callbacks show a toast with the outcome, put the typed text back when the submission does not
 * succeed, and dismiss the dialog.
 */
package cn.velrerix.activity2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.views.ProgressDialog;

/**
 * 建议反馈界面
 */
public class MyFeedBackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyJianYiFanKuiActivity";
    private EditText mInfo;
    private Button mSubmit;
    private ImageButton mBack;
    private ProgressDialog dialog;

    @Override
    protected void initData() {
    }

    @Override
    protected void initID() {
        mBack = (ImageButton) findViewById(R.id.my_jianyifankui_imgbtn_back);
        mBack.setOnClickListener(this);
        mSubmit = (Button) findViewById(R.id.my_jianyifankui_btn_submit);
        mSubmit.setOnClickListener(this);
        mInfo = (EditText) findViewById(R.id.my_jianyifankui_edt_info);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_jianyifankui);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_jianyifankui_imgbtn_back:
                finish();
                break;

            case R.id.my_jianyifankui_btn_submit:
                // The dialog is shown before the empty check, so the else branch has to dismiss it
                // again.
                dialog = getLoadingDialog();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The check uses the untrimmed text, so input made only of spaces passes here and
                // is sent as an empty string after getFeedback trims it.
                if (mInfo.getText().toString() != null && !"".equals(mInfo.getText().toString())) {
                    getFeedback();
                    // Clearing the field is safe here because getFeedback has already copied the
                    // trimmed text before posting; a failed post puts it back.
                    mInfo.setText("");
                } else {
                    showToast("MyJianYiFanKuiActivity", "请输入您需要反馈的信息");
                    dialog.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 反馈Method
     */
    private void getFeedback() {
        // The text is read once into a final local before the caller clears the field, so both
        // callbacks can restore exactly what was sent.
        final String feedbackInfo = mInfo.getText().toString().trim();
        AHttpClient client = new AHttpClient(this, "feedback/add.ph") {

            @Override
            public void success(String result) {
                ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
                // Only the reply code "40000" counts as success. Any other code restores the text
                // so the user can submit it again.
                if ("40000".equals(res.getCode())) {
                    showToast("MyJianYiFanKuiActivity", "提交成功");
                } else {
                    showToast("MyJianYiFanKuiActivity", "提交失败");
                    mInfo.setText(feedbackInfo);
                }
                Log.v(TAG, result + "success>>>>>>>>>");
                // The dialog is dismissed after either toast.
                dialog.dismiss();
            }

            @Override
            public void failed() {
                Log.v(TAG, "failed>>>>>>>>>");
                showToast("MyJianYiFanKuiActivity", "提交失败");
                mInfo.setText(feedbackInfo);
                dialog.dismiss();
            }
        };
        // The client's built-in dialog is turned off because this activity shows and dismisses its
        // own.
        client.isShowDialog(false);
        // This endpoint takes the user id under the key "uId", with a capital I.
        client.addParameter("uId", getUserID());
        client.addParameter("finfo", feedbackInfo);
        client.post();
    }

}
