/*
 * Personal settings screen whose title bar is set up in initTitleView before the rows are bound in
 * initView. The about, guide, rating, feedback and update rows send clicks to onClick, which opens
 * a web page, the app market, the feedback or registration screen, or the Umeng update check. A
 * text view shows the app version. onCheckedChanged toasts 打开 or 关闭 when a compound button calls
 * it.
 */
package com.calbebex.exi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.MySwitchView;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.util.ToastUtils;
import com.umeng.update.UmengUpdateAgent;

/**
 * desc 个人设置activity
 * 
 */
public class SettingActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener
{

    /**
     * Each row that gets a listener in initView is told apart in onClick by its view id.
     */
    private RelativeLayout about_rl, guide_rl, update_rl, grade_rl,
            feedback_rl, message_rl;

    private MySwitchView message_set_sv;

    private TextView version_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // initTitleView uses title_content_tv, title_left_img and title_right_img without looking
        // them up here, so super.initTitleView must bind them before they are used.
        initTitleView();
        initView();
    }

    @Override
    public void initTitleView()
    {
        super.initTitleView();
        title_content_tv.setText("设置");
        title_left_img.setBackgroundResource(R.drawable.back_05);
        title_content_tv.setTextColor(Color.WHITE);
        title_right_img.setVisibility(View.GONE);
    }

    @Override
    public void initView()
    {
        super.initView();

        about_rl = (RelativeLayout) findViewById(R.id.about_rl);
        guide_rl = (RelativeLayout) findViewById(R.id.guide_rl);
        message_rl = (RelativeLayout) findViewById(R.id.message_rl);
        feedback_rl = (RelativeLayout) findViewById(R.id.feedback_rl);
        grade_rl = (RelativeLayout) findViewById(R.id.grade_rl);
        update_rl = (RelativeLayout) findViewById(R.id.update_rl);

        version_tv = (TextView) findViewById(R.id.update_tv);

        message_set_sv = (MySwitchView) findViewById(R.id.message_set_sv);

        about_rl.setOnClickListener(this);
        guide_rl.setOnClickListener(this);
        grade_rl.setOnClickListener(this);
        feedback_rl.setOnClickListener(this);
        update_rl.setOnClickListener(this);

        // Shows the label, two spaces, then ProjectApplication.appversion as it is stored.
        version_tv.setText("当前版本号  " + ProjectApplication.appversion);

        message_set_sv.setOnChangeListener(new MySwitchView.OnSwitchChangedListener()
        {

            @Override
            public void onSwitchChange(MySwitchView view, boolean isChecked)
            {

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.title_left_but1:
                finish();
                break;
            case R.id.grade_rl:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    ToastUtils.showToastShort(this, "未安装应用市场");
                }
                break;
            case R.id.feedback_rl:

                // Feedback requires a session; without one the user is sent to RegistActivity.
                if (ProjectApplication.save.isLogin(this))
                {
                    Util.openActivityR2L(this,
                            FeedbackActivity.class);
                }
                else
                {
                    Util.openActivityR2L(this, RegistActivity.class);
                }
                break;
            case R.id.guide_rl:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                // The guide address comes from ProjectApplication.save.helpGuideUrl, so it depends
                // on whatever value that holds at click time.
                intent1.putExtra("address", ProjectApplication.save.helpGuideUrl);
                intent1.putExtra("title", "功能引导页");
                startActivity(intent1);
                break;
            case R.id.update_rl:
                // The check, and any prompt it shows, is left to Umeng's update agent.
                UmengUpdateAgent.update(this);
                break;
            case R.id.about_rl:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                // Unlike the guide row, the about page uses a fixed address written here rather
                // than a value from ProjectApplication.save.
                intent2.putExtra("address", "http://www.ailanjie.com");
                intent2.putExtra("title", "关于我们");
                startActivity(intent2);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Long toasts report the new checked state of whichever button called this listener.
        if (isChecked)
        {
            ToastUtils.showToastLong(this, "打开");
        }
        else
        {
            ToastUtils.showToastLong(this, "关闭");
        }
    }

}
