/*
 * Binds feedback entries to rows that show the feedback content and a reply section the user can
 * open and close. The activity pushes each whole list through setData. Each bind resets the row.
 * The only open/closed state is ll_reply's visibility on the holder, which the icon's click
 * listener flips.
 */
package com.driver.station.boss.ui.mine.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.bean.FeedbackBean;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {
    private Context mContext;
    private List<FeedbackBean.FeedBean> mData = new ArrayList<>();

    public FeedbackAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference instead of copying it, and notifyDataSetChanged redraws
     * every row, because the list may differ in any position.
     */
    public void setData(List<FeedbackBean.FeedBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_feed_back, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // When the list is empty, getItemCount returns 0 and no bind happens, so this check only
        // guards the null case.
        if (mData != null && mData.size() > 0) {
            final FeedbackBean.FeedBean bean = mData.get(position);
            // Resets the icon and the reply section first because holders are recycled and may
            // carry the previous item's state.
            holder.tv_jia.setImageResource(R.mipmap.iv_jia);
            holder.ll_reply.setVisibility(View.GONE);
            holder.tv_state.setText(bean.getContent());
            // Only replied items (is_reply == 1) get reply text; unreplied items get none.
            if (bean.getIs_reply() == 1) {
                // The icon is chosen by reply state while the section stays GONE. A replied item
                // starts closed with iv_jia. An unreplied item starts closed with iv_jian, so its
                // first tap opens an empty reply section and keeps iv_jian, and its second tap
                // closes it and shows iv_jia.
                holder.tv_jia.setImageResource(R.mipmap.iv_jia);
                holder.reply_content.setText(bean.getReply());
            } else {
                holder.tv_jia.setImageResource(R.mipmap.iv_jian);
                holder.reply_content.setText("");
            }
            // Toggle state lives in ll_reply's visibility on the holder, not in the data; each bind
            // starts it closed.
            holder.tv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only VISIBLE and GONE are handled. Any other visibility on ll_reply makes
                    // the tap do nothing.
                    if (holder.ll_reply.getVisibility() == View.VISIBLE) {
                        holder.ll_reply.setVisibility(View.GONE);
                        holder.tv_jia.setImageResource(R.mipmap.iv_jia);
                    } else if (holder.ll_reply.getVisibility() == View.GONE) {
                        holder.ll_reply.setVisibility(View.VISIBLE);
                        holder.tv_jia.setImageResource(R.mipmap.iv_jian);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so onBindViewHolder can reach them
     * without searching the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_state, reply_content;
        LinearLayout ll_reply;
        ImageView tv_jia;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_reply = itemView.findViewById(R.id.ll_reply);
            reply_content = itemView.findViewById(R.id.reply_content);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_jia = itemView.findViewById(R.id.tv_jia);
        }
    }
}
