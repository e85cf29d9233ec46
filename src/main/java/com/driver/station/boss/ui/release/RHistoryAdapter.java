/*
 * Binds a list of HistoryBean.DataDTO task records into rows of item_rhistory_new for a
 * RecyclerView. setData replaces the list and picks a tab mode, and addData appends a page; both
 * redraw every row. On each bind, the tab decides which of the row's two layouts is visible, and
 * the task_type decides the labels and which of four detail blocks shows. Car model and length
 * codes are turned into labels through the app-wide App.mConfigData maps. Taps on the cancel,
 * confirm, contact and detail views are passed, with the bound record, to the listener objects the
 * owner registered beforehand.
 */
package com.driver.station.boss.ui.release;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.utils.dippix.DipPix;
import com.gcode.widget.StarBarView;

import java.util.ArrayList;
import java.util.List;

public class RHistoryAdapter extends RecyclerView.Adapter<RHistoryAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount can answer before any data arrives; setData later
     * swaps in the caller's own list object.
     */
    private List<HistoryBean.DataDTO> mData = new ArrayList<>();
    /**
     * Receives taps on the compact detail row; it is called without a null check, so it must be
     * set before tab-3 rows can be tapped.
     */
    private BaseItemClickListener listener;
    private TaskCancelListener taskCancelListener;
    private TaskConfirmListener taskConfirmListener;
    private TaskContactListener taskContactListener;
    /**
     * Layout mode from the last setData call: 1 and 2 use the scrolling detail view, 3 the compact
     * row, and any other value leaves visibility as the recycled holder had it.
     */
    private int tab;

    public void setTaskContactListener(TaskContactListener taskContactListener) {
        // Called without a null check from the contact view, which only becomes visible in tab 2,
        // so set it before binding tab-2 data.
        this.taskContactListener = taskContactListener;

    }

    interface TaskCancelListener{
        /**
         * Package-private callback, so only code in this package can implement it; it receives the
         * record whose cancel view was tapped.
         */
        void taskCancel(HistoryBean.DataDTO dto);
    }
    interface TaskConfirmListener{
        /**
         * Receives the record whose confirm view was tapped.
         */
        void taskConfirm(HistoryBean.DataDTO dto);
    }interface TaskContactListener{
        /**
         * Receives the record whose contact view was tapped.
         */
        void taskContact(HistoryBean.DataDTO dto);
    }
    public RHistoryAdapter(Context context) {
        mContext = context;
    }
    public void setListener(BaseItemClickListener listener) {
        this.listener = listener;
    }
    public void setTaskCancelListener(TaskCancelListener listener) {
        this.taskCancelListener = listener;
    }
    public void setTaskConfirmListener(TaskConfirmListener listener) {
        this.taskConfirmListener = listener;
    }
    public void setData(List<HistoryBean.DataDTO> data, int tab) {
        // Keeps a reference to the caller's list rather than copying it, so later addData calls
        // also grow that list; passing null makes getItemCount fail.
        mData = data;
        this.tab = tab;

        // A full refresh is needed because a tab change alters the layout of every row, not just
        // the changed ones.
        notifyDataSetChanged();
    }

    public void addData(List<HistoryBean.DataDTO> data){
        // Recreates the list only if it is null; otherwise the new page is appended after the
        // existing items.
        if (mData==null){
            mData=new ArrayList<>();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent so its layout params apply, but with attachToRoot false because
        // RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rhistory_new, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // tabs 1 and 2 show the expanded detail view, tab 3 the compact row
        if (tab==1||tab==2){
            // Tabs 1 and 2 share the detail view; only tab 2 also shows the contact view, which is
            // hidden first and then re-shown.
            holder.ns_new.setVisibility(View.VISIBLE);
            holder.task_detail_rl.setVisibility(View.GONE);
            holder.contact_tv.setVisibility(View.GONE);
            if (tab==2){
                holder.contact_tv.setVisibility(View.VISIBLE);
            }
        }else if (tab==3){
            holder.ns_new.setVisibility(View.GONE);
            holder.task_detail_rl.setVisibility(View.VISIBLE);
            holder.contact_tv.setVisibility(View.GONE);
        }

        // getItemCount returns this same size, so any position passed in is valid once the list is
        // non-empty.
        if (mData != null && mData.size() > 0) {
            HistoryBean.DataDTO dataDTO = mData.get(position);

            holder.tv_qi.setText(dataDTO.getDelivery_province()+dataDTO.getDelivery_city()+dataDTO.getDelivery_area());
            holder.tv_zhong.setText(dataDTO.getShipping_province()+dataDTO.getShipping_city()+dataDTO.getShipping_area());
            holder.tv_start_date.setText(dataDTO.getDelivery_date());
            holder.tv_end_date.setText(dataDTO.getShipping_date());
            // pay_online 2 selects the first label and every other value the second; the detail
            // view below maps the same field by checking for 1 instead.
            holder.tv_online.setText(dataDTO.getPay_online()==2?"线下 ":"平台支付 ");
            holder.tv_money.setText("¥"+dataDTO.getPrice());
            // Holders are recycled, so the cancel view must be hidden explicitly when the status
            // differs; the old click listener stays attached but cannot be reached while hidden.
            if (dataDTO.getTask_status()==201){
                holder.tv_cancel.setVisibility(View.VISIBLE);
                holder.tv_cancel.setOnClickListener(view -> {
                    if (taskCancelListener!=null){
                        taskCancelListener.taskCancel(dataDTO);
                    }
                });
            }else {
                holder.tv_cancel.setVisibility(View.GONE);
            }
            // Confirm visibility depends on take_status, a different field from the one that
            // controls cancel, so both buttons can show at once.
            if (dataDTO.getTake_status()==401){
                holder.tv_cansure.setVisibility(View.VISIBLE);
                holder.tv_cansure.setOnClickListener(view -> {
                    if (taskConfirmListener!=null){
                        taskConfirmListener.taskConfirm(dataDTO);
                    }
                });

            }else {
                holder.tv_cansure.setVisibility(View.GONE);
            }
            // Only types 1 to 4 are handled; any other type leaves the compact-row type labels as
            // the recycled holder had them.
            switch (dataDTO.getTask_type()) {
                case 1:
                    // Guards against a missing driving-model object so the title lookup cannot
                    // throw.
                    holder.tv_type.setText(dataDTO.getQuasi_driving_model_info() == null ? "" : dataDTO.getQuasi_driving_model_info().getTitle());
                    holder.tv_age.setText("   驾龄："+dataDTO.getDriving_experience());
                    holder.tv_order_type.setText("用工单");
                    break;
                case 2:
                    holder.tv_order_type.setText("陪驾单");
                    holder.tv_type.setText(dataDTO.getRemark());
                    break;
                case 3:
                    holder.tv_order_type.setText("货源单");
                    // The car_model and car_length codes are looked up in the app-wide config
                    // maps. A code with no entry makes get return null, which is then concatenated
                    // as text; a missing map leaves its part empty.
                    holder.tv_type.setText((App.mConfigData.getData().getCar_model() == null ? "" : App.mConfigData.getData().getCar_model().get(dataDTO.getCar_model()))+ "/" +
                            (App.mConfigData.getData().getCar_length() == null ? "" : App.mConfigData.getData().getCar_length().get(dataDTO.getCar_length())));
                    break;
                case 4:
                    holder.tv_type.setText(dataDTO.getConsign_car_category());
                    holder.tv_order_type.setText("轿运单");
                    break;
            }
            // The lambda captures the record and position at bind time, so a tap reports the item
            // as it was when bound.
            holder.task_detail_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(dataDTO,position);
                }
            });
            holder.contact_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    taskContactListener.taskContact(dataDTO);
                }
            });
            // an assigned user takes precedence over the driver
            HistoryBean.DataDTO.DriverDTO driver;
            // Both fields share the DriverDTO type, so either can feed the name used in the
            // progress text below.
            if (dataDTO.assign_user_info==null){
                driver = dataDTO.driver;

            }else {
                driver=dataDTO.assign_user_info;

            }


            // With no picture URL the image view is hidden, so a recycled holder does not keep
            // showing the previous row's picture.
            if (TextUtils.isEmpty(dataDTO.getPics())) {
                holder.iv_remark.setVisibility(View.GONE);
            } else {
                holder.iv_remark.setVisibility(View.VISIBLE);
                // The corner radius is 10 dp converted to pixels for this screen, and
                // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
                Glide.with(mContext).load(dataDTO.getPics()).diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.bitmapTransform(new RoundedCorners(DipPix.dip2px(mContext, 10)))).into(holder.iv_remark);

            }


            // The progress line is written in stages, and each later stage overwrites the earlier
            // text while prefixing the earlier stages. Each time string must hold at least 11
            // characters, because its first 11 are taken with substring. Example: with a take time
            // and a complete time but an empty set-out time, stages becomes the take prefix plus
            // the driver name, and the final text is that followed by the complete prefix.
            if (driver != null) {
                holder.tv_extro_info.setText("司机接单中...             司机接单中...                     司机接单中...");
                if (!TextUtils.isEmpty(dataDTO.take_time_text)) {
                    // The take message is written twice in a row inside a single string.
                    holder.tv_extro_info.setText(dataDTO.take_time_text.substring(0, 11) + driver.getName() + "接单了       "+dataDTO.take_time_text.substring(0, 11) + driver.getName() + "接单了       "  );
                }
                String stages="";
                if (!TextUtils.isEmpty(dataDTO.set_out_time_text)) {
                     // The take stage is only included when a take time exists; a set-out time
                     // alone starts the text directly with the set-out prefix.
                     stages = !TextUtils.isEmpty(dataDTO.take_time_text) ?dataDTO.take_time_text.substring(0, 11) + driver.getName() + "接单，":"";
                    holder.tv_extro_info.setText( stages+ dataDTO.set_out_time_text.substring(0, 11) + "出发，进行中...      ");

                }
                if (!TextUtils.isEmpty(dataDTO.take_complete_time_text)) {
                    stages = !TextUtils.isEmpty(dataDTO.take_time_text) ?dataDTO.take_time_text.substring(0, 11) + driver.getName() + "接单，":"";
                    stages = !TextUtils.isEmpty(dataDTO.set_out_time_text) ?stages+dataDTO.set_out_time_text.substring(0, 11) + "出发，":stages;
                    holder.tv_extro_info.setText(stages+dataDTO.take_complete_time_text.substring(0, 11) + "完成。    "  );
                }
            } else {
                // With neither an assigned user nor a driver, the waiting text is shown regardless
                // of any time fields.
                holder.tv_extro_info.setText("司机接单中...             司机接单中...                     司机接单中...");
            }


            holder.number_tv.setText(dataDTO.getTask_no());


            // A null remark gets placeholder text, but an empty string is shown as it is.
            holder.remark.setText(dataDTO.getRemark() == null ? "暂无备注" : dataDTO.getRemark());

            // Unlike the compact row, the detail view appends the street address to the province,
            // city and area.
            holder.task_start_tv.setText(dataDTO.getDelivery_province()+dataDTO.getDelivery_city()+dataDTO.getDelivery_area() + dataDTO.getDelivery_address());
            holder.task_end_tv.setText(dataDTO.getShipping_province()+dataDTO.getShipping_city()+dataDTO.getShipping_area() + dataDTO.getShipping_address());
            holder.time_start_tv.setText(dataDTO.getDelivery_date());
            holder.time_end_tv.setText(dataDTO.getShipping_date());

            holder.price_tv.setText("￥" + dataDTO.getPrice());
            holder.task_online_tv.setText(dataDTO.getPay_online()==1?"平台支付":"线下");

            // The four detail blocks are exclusive: each branch shows one block and hides the
            // other three, and sets the section labels to match.
            if (dataDTO.task_type == 1) {

                holder.ll_task_one.setVisibility(View.VISIBLE);
                holder.ll_task_two.setVisibility(View.GONE);
                holder.ll_task_three.setVisibility(View.GONE);
                holder.ll_task_four.setVisibility(View.GONE);

                holder.tv_title.setText("用工单");
                holder.tv_cheliang.setText("车辆介绍");
                holder.tv_jiedan.setText("接单资格");


                if (dataDTO.quasi_driving_model_info!=null){
                    holder.tv_1.setText(dataDTO.quasi_driving_model_info.getTitle());
                }

                // The text is only set when the app config holds a driving-experience table, but
                // the value shown is the task's own field, not a lookup in that table.
                if (App.mConfigData.getData().getDriving_experience()!=null) {
                    holder.tv_2.setText(dataDTO.getDriving_experience());
                }


            } else if (dataDTO.task_type == 2) {
                holder.ll_task_one.setVisibility(View.GONE);
                holder.ll_task_two.setVisibility(View.VISIBLE);
                holder.ll_task_three.setVisibility(View.GONE);
                holder.ll_task_four.setVisibility(View.GONE);

                holder.tv_title.setText("陪驾单");
                holder.tv_cheliang.setText("车辆介绍");
                holder.tv_jiedan.setText("接单资格");


                // A null brand shows placeholder text in this block.
                if (dataDTO.getConsign_car_brand()!=null) {
                    holder.remark_new.setText(dataDTO.getConsign_car_brand());
                }else {
                    holder.remark_new.setText("暂无信息");
                }

            } else if (dataDTO.task_type == 3) {
                holder.ll_task_one.setVisibility(View.GONE);
                holder.ll_task_two.setVisibility(View.GONE);
                holder.ll_task_three.setVisibility(View.VISIBLE);
                holder.ll_task_four.setVisibility(View.GONE);

                holder.tv_title.setText("货源单");
                holder.tv_cheliang.setText("其他备注");
                holder.tv_jiedan.setText("货源介绍");
                holder.tv_11.setText(dataDTO.goods_name);
                holder.tv_21.setText(dataDTO.goods_weight);
                holder.tv_31.setText(dataDTO.goods_volume);
                // Unlike the compact row, each part is added only when its map exists. If both
                // maps exist the result is "model/length"; if only the length map exists it is
                // "/length"; if neither exists it is empty. A code with no entry adds the text
                // "null".
                String carModelStr="";
                if (App.mConfigData.getData().getCar_model()!=null){
                    carModelStr+= App.mConfigData.getData().getCar_model().get(dataDTO.car_model);
                }
                if (App.mConfigData.getData().getCar_length()!=null){
                    carModelStr+="/"+ App.mConfigData.getData().getCar_length().get(dataDTO.car_length);
                }
                holder.tv_41.setText(carModelStr);


            } else if (dataDTO.task_type == 4) {

                holder.ll_task_one.setVisibility(View.GONE);
                holder.ll_task_two.setVisibility(View.GONE);
                holder.ll_task_three.setVisibility(View.GONE);
                holder.ll_task_four.setVisibility(View.VISIBLE);

                holder.tv_title.setText("轿运单");
                holder.tv_cheliang.setText("其他备注");
                holder.tv_jiedan.setText("轿运介绍");
                holder.tv_111.setText(dataDTO.consign_car_category);
                // Appending an empty string turns the value into text, because passing a bare int
                // to setText would be read as a string resource id.
                holder.tv_211.setText(dataDTO.consign_car_num+"");
                holder.tv_311.setText(dataDTO.consign_car_brand);
                holder.tv_411.setText(dataDTO.consign_car_valuation);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Throws if setData was given null, because this size call is not guarded.
        return mData.size();
    }

    /**
     * Looks up every child view once per inflated row, so onBindViewHolder can reuse the
     * references whenever the holder is recycled.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private NestedScrollView ns_new;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_qi;
        private TextView tv_zhong;
        private TextView dan_tv;
        private TextView auth_tv;
        private TextView number_tv;
        private TextView name_tv;
        private TextView remark;
        private ImageView iv_remark;
        private TextView task_start_tv;
        private TextView task_end_tv;
        private TextView time_start_tv;
        private TextView time_end_tv;
        private TextView price_tv;
        private TextView task_online_tv;
        private ImageView avatar_iv;
        private ImageView back_iv;
        private TextView tv_report,tv_cheliang,tv_jiedan;
        private TextView tv_extro_info,tv_type,tv_order_type,tv_online,tv_start_date,tv_end_date,tv_money,tv_age,
        tv_cancel,tv_cansure,contact_tv;
        private RelativeLayout task_detail_rl,ll_task_one,ll_task_two,ll_task_three,ll_task_four;
        private TextView   tv_1,tv_2;
        private TextView   tv_11,tv_21,tv_31,tv_41,tv_111,tv_211,tv_311,tv_411;
        private TextView remark_new;
        private StarBarView sbv_starbar;

        public ViewHolder(View itemView) {
            super(itemView);
            // These lookups return null if the layout lacks the id; the bind code calls methods on
            // these fields without checking for null.
            tv_cancel=itemView.findViewById(R.id.tv_cancel);
            contact_tv=itemView.findViewById(R.id.contact_tv);

            tv_cheliang=itemView.findViewById(R.id.tv_cheliang);
            tv_jiedan=itemView.findViewById(R.id.tv_jiedan);


            tv_qi=itemView.findViewById(R.id.tv_qi);
            task_detail_rl=itemView.findViewById(R.id.task_detail_rl);
            tv_zhong=itemView.findViewById(R.id.tv_zhong);
            tv_type=itemView.findViewById(R.id.tv_type);
            sbv_starbar=itemView.findViewById(R.id.sbv_starbar);
            tv_age=itemView.findViewById(R.id.tv_age);
            tv_online=itemView.findViewById(R.id.tv_online);
            tv_order_type=itemView.findViewById(R.id.tv_order_type);
            tv_start_date=itemView.findViewById(R.id.tv_start_date);
            tv_end_date=itemView.findViewById(R.id.tv_end_date);
            tv_money=itemView.findViewById(R.id.tv_money);
            tv_cansure=itemView.findViewById(R.id.tv_cansure);
            ll_task_one=itemView.findViewById(R.id.ll_task_one);
            tv_1=itemView.findViewById(R.id.tv_1);
            tv_2=itemView.findViewById(R.id.tv_2);

            ll_task_two=itemView.findViewById(R.id.ll_task_two);
            remark_new=itemView.findViewById(R.id.remark_new);
            ll_task_three=itemView.findViewById(R.id.ll_task_three);
            tv_11=itemView.findViewById(R.id.tv_11);
            tv_21=itemView.findViewById(R.id.tv_21);
            tv_31=itemView.findViewById(R.id.tv_31);
            tv_41=itemView.findViewById(R.id.tv_41);
            ll_task_four=itemView.findViewById(R.id.ll_task_four);
            tv_111=itemView.findViewById(R.id.tv_111);
            tv_211=itemView.findViewById(R.id.tv_211);
            tv_311=itemView.findViewById(R.id.tv_311);
            tv_411=itemView.findViewById(R.id.tv_411);
            ns_new=itemView.findViewById(R.id.ns_new);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            dan_tv = itemView.findViewById(R.id.dan_tv);
            auth_tv = itemView.findViewById(R.id.auth_tv);
            number_tv = itemView.findViewById(R.id.number_tv);
            name_tv = itemView.findViewById(R.id.name_tv11);
            remark = itemView.findViewById(R.id.remark);
            iv_remark = itemView.findViewById(R.id.iv_remark);
            task_start_tv = itemView.findViewById(R.id.task_start_tv);
            task_end_tv = itemView.findViewById(R.id.task_end_tv);

            time_start_tv = itemView.findViewById(R.id.time_start_tv);
            time_end_tv = itemView.findViewById(R.id.time_end_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
            task_online_tv = itemView.findViewById(R.id.task_online_tv);
            avatar_iv = itemView.findViewById(R.id.avatar_iv);
            back_iv = itemView.findViewById(R.id.back_iv);
            tv_report = itemView.findViewById(R.id.tv_report);
            tv_extro_info = itemView.findViewById(R.id.tv_extro_info);

        }
    }
}
