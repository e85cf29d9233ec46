/*
 * Shows a list of feedback entries with their replies. initView attaches a FeedbackAdapter to the
 * RecyclerView, and initData asks the presenter for the list. The presenter then calls back either
 * onFeedback_list, which hands the entries to the adapter, or onError, which shows the message as
 * a toast.
 */
package com.driver.station.boss.ui.mine.feedback;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.bean.FeedbackBean;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.recyclerview.SpacesItemDecoration;

public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackView.View {

    RecyclerView rv;
    ImageView back_iv;
    private FeedbackAdapter mAdapter;

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this, this);
    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv);
        back_iv = findViewById(R.id.back_iv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.addItemDecoration(new SpacesItemDecoration(10, false));
        mAdapter = new FeedbackAdapter(mContext);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Sends one request through the presenter, and its result comes back through one of the
        // two View callbacks below.
        mPresenter.feedback_list();
    }

    @Override
    protected void initListener() {
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onFeedback_list(FeedbackBean data) {
        // onFeedback_list needs mAdapter, which only initView creates, and it gives the adapter
        // the response's list as is, so the new entries replace whatever the adapter showed
        // before.
        mAdapter.setData(data.getData());
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }
}
