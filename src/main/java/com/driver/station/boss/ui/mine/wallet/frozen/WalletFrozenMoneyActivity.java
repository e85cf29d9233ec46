/*
 * Lists either frozen funds or wallet bills for one month, chosen by the "from" intent extra, with
 * pull-to-refresh, paged load-more and a month picker. initView wires the views and adapter, and
 * initData requests the first page for the current month. The presenter answers through
 * onFrozenList, onWalletList or onError. The offset string is shared state: refresh and a month
 * change reset it to "0", load-more moves it forward, and the callbacks clear the list only at "0"
 * so that later pages append. The page size 10 appears in every request and must match the offset
 * step.
 */
package com.driver.station.boss.ui.mine.wallet.frozen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.bean.WalletFrozenBean;
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.utils.AppUtils;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.recyclerview.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 冻结资金 / 账单明细
 */
public class WalletFrozenMoneyActivity extends BaseActivity<WalletFrozenPresenter> implements WalletFrozenView.View{
    ImageView back_iv;
    SmartRefreshLayout refresh;
    TextView tv_time;
    TextView tv_intro;
    TextView tv_title;
    RecyclerView rv;


    private WalletFrozenAdapter mAdapter;
    String from = "";
    /**
     * Month text sent with every request and shown in tv_time; only initData and the picker change
     * it.
     */
    String month = "";
    /**
     * Kept as a string because the presenter puts it into the request body unchanged; it only ever
     * holds multiples of 10.
     */
    String offset = "0";
    private String userNo;

    /**
     * Holds every page loaded so far; this same list instance is handed to the adapter on each
     * update.
     */
    List<WalletFrozenBean.WalletFrozenList> dataList = new ArrayList<>();

    @Override
    protected WalletFrozenPresenter createPresenter() {
        return new WalletFrozenPresenter(this, this);
    }

    @Override
    protected void initView() {
        // Parses the login record saved under "login" to read the user number.
        LoginData loginData = GsonUtil.toBean(MMKVUtils.getString("login"), LoginData.class);
        userNo = loginData.getData().getUser_no();
        back_iv = findViewById(R.id.back_iv);
        refresh = findViewById(R.id.refresh);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_intro = findViewById(R.id.tv_intro);
        rv = findViewById(R.id.rv);
        refresh.setRefreshHeader(new ClassicsHeader(mContext));
        refresh.setRefreshFooter(new ClassicsFooter(mContext));
        refresh.setEnableLoadMore(true);

        rv.setLayoutManager(new LinearLayoutManager(mContext));

        rv.addItemDecoration(new SpacesItemDecoration(10,false));

        mAdapter = new WalletFrozenAdapter(mContext);
        rv.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        // Starts on the current month, using the same text both for display and as the request
        // parameter.
        month = AppUtils.getMonth(new Date(System.currentTimeMillis()));
        tv_time.setText(month);
        from = getIntent().getStringExtra("from");
        // The mode picks both the title and which endpoint is called; any other value sets no
        // title and sends no request.
        if (from.equals("frozen")){
           tv_title.setText("冻结资金");
           mPresenter.getWalletFrozenList("0","10",month);
        }else if (from.equals("wallet")){
            tv_title.setText("账单明细");
            mPresenter.getWalletList("0","10",month);
        }

    }

    @Override
    protected void initListener() {
        back_iv.setOnClickListener(this);
        tv_time.setOnClickListener(this);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to "0" before the request makes the callback clear the list instead of
                // appending to it.
                offset = "0";
                if (from.equals("frozen")){
                    mPresenter.getWalletFrozenList("0","10",month);
                }else if (from.equals("wallet")){
                    mPresenter.getWalletList("0","10",month);
                }
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves offset on by the page size of 10 before asking for the next page, e.g.
                // "10" becomes "20". onError moves it back when loading fails.
                offset = String.valueOf(Integer.parseInt(offset) + 10);

                if (from.equals("frozen")){
                    mPresenter.getWalletFrozenList(offset,"10",month);
                }else if (from.equals("wallet")){
                    mPresenter.getWalletList(offset,"10",month);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The base onClick runs first, then back closes the screen and the month text opens the
        // picker.
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;

            case R.id.tv_time:
                initTime(tv_time);
                break;
        }
    }

    /**
     * Picking a month replaces month, shows it, and reloads from offset "0", so the old month's
     * rows are replaced rather than appended.
     */
    private void initTime(TextView time_tv) {
        TimePickerBuilder timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                month = AppUtils.getMonth(date);
                time_tv.setText(month);
                offset = "0";
                if (from.equals("frozen")){
                    mPresenter.getWalletFrozenList("0","10",month);
                }else if (from.equals("wallet")){
                    mPresenter.getWalletList("0","10",month);
                }
            }
        });
        // The flags show only the year and month wheels of the picker.
        timePickerView.setType(new boolean[]{true, true, false, false, false, false})
                .setItemVisibleCount(6)
                .setLineSpacingMultiplier(2f)
                .isAlphaGradient(true)
                .build().show();
    }


    @Override
    public void onFrozenList(WalletFrozenBean data) {
        // Both indicators are finished on every result, so whichever gesture started the request
        // stops spinning.
        refresh.finishRefresh();
        refresh.finishLoadMore();
        tv_intro.setText("冻结总资金：¥"+data.getData().getIncome());
        // A first page replaces the rows; at offset "20", for example, the third page is appended
        // after the 20 rows already held.
        if (offset.equals("0")){
            dataList.clear();
        }
        dataList.addAll(data.getData().getList());
        mAdapter.setData(dataList,from);
    }

    @Override
    public void onWalletList(WalletFrozenBean data) {
        refresh.finishRefresh();
        refresh.finishLoadMore();
        tv_intro.setText("收入：¥"+data.getData().getIncome()+"支出：¥"+data.getData().getOutcome());
        if (offset.equals("0")){
            dataList.clear();
        }
        dataList.addAll(data.getData().getList());
        mAdapter.setData(dataList,from);
    }

    @Override
    public void onError(String errorMsg) {
        // A failed page is asked for again by the next load-more.
        if (!offset.equals("0")){
            // Offset "0" is left as it is so it never goes negative; a failed request at "20"
            // brings it back to "10".
            offset = String.valueOf(Integer.parseInt(offset) - 10);
        }
        refresh.finishRefresh();
        refresh.finishLoadMore();
        ToastUtil.show(this,errorMsg);
    }

    @Override
    protected int getContentViewId() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_wallet_frozen_money;
    }
}
