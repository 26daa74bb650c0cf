/*
 * Shows one order: who delivers it, the address, its items, and what the user can do next.
 * onCreate reads the order id and state code from the Intent, builds the views, and sends the
 * detail request. The state code then decides which header widgets are shown: hints, rating bars,
 * the comment box, the share and cancel controls. Three requests (detail, cancel, evaluation)
 * share taskListener. handleJson01 checks the task name set by the most recent request to choose
 * how to parse the reply. The cancel flow goes cancel_tv, then the bottom dialog, then
 * requestCancelOrder. The evaluation flow uses starNum1 and starNum2 from the
 * RatingBarChangeListener plus edit_content.
 */
package com.calbebex.exi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.adapter.ClothListAdapter;
import com.calbebex.exi.bean.BaseBean;
import com.calbebex.exi.bean.OrderClothBean;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.utils.OrderStateUtil;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.RoundImageView;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.image.ImageDisplay;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {

    private RatingBar ratingBar;
    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private RoundImageView head_img;
    private TextView logistics_name_tv;
    private TextView order_state_tv;
    private TextView user_name_tv;
    private TextView user_phone_tv;
    private TextView user_address_tv;
    private TextView logistics_id_tv;
    private TextView logistics_time_tv;
    private TextView logistics_count_tv;
    private ImageView call_phone_img;
    private ListView cloth_list;

    private RelativeLayout bottom_share_rl;
    private RelativeLayout bottom_share_rl1;

    private Dialog dialogForOrder;
    private View popViewForOrder;
    private Button dialog_title_but;
    private Button dialog_message_but;
    private Button dialog_cancel_but;

    private View list_header;
    private TextView cancel_order_tv;
    private TextView order_cloth_count_sign_tv;

    private View line;
    private ImageView order_list_null_img;
    private ImageView order_list_null_img1;
    private ImageView order_list_null_img2;
    private ImageView order_list_null_img3;
    private ImageView order_list_null_img4;
    private ImageView order_list_null_img5;
    private ImageView order_list_null_img6;
    private TextView order_list_tv;
    private TextView order_list_tv1;
    private TextView order_list_tv2;
    private EditText edit_content;
    /**
     * Holds the delivery person's score string from the detail reply. It is applied to ratingBar
     * only when it is not empty.
     */
    private String currentRating;
    String cloth = "";
    /**
     * This list is handed to ClothListAdapter. Each successful detail reply appends to it rather
     * than replacing it.
     */
    List<OrderClothBean> clothlist = new ArrayList<OrderClothBean>();
    ClothListAdapter clothlistAdapter;

    String order_id;
    String order_state;
    String logistics_phone;
    /**
     * These scores are sent to the evaluation endpoint. They stay 0 unless the user moves
     * ratingBar1 or ratingBar2.
     */
    private int starNum1;
    private int starNum2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text "null", so no state branch below
        // matches. The request is then sent with orderId "null".
        order_id = String.valueOf(intent.getStringExtra("orderid"));
        order_state = String.valueOf(intent.getStringExtra("orderState"));
        initView();
        // The detail request is only queued here, and its reply arrives later. The state branches
        // below need only the header views that initView has already found.
        requestOrderDetail(order_id);
        Log.e("=====已下单======", "=======已下单=======" + order_state);
        // Each state code below only changes header visibility and hint text. A code not listed
        // leaves the layout defaults in place.
        if ("1".equals(order_state) || "3".equals(order_state) || "4".equals(order_state)) {
            order_cloth_count_sign_tv.setText("感谢您的使用，订单正在处理中");
            order_list_null_img.setVisibility(View.VISIBLE);
            order_list_null_img1.setVisibility(View.VISIBLE);
            order_list_null_img2.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        if ("2".equals(order_state)) {
            order_cloth_count_sign_tv.setText("物流员已接单，正在赶来，请稍等");
            bottom_share_rl.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            cancel_order_tv.setVisibility(View.GONE);
        }
        // For these codes the hint, the share bar and the cancel link are all hidden, and nothing
        // else is shown.
        if ("5".equals(order_state) || "7".equals(order_state) || "8".equals(order_state)) {

            order_cloth_count_sign_tv.setVisibility(View.GONE);
            bottom_share_rl.setVisibility(View.GONE);
            cancel_order_tv.setVisibility(View.GONE);

        }
        // Only this code opens the evaluation UI: two rating bars, their labels, the comment box,
        // and the submit bar bottom_share_rl1. The listeners here replace the ones set in
        // initView.
        if ("10".equals(order_state)) {
            order_cloth_count_sign_tv.setText("您已接受衣物，请评价");
            order_list_tv1.setVisibility(View.VISIBLE);
            order_list_tv2.setVisibility(View.VISIBLE);
            ratingBar1.setVisibility(View.VISIBLE);
            ratingBar2.setVisibility(View.VISIBLE);
            ratingBar1.setOnRatingBarChangeListener(new RatingBarChangeListener());
            ratingBar2.setOnRatingBarChangeListener(new RatingBarChangeListener());
            edit_content.setVisibility(View.VISIBLE);
            bottom_share_rl.setVisibility(View.GONE);
            bottom_share_rl1.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            cancel_order_tv.setVisibility(View.GONE);

        }
        // The evaluated state shows the stored-result images and label, but keeps the rating
        // inputs hidden.
        if ("9".equals(order_state)) {
            order_cloth_count_sign_tv.setText("已评价");
            order_list_null_img5.setVisibility(View.VISIBLE);
            order_list_null_img6.setVisibility(View.VISIBLE);
            order_list_tv.setVisibility(View.VISIBLE);
            cancel_order_tv.setVisibility(View.GONE);
        }
        // A cancelled order hides both the share bar and the cancel link, so it cannot be
        // cancelled again.
        if ("6".equals(order_state)) {
            order_cloth_count_sign_tv.setText("订单已取消");
            bottom_share_rl.setVisibility(View.GONE);
            cancel_order_tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        cancel_order_tv = (TextView) findViewById(R.id.cancel_tv);
        title_content_tv = (TextView) findViewById(R.id.title_content_tv);
        title_left_img = (ImageView) findViewById(R.id.title_left_but);
        title_left_image = (ImageView) findViewById(R.id.title_left_but1);
        title_right_img = (ImageView) findViewById(R.id.title_right_but);
        title_content_tv.setText("订单详情");
        title_content_tv.setTextColor(0xffffffff);
        title_left_img.setBackgroundResource(R.drawable.back_05);
        title_left_image.setOnClickListener(this);
        title_right_img.setVisibility(View.GONE);

        // The header is inflated with no parent, and all order fields live inside it. It scrolls
        // together with the item list.
        list_header = LayoutInflater.from(this).inflate(R.layout.cloth_list_header, null);
        ratingBar = (RatingBar) list_header.findViewById(R.id.order_logistics_comment_ratingBar);
        head_img = (RoundImageView) list_header.findViewById(R.id.order_logistics_head_img);
        logistics_name_tv = (TextView) list_header.findViewById(R.id.order_logistics_name_tv);
        order_state_tv = (TextView) list_header.findViewById(R.id.order_state_tv);
        call_phone_img = (ImageView) list_header.findViewById(R.id.order_call_phone_img);
        user_name_tv = (TextView) list_header.findViewById(R.id.order_user_name_tv);
        user_phone_tv = (TextView) list_header.findViewById(R.id.order_phone_tv);
        user_address_tv = (TextView) list_header.findViewById(R.id.order_address_tv);
        logistics_id_tv = (TextView) list_header.findViewById(R.id.order_number_tv);
        logistics_time_tv = (TextView) list_header.findViewById(R.id.order_time_tv);
        logistics_count_tv = (TextView) list_header.findViewById(R.id.order_cloth_count_tv);
        cloth_list = (ListView) findViewById(R.id.order_cloth_count_list);
        // bottom_share_rl comes from the activity layout, but bottom_share_rl1 is looked up inside
        // the header further down.
        bottom_share_rl = (RelativeLayout) findViewById(R.id.order_detial_share_but);

        order_cloth_count_sign_tv = (TextView) list_header.findViewById(R.id.order_cloth_count_sign_tv);
        line = list_header.findViewById(R.id.line);
        order_list_null_img = (ImageView) list_header.findViewById(R.id.order_list_null_img);
        order_list_null_img1 = (ImageView) list_header.findViewById(R.id.order_list_null_img1);
        order_list_null_img2 = (ImageView) list_header.findViewById(R.id.order_list_null_img2);
        order_list_null_img3 = (ImageView) list_header.findViewById(R.id.order_list_null_img3);
        order_list_null_img4 = (ImageView) list_header.findViewById(R.id.order_list_null_img4);
        order_list_null_img5 = (ImageView) list_header.findViewById(R.id.order_list_null_img5);

        order_list_null_img6 = (ImageView) list_header.findViewById(R.id.order_list_null_img6);

        order_list_tv = (TextView) list_header.findViewById(R.id.order_list_tv);
        order_list_tv1 = (TextView) list_header.findViewById(R.id.order_list_tv1);
        order_list_tv2 = (TextView) list_header.findViewById(R.id.order_list_tv2);
        ratingBar1 = (RatingBar) list_header.findViewById(R.id.order_logistics_comment_ratingBar1);
        ratingBar2 = (RatingBar) list_header.findViewById(R.id.order_logistics_comment_ratingBar2);
        edit_content = (EditText) list_header.findViewById(R.id.edit_content);
        bottom_share_rl1 = (RelativeLayout) list_header.findViewById(R.id.order_detial_share_but1);

        // The header is added before setAdapter is called in handleJson01. Older ListView versions
        // reject header views added after an adapter is set.
        cloth_list.addHeaderView(list_header);

        ratingBar1.setOnRatingBarChangeListener(new RatingBarChangeListener());
        ratingBar2.setOnRatingBarChangeListener(new RatingBarChangeListener());
        call_phone_img.setOnClickListener(this);
        cancel_order_tv.setOnClickListener(this);
        bottom_share_rl.setOnClickListener(this);
        bottom_share_rl1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The call target is chosen in order: the delivery person's phone from the detail
            // reply first, then the service phone, then a toast when neither is set.
            case R.id.order_call_phone_img:

                if (!Util.isNullOfString(logistics_phone)) {
                    showDialogForCall(OrderDetailActivity.this, "物流电话", logistics_phone, logistics_phone,"呼叫物流");
                }else if(!Util.isNullOfString(ProjectApplication.serviceTelphone)){
                    showDialogForCall(OrderDetailActivity.this, "物流电话", ProjectApplication.serviceTelphone, ProjectApplication.serviceTelphone,"呼叫客服");
                }else {
                    ToastUtils.showToastLong(this,"暂时没有电话");
                }
                break;
            // This sends the comment and both star scores. There is no check that the user
            // actually rated anything, so untouched bars are sent as 0.
            case R.id.order_detial_share_but1:
                requestCommit(order_id);
                break;
            // The bottom dialog's buttons use this activity as their click listener. The confirm
            // button sends the cancel request and closes the dialog without waiting for the reply.
            case R.id.dialog_get_pic_btn_select:
                requestCancelOrder(order_id);
                dialogForOrder.dismiss();
                break;
            case R.id.dialog_get_pic_btn_cancel:
                dialogForOrder.dismiss();
                break;
            // Cancelling goes through a confirmation dialog. The empty title is passed but that
            // button is hidden anyway.
            case R.id.cancel_tv:
                showDialogForOrder("", "确定", "取消");
                break;
            // The share setup runs on every tap, just before the share panel opens.
            case R.id.order_detial_share_but:
                initUmengShare();
                mController.openShare(this, false);
                break;
            case R.id.title_left_but1:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the evaluation as a GET request. It reads edit_content at call time, so whatever text
     * is in the box is what gets sent.
     */
    private void requestCommit(String orderid) {
        showLoadingDialog();
        HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
        requestParamManager.add("content",
                edit_content.getText().toString());
        requestParamManager.add("orderId", orderid);
        requestParamManager.add("sessionId",
                ProjectApplication.save.sessionId);
        // The scores are whole numbers taken from the rating bars. For example, 4.5 stars on
        // ratingBar1 is sent as "4".
        requestParamManager.add("logisticsScore",
                String.valueOf(starNum1));
        requestParamManager.add("washScore",
                String.valueOf(starNum2));
        taskListener.setTaskName("ordercommit");
        HttpRequest httpRequest = new HttpRequest("http://203.0.113.1:8098/weixin/api/order/orderEvaluation.json", requestParamManager,
                taskListener);
        httpRequest.sendGetRequest(OrderDetailActivity.this);
        // The log rebuilds the evaluation query by hand from the same values, without the
        // sessionId.
        Log.e("=====提交评论接口========", "=====提交评论接口=======http://203.0.113.1:8098/weixin/api/order/orderEvaluation.json?content=" + edit_content.getText().toString() + "&orderId="
                + orderid + "&logisticsScore=" + String.valueOf(starNum1) + "&washScore=" + String.valueOf(starNum2));
    }

    /**
     * Fetches the full order. handleJson01 fills in the header and the item list from this reply.
     */
    private void requestOrderDetail(String orderid) {
        showLoadingDialog();
        HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
        requestParamManager.add("sessionId",
                ProjectApplication.save.sessionId);
        requestParamManager.add("orderId", orderid);
        taskListener.setTaskName("orderdetail");
        HttpRequest httpRequest = new HttpRequest("http://203.0.113.1:8098/weixin/api/order/orderDetail.json",
                requestParamManager, taskListener);
        httpRequest.sendGetRequest(OrderDetailActivity.this);
    }

    /**
     * Cancels by asking the server to set the order state to "6" with an empty reason, which is
     * the same code onCreate treats as cancelled.
     */
    private void requestCancelOrder(String orderid) {
        showLoadingDialog();
        HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
        requestParamManager.add("sessionId",
                ProjectApplication.save.sessionId);
        requestParamManager.add("orderId", orderid);
        requestParamManager.add("reason", "");
        requestParamManager.add("state", "6");
        taskListener.setTaskName("cancelorder");
        HttpRequest httpRequest = new HttpRequest("http://203.0.113.1:8098/weixin/api/order/orderState.json",
                requestParamManager, taskListener);
        httpRequest.sendGetRequest(OrderDetailActivity.this);
    }

    /**
     * Replies are routed by the task name of the latest request. If another request starts before
     * a reply arrives, that reply is parsed as the newer task.
     */
    @Override
    protected void handleJson01(String json) {
        super.handleJson01(json);
        Log.e("====数据数据=====", "=======数据数据=======" + json);
        try {
            if (taskListener.getTaskName().equals("orderdetail")) {
                // A parse failure goes to the GsonParseException catch below. The other exceptions
                // thrown on this path are not caught here.
                OrderDetailBean orderdetail = (OrderDetailBean) GsonJsonParser
                        .parseStringToObject(json, OrderDetailBean.class);
                // A reply with no stateVO is ignored without any message. A non-success code shows
                // the server's msg as a toast.
                if (orderdetail.stateVO != null) {
                    if (orderdetail.stateVO.code == Common.SUCCEE) {
                        if (orderdetail.logisticsVO != null) {
                            // The avatar is loaded only for a non-empty URL, with a default head
                            // image as the placeholder. The empty-string test comes first, so a
                            // null URL fails the second check instead.
                            if (!"".equals(orderdetail.logisticsVO.avatarUrl)
                                    && orderdetail.logisticsVO.avatarUrl != null) {
                                ImageDisplay.display(head_img, orderdetail.logisticsVO.avatarUrl,
                                        ProjectApplication.CACHE_DIR, R.drawable.logistics_head_img_new);
                            }
                            logistics_name_tv.setText(orderdetail.logisticsVO.name);
                        }

                        // orderVO.state must be a whole number for parseInt. A value like "3" is
                        // turned into status text by OrderStateUtil.
                        String orderstate = orderdetail.orderVO.state;
                        order_state_tv
                                .setText(OrderStateUtil.orderState(Integer.parseInt(orderstate)));
                        if (orderdetail.addressVO != null) {
                            user_name_tv.setText("姓名：" + orderdetail.addressVO.name);
                            user_phone_tv.setText(orderdetail.addressVO.mdn);
                            user_address_tv.setText("地址：" + orderdetail.addressVO.address);
                        }
                        // The phone, score and item list are only taken when logisticsVO is
                        // present. Without it, clothlist stays empty and the count text stays
                        // visible.
                        if (orderdetail.logisticsVO != null) {
                            logistics_phone = orderdetail.logisticsVO.mdn;
                            currentRating = orderdetail.logisticsVO.score;
                            // Float.parseFloat works on score strings such as "4.5", which the
                            // rating bar shows as four and a half stars.
                            if (!Util.isNullOfString(currentRating)) {
                                ratingBar.setRating(Float.parseFloat(currentRating));
                            }
                            // addAll appends, so a second successful detail reply would list the
                            // items twice.
                            clothlist.addAll(orderdetail.orderVO.orderItemList);
                            cloth_list.setVisibility(View.VISIBLE);
                            logistics_count_tv.setVisibility(View.GONE);
                        }
                        if (orderdetail.orderVO != null) {
                            logistics_id_tv.setText(orderdetail.orderVO.orderId);
                            logistics_time_tv
                                    .setText(orderdetail.orderVO.takeDate);
                        }
                        // A new adapter is built on every successful reply. Since the header was
                        // already added, it stays above the items.
                        clothlistAdapter = new ClothListAdapter(this, clothlist);
                        cloth_list.setAdapter(clothlistAdapter);
                    } else {
                        ToastUtils.showToastShort(OrderDetailActivity.this,
                                orderdetail.stateVO.msg);
                    }
                }

            }
            // On success only the status text changes. The cancel link and share bar stay as
            // onCreate left them until the screen is opened again.
            if (taskListener.getTaskName().equals("cancelorder")) {

                BaseBean basebean = (BaseBean) GsonJsonParser
                        .parseStringToObject(json, BaseBean.class);
                if (basebean.stateVO.code == Common.SUCCEE) {
                    ToastUtils.showToastLong(this,
                            "取消成功");
                    order_state_tv.setText("订单已取消");
                } else {
                    ToastUtils.showToastLong(this, basebean.stateVO.msg);
                }
            }
            // The evaluation reply's msg is shown whether the call succeeded or failed, and the
            // screen is left unchanged.
            if (taskListener.getTaskName().equals("ordercommit")) {
                ToastUtils.showToastLong(this, ((BaseBean) GsonJsonParser.parseStringToObject(json, BaseBean.class)).stateVO.msg);

            }

        } catch (GsonJsonParser.GsonParseException e1) {

            e1.printStackTrace();
        }

    }

    /**
     * The dialog is built once and reused. title, sure and cancel only take effect on the first
     * call, and later calls just show it again.
     */
    private void showDialogForOrder(String title, String sure, String cancel) {
        if (dialogForOrder == null) {
            popViewForOrder = LayoutInflater.from(this).inflate(
                    R.layout.dialog_get_pic_layout, null);
            dialog_title_but = (Button) popViewForOrder
                    .findViewById(R.id.dialog_get_pic_btn_start_camera);
            dialog_title_but.setVisibility(View.GONE);
            dialog_message_but = (Button) popViewForOrder
                    .findViewById(R.id.dialog_get_pic_btn_select);
            dialog_message_but.setOnClickListener(this);
            dialog_cancel_but = (Button) popViewForOrder
                    .findViewById(R.id.dialog_get_pic_btn_cancel);
            dialog_cancel_but.setOnClickListener(this);
            dialog_title_but.setText(title);
            dialog_message_but.setText(sure);
            dialog_message_but.setTextColor(getResources().getColor(
                    R.color.newColorText));
            dialog_cancel_but.setText(cancel);
            // The dialog can be dismissed by tapping outside it. Its window is set to full width
            // and sits at the bottom with a slide animation.
            dialogForOrder = new Dialog(this, R.style.CustomDialog);
            dialogForOrder.setCanceledOnTouchOutside(true);
            dialogForOrder.setContentView(popViewForOrder);
            Window window = dialogForOrder.getWindow();
            window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
            WindowManager.LayoutParams wml = window.getAttributes();
            wml.width = WindowManager.LayoutParams.MATCH_PARENT;
            wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wml.gravity = Gravity.BOTTOM;
        }
        dialogForOrder.show();
    }

    /**
     * One listener class serves both evaluation bars and tells them apart by view id. Any other
     * bar is ignored.
     */
    class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser) {
            switch (ratingBar.getId()) {
                case R.id.order_logistics_comment_ratingBar1:
                    // The cast to int drops the fraction, so 2.5 stars becomes starNum1 = 2. The
                    // setRating call that follows sets the bar to its current value again.
                    starNum1 = (int) ratingBar.getRating();
                    ratingBar.setRating(ratingBar.getRating());
                    Log.e("===当前分数1===", "===当前分数1=" + rating);
                    break;
                case R.id.order_logistics_comment_ratingBar2:
                    starNum2 = (int) ratingBar.getRating();
                    ratingBar.setRating(ratingBar.getRating());
                    Log.e("===当前分数2===", "===当前分数2=" + rating);
                    break;

                default:
                    break;
            }

        }
    }

}
