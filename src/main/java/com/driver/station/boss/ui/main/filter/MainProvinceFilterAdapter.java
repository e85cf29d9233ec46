/*
 * Binds each ProvinceData in the list passed to setData to one row showing the province name.
 */
package com.driver.station.boss.ui.main.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.net.model.ProvinceData;

import java.util.List;

/**
 * Lists province names for a province picker, one page per ProvinceData; the city picker beside it
 * follows the selected page.
 */
public class MainProvinceFilterAdapter extends RecyclerView.Adapter<MainProvinceFilterAdapter.ViewHolder> {

    private Context mContext;

    /**
     * The caller's list is kept by reference, not copied. Later changes to that list show only
     * after setData is called again.
     */
    private List<ProvinceData> mData;

    public MainProvinceFilterAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ProvinceData> data) {
        this.mData = data;
        // notifyDataSetChanged redraws every row, because the new list may differ in any position.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_filter_province, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is shown; provinceId and the cities are not used here.
        holder.content_tv.setText(mData.get(position).getProvinceName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached to the RecyclerView before
        // setData is called.
        return mData == null ? 0 : mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView content_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            content_tv = itemView.findViewById(R.id.content_tv);
        }
    }
}
