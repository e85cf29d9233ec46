/*
 * Renders a list of ConfigData.DataBean.Type entries as text chips inflated from item_can_car,
 * drawing each one as selected or not from its isCheck flag. The adapter never changes those flags
 * itself: a tap hands the whole list and the tapped position to the BaseItemClickListener, which
 * must update the flags and ask for a redraw. The data is swapped wholesale through setData, which
 * redraws every row.
 */
package com.driver.station.boss.ui.release.item1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.net.model.ConfigData;

import java.util.ArrayList;
import java.util.List;

public class CanCarAdapter extends RecyclerView.Adapter<CanCarAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty so getItemCount returns zero before setData; setData needs a non-null list,
     * since getItemCount reads its size without a check.
     */
    private List<ConfigData.DataBean.Type> mData = new ArrayList<>();
    private BaseItemClickListener listener;


    public CanCarAdapter(Context context) {
        this.mContext = context;
    }

    public void setListener(BaseItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ConfigData.DataBean.Type> mData) {
        // Keeps the caller's list reference itself, so flag changes the caller makes on that list
        // show up after the next notify.
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_can_car, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (mData != null && mData.size() > 0) {
            holder.item_tv.setText(mData.get(position).getTitle());
            // A checked entry gets the shape_587eef_5 background and theme text colour; an
            // unchecked one gets shape_ef_5 and black text.
            holder.item_tv.setBackground(mContext.getResources().getDrawable(mData.get(position).getIsCheck() ? R.drawable.shape_587eef_5 : R.drawable.shape_ef_5));
            holder.item_tv.setTextColor(mContext.getResources().getColor(mData.get(position).getIsCheck() ? R.color.theme : R.color.color_black));
            // Passing the whole list instead of one item lets the handler clear the other
            // selections; the listener must be set before the first tap.
            holder.itemView.setOnClickListener(v -> listener.onClick(mData, position));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            item_tv = itemView.findViewById(R.id.item_tv);
        }
    }
}
