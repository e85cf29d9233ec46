/*
 * Screen that lists notices in pages of ten, with pull-to-refresh and load-more. The listeners set
 * the offset field and ask NoticePresenter for a page. The presenter answers through onNoticeList
 * or onError, and both stop the refresh and load-more animations. onNoticeList replaces or extends
 * dataList depending on whether offset is "0", then hands the whole list to NoticeAdapter.
 * initData requests the first page at startup.
 */
package com.driver.station.boss.ui.message.notice;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.bean.NoticeData;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.recyclerview.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity<NoticePresenter> implements NoticeView.View {

    private ImageView mBackIv;
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRv;
    private NoticeAdapter mAdapter;
    /**
     * Offset of the last page requested (a failed load-more steps it back), kept as a string
     * because the presenter takes strings; "0" marks the first page.
     */
    String offset = "0";
    /**
     * Notices gathered across pages. The adapter keeps this same list instance, so clearing it
     * here also empties what the adapter shows once it is notified.
     */
    List<NoticeData.NoticeBean> dataList = new ArrayList<>();

    @Override
    protected NoticePresenter createPresenter() {
        return new NoticePresenter(this, this);
    }

    @Override
    protected void initView() {
        mBackIv = findViewById(R.id.back_iv);
        mRefresh = findViewById(R.id.refresh);

        //刷新样式
        mRefresh.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefresh.setEnableLoadMore(true);//是否启用上拉加载功能
        mRefresh.setRefreshHeader(new ClassicsHeader(mContext));//设置头部
        mRefresh.setRefreshFooter(new ClassicsFooter(mContext));//设置底部
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.addItemDecoration(new SpacesItemDecoration(14));
        mAdapter = new NoticeAdapter(mContext);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The first request uses "0", matching the field's starting value, so its response
        // replaces the empty list.
        mPresenter.getNoticeList("0", "10");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initListener() {
        mBackIv.setOnClickListener(view -> finish());
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The offset is reset before the request, so the response is treated as a first
                // page and replaces the list instead of appending duplicates.
                offset = "0";
                mPresenter.getNoticeList("0", "10");
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: two load-mores move offset from 0 to 10 to 20, and each asks for ten
                // items starting there.
                offset = String.valueOf(Integer.parseInt(offset) + 10);
                mPresenter.getNoticeList(offset, "10");
            }
        });
    }

    @Override
    public void onNoticeList(NoticeData data) {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // This string comparison is the only signal that the response is a first page rather than
        // a later one.
        if (offset.equals("0")) {
            dataList.clear();
        }
        dataList.addAll(data.getData().getList());
        mAdapter.setData(dataList);
    }

    @Override
    public void onError(String errorMsg) {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // a failed load-more is asked for again at the same offset
        if (!offset.equals("0")) {
            // Example: a failed request at 20 steps back to 10, so the next load-more asks for 20
            // again.
            offset = String.valueOf(Integer.parseInt(offset) - 10);
        }
        ToastUtil.show(mContext, errorMsg);
    }
}
