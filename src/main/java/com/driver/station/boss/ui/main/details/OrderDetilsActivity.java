/*
 * Shows the details of one order, which arrives in the launching intent as a serialized
 * HistoryBean.DataDTO. initView binds the layout's views and initData fills them: driver, progress
 * banner, status, route, price and stage times, then the panel for the task type. While an order
 * is taken but not completed, a Handler loop refreshes the elapsed time once a minute until
 * onDestroy stops it. The presenter looks up the driver's account and, on success, onGetUserInfo
 * reveals the contact button, whose popup offers a phone call or a chat. Other taps open the
 * report popup or a large view of the remark picture.
 */
package com.driver.station.boss.ui.main.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventBusUtils;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.ui.chat.activity.ChatProActivity;
import com.driver.station.boss.ui.message.chat.view.ImageDetailsPopup;
import com.driver.station.boss.utils.DateUtil;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.utils.dippix.DipPix;
import com.driver.station.boss.widget.ReportPopup;
import com.driver.station.boss.widget.TipsPopup;
import com.gcode.widget.StarBarView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lxj.xpopup.XPopup;

/**
 * Acts as the presenter's view: MainDetailsPresenter reports back through onGetUserInfo and
 * onError, and this class handles its own view clicks through onClick.
 */
public class OrderDetilsActivity extends BaseActivity<MainDetailsPresenter> implements MainDetailsView.View, View.OnClickListener {

    private TextView tv_title, tv_time, contact_tv, dan_tv, auth_tv, tv_cheliang, tv_jiedan;
    private LinearLayout ll_task_info, ll_received_order;
    private TextView number_tv;
    private TextView name_tv11, remark;
    private TextView price_tv, task_online_tv, task_start_tv, task_end_tv, time_start_tv, time_end_tv;
    private StarBarView sbv_starbar;
    private ImageView avatar_iv, back_iv, iv_remark;
    private TextView tv_report;
    private RelativeLayout rl_jine;
    private TextView tvTimeJiedan, tvTimeChufa, tvTimeWancheng;
    private TextView tv_extro_info, tv_status;
    /**
     * Replaced in initData by the intent's "from" extra; the value "others" hides the amount row
     * rl_jine, and any other value shows it.
     */
    String from = "";
    /**
     * The order being shown, set at the start of initData; the handler, addTaskInfo and the click
     * handlers all read it, so they rely on initData having run first.
     */
    private HistoryBean.DataDTO data;

