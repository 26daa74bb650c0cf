/*
 * Shows the about screen. initView binds the shared title bar inherited from BaseActivity and
 * three rows, and registers this activity as their click listener. onClick then routes taps to
 * closing the screen or opening the service-terms or feedback screens.
 */
package com.calbebex.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.exi.utils.Util;
import com.calbebex.yijia.R;

public class AboutOurActivity extends BaseActivity {
    private LinearLayout fuwu_ly;
    private LinearLayout feedback_ly;
    private LinearLayout update_version_ly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The title-bar fields are declared in BaseActivity, so they must be looked up here after
        // setContentView in onCreate, or they stay unset.
        title_content_tv = (TextView) findViewById(R.id.title_content_tv);
        title_left_img = (ImageView) findViewById(R.id.title_left_but);
        title_left_image = (ImageView) findViewById(R.id.title_left_but1);
        title_right_img = (ImageView) findViewById(R.id.title_right_but);

        title_left_img.setBackgroundResource(R.drawable.back_05);

        // Clicks are taken on title_left_but1, not on title_left_but that carries the back
        // drawable, so the close case in onClick matches this id.
        title_left_image.setOnClickListener(this);
        title_right_img.setOnClickListener(this);


        title_content_tv.setText("关于我们");
        title_content_tv.setTextColor(Color.WHITE);

        fuwu_ly = (LinearLayout) findViewById(R.id.ll_fuwu);
        update_version_ly = (LinearLayout) findViewById(R.id.ll_update);
        feedback_ly = (LinearLayout) findViewById(R.id.ll_yijian);

        fuwu_ly.setOnClickListener(this);
        update_version_ly.setOnClickListener(this);
        feedback_ly.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every tap, before the ids below are checked.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_left_but1:
                finish();
                break;
            case R.id.ll_fuwu:
                Util.openActivityR2L(AboutOurActivity.this, ServeClauseActivity.class);
                break;
            case R.id.ll_yijian:
                Util.openActivityR2L(AboutOurActivity.this, FeedbackActivity.class);
                break;
        }
    }
}
