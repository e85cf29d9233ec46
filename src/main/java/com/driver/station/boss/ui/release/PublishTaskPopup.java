/*
 * Shows a bottom sheet that sums up a task about to be published and collects the last choices
 * before it is sent. The constructor only stores the task's strings. onCreate, which the popup
 * library calls when the sheet is built, fills the views from those strings, adds a detail block
 * for the task type through addTaskInfo, and wires the online/offline toggles, the order-count
 * stepper and the single-choice payment list. Publishing goes through showOkDialog, which compares
 * price with balance and then either opens wallet recharge or passes pay_online and the count to
 * PublishListener.onPublish. Cancel sends offline payment through the same callback.
 */
package com.driver.station.boss.ui.release;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.driver.station.boss.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.driver.station.boss.application.App;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.ui.mine.wallet.recharge.WalletRechargeActivity;
import com.driver.station.boss.utils.StringUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.TipsPayPopup;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * All task data arrives as strings. delivery_date, pay_online, task_type, price and balance are
 * dereferenced or parsed without a null check, so callers must supply them.
 */
public class PublishTaskPopup extends BottomPopupView {
    private TextView tv_title;
    /**
     * Holds the order count as text. The stepper listeners and both onPublish calls parse it back
     * with Integer.parseInt instead of keeping a separate int.
     */
    private TextView tv_num;
    private String remark;
    private String delivery_province; //委托城市-省
    private String delivery_city; //委托城市-市
    private String delivery_area; //委托城市-区
    private String delivery_address; //委托城市-详细地址
    private String delivery_coordinate; //委托城市-坐标信息
    private String shipping_province; //收货目的地-省
    private String shipping_area; //收货目的地-区
    private String shipping_city; //收货目的地-市
    private String shipping_address; //收货目的地-详细地址
    private String shipping_coordinate; //收货目的地-坐标信息
    private String delivery_date; //开始时间
    private String shipping_date; //结束时间
    /**
     * "1" means online and any other value shows as offline. The toggles and the cancel button
     * overwrite it after construction, so the value sent to onPublish is the last one set.
     */
    private String pay_online;
    private String one_price;
    private String price;
    private String quasi_driving_model;
    private String driving_experience;
    private String task_type;
    private String pics;
    private String goods_name;
    private String goods_weight;
    private String goods_volume;
    private String car_model;
    private String car_length;
    private String consign_car_category;
    private String consign_car_num;
    private String consign_car_brand;
    private String consign_car_valuation;
    private String assign_user_no;
    private String assign_user_name;
    /**
     * Kept as a string and compared with price as BigDecimal in showOkDialog, so it must be a
     * plain decimal number.
     */
    private String balance;
    private LinearLayout ll_task_info;

    private PublishListener listener;

    /**
     * The parameter order puts shipping_city before shipping_area, which differs from the field
     * order. Callers must follow this signature, not the field list.
     */
    public PublishTaskPopup(@NonNull Context context, String delivery_province, String delivery_city,
                            String delivery_area, String delivery_address, String delivery_coordinate,
                            String shipping_province, String shipping_city, String shipping_area,
                            String shipping_address, String shipping_coordinate, String delivery_date,
                            String shipping_date, String pay_online, String one_price, String price,
                            String quasi_driving_model, String driving_experience, String task_type,
                            String pics, String goods_name, String goods_weight, String goods_volume,
                            String car_model, String car_length, String consign_car_category,
                            String consign_car_num, String consign_car_brand, String consign_car_valuation,
                            String assign_user_no, String remark, String assign_user_name, String balance,
                            PublishListener listener) {
        super(context);
        mcontext = context;
        this.remark = remark;
        this.delivery_province = delivery_province;
        this.delivery_city = delivery_city;
        this.delivery_area = delivery_area;
        this.delivery_address = delivery_address;
        this.delivery_coordinate = delivery_coordinate;
        this.shipping_province = shipping_province;
        this.shipping_area = shipping_area;
        this.shipping_city = shipping_city;
        this.shipping_address = shipping_address;
        this.shipping_coordinate = shipping_coordinate;
        this.delivery_date = delivery_date;
        this.shipping_date = shipping_date;
        this.pay_online = pay_online;
        this.one_price = one_price;
        this.price = price;
        this.quasi_driving_model = quasi_driving_model;
        this.driving_experience = driving_experience;
        this.task_type = task_type;
        this.pics = pics;
        this.goods_name = goods_name;
        this.goods_weight = goods_weight;
        this.goods_volume = goods_volume;
        this.car_model = car_model;
        this.car_length = car_length;
        this.consign_car_category = consign_car_category;
        this.consign_car_num = consign_car_num;
        this.consign_car_brand = consign_car_brand;
        this.consign_car_valuation = consign_car_valuation;
        this.assign_user_no = assign_user_no;
        this.assign_user_name = assign_user_name;
        this.balance = balance;
        this.listener = listener;
    }

