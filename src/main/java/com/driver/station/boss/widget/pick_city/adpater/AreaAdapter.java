/*
 * Shows areas as single-choice rows from the item_city_picker layout, each row showing the area
 * name. The current choice lives in mSelector, which is set from outside through setSelector or by
 * a row click. Both paths call notifyDataSetChanged so every visible row rebinds. Only rows whose
 * area id equals the chosen one get the theme_assist color and a visible image. A click reports
 * the item and its position to the listener first, then moves the choice to it.
 */
package com.driver.station.boss.widget.pick_city.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.net.model.AreaData;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty. setDatas keeps the caller's list by reference rather than copying it, and a
     * null list gives zero rows through getItemCount.
     */
    private List<AreaData> mDatas = new ArrayList<>();
    private BaseItemClickListener listener;
    /**
     * Null means no row is highlighted. Matching uses the area id, so another object with the same
     * id still counts as chosen.
     */
    private AreaData mSelector;

    public AreaAdapter(Context context) {
        this.mContext = context;
    }

    public void setListener(BaseItemClickListener listener) {
        this.listener = listener;
    }

    public void setDatas(List<AreaData> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void setSelector(AreaData selector) {
        this.mSelector = selector;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_city_picker, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final AreaData item = mDatas.get(position);
        holder.textView.setText(item.getAreaName());
        if (mSelector != null && (item.getAreaId() == mSelector.getAreaId())) {
            holder.textView.setTextColor(mContext.getColor(R.color.theme_assist));
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            // Row views are reused, so this branch must reset the color and hide the image;
            // otherwise a reused row would keep an earlier item's highlight.
            holder.textView.setTextColor(mContext.getColor(R.color.text_color));
            holder.imageView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> {
            listener.onClick(item, position);
            mSelector = item;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.textview);
            this.imageView = itemView.findViewById(R.id.imageview);
        }

    }
}
