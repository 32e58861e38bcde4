/*
 * Lets the user pick interests from the full list fetched from interest/listAll.ph and returns the
 * chosen ones to the caller. The caller's current interests arrive as titles in the "ownerInte"
 * extra. When the list loads, each interest becomes a colored tag in the grid, preselected when
 * its title matches. Tapping a tag toggles the bean's selected flag and its color, and Save
 * returns every selected bean as the "interest" result before finishing.
 */
package cn.velrerix.activity2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velrerix.BaseActivity;
import cn.velrerix.R;
import cn.velrerix.bean.ResBean;
import cn.velrerix.bean2.InterestBean;
import cn.velrerix.dao.AHttpClient;
import cn.velrerix.tools.FastJsonUtils;
import cn.velrerix.views2.GenMyInterestView;
import cn.velrerix.views2.widgets.FixGridLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * selected my interest activity
 */
public class SelectedMyInterestActivity extends BaseActivity implements View.OnClickListener {
    private static final String SELECTEDCOLOR = "#F6BD6D";
    private static final String UNSELECTEDCOlOR = "#A6EA83";
    private FixGridLayout mainLayout;
    private Button saveBtn;
    private String[] ownerIntes;
    private List<InterestBean> allInterests;
    /**
     * Filled only when Save is pressed. The activity finishes straight afterwards, so the list is
     * never cleared.
     */
    private List<InterestBean> selectedInte = new ArrayList<InterestBean>();
    protected static final String TAG = "SelectedMyInterestActivity";
    private ImageButton backView;

    @Override
    protected void initData() {
        // This is null when the caller passes no extra; addInterest checks for that before
        // matching titles.
        ownerIntes = getIntent().getStringArrayExtra("ownerInte");
        getAllAinterest();

    }

    void addInterest() {
        // Runs in the fetch callback after allInterests is parsed. Beans are flagged in place so
        // that Save can later read their selected flags.
        for (final InterestBean inte : allInterests) {
            if (ownerIntes != null) {
                for (int i = 0; i < ownerIntes.length; i++) {
                    // Exact, case-sensitive title match. A title listed twice in the extra just
                    // sets the flag twice.
                    if (inte.getTitle().equals(ownerIntes[i])) {
                        inte.setIsSelected(true);
                    }
                }
            }
            int color;
            // A bean whose flag is already true from parsing gets the selected color even when its
            // title is not in ownerIntes.
            if (inte.getIsSelected()) {
                color = Color.parseColor(SELECTEDCOLOR);
            } else {
                color = Color.parseColor(UNSELECTEDCOlOR);
            }

            // One generator per tag. The click listener keeps it so the toggled background is
            // built with the same shape.
            final GenMyInterestView gen = new GenMyInterestView(context, color, Color.WHITE);
            final TextView textView1 = gen.genMyInterestView(inte.getTitle());
            // The bean is stored on the view's tag, and the listener reads it back from v to
            // toggle it.
            textView1.setTag(inte);
            mainLayout.addView(textView1);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InterestBean inte = (InterestBean) v.getTag();
                    if (inte.getIsSelected()) {
                        int unselectedColor = Color.parseColor(UNSELECTEDCOlOR);
                        v.setBackgroundDrawable(gen.genShape(unselectedColor));
                        inte.setIsSelected(false);
                    } else {
                        int selectedColor = Color.parseColor(SELECTEDCOLOR);
                        // Selecting also turns the text black. Deselecting only changes the
                        // background and leaves the text color as it is.
                        v.setBackgroundDrawable(gen.genShape(selectedColor));
                        ((TextView) v).setTextColor(Color.BLACK);
                        inte.setIsSelected(true);
                    }
                }
            });
        }

    }


    @Override
    protected void initID() {
        mainLayout = (FixGridLayout) findViewById(R.id.main_layout);
        backView = (ImageButton) findViewById(R.id.imgbtn_back);
        backView.setOnClickListener(this);
        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allInterests stays null until the fetch succeeds, so pressing Save before then
                // shows a toast and keeps the screen open.
                if (allInterests != null) {
                    for (InterestBean inte : allInterests) {
                        if (inte.getIsSelected()) {
                            selectedInte.add(inte);
                        }
                    }
                    Intent i = new Intent();
                    // The ArrayList is passed as a Serializable extra, so the caller reads it back
                    // with getSerializableExtra.
                    i.putExtra("interest", (Serializable) selectedInte);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    showToast("SelectedMyInterestActivity", "亲，还没有兴趣可供选择哦！");
                }
            }
        });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_myinterest);
    }

    private void getAllAinterest() {
        AHttpClient client = new AHttpClient(this, "interest/listAll.ph") {
            @Override
            public void success(String result) {
                Log.d(TAG, result);
                ResBean res = FastJsonUtils.parseObject(result, ResBean.class);
                // Only the reply code "40000" fills the grid. Other codes, and the empty failed
                // callback, leave it empty and allInterests null.
                if ("40000".equals(res.getCode())) {
                    allInterests = FastJsonUtils.parseArray(res.getResobj(), InterestBean.class);
                    addInterest();
                }

            }

            @Override
            public void failed() {

            }

        };
        // isShowDialog is not called here, so the client's own default applies.
        client.post();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;

            default:
                break;
        }

    }

}