    /**
     * This initializer runs right after super(context) and before the constructor body, so
     * App.mConfigData and its data must already be loaded when the popup is constructed. The
     * pay-type list read here is replaced in onCreate.
     */
    private EasyAdapter<ConfigData.DataBean.Type> mAdapter = new EasyAdapter<ConfigData.DataBean.Type>(App.mConfigData.getData().getPay_type(), R.layout.item_pay) {
        @Override
        protected void bind(@NonNull ViewHolder holder, ConfigData.DataBean.Type item, int position) {
            ImageView iv_icon = holder.getView(R.id.iv_icon);
            if (position == 1) {
                iv_icon.setImageResource(R.mipmap.ic_vx_pay);
                holder.setText(R.id.tv_pay, "微信支付");
            } else if (position == 0) {
                iv_icon.setImageResource(R.mipmap.ic_ali_pay);
                holder.setText(R.id.tv_pay, "钱包支付");
            } else {
                iv_icon.setImageResource(R.mipmap.ic_bank_pay);
                holder.setText(R.id.tv_pay, "银联支付");
            }

            ImageView iv_select = holder.getView(R.id.iv_select);
            // Only the check mark reflects the item's own state. It is drawn from the isCheck flag
            // that the click listener sets.
            if (item.getIsCheck()) {
                iv_select.setImageResource(R.mipmap.ic_select_true);
            } else {
                iv_select.setImageResource(R.mipmap.ic_select_false);
            }
        }
    };
    /**
     * Assigned in the constructor and used by showOkDialog both to build the confirmation dialog
     * and to start the recharge activity.
     */
    Context mcontext;

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_title = findViewById(R.id.tv_title);

        TextView task_start_tv = findViewById(R.id.task_start_tv);
        TextView task_end_tv = findViewById(R.id.task_end_tv);
        TextView time_start_tv = findViewById(R.id.time_start_tv);
        TextView time_end_tv = findViewById(R.id.time_end_tv);
        TextView task_online_tv = findViewById(R.id.task_online_tv);
        TextView price_tv = findViewById(R.id.price_tv);
        LinearLayout ll_zhipai = findViewById(R.id.ll_zhipai);
        TextView assign_tv = findViewById(R.id.assign_tv);
        TextView tv_delete_assign = findViewById(R.id.tv_delete_assign);
        TextView remark_tv = findViewById(R.id.remark);
        tv_num = findViewById(R.id.tv_num);

        TextView tv_publish = findViewById(R.id.tv_publish);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_online = findViewById(R.id.tv_online);
        TextView tv_offline = findViewById(R.id.tv_offline);
        ImageView iv_online = findViewById(R.id.iv_online);
        ImageView iv_offline = findViewById(R.id.iv_offline);
        ImageView iv_remark = findViewById(R.id.iv_remark);
        ImageView iv_sub = findViewById(R.id.iv_sub);
        ImageView iv_add = findViewById(R.id.iv_add);
        RecyclerView rl_pay = findViewById(R.id.rl_pay);
        LinearLayout ll_pay = findViewById(R.id.ll_pay);

