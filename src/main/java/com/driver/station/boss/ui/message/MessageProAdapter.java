/*
 * Binds chat summaries to message list rows. The list given to setData is shown in its given
 * order. Each row picks its avatar, text and unread badge from its ChatRecordBean. The system row
 * is recognised only by the username "系统消息". Taps go to the listener set by setListener and are
 * ignored when there is none.
 */
package com.driver.station.boss.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.net.model.ChatRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list rows: the system entry ("系统消息") and one row per chat, with avatar, name, last
 * message and unread count. A tap reports the ChatRecordBean and its position.
 */
public class MessageProAdapter extends RecyclerView.Adapter<MessageProAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty list so getItemCount works before setData. setData keeps the caller's
     * list rather than a copy.
     */
    private List<ChatRecordBean> mData = new ArrayList<>();
    private BaseItemClickListener listener;

    public MessageProAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ChatRecordBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(BaseItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_pro, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatRecordBean bean = mData.get(position);
        if ("系统消息".equals(bean.username)) {
            // The system row always shows the launcher icon, so no Glide load is made for it.
            holder.avatar_iv.setImageResource(R.mipmap.ic_launcher);
        } else {
            // When userInfo or its avatar is null, Glide gets a null model and shows ic_avatar.
            // The placeholder covers loading time, and CircleCrop makes the picture round.
            Glide.with(mContext)
                    .load(bean.userInfo == null ? null : bean.userInfo.avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.ic_avatar)
                    .error(R.mipmap.ic_avatar)
                    .into(holder.avatar_iv);
        }
        holder.name_tv.setText(bean.username);
        // 图片消息的last_msg是图片地址，列表里只显示[图片]
        holder.content_tv.setText("image".equals(bean.type) ? "[图片]" : bean.last_msg);
        // unread_count 可能是 "0" 或 ""，两者都不显示角标
        if (!TextUtils.isEmpty(bean.unread_count) && !"0".equals(bean.unread_count)) {
            // Both branches set visibility, because a recycled row keeps its last state. For
            // example, "3" shows the badge with 3, while "0" or "" hides it; any other string is
            // shown as is.
            holder.unread_tv.setVisibility(View.VISIBLE);
            holder.unread_tv.setText(bean.unread_count);
        } else {
            holder.unread_tv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the row is tapped, because rows may have moved since
                // binding; the bean is the one bound to this row.
                listener.onClick(bean, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar_iv;
        TextView name_tv;
        TextView content_tv;
        TextView unread_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar_iv = itemView.findViewById(R.id.avatar_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
            unread_tv = itemView.findViewById(R.id.unread_tv);
        }
    }
}
