/*
 * Defines the view and presenter pair for the message list screen. A concrete presenter implements
 * getMessageList, and the result comes back through the view: onRefreshComplete with the loaded
 * chat records, or onError with a message.
 */
package com.driver.station.boss.ui.message;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.ChatRecordBean;

import java.util.List;

/**
 * Contract of the message list: the system entry followed by the chat conversations.
 */
public interface MessageProView {

    interface View extends BaseView {

        void onRefreshComplete(List<ChatRecordBean> list);

        void onError(String msg);
    }

    abstract class Presenter extends BasePresenter<MessageProView.View> {

        public Presenter(Context context, MessageProView.View view) {
            super(context, view);
        }

        public abstract void getMessageList();
    }
}
