/*
 * RecyclerView adapter that binds notices to item_notice rows, showing the subject, the content
 * and a formatted time. setData swaps in the caller's list and redraws every row. ViewHolder looks
 * up a row's views once, when the row is created.
 */
package com.driver.station.boss.ui.message.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.bean.NoticeData;
import com.driver.station.boss.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private Context mContext;
    private List<NoticeData.NoticeBean> mData = new ArrayList<>();

    public NoticeAdapter(Context context) {
        mContext = context;

    }

    public void setData(List<NoticeData.NoticeBean> data) {
        // Keeps the caller's list reference rather than a copy. Later changes the caller makes to
        // that list show up after the next notify.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position always lies within mData because getItemCount reports mData's size.
        NoticeData.NoticeBean bean = mData.get(position);
        holder.title_tv.setText(bean.getSubject());
        holder.content_tv.setText(bean.getContent());
        // The message time is multiplied by 1000 before DateUtil formats it. The long literal
        // makes the product long, so a value such as 1,700,000,000 does not overflow int.
        holder.time_tv.setText(DateUtil.timetodate(bean.getMessage_time() * 1000L));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_iv;
        ImageView close_iv;
        TextView time_tv;
        TextView title_tv;
        TextView content_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            icon_iv = itemView.findViewById(R.id.icon_iv);
            close_iv = itemView.findViewById(R.id.close_iv);
            time_tv = itemView.findViewById(R.id.time_tv);
            title_tv = itemView.findViewById(R.id.title_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
        }
    }
}
