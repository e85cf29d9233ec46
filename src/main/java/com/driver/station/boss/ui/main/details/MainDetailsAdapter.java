/*
 * Binds task history rows into item_main_details, showing a start and end address, a read-only
 * star rating and a label for the task type. The activity appends each fetched page with addData.
 * Row taps go to the BaseItemClickListener given through setListener, which must be set before any
 * row is tapped.
 */
package com.driver.station.boss.ui.main.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.bean.HistoryBean;
import com.gcode.widget.StarBarIllegalParamException;
import com.gcode.widget.StarBarView;

import java.util.ArrayList;
import java.util.List;

public class MainDetailsAdapter extends RecyclerView.Adapter<MainDetailsAdapter.ViewHolder>{
    private Context mContext;
    private BaseItemClickListener listener;
    private List<HistoryBean.DataDTO> mData = new ArrayList<>();

    public MainDetailsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row.
     */
    public void setData(List<HistoryBean.DataDTO> data){
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<HistoryBean.DataDTO> data){
        // Appends to the current list, creating one first if it was null; the whole list is
        // redrawn, not just the new rows.
        if (mData==null) mData = new ArrayList<>();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setListener(BaseItemClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_details,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (mData!=null && mData.size()>0){
            HistoryBean.DataDTO bean = mData.get(position);
            // The parts are joined with no separator, so province A, city B and area C show as
            // "ABC".
            String sendAddr = bean.getDelivery_province() + bean.getDelivery_city() + bean.getDelivery_area();
            holder.tv_qi.setText(sendAddr);
            String receiveAddr = bean.getShipping_province() + bean.getShipping_city() + bean.getShipping_area();
            holder.tv_zhong.setText(receiveAddr);
            // Disabled so the stars show the score and cannot be changed by touch; a score the
            // widget rejects is only logged, and the row still binds.
            holder.sbv_starbar.setEnabled(false);
            int star = bean.getStar_num();
            try {
                holder.sbv_starbar.setStarRating(star);
            } catch (StarBarIllegalParamException e) {
                e.printStackTrace();
            }
            // Types 1 to 4 each get a fixed label; any other value sets no text.
            switch (bean.getTask_type()) {
                case 1:
                    holder.tv_order_type.setText("用工单");
                    break;
                case 2:
                    holder.tv_order_type.setText("陪驾单");
                    break;
                case 3:
                    holder.tv_order_type.setText("货源单");
                    break;
                case 4:
                    holder.tv_order_type.setText("轿运单");
                    break;
            }
            // The lambda captures this row's bean and position for the listener.
            holder.itemView.setOnClickListener(view -> listener.onClick(bean,position));//继承并实现BaseItemClickListener，传递点击事件。
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        StarBarView sbv_starbar;
        TextView tv_order_type,tv_qi,tv_zhong;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sbv_starbar = itemView.findViewById(R.id.sbv_starbar);
            tv_order_type = itemView.findViewById(R.id.tv_order_type);
            tv_qi = itemView.findViewById(R.id.tv_qi);
            tv_zhong = itemView.findViewById(R.id.tv_zhong);
        }
    }
}
