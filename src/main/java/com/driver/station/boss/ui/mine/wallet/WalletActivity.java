/*
 * Shows the wallet's income, frozen and available amounts, and opens the withdraw, recharge,
 * bank-card, frozen-money and bill screens. WalletPresenter.getInfo fetches the figures, and the
 * result comes back asynchronously through onInfo or onError. The fetch runs once after setup and
 * again in onRestart, so the figures refresh when the user returns from a sub-screen. initData
 * attaches listeners to the views that initView finds, so initView must run first.
 */
package com.driver.station.boss.ui.mine.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.ui.mine.wallet.bank.WalletBankListActivity;
import com.driver.station.boss.ui.mine.wallet.cash.WalletCashActivity;
import com.driver.station.boss.ui.mine.wallet.frozen.WalletFrozenMoneyActivity;
import com.driver.station.boss.ui.mine.wallet.recharge.WalletRechargeActivity;
import com.driver.station.boss.utils.ToastUtil;

public class WalletActivity extends BaseActivity<WalletPresenter> implements WalletView.View {

    ImageView back_iv;
    private TextView wallet_tixian,wallet_balance,wallet_chongzhi,wallet_yinhangka,wallet_dongjie,wallet_zhangdan,money_intro;

    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView() {
        back_iv=this.findViewById(R.id.back_iv);
        wallet_tixian =this.findViewById(R.id.wallet_tixian);
        wallet_balance =this.findViewById(R.id.wallet_balance);
        wallet_chongzhi =this.findViewById(R.id.wallet_chongzhi);
        wallet_yinhangka =this.findViewById(R.id.wallet_yinhangka);
        wallet_dongjie =this.findViewById(R.id.wallet_dongjie);
        wallet_zhangdan =this.findViewById(R.id.wallet_zhangdan);
        money_intro=this.findViewById(R.id.money_intro);
    }

    @Override
    protected void initData() {
        // onClick has no case for wallet_balance, so a tap on it reaches only super.onClick.
        back_iv.setOnClickListener(this);
        wallet_tixian.setOnClickListener(this);
        wallet_balance.setOnClickListener(this);
        wallet_chongzhi.setOnClickListener(this);
        wallet_yinhangka.setOnClickListener(this);
        wallet_dongjie.setOnClickListener(this);
        wallet_zhangdan.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // Starts the first load with an empty user number. Nothing is shown until onInfo runs.
        mPresenter.getInfo("");
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch sends the tap by view id.
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.wallet_tixian:
                //提现
                startActivity(new Intent(mContext, WalletCashActivity.class));
                break;
            case R.id.wallet_chongzhi:
                //充值
                startActivity(new Intent(mContext, WalletRechargeActivity.class));
                break;
            case R.id.wallet_yinhangka:
                //收款银行卡列表
                startActivity(new Intent(mContext, WalletBankListActivity.class));
                break;
            case R.id.wallet_dongjie:
                //冻结金额
                Intent intent = new Intent(this, WalletFrozenMoneyActivity.class);
                intent.putExtra("from","frozen");
                startActivity(intent);
                break;
            case R.id.wallet_zhangdan:
                //账单
                Intent billIntent = new Intent(this, WalletFrozenMoneyActivity.class);
                billIntent.putExtra("from","wallet");
                startActivity(billIntent);
                break;
        }
    }

    /**
     * Shows a fixed success toast and closes the screen.
     */
    @Override
    public void onWallet(BaseData data) {
        ToastUtil.show(mContext,"提交成功");
        this.finish();
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(mContext,errorMsg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again each time the activity comes back from the background, for example after a
        // withdrawal, so the figures shown are current.
        mPresenter.getInfo("");
    }

    @Override
    public void onInfo(InfoData data) {
        // The balance view shows the income field as it comes from the response, with no
        // formatting. For example, frozen "10" and balance "90" make money_intro read "冻结金额：¥10
        // 可用金额：¥90".
        wallet_balance.setText(data.getData().getWallet().getWallet_income());
        money_intro.setText("冻结金额：¥"+data.getData().getWallet().getFrozen()+"       可用金额：¥"+data.getData().getWallet().getBalance());
    }
}
