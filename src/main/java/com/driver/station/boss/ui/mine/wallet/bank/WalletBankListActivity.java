/*
 * Shows the bound bank entries in a pull-to-refresh list and links to the add-bank screen.
 * initView builds the list and adapter, and initData asks the presenter for offset "0" with limit
 * "10". The same request runs again on pull-to-refresh and in onRestart. Results come back through
 * onBankList, which replaces the adapter data, or onError, which shows a toast. Both stop the
 * refresh header.
 */
package com.driver.station.boss.ui.mine.wallet.bank;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.bean.BankListBean;
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.ui.mine.wallet.addbank.AddBankActivity;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.recyclerview.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WalletBankListActivity extends BaseActivity<BankListPresenter> implements BankListView.View {

    ImageView    back_iv;
    SmartRefreshLayout refresh;
    RecyclerView rv;
    TextView     add_bank;

    private BankListAdapter mAdapter;
    private String          userNo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet_bank_list;
    }

    @Override
    protected BankListPresenter createPresenter() {
        return new BankListPresenter(this, this);
    }

    @Override
    protected void initView() {
        // The user number is read from the login record stored under "login" and parsed from JSON
        // into LoginData.
        userNo = GsonUtil.toBean(MMKVUtils.getString("login"), LoginData.class).getData().getUser_no();
        back_iv = findViewById(R.id.back_iv);
        refresh = findViewById(R.id.refresh);
        rv = findViewById(R.id.rv);
        add_bank = findViewById(R.id.add_bank);
        refresh.setRefreshHeader(new ClassicsHeader(mContext));
        refresh.setRefreshFooter(new ClassicsFooter(mContext));
        // Load more is turned off, and every request in this class asks for offset "0" and limit
        // "10", so only that first page is shown.
        refresh.setEnableLoadMore(false);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.addItemDecoration(new SpacesItemDecoration(10, false));
        mAdapter = new BankListAdapter(mContext);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mPresenter.getBankList("0", "10");
    }

    @Override
    protected void initListener() {


        // Both clicks go to onClick below, which tells them apart by view id.
        back_iv.setOnClickListener(this);
        add_bank.setOnClickListener(this);

        //下拉刷新
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads the same first page; onBankList or onError stops the header.
                mPresenter.getBankList("0", "10");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.add_bank:
                startActivity(new Intent(mContext, AddBankActivity.class));
                break;
        }
    }

    @Override
    public void onBankList(BankListBean data) {
        // Replaces the whole list with this page's entries and does not merge them with earlier
        // data.
        mAdapter.setData(data.getData().getList());
        refresh.finishRefresh();
    }

    @Override
    public void onError(String errorMsg) {
        // finishRefresh also runs on failure, so a failed pull does not leave the header spinning.
        refresh.finishRefresh();
        ToastUtil.show(this, errorMsg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back to the foreground, for example after
        // AddBankActivity, so a newly added card shows up without a manual pull.
        mPresenter.getBankList("0", "10");
    }
}
