/*
 * Lists PoiItem search results in a RecyclerView. setData swaps in a new list and redraws, and
 * each row shows the item's toString text and its snippet. Tapping a row hands that item and its
 * position to the listener set through setListener.
 */
package com.driver.station.boss.ui.common.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before any setData call.
     */
    private List<PoiItem> mData = new ArrayList<>();
    private BaseItemClickListener listener;

    public SearchAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setListener(BaseItemClickListener listener) {
        this.listener = listener;
    }


    public void setData(List<PoiItem> mData) {
        // The caller's list object itself is kept, and the whole list is redrawn on each call.
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_address, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mData != null && mData.size() > 0) {
            holder.tv_name.setText(mData.get(position).toString());
            holder.tv_detal.setText(mData.get(position).getSnippet());
            // The tap calls the listener directly, so setListener must come before the first tap.
            // The position is the one captured when the row was bound.
            holder.itemView.setOnClickListener(view -> listener.onClick(mData.get(position), position));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_detal;
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_detal = itemView.findViewById(R.id.tv_detal);
        }
    }
}
