/*
 * Collects an Alipay account and the holder's real name and submits them through
 * BindAlipayPresenter. Pressing commit checks both fields in order. If either is empty, a prompt
 * toast is shown and nothing is sent. Otherwise addBankCard is called with is_bank "0" and an
 * empty bank name. On success the server message is toasted and the screen closes; on failure only
 * the error is toasted, so the form stays open for another try.
 */
package com.driver.station.boss.ui.mine.wallet.bindbank;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.utils.ToastUtil;

public class BindAlipayActivity extends BaseActivity<BindAlipayPresenter> implements BindAlipayView.View {


    private ImageView back_iv;
    private EditText  alipay_account;
    private EditText  alipay_name;
    TextView          committask;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    protected BindAlipayPresenter createPresenter() {
        return new BindAlipayPresenter(this, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        alipay_account = findViewById(R.id.alipay_account);
        alipay_name = findViewById(R.id.alipay_name);
        back_iv = findViewById(R.id.back_iv);
        committask = findViewById(R.id.committask);

    }

    @Override
    protected void initListener() {
        back_iv.setOnClickListener(this);
        committask.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.committask:
                // Only an exactly empty string counts as blank, so input made only of spaces
                // passes this check.
                String card_number = alipay_account.getText().toString();
                if (card_number.equals("")) {
                    ToastUtil.show(mContext, "请输入支付宝账号");
                    return;
                }
                String card_name = alipay_name.getText().toString();
                if (card_name.equals("")) {
                    ToastUtil.show(mContext, "请输入支付宝账号真实姓名");
                    return;
                }
                // The parameter order is (card_name, card_number, is_bank, bank_name), so the name
                // goes first even though the account was read first.
                mPresenter.addBankCard(card_name, card_number, "0", "");
                break;
        }
    }

    @Override
    public void onAddBankCard(BaseData data) {
        ToastUtil.show(mContext, data.getMsg());
        // finish is called only here, on success, so an error keeps the entered values on screen.
        finish();
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }
}
