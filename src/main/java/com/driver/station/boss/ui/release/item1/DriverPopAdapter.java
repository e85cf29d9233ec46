/*
 * Lists driver entries from a DriverBean, each row showing a name, an order count and a select
 * control inflated from item_driverpop. Only the select control reacts to taps, and it hands the
 * single tapped DataDTO and its position to the BaseItemClickListener. setData swaps the whole
 * list and redraws every row.
 */
package com.driver.station.boss.ui.release.item1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.bean.DriverBean;

import java.util.ArrayList;
import java.util.List;

public class DriverPopAdapter extends RecyclerView.Adapter<DriverPopAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty; setData must receive a non-null list because getItemCount reads its size
     * without a check.
     */
    private List<DriverBean.DataDTO> mData = new ArrayList<>();
    private BaseItemClickListener listener;

    public DriverPopAdapter(Context context) {
        this.mContext = context;
    }

    public void setListener(BaseItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<DriverBean.DataDTO> dataDTOList) {
        this.mData = dataDTOList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_driverpop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mData != null && mData.size() > 0) {

            DriverBean.DataDTO bean = mData.get(position);
            holder.tv_name.setText(bean.getName());
            // Appending an empty string turns the int into text; TextView.setText with a bare int
            // would look it up as a string resource id instead.
            holder.tv_jdsl.setText(bean.getOrder_num() + "");
            holder.tv_select.setOnClickListener(v -> {
                // Re-reads the entry by the position captured at bind time; the listener must be
                // set before the first tap on the select control.
                listener.onClick(mData.get(position), position);
            });

        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_jdsl, tv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_jdsl = itemView.findViewById(R.id.tv_jdsl);
            tv_select = itemView.findViewById(R.id.tv_select);
        }
    }
}
