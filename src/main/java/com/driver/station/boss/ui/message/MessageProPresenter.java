/*
 * Builds the message screen's conversation list in two chained requests. getNoticeList clears the
 * cached system entry, asks for one notice, and on success turns it into the system entry. On
 * success or error it then calls getMessageList. getMessageList reads the user id from stored
 * login JSON and fetches that user's chat records. It puts the system entry (or a placeholder)
 * first, rewrites upload paths into full image addresses, and passes the list to the view's
 * onRefreshComplete. The view then orders that list with sortConversationByLastMsgTime.
 */
package com.driver.station.boss.ui.message;

import android.content.Context;
import android.text.TextUtils;

import com.driver.station.boss.bean.NoticeData;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiImFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.ChatData;
import com.driver.station.boss.net.model.ChatRecordBean;
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageProPresenter extends MessageProView.Presenter {
    /**
     * System entry shared by both requests. getNoticeList resets it and may fill it from the
     * returned notice. getMessageList reads it and creates a placeholder when it is still null.
     */
    ChatRecordBean chatRecordBean = null;

    public MessageProPresenter(Context context, MessageProView.View view) {
        super(context, view);
    }

    @Override
    public void getMessageList() {
        LoginData data = GsonUtil.toBean(MMKVUtils.getString("login"), LoginData.class);
        // Without stored login data there is no user id, so no request is sent and the view
        // receives no callback.
        if (data == null) return;
        int userId = data.getData().getId();
        try {
            JSONObject params = new JSONObject();
            params.put("uid", userId);
            ApiImFactory.getInstance().getChatRecordList(params).compose(RxSchedulers.<ChatData>io_main()).subscribe(new ApiSubscriber<ChatData>(mContext) {

                @Override
                protected void onSuccess(ChatData bean) {
                    List<ChatRecordBean> chatRecordBeans = new ArrayList<>();
                    if (null == chatRecordBean) {
                        chatRecordBean = new ChatRecordBean();
                        chatRecordBean.username = "系统消息";
                        chatRecordBean.last_msg = "暂无系统消息";
                        // This placeholder's timestamp does not decide its position, because the
                        // sort always places the system entry ahead of every chat.
                        chatRecordBean.timestamp = System.currentTimeMillis();
                    }
                    chatRecordBeans.add(chatRecordBean);
                    if (null != bean && null != bean.rec_chat && bean.rec_chat.size() > 0) {
                        for (ChatRecordBean record : bean.rec_chat) {
                            String last_msg = record.last_msg;
                            // Any last message containing an upload path is treated as an image.
                            // For example, "/uploads/a.png" becomes the chat.host system property
                            // (or the default host) followed by "/uploads/a.png", and the type is
                            // set to "image".
                            if (!TextUtils.isEmpty(last_msg) && last_msg.contains("/uploads")) {
                                record.type = "image";
                                record.last_msg = System.getProperty("chat.host", "http://chat.example") + last_msg;
                            }
                            chatRecordBeans.add(record);
                        }
                    }
                    mView.onRefreshComplete(chatRecordBeans);
                }

                @Override
                protected void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                protected void register(Disposable disposable) {
                    // Both requests hand their subscription to registerDisposable from the base
                    // presenter.
                    registerDisposable(disposable);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sortConversationByLastMsgTime(List<ChatRecordBean> conversationList) {
        // Example: chats at timestamps 100 and 300 plus the system entry at 50 sort to system,
        // 300, 100. Equal timestamps compare as 0, and Collections.sort is stable, so such chats
        // keep the order the server returned.
        Collections.sort(conversationList, new Comparator<ChatRecordBean>() {
            @Override
            public int compare(ChatRecordBean o1, ChatRecordBean o2) {
                // Non-system entries sort newest first; the system entry comes before them.
                if (!"系统消息".equals(o1.username) && !"系统消息".equals(o2.username)) {
                    if (o2.timestamp == o1.timestamp) {
                        return 0;
                    } else if (o2.timestamp > o1.timestamp) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return Boolean.compare(!"系统消息".equals(o1.username), !"系统消息".equals(o2.username));
                }
            }
        });

    }

    public void getNoticeList(boolean isRefresh) {
        // Clearing first means a failed or empty notice request makes getMessageList show the
        // placeholder rather than a notice left over from an earlier load.
        if (null != chatRecordBean){
            chatRecordBean = null;
        }
        JSONObject params = new JSONObject();
        try {
            // Only one notice is requested, because the system entry shows just the subject and
            // time of the first returned notice.
            params.put("offset", 0);
            params.put("limit", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().getNoticeList(params)
                .compose(RxSchedulers.<NoticeData>io_main())
                .subscribe(new ApiSubscriber<NoticeData>(mContext) {
                    @Override
                    protected void onSuccess(NoticeData bean) {
                        if (null != bean && null != bean.getData() && null != bean.getData().getList() && bean.getData().getList().size() > 0) {
                            NoticeData.NoticeBean noticeBean = bean.getData().getList().get(0);
                            chatRecordBean = new ChatRecordBean();
                            chatRecordBean.username = "系统消息";
                            chatRecordBean.timestamp = noticeBean.getMessage_time();
                            chatRecordBean.last_msg = noticeBean.getSubject();
                        }
                        // The chat list loads only after the notice request finishes, so the
                        // system entry is settled before getMessageList reads it.
                        getMessageList();
                    }

                    @Override
                    protected void onError(String msg) {
                        // A failed notice request does not block the chat list; the placeholder
                        // system entry is shown instead.
                        getMessageList();
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });
    }
}
