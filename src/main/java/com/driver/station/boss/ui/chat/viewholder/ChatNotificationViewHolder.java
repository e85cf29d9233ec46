/*
 * A chat-row view holder that passes its row view and click listener straight to the EaseUI base
 * holder and adds no binding of its own.
 */
package com.driver.station.boss.ui.chat.viewholder;

import android.view.View;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

/**
 * 自定义消息ViewHolder，系统通知
 */
public class ChatNotificationViewHolder extends EaseChatRowViewHolder {

    public ChatNotificationViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }
}
