/*
 * Shows the message list, which is a system-notice entry followed by chat conversations. The list
 * is reloaded through the presenter on resume, on pull-to-refresh and on two event-bus codes. Each
 * reload calls getNoticeList, and the result comes back either through onRefreshComplete, where it
 * is sorted and given to the adapter, or through onError. Tapping an entry opens the notice screen
 * for the system entry, or a chat screen for any other entry with the partner's id and name. The
 * fragment stays registered on the default event bus from onCreate to onDestroy.
 */
package com.driver.station.boss.ui.message;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseFragment;
import com.driver.station.boss.net.model.ChatRecordBean;
import com.driver.station.boss.ui.chat.activity.ChatProActivity;
import com.driver.station.boss.ui.message.notice.NoticeActivity;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.recyclerview.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 */
public class MessageProFragment extends BaseFragment<MessageProPresenter> implements MessageProView.View {

    private RecyclerView mRv;
    private SmartRefreshLayout mRefresh;
    private MessageProAdapter mAdapter;

    @Override
    protected MessageProPresenter createPresenter() {
        return new MessageProPresenter(mContext, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_message_pro;
    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh);
        // Pull-to-refresh is the only manual reload. Load-more stays off because the chat-record
        // request takes no paging parameters and returns the list in one go.
        mRefresh.setEnableRefresh(true);//启用刷新
        mRefresh.setEnableLoadMore(false);//禁用加载
        mRefresh.setPrimaryColorsId(R.color.transparent, R.color.white);//设置主题颜色
        mRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        mRefresh.setRefreshFooter(new ClassicsFooter(mContext));
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.addItemDecoration(new SpacesItemDecoration(14));
        mAdapter = new MessageProAdapter(mContext);
        mRv.setAdapter(mAdapter);
        mRv.setItemViewCacheSize(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment is resumed, so coming back from a chat or the notice
        // screen shows fresh last messages and order.
        mPresenter.getNoticeList(true);
    }

    @Override
    protected void initListener() {
        mAdapter.setListener((data, position) -> {
            ChatRecordBean bean = (ChatRecordBean) data;
            // The system entry is recognised only by its username, which is the same marker string
            // the presenter writes into the entry it builds.
            if ("系统消息".equals(bean.username)) {
                startActivity(new Intent(mContext, NoticeActivity.class));
            } else {
                Bundle bundle = new Bundle();
                // ChatProActivity receives the partner's id and name under these two keys.
                bundle.putInt("form_user_id", bean.id);
                bundle.putString("form_user_name", bean.username);
                Intent intent = new Intent(mContext, ChatProActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.getNoticeList(true);
            }
        });
    }

    @Override
    protected void initData() {
    }


    @Override
    public void onError(String msg) {
        mRefresh.finishRefresh();
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void onRefreshComplete(final List<ChatRecordBean> list) {
        // Posts the sort and the adapter update to the UI thread. The list is sorted in place
        // before setData, so the adapter only ever sees the final order.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.sortConversationByLastMsgTime(list);
                mAdapter.setData(list);
                // Ends the pull-to-refresh spinner; onError ends it too.
                mRefresh.finishRefresh();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so receiveEvent stays active for the
        // fragment's whole lifetime, not only while it is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        // A conversation-refresh request and an incoming socket message both trigger the same full
        // reload of the notice and the chat list.
        if(event.getCode() == EventCode.REFRESH_CONVERSATION || event.getCode() == EventCode.EVENT_WEB_SOCKET_MESSAGE) {
            mPresenter.getNoticeList(true);
        }
    }


}
