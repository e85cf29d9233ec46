/*
 * Shows a chooser with two options and a back button, and needs no presenter. The ps_che option
 * opens BindAlipayActivity and closes this screen. The ps_huo option opens WalletBankListActivity
 * and keeps this screen underneath it.
 */
package com.driver.station.boss.ui.mine.wallet.bindbank;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.ui.mine.wallet.bank.WalletBankListActivity;

public class WalletBindBankActivity extends BaseActivity {

    private TextView  mpsChe, mpsHuo;
    private ImageView back_iv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet_bind_bank;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        mpsChe = findViewById(R.id.ps_che);
        mpsHuo = findViewById(R.id.ps_huo);
        back_iv = findViewById(R.id.back_iv);
    }

    @Override
    protected void initListener() {

        mpsChe.setOnClickListener(this);
        mpsHuo.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.ps_che:
                startActivity(new Intent(mContext, BindAlipayActivity.class));
                // Because finish follows startActivity, pressing back from the Alipay screen skips
                // this chooser.
                finish();
                break;
            case R.id.ps_huo:
                // Without finish, pressing back from the bank list returns to this chooser.
                startActivity(new Intent(mContext, WalletBankListActivity.class));
                break;
        }
    }
}