    @Override
    protected MainDetailsPresenter createPresenter() {
        return new MainDetailsPresenter(mContext, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_detils;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        contact_tv = findViewById(R.id.contact_tv);
        dan_tv = findViewById(R.id.dan_tv);
        auth_tv = findViewById(R.id.auth_tv);
        rl_jine = findViewById(R.id.rl_jine);
        tv_cheliang = findViewById(R.id.tv_cheliang);
        tv_jiedan = findViewById(R.id.tv_jiedan);
        number_tv = findViewById(R.id.number_tv);
        name_tv11 = findViewById(R.id.name_tv11);
        remark = findViewById(R.id.remark);
        iv_remark = findViewById(R.id.iv_remark);
        task_start_tv = findViewById(R.id.task_start_tv);
        task_end_tv = findViewById(R.id.task_end_tv);
        time_start_tv = findViewById(R.id.time_start_tv);
        time_end_tv = findViewById(R.id.time_end_tv);
        sbv_starbar = findViewById(R.id.sbv_starbar);
        price_tv = findViewById(R.id.price_tv);
        task_online_tv = findViewById(R.id.task_online_tv);
        avatar_iv = findViewById(R.id.avatar_iv);
        back_iv = findViewById(R.id.back_iv);
        tv_report = findViewById(R.id.tv_report);
        ll_task_info = findViewById(R.id.ll_task_info);
        ll_received_order = findViewById(R.id.ll_received_order);
        tvTimeJiedan = findViewById(R.id.tv_time_jiedan);
        tvTimeChufa = findViewById(R.id.tv_time_chufa);
        tvTimeWancheng = findViewById(R.id.tv_time_wancheng);
        tv_extro_info = findViewById(R.id.tv_extro_info);
        tv_status = findViewById(R.id.tv_status);
    }


    /**
     * Picks the title, the two section labels and a layout from task_type, fills that layout from
     * the order, and appends it to ll_task_info; only types 1 to 4 have a branch.
     */
    private void addTaskInfo() {
        View view = null;
        if (data.task_type == 1) {
            tv_title.setText("用工单");
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_task_type_1, null);
            ImageView iv = view.findViewById(R.id.iv);
            TextView tv_1 = view.findViewById(R.id.tv_1);
            TextView tv_2 = view.findViewById(R.id.tv_2);
            TextView tv_t_2 = view.findViewById(R.id.tv_t_2);
            tv_cheliang.setText("车辆介绍");
            tv_jiedan.setText("接单资格");
            if (data.quasi_driving_model_info != null) {
                tv_1.setText(data.quasi_driving_model_info.getTitle());
            }

            // The check is on the app-wide config's driving-experience entry, but the text shown
            // is the order's own value; with no config entry the label tv_t_2 is hidden instead.
            if (App.mConfigData.getData().getDriving_experience() != null) {
                tv_2.setText(data.getDriving_experience());
            } else {
                tv_t_2.setVisibility(View.GONE);
            }

        } else if (data.task_type == 2) {
            tv_title.setText("陪驾单");
            tv_cheliang.setText("车辆介绍");
            tv_jiedan.setText("接单资格");
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_task_type_2, null);
            TextView remark = view.findViewById(R.id.remark);
            if (data.getConsign_car_brand() != null) {
                remark.setText(data.getConsign_car_brand());
            } else {
                remark.setText("暂无信息");
            }
        } else if (data.task_type == 3) {
            tv_title.setText("货源单");
            tv_cheliang.setText("其他备注");
            tv_jiedan.setText("货源介绍");
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_task_type_3, null);
            TextView tv_1 = view.findViewById(R.id.tv_1);
            TextView tv_2 = view.findViewById(R.id.tv_2);
            TextView tv_3 = view.findViewById(R.id.tv_3);
            TextView tv_4 = view.findViewById(R.id.tv_4);
            tv_1.setText(data.goods_name);
            tv_2.setText(data.goods_weight);
            tv_3.setText(data.goods_volume);
            String s = "";
            // car_model and car_length are used as indexes into the config lists, giving
            // "model/length". If only the length list exists, the text starts with "/".
            if (App.mConfigData.getData().getCar_model() != null) {
                s = s + App.mConfigData.getData().getCar_model().get(data.car_model);
            }
            if (App.mConfigData.getData().getCar_length() != null) {
                s = s + "/" + App.mConfigData.getData().getCar_length().get(data.car_length);
            }
            tv_4.setText(s);
        } else if (data.task_type == 4) {
            tv_title.setText("轿运单");
            tv_cheliang.setText("其他备注");
            tv_jiedan.setText("轿运介绍");
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_task_type_4, null);
            TextView tv_1 = view.findViewById(R.id.tv_1);
            TextView tv_2 = view.findViewById(R.id.tv_2);
            TextView tv_3 = view.findViewById(R.id.tv_3);
            TextView tv_4 = view.findViewById(R.id.tv_4);
            tv_1.setText(data.consign_car_category);
            // The count is turned into a String so that setText does not take the int as a string
            // resource id.
            tv_2.setText(data.consign_car_num + "");
            tv_3.setText(data.consign_car_brand);
            tv_4.setText(data.consign_car_valuation);
        }
        ll_task_info.addView(view);
    }


    /**
     * Refreshes the elapsed time since the order was taken, once a minute. Message 0 reposts
     * itself, so the loop keeps running until onDestroy removes it. It is started only for orders
     * that are taken but not yet completed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The current time is formatted as a date-time string, the form getDistanceTime
                // takes together with take_time_text.
                String currentTime = DateUtil.dateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                tv_time.setText(DateUtil.getDistanceTime(data.take_time_text, currentTime));
                // 1000 * 60 = 60,000 ms, so the label changes once a minute.
                handler.sendEmptyMessageDelayed(0, 1000 * 60);
            }
        }
    };

    @Override
    protected void initData() {
        // Reads the two extras this screen is started with, "data" and "from".
        data = (HistoryBean.DataDTO) getIntent().getSerializableExtra("data");
        from = getIntent().getStringExtra("from");
        if (from.equals("others")) {
            rl_jine.setVisibility(View.GONE);
        } else {
            rl_jine.setVisibility(View.VISIBLE);
        }
        // The assigned user wins over the order's driver; showSelectPop chooses the same way, so
        // the person shown and the person contacted match.
        HistoryBean.DataDTO.DriverDTO driver = data.assign_user_info == null ? data.driver : data.assign_user_info;
        if (TextUtils.isEmpty(data.getPics())) {
            iv_remark.setVisibility(View.GONE);
        } else {
            iv_remark.setVisibility(View.VISIBLE);
            // The remark picture is shown as a thumbnail with 10 dp corners, converted to pixels
            // for the current screen.
            Glide.with(mContext)
                    .load(data.getPics())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DipPix.dip2px(mContext, 10))))
                    .into(iv_remark);
        }
        if (driver != null) {
            // Looks up the driver's IM account; only when it succeeds does onGetUserInfo show
            // contact_tv, so an order with no driver never shows the contact button.
            mPresenter.getUserInfo(driver.getIm_account());
            tv_extro_info.setText("司机接单中...             司机接单中...                     司机接单中...");
            if (!TextUtils.isEmpty(data.take_time_text)) {
                // substring(0, 11) keeps the first 11 characters; for a "yyyy-MM-dd HH:mm:ss" text
                // that is the date plus the following space. Every stage time used this way must
                // be at least 11 characters long.
                tv_extro_info.setText(data.take_time_text.substring(0, 11) + driver.getName() + "接单了       " +
                        data.take_time_text.substring(0, 11) + driver.getName() + "接单了       ");
            }
            // The stage checks run in order (taken, set out, completed) and each one overwrites
            // the banner, so the furthest stage reached decides the text.
            if (!TextUtils.isEmpty(data.set_out_time_text)) {
                String ct = "";
                // take_time_text is cut here without its own empty check, so this branch expects
                // the taken time to exist whenever a set-out time does.
                if (!TextUtils.isEmpty(data.take_time_text.substring(0, 11))) {
                    ct += data.take_time_text.substring(0, 11) + driver.getName() + "接单，";
                }
                ct += data.set_out_time_text.substring(0, 11) + "出发，进行中...      ";
                tv_extro_info.setText(ct);
            }
            // The completed banner lists each earlier stage that has a time, then the completion,
            // for example "<date> <name>接单，<date> 出发，<date> 确认完成。".
            if (!TextUtils.isEmpty(data.take_complete_time_text)) {
                String ct = "";
                if (!TextUtils.isEmpty(data.take_time_text.substring(0, 11))) {
                    ct += data.take_time_text.substring(0, 11) + driver.getName() + "接单，";
                }
                if (!TextUtils.isEmpty(data.set_out_time_text)) {
                    ct += data.set_out_time_text.substring(0, 11) + "出发，";
                }
                ct += data.take_complete_time_text.substring(0, 11) + "确认完成。    ";
                tv_extro_info.setText(ct);
            }
        } else {
            tv_extro_info.setText("司机接单中...             司机接单中...                     司机接单中...");
        }

        // 401 shows "awaiting settlement" and 501 shows "completed"; any other code leaves
        // tv_status as the layout set it.
        if (data.getTake_status() == 401) {
            tv_status.setText("待结算");
        } else if (data.getTake_status() == 501) {
            tv_status.setText("已完成");
        }

        number_tv.setText(data.getTask_no());
        // A null remark falls back to the text "no remark"; an empty remark is shown as it is.
        remark.setText(data.getRemark() == null ? "暂无备注" : data.getRemark());
        task_start_tv.setText(data.getDelivery_province() + data.getDelivery_city() + data.getDelivery_area() + data.getDelivery_address());
        task_end_tv.setText(data.getShipping_province() + data.getShipping_city() + data.getShipping_area() + data.getShipping_address());
        time_start_tv.setText(data.getDelivery_date());
        time_end_tv.setText(data.getShipping_date());
        price_tv.setText("￥" + data.getPrice());
        // Only the value 1 counts as paid online; every other value is shown as offline.
        task_online_tv.setText(data.getPay_online() == 1 ? "线上" : "线下");

        // Each stage-time row is shown only when its time exists, and shows just the date part.
        if (!TextUtils.isEmpty(data.take_time_text)) {
            tvTimeJiedan.setVisibility(View.VISIBLE);
            tvTimeJiedan.setText("接单时间：" + data.take_time_text.substring(0, 11));
        } else {
            tvTimeJiedan.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.set_out_time_text)) {
            tvTimeChufa.setVisibility(View.VISIBLE);
            tvTimeChufa.setText("出发时间：" + data.set_out_time_text.substring(0, 11));
        } else {
            tvTimeChufa.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.take_complete_time_text)) {
            tvTimeWancheng.setVisibility(View.VISIBLE);
            tvTimeWancheng.setText("完成时间：" + data.take_complete_time_text.substring(0, 11));
        } else {
            tvTimeWancheng.setVisibility(View.GONE);
        }
        // Taken but not completed starts the live minute loop; taken and completed shows the fixed
        // span from taking to completion; an order not yet taken leaves tv_time as it is.
        if (!TextUtils.isEmpty(data.take_time_text) && TextUtils.isEmpty(data.take_complete_time_text)) {
            handler.sendEmptyMessage(0);
        } else if (!TextUtils.isEmpty(data.take_time_text) && !TextUtils.isEmpty(data.take_complete_time_text)) {
            tv_time.setText(DateUtil.getDistanceTime(data.take_time_text, data.take_complete_time_text));
        }
        // Runs last because it reads the order that initData loaded above.
        addTaskInfo();
    }

    @Override
    protected void onDestroy() {
        // Removing message 0 breaks the self-reposting loop before the activity goes away, so the
        // handler stops writing to its views.
        handler.removeMessages(0);
        super.onDestroy();
    }


    @Override
    protected void initListener() {
        back_iv.setOnClickListener(this);
        iv_remark.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        contact_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_report: //举报
                new XPopup.Builder(mContext)
                        .isDestroyOnDismiss(true)
                        .asCustom(new ReportPopup(mContext, data.getTask_no() + "", 1))
                        .show();
                break;
            case R.id.contact_tv: //联系司机
                showSelectPop();
                break;
            case R.id.iv_remark:
                // Opens the same picture URL as the thumbnail, full size in a popup.
                new XPopup.Builder(mContext)
                        .isDestroyOnDismiss(true)
                        .asCustom(new ImageDetailsPopup(mContext, data.getPics()))
                        .show();
                break;

        }
    }

    /**
     * Offers a phone call or a chat with the driver chosen as in initData: the assigned user
     * first, else the order's driver.
     */
    private void showSelectPop() {
        HistoryBean.DataDTO.DriverDTO driver = data.assign_user_info == null ? data.driver : data.assign_user_info;
        // The popup closes on a tap outside it but not on the back key, and is destroyed when
        // dismissed.
        new XPopup.Builder(mContext).dismissOnTouchOutside(true).dismissOnBackPressed(false).isDestroyOnDismiss(true)
                .asCustom(new TipsPopup(mContext, "请选择联系方式", "", "打电话", "发消息",
                        new TipsPopup.OnClickTipsPopup() {
                            @Override
                            public void onClickOk() {
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves the user to place the call, so no call permission is
                                // needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri uri = Uri.parse("tel:" + driver.getMobile());
                                intent.setData(uri);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onClickNo() {
                                Bundle bundle = new Bundle();
                                // The chat screen receives the driver's user id and name as
                                // "form_user_id" and "form_user_name".
                                bundle.putInt("form_user_id", driver.getUser_id());
                                bundle.putString("form_user_name", driver.getName());
                                Intent intent = new Intent(mContext, ChatProActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);

                                // The driver's chat is found by the same IM account the presenter
                                // looked up. When it has unread messages, they are marked read and
                                // a MSG_NUM event is posted so that unread-count listeners can
                                // refresh.
                                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(driver.getIm_account());
                                if (conversation != null) {
                                    if (conversation.getUnreadMsgCount() > 0) {
                                        conversation.markAllMessagesAsRead();
                                        EventBusUtils.sendEvent(new Event<String>(EventCode.MSG_NUM));
                                    }
                                }
                            }
                        }))
                .show();
    }

    /**
     * Left empty: this screen shows a single order, so a list result changes nothing here.
     */
    @Override
    public void onDTaskList(HistoryBean datas) {

    }

    @Override
    public void onGetUserInfo() {
        // Called after the driver lookup started in initData succeeds; this is the only place the
        // contact button becomes visible.
        contact_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String message) {
        // Any presenter error is shown to the user as a toast with the message it returned.
        ToastUtil.show(mContext, message);
    }
}
