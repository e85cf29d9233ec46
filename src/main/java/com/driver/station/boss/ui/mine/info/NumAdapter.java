/*
 * Adapter that shows a list of integers, one text row each. setData swaps in the list and redraws.
 * Each bound row's tap calls the listener, if one is set, with the number and the row's current
 * position.
 */
package com.driver.station.boss.ui.mine.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per number in NumDialog; a tap reports the number and its position.
 */
public class NumAdapter extends RecyclerView.Adapter<NumAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty list, so the count is 0 until setData is called.
     */
    private List<Integer> mData = new ArrayList<>();
    private BaseItemClickListener listener;

    public NumAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Integer> data) {
        // The caller's list object itself is kept, so later edits to it show only after another
        // notify. A null list would make getItemCount throw.
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(BaseItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_num_pick, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Integer num = mData.get(position);
        holder.num_tv.setText(String.valueOf(num));
        // The listener is read at tap time, so one set after binding still gets the clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, not taken from the bind call, because
                // rows can move after binding.
                listener.onClick(num, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView num_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            num_tv = itemView.findViewById(R.id.num_tv);
        }
    }
}
