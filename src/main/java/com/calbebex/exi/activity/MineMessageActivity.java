/*
 * Shows the signed-in user's message list. Each time the screen comes back into view, onResume
 * sends a GET request for messages of every type, using the session id held by
 * ProjectApplication.save. The shared taskListener carries the task name "requestNotice", and
 * handleJson01 uses that name to spot the reply. It stores the raw JSON under SaveFileType.MESSAGE
 * and then tells MessageListAdapter to redraw.
 */
package com.calbebex.exi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.adapter.MessageListAdapter;
import com.calbebex.exi.utils.JsonFileUtils;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.view.XListView;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;

/**
 * 我的消息
 */
public class MineMessageActivity extends BaseActivity implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    XListView listView;
    private MessageListAdapter addressAdapter;
    /**
     * Both add-address views are looked up, but only title_add_address_tv gets a click listener,
     * and onClick has no case for its id.
     */
    private TextView title_add_address_tv;
    private TextView title_add_address_tv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minemessage);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent from onResume rather than onCreate, so the list is fetched again
        // each time the user comes back to this screen.
        requestNotice();
    }

    /**
     * This builds a GET request for all message types for the current session. The reply comes
     * back through taskListener into handleJson01.
     */
    private void requestNotice() {
        showLoadingDialog();
        HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
        requestParamManager.add("sessionId",
                ProjectApplication.save.sessionId);
        requestParamManager.add("type",
                "all");
        // handleJson01 matches on this name, and other screens use the same taskListener pattern.
        // It must be set before the request is sent.
        taskListener.setTaskName("requestNotice");
        HttpRequest httpRequest = new HttpRequest("http://203.0.113.1:8098/weixin/api/message/list.json", requestParamManager,
                taskListener);
        httpRequest.sendGetRequest(MineMessageActivity.this);
    }

    @Override
    protected void handleJson01(String json) {
        super.handleJson01(json);
        if (taskListener.getTaskName().equals("requestNotice")) {
            Log.e("====消息返回数据=====", "====消息返回数据=====" + json);
            // The raw reply is saved before the adapter is notified, so the redraw happens after
            // the new data is stored.
            JsonFileUtils.saveJsonData(SaveFileType.MESSAGE, json);
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        title_content_tv = (TextView) findViewById(R.id.title_content_tv);
        title_left_img = (ImageView) findViewById(R.id.title_left_but);
        title_left_image = (ImageView) findViewById(R.id.title_left_but1);
        title_right_img = (ImageView) findViewById(R.id.title_right_but);
        listView = (XListView) findViewById(R.id.address_listview);
        title_add_address_tv = (TextView) findViewById(R.id.add_address_tv);
        title_add_address_tv1 = (TextView) findViewById(R.id.add_address_tv1);
        title_content_tv.setText("我的消息");
        title_content_tv.setTextColor(0xffffffff);
        title_left_img.setBackgroundResource(R.drawable.back_05);
        title_left_image.setOnClickListener(this);
        title_add_address_tv.setOnClickListener(this);
        // Pull-to-refresh and load-more are both switched off here. The only refresh path is the
        // request made in onResume.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        addressAdapter = new MessageListAdapter(this);
        listView.setAdapter(addressAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles the click first. Only the second back button (title_left_but1)
        // closes the screen here.
        switch (v.getId()) {
            case R.id.title_left_but1:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }
}
