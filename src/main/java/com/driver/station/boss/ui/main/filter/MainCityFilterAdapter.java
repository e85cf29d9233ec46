/*
 * Adapter that shows a list of CityData as rows holding only the city name; the filter dialog
 * gives each city ViewPager2 one of these and calls setData with a new province's cities whenever
 * that province page changes.
 */
package com.driver.station.boss.ui.main.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.net.model.CityData;

import java.util.List;

public class MainCityFilterAdapter extends RecyclerView.Adapter<MainCityFilterAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Held by reference, not copied, so later changes to the caller's list show on the next bind;
     * while null, before the first setData, the adapter reports zero items.
     */
    private List<CityData> mData;

    public MainCityFilterAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<CityData> data) {
        this.mData = data;
        // A full refresh is used because the whole list is replaced at once and no per-item change
        // is known.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_filter_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position stays within 0 to size minus 1, because getItemCount bounds it to the current
        // list.
        holder.content_tv.setText(mData.get(position).getCityName());
    }

    @Override
    public int getItemCount() {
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
