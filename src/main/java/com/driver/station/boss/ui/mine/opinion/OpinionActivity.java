/*
 * Screen where the user types a feedback message, submits it, and sees a list of earlier feedback
 * entries. initView binds the widgets and attaches a FeedbackAdapter to the list. initData then
 * asks OpinionPresenter for the list, and the answer arrives in onFeedback_list, which fills the
 * adapter. Tapping the submit text hands the typed text to the presenter. onFeedback then shows a
 * toast and closes the screen, while onError shows the message as a toast and keeps the screen
 * open.
 */
package com.driver.station.boss.ui.mine.opinion;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.bean.FeedbackBean;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.ui.mine.feedback.FeedbackActivity;
import com.driver.station.boss.ui.mine.feedback.FeedbackAdapter;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.recyclerview.SpacesItemDecoration;

public class OpinionActivity extends BaseActivity<OpinionPresenter> implements OpinionView.View {

    RecyclerView rv;
    private FeedbackAdapter mAdapter;
    private ImageView back_iv;
    private EditText content_et;
    private TextView commit_tv;
    private ImageView iv_1;
    private ImageView iv_2;
    private TextView tv_fankui;

    @Override
    protected OpinionPresenter createPresenter() {
        return new OpinionPresenter(this, this);
    }

    @Override
    protected void initView() {
        content_et = findViewById(R.id.content_et);
        commit_tv = findViewById(R.id.commit_tv);
        tv_fankui = findViewById(R.id.tv_fankui);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));//线性
        rv.addItemDecoration(new SpacesItemDecoration(10, false));
        // onFeedback_list writes into mAdapter, so the adapter has to exist before the list
        // request's answer arrives.
        mAdapter = new FeedbackAdapter(mContext);
        rv.setAdapter(mAdapter);

        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        back_iv = findViewById(R.id.back_iv);
    }

    @Override
    protected void initData() {
        mPresenter.feedback_list();
    }

    @Override
    protected void initListener() {
        commit_tv.setOnClickListener(this::onClick);
        iv_2.setOnClickListener(this::onClick);
        iv_1.setOnClickListener(this::onClick);
        back_iv.setOnClickListener(this::onClick);
        tv_fankui.setOnClickListener(this::onClick);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_opinion;
    }

    @Override
    public void onClick(android.view.View v) {
        super.onClick(v);
        switch (v.getId()) {
            // iv_1 and iv_2 act as a pair of exclusive check marks: tapping one gives it the
            // checked image and gives the other the unchecked image.
            case R.id.iv_1:
                iv_1.setImageResource(R.mipmap.ic_check_true);
                iv_2.setImageResource(R.mipmap.ic_check_false);

                break;
            case R.id.iv_2:
                iv_2.setImageResource(R.mipmap.ic_check_true);
                iv_1.setImageResource(R.mipmap.ic_check_false);

                break;
            case R.id.back_iv:
                finish();

                break;
            case R.id.commit_tv:

                // Whatever the box holds, including an empty string, is passed on. The screen
                // stays open until onFeedback or onError answers.
                mPresenter.feedback(content_et.getText().toString());
                break;
            // FeedbackActivity opens on top of this screen, which is not finished.
            case R.id.tv_fankui:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFeedback(BaseData data) {
        // Finishing right after the toast closes the form only once the server accepts it. A
        // failure goes to onError instead, which leaves the typed text in place.
        ToastUtil.show(OpinionActivity.this, "提交成功");
        finish();
    }

    @Override
    public void onFeedback_list(FeedbackBean data) {
        // Replaces the adapter contents with the entries of the response, which is the first page
        // that feedback_list asks for.
        mAdapter.setData(data.getData());
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }
}
