/*
 * Runs a wallet top-up in three steps: the amount typed into et_recharge goes through the
 * presenter to create an order, the returned order number goes back to fetch payment info, and
 * that info string is handed to the Alipay PayTask on a worker thread. The worker posts the result
 * to mHandler, which runs on the main thread and closes the screen. A TextWatcher keeps the amount
 * field in a money shape while the user types.
 */
package com.driver.station.boss.ui.mine.wallet.recharge;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.net.model.PayInfoData;
import com.driver.station.boss.net.model.RechargeData;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;

import java.util.Map;

/**
 * 钱包-充值
 */
public class WalletRechargeActivity extends BaseActivity<WalletRechargePresenter> implements WalletRechargeView.View {
    ImageView back_iv;
    EditText et_recharge;
    private TextView recharge;
    /**
     * Tag placed in msg.what of the payment result message; handleMessage does not check it.
     */
    private static final int SDK_PAY_FLAG = 1;
    // 支付结束后标记需要刷新并关闭页面
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Neither msg.what nor the result map in msg.obj is read, so every message posted here
            // sets is_update to "1" and finishes the activity.
            MMKVUtils.setString("is_update", "1");
            finish();
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet_recharge;
    }

    @Override
    protected WalletRechargePresenter createPresenter() {
        return new WalletRechargePresenter(this, this);
    }

    @Override
    protected void initView() {
        back_iv = findViewById(R.id.back_iv);
        recharge = findViewById(R.id.recharge);
        et_recharge = findViewById(R.id.et_recharge);
    }

    @Override
    protected void initData() {
        back_iv.setOnClickListener(this);
        recharge.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
//        钱包金额输入框的输入规则限制
        et_recharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps decimals at two: for "12.345" the dot is at index 2 and 6 - 1 - 2 = 3
                // digits follow it, so the text becomes subSequence(0, 5), "12.34", with the
                // cursor moved to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // Calling setText here fires onTextChanged again for the new text, so each
                        // rule must leave text that the rules accept or shorten further on the
                        // next pass.
                        et_recharge.setText(s);
                        et_recharge.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor goes after the dot, position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_recharge.setText(s);
                    et_recharge.setSelection(2);
                }

                // Drops a leading zero not followed by a dot: "05" is cut back to "0", while "0.5"
                // is kept. The trimmed length check ensures index 1 exists before substring(1, 2).
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_recharge.setText(s.subSequence(0, 1));
                        et_recharge.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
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
            case R.id.recharge:
                // Only empty text is stopped; any other text is sent unchanged as the money
                // string, with user_no read from MMKV.
                if (et_recharge.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入充值金额");
                } else {
                    mPresenter.setRecharge(et_recharge.getText().toString(), MMKVUtils.getString("user_no"));
                }
                break;
        }
    }

    @Override
    public void onRecharge(RechargeData data) {

        // Second step: the new order number goes to setGoPay with pay_method 1, and its reply
        // arrives in onPay.
        mPresenter.setGoPay(data.getData().getOrder_no(), 1);
    }

    /**
     * Written in onPay on the main thread just before the pay thread starts, so Thread.start makes
     * the value visible to payRunnable.
     */
    String orderInfo = "";

    @Override
    public void onPay(PayInfoData data) {
        orderInfo = data.getData().getPay_info();
        // PayTask.payV2 blocks until the Alipay flow returns, so it runs on its own thread instead
        // of the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }

    /**
     * 调用支付宝
     */
    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(WalletRechargeActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // The result map rides in msg.obj to mHandler, so finish() runs on the main thread.
            mHandler.sendMessage(msg);
        }
    };

}