        rl_pay.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is replaced with one blank Type, so bind runs only for position 0. The sheet
        // therefore shows a single wallet-pay row, unchecked until it is tapped.
        List<ConfigData.DataBean.Type> data = new ArrayList<>();
        data.add(new ConfigData.DataBean.Type());
        mAdapter.setData(data);
        rl_pay.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Single selection: every item is cleared first, then the tapped one is set.
                // notifyDataSetChanged redraws all rows, so the previous mark disappears.
                ConfigData.DataBean.Type item = mAdapter.getData().get(position);
                for (ConfigData.DataBean.Type item1 : mAdapter.getData()) {
                    item1.setIsCheck(false);
                }
                item.setIsCheck(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ll_task_info = findViewById(R.id.ll_task_info);

        task_start_tv.setText(delivery_province + delivery_city + delivery_area + delivery_address);
        task_end_tv.setText(shipping_province + shipping_city + shipping_area + shipping_address);
        // When the start date equals StringUtils.getDate(), it is passed through
        // StringUtils.concat with a single space before the "(开始)" suffix is added. This also
        // changes the stored field.
        if (delivery_date.equals(StringUtils.getDate())) {
            delivery_date = StringUtils.concat(delivery_date, " ");
        }
        time_start_tv.setText(delivery_date + " (开始)");
        time_end_tv.setText(shipping_date + " (结束)");
        task_online_tv.setText(pay_online.equals("1") ? "线上" : "线下");
        price_tv.setText(StringUtils.concat("¥", price));

        // The assignee row is shown only for a non-empty name. Deleting hides the row and notifies
        // the listener, but assign_user_name in this popup keeps its value.
        if (!TextUtils.isEmpty(assign_user_name)) {
            ll_zhipai.setVisibility(VISIBLE);
            assign_tv.setText(assign_user_name);
            tv_delete_assign.setOnClickListener(view -> {
                ll_zhipai.setVisibility(GONE);
                if (listener != null) {
                    listener.onDeleteAssign();
                }
            });
        }

        // Must run after tv_title and ll_task_info are looked up above, because addTaskInfo writes
        // the title and appends its block to that container.
        addTaskInfo();

        if (!TextUtils.isEmpty(pics)) {
            iv_remark.setVisibility(View.VISIBLE);
            // Disk caching is turned off for this image, so each opening loads pics again rather
            // than reading it from Glide's disk cache.
            Glide.with(getContext()).load(pics).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(iv_remark);
        }
        remark_tv.setText(remark);

        // The count stays between 1 and 5. Decrementing from 3 gives 2 and the minus icon stays
        // active. Decrementing from 2 gives 1 and the minus icon turns gray. At 1 the click does
        // nothing. Any successful step turns the plus icon active again.
        iv_sub.setOnClickListener(v -> {
            String numStr = tv_num.getText().toString();
            try {
                int num = Integer.parseInt(numStr);
                if (num <= 1) {
                    return;
                } else {
                    num = num - 1;
                }
                tv_num.setText(num + "");
                if (num > 1) {
                    iv_sub.setImageResource(R.mipmap.ic_sub_num);
                } else {
                    iv_sub.setImageResource(R.mipmap.ic_gary_sub);
                }
                iv_add.setImageResource(R.mipmap.ic_add_num);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // At 5 a toast explains the limit and the count stays. Going from 4 to 5 grays the plus
        // icon. Any result above 1 makes the minus icon active.
        iv_add.setOnClickListener(v -> {
            String numStr = tv_num.getText().toString();
            try {
                int num = Integer.parseInt(numStr);
                if (num >= 5) {
                    ToastUtil.show(getContext(), "最多可以发布5个订单");
                    return;
                } else {
                    num = num + 1;
                }
                tv_num.setText(num + "");
                if (num >= 5) {
                    iv_add.setImageResource(R.mipmap.ic_gary_add);
                } else {
                    iv_add.setImageResource(R.mipmap.ic_add_num);
                }
                if (num > 1) {
                    iv_sub.setImageResource(R.mipmap.ic_sub_num);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        tv_publish.setOnClickListener(v -> {
            showOkDialog();
        });


        // Cancel forces offline payment ("2") and still calls onPublish with the current count.
        // The popup is dismissed first, and the listener must be non-null here.
        tv_cancel.setOnClickListener(view -> {
            pay_online = "2";
            dismiss();
            listener.onPublish(Integer.parseInt(pay_online), Integer.parseInt(tv_num.getText().toString()));
        });

        // The label and the icon of each option share the same handler, so tapping either one
        // selects it. Online shows the payment list (ll_pay) and offline hides it.
        tv_online.setOnClickListener(view -> {
            iv_online.setImageResource(R.mipmap.ic_check_true);
            iv_offline.setImageResource(R.mipmap.ic_check_false);
            pay_online = "1";
            task_online_tv.setText(pay_online.equals("1") ? "线上" : "线下");
            ll_pay.setVisibility(VISIBLE);
        });

        iv_online.setOnClickListener(view -> {
            iv_online.setImageResource(R.mipmap.ic_check_true);
            iv_offline.setImageResource(R.mipmap.ic_check_false);
            pay_online = "1";
            task_online_tv.setText(pay_online.equals("1") ? "线上" : "线下");
            ll_pay.setVisibility(View.VISIBLE);
        });

        tv_offline.setOnClickListener(view -> {
            iv_online.setImageResource(R.mipmap.ic_check_false);
            iv_offline.setImageResource(R.mipmap.ic_check_true);
            pay_online = "2";
            task_online_tv.setText(pay_online.equals("1") ? "线上" : "线下");
            ll_pay.setVisibility(View.GONE);
        });

        iv_offline.setOnClickListener(view -> {
            iv_online.setImageResource(R.mipmap.ic_check_false);
            iv_offline.setImageResource(R.mipmap.ic_check_true);
            pay_online = "2";
            task_online_tv.setText(pay_online.equals("1") ? "线上" : "线下");
            ll_pay.setVisibility(View.GONE);
        });
    }

    /**
     * compareTo returns 1 only when price is strictly greater than balance, and it ignores scale.
     * For example, price "120.00" with balance "100" gives "去充值", while price "100" with balance
     * "100.00" gives 0 and so "确定". Non-numeric text makes the BigDecimal constructor throw.
     */
    private void showOkDialog() {
        // price above balance: offer recharge instead of publishing
        boolean flag = new BigDecimal(price).compareTo(new BigDecimal(balance)) == 1;
        String status = "确定";
        if (flag) {
            status = "去充值";
        }
        // Outside taps and the back key cannot close the dialog, so it ends only through its two
        // buttons. It is destroyed on dismiss, and each publish tap builds a new one.
        new XPopup.Builder(mcontext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(new TipsPayPopup(mcontext, price, balance, status, "取消", new TipsPayPopup.OnClickTipsPopup() {
                    @Override
                    public void onClickOk() {
                        // When the recharge path is taken, onPublish is not called. The user is
                        // sent to WalletRechargeActivity instead.
                        if (flag) {
                            mcontext.startActivity(new Intent(mcontext, WalletRechargeActivity.class));
                            dismiss();
                        } else {
                            // Confirming from this dialog reports the payment the online/offline
                            // toggles last set, online (1) unless offline was chosen.
                            dismiss();
                            listener.onPublish(Integer.parseInt(pay_online), Integer.parseInt(tv_num.getText().toString()));
                        }
                    }

                    // The dialog's cancel action does nothing here, so the publish sheet keeps its
                    // current choices.
                    @Override
                    public void onClickNo() {

                    }
                })).show();
    }

    /**
     * task_type "1" to "4" picks both the title and the inflated layout. Inflating with a null
     * root means the layout's own root layout_ attributes are not applied, and ll_task_info gives
     * the view default parameters.
     */
    private void addTaskInfo() {
        View view = null;
        if (task_type.equals("1")) {
            tv_title.setText("用工单");
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_task_type_1, null);
            ImageView iv = view.findViewById(R.id.iv);
            TextView t1 = view.findViewById(R.id.tv_1);
            TextView t2 = view.findViewById(R.id.tv_2);
            TextView t_2 = view.findViewById(R.id.tv_t_2);
            // quasi_driving_model and driving_experience are indexes into config lists. For
            // example, "2" shows the third entry of the list. When the experience list is null,
            // its label row is hidden instead.
            if (App.mConfigData.getData().getQuasi_driving() != null) {
                if (quasi_driving_model != null) {
                    t1.setText(App.mConfigData.getData().getQuasi_driving().get(Integer.parseInt(quasi_driving_model)));
                }
            }
            if (App.mConfigData.getData().getDriving_experience() != null) {
                t2.setText(App.mConfigData.getData().getDriving_experience().get(Integer.parseInt(driving_experience)));
            } else {
                t_2.setVisibility(View.GONE);
            }
        } else if (task_type.equals("2")) {
            tv_title.setText("陪驾单");

            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_task_type_2, null);
            TextView t1 = view.findViewById(R.id.remark);

            t1.setText(consign_car_brand);
        } else if (task_type.equals("3")) {
            tv_title.setText("货源单");
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_task_type_3, null);
            TextView t1 = view.findViewById(R.id.tv_1);
            TextView t2 = view.findViewById(R.id.tv_2);
            TextView t3 = view.findViewById(R.id.tv_3);
            TextView t4 = view.findViewById(R.id.tv_4);
            t1.setText(goods_name);
            t2.setText(goods_weight + "t");
            t3.setText(goods_volume + "m³");
            // Model and length are joined with "/". With a model list of ["A","B"], car_model "1",
            // a length list of ["4.2m"] and car_length "0", the result is "B/4.2m". If only the
            // length list exists, the text starts with "/".
            String carModelStr = "";
            if (App.mConfigData.getData().getCar_model() != null) {
                carModelStr += App.mConfigData.getData().getCar_model().get(Integer.parseInt(car_model));
            }
            if (App.mConfigData.getData().getCar_length() != null) {
                carModelStr += "/" + App.mConfigData.getData().getCar_length().get(Integer.parseInt(car_length));
            }
            t4.setText(carModelStr);
        } else if (task_type.equals("4")) {
            tv_title.setText("轿运单");
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_task_type_4, null);
            TextView t1 = view.findViewById(R.id.tv_1);
            TextView t2 = view.findViewById(R.id.tv_2);
            TextView t3 = view.findViewById(R.id.tv_3);
            TextView t4 = view.findViewById(R.id.tv_4);

            t1.setText(consign_car_category);
            t2.setText(consign_car_num);
            t3.setText(consign_car_brand);
            t4.setText(consign_car_valuation);
        }
        ll_task_info.addView(view);
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 85 percent of the screen height, so a 2000 px screen allows at most
        // 1700 px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .85f);
    }

    @Override
    protected int getImplLayoutId() {
        // This is the layout that every findViewById call in onCreate searches. Its ids must match
        // the ones used there.
        return R.layout.pop_publish_task;
    }

    public interface PublishListener {
        /**
         * pay_online is 1 for online payment and 2 for offline or cancel, as passed by the confirm
         * path (the toggles' choice) and the cancel path; num is the order count chosen, 1 to 5.
         */
        void onPublish(int pay_online, int num);

        /**
         * Called after the assignee row has been hidden from the delete control. Only the listener
         * can drop the assignment from the task data.
         */
        void onDeleteAssign();
    }

}
