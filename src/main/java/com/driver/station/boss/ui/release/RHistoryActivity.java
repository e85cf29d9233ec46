/*
 * Lists the logged-in user's tasks in three tabs, each tab mapping to a status code, with
 * pull-to-refresh and paged load-more through a SmartRefreshLayout. initView builds the tabs, list
 * and adapter, so it has to run before initData and initListener, which use them. Requests go
 * through the presenter with the shared tab and offset. Results come back through the
 * RHistoryView.View callbacks. The offset, the accumulated dataList and the current tab decide
 * whether a response replaces the list or extends it; cancel, rating and contact actions from the
 * adapter open popups that call the presenter again.
 */
package com.driver.station.boss.ui.release;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventBusUtils;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.ui.chat.activity.ChatProActivity;
import com.driver.station.boss.ui.main.details.OrderDetilsActivity;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.TipsEvalueatePopup;
import com.driver.station.boss.widget.TipsPopup;
import com.driver.station.boss.widget.recyclerview.SpacesItemDecoration;
import com.google.android.material.tabs.TabLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RHistoryActivity extends BaseActivity<RHistoryPresenter> implements RHistoryView.View {

    ImageView back_iv;

    SmartRefreshLayout refresh;

    RecyclerView rv;

    private TabLayout mTabLayout;

    private RHistoryAdapter mAdapter;

    /**
     * Status code sent with every list request and handed to the adapter; the tab listener keeps
     * it at 1, 2 or 3 for tab positions 0, 1 and 2.
     */
    int tab;

    /**
     * Offset of the page last requested, kept as a string; the value "0" tells onTaskList to
     * replace the list instead of appending to it.
     */
    String offset = "0";

    private String userNo;

    /**
     * Every item loaded for the current tab, across pages; its size becomes the next load-more
     * offset.
     */
    List<HistoryBean.DataDTO> dataList = new ArrayList<>();

    @Override
    protected RHistoryPresenter createPresenter() {
        return new RHistoryPresenter(this, this);
    }

    @Override
    protected void initView() {

        // The user number is read from the stored login JSON once and sent with every list
        // request.
        userNo = GsonUtil.toBean(MMKVUtils.getString("login"), LoginData.class).getData().getUser_no();

        mTabLayout = findViewById(R.id.tab_layout);
        back_iv = findViewById(R.id.back_iv);
        refresh = findViewById(R.id.refresh);
        rv = findViewById(R.id.rv);



        // Starts at 1 to match the first tab, which is selected by default.
        tab = 1;


        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("待接单")));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("进行中")));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("已完成")));

        refresh.setRefreshHeader(new ClassicsHeader(mContext));
        refresh.setRefreshFooter(new ClassicsFooter(mContext));
        refresh.setEnableLoadMore(true);

        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.addItemDecoration(new SpacesItemDecoration(10, false));
        mAdapter = new RHistoryAdapter(mContext);
        rv.setAdapter(mAdapter);

    }


    /**
     * Inflates the custom tab view; only the first label starts highlighted, matching the default
     * selection, and the selection listener swaps colours from then on.
     */
    private View tab_icon(String text) {
        View view= LayoutInflater.from(this).inflate(R.layout.tab_view,null);
        TextView name= view.findViewById(R.id.tv);
        name.setText(text);
        name.setTextSize(16);
        if (text.equals("待接单")){
            name.setTextColor(Color.parseColor("#4F62FA"));
        }
        return view;
    }

    @Override
    protected void initData() {

        // Requests the first page of 10 items for tab 1; the "1" argument is the same in every
        // request here.
        mPresenter.getTaskList("0","10","1",userNo,tab);

        //tab切换
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tab_item = tab.view.findViewById(R.id.tv);
                tab_item.setTextColor(Color.parseColor("#4F62FA"));
                // Maps the selected position to the request code, e.g. position 1 gives tab 2.
                if (tab.getPosition()==0)
                    RHistoryActivity.this.tab=1;
                else if (tab.getPosition()==1)
                    RHistoryActivity.this.tab=2;
                else if (tab.getPosition()==2)
                    RHistoryActivity.this.tab=3;

                // Resetting the list and offset makes the coming response a fresh first page, not
                // an append to the previous tab's items.
                dataList.clear();
                offset = "0";

                mPresenter.getTaskList("0","10","1", userNo ,RHistoryActivity.this.tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Returns the label of the tab being left to the grey colour.
                TextView tab_item = tab.view.findViewById(R.id.tv);
                tab_item.setTextColor(Color.parseColor("#535353"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_rhistory;
    }

    @Override
    protected void initListener() {
        back_iv.setOnClickListener(this);

        //item点击
        mAdapter.setListener(new BaseItemClickListener() {
            @Override
            public void onClick(Object data, int position) {
                // Opens the order details with the tapped item and marks the origin as "my".
                Intent intent = new Intent(mContext, OrderDetilsActivity.class);
                intent.putExtra("data", (HistoryBean.DataDTO) data);
                intent.putExtra("datax", "");
                intent.putExtra("from", "my");
                mContext.startActivity(intent);
            }
        });

        //取消单
        mAdapter.setTaskCancelListener(new RHistoryAdapter.TaskCancelListener() {
            @Override
            public void taskCancel(HistoryBean.DataDTO data) {
                // Cancelling asks for confirmation first; touching outside and pressing back are
                // both disabled, so only the buttons close the dialog.
                new XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，建议开启，这样不会因为不显示而一直占用内存
                        .asCustom(new TipsPopup(mContext, "确定要撤销订单吗?", "", "", new TipsPopup.OnClickTipsPopup() {
                            @Override
                            public void onClickOk() {
                                // A successful cancel arrives at onTaskCancel, which reloads the
                                // first page.
                                mPresenter.taskCancel(data.getTask_no());
                            }

                            @Override
                            public void onClickNo() {

                            }
                        })).show();
            }
        });

        //联系物主
        mAdapter.setTaskContactListener(new RHistoryAdapter.TaskContactListener() {
            @Override
            public void taskContact(HistoryBean.DataDTO data) {
                //打电话或者发消息

                showSelectPop(data);
            }
        });

        //完成单
        mAdapter.setTaskConfirmListener(new RHistoryAdapter.TaskConfirmListener() {
            @Override
            public void taskConfirm(HistoryBean.DataDTO data) {
                // The item's price is embedded in the confirmation text shown to the user.
                String tex = "订单已完成，请您确认完成，您确认完成后，此订单金额"+ data.getPrice() +"元将由平台支付给司机。";

                new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(false)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，建议开启，这样不会因为不显示而一直占用内存
                        .asCustom(new TipsEvalueatePopup(mContext,tex,"确认","取消",new TipsEvalueatePopup.OnClickTipsPopup() {
                            @Override
                            public void onClickOk(int num) {
                                //发送评分
                                mPresenter.evaluateOrder(data.getTask_no(),String.valueOf(num));
                            }

                            @Override
                            public void onClickNo() {

                            }
                        })).show();
            }
        });

        //下拉刷新
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only the offset is reset here; dataList keeps its items on screen until the
                // response arrives and onTaskList clears it because the offset is "0".
                offset = "0";
                mPresenter.getTaskList("0","10","1", userNo ,tab);
            }
        });

        //加载更多
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each load-more asks for the page after the items already listed. For example,
                // with two full pages of 10 listed the offset is "20" and the request asks for
                // items 20 to 29; after a failed load-more the same page is asked for again.
                offset = String.valueOf(dataList.size());
                mPresenter.getTaskList(offset,"10","1", userNo ,tab);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back icon is handled; any other click reaches just the superclass handler.
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
        }
    }

    /*--------------------回调---------------*/

    @Override
    public void onTaskList(HistoryBean data) {
        // Both indicators are stopped because the response doesn't record whether a refresh or a
        // load-more requested it.
        refresh.finishRefresh();
        refresh.finishLoadMore();

        // With offset "0" the list is replaced; with offset "20" and 10 new items it grows from 20
        // to 30.
        if (offset.equals("0"))
            dataList.clear();

        dataList.addAll(data.getData());

        // The adapter always receives the whole accumulated list together with the current tab.
        mAdapter.setData(dataList,tab);


    }

    @Override
    public void onError(String errorMsg) {
        // On failure the list is left as it was and both refresh indicators stop, so the user can
        // retry the gesture.
        refresh.finishRefresh();
        refresh.finishLoadMore();
        ToastUtil.show(this, errorMsg);
    }

    @Override
    public void onTaskCancel() {
        // After a cancel the current tab restarts from its first page.
        dataList.clear();
        offset = "0";
        mPresenter.getTaskList("0","10","1", userNo ,tab);
    }

    @Override
    public void onEvaluateOrder() {
        // After rating, the current tab is reloaded from the start the same way as after a cancel.
        dataList.clear();
        offset = "0";
        mPresenter.getTaskList("0","10","1", userNo ,tab);
    }

    @Override
    public void onGetUserInfo(HistoryBean.DataDTO task) {
        // Opens the chat with the driver's user id and name taken from the task.
        Bundle bd = new Bundle();
        bd.putInt("form_user_id", task.driver.getUser_id());
        bd.putString("form_user_name", task.driver.getName());
        Intent intent = new Intent(mContext, ChatProActivity.class);
        intent.putExtras(bd);
        mContext.startActivity(intent);

        // The conversation is looked up by the driver's IM account; when it is null, or has no
        // unread messages, nothing is marked and no event is sent.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(task.driver.getIm_account());
        if (conversation != null) {
            if (conversation.getUnreadMsgCount() > 0) {
                conversation.markAllMessagesAsRead();
                // The MSG_NUM event is sent only when messages were actually marked as read.
                EventBusUtils.sendEvent(new Event<>(EventCode.MSG_NUM));
            }
        }
    }


    /**
     * Lets the user choose how to contact the task's driver: the OK button opens the dialer with
     * the driver's mobile number, and the other button asks the presenter for user info, which
     * comes back through onGetUserInfo and opens the chat.
     */
    private void showSelectPop(HistoryBean.DataDTO task) {
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，建议开启，这样不会因为不显示而一直占用内存
                .asCustom(new TipsPopup(mContext, "请选择联系方式", "", "打电话","发消息", new TipsPopup.OnClickTipsPopup() {
                    @Override
                    public void onClickOk() {
                        // ACTION_DIAL only fills the number into the dialer; the user still has to
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + task.driver.getMobile());
                        intent.setData(data);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onClickNo() {
                        mPresenter.getUserInfo(task.driver.getIm_account(),task);
                    }
                })).show();
    }
}
