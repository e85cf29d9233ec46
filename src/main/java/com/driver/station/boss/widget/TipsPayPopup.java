/*
 * Centred payment confirm dialog showing an amount, a wallet balance and a fixed notice that
 * repeats the amount. Unlike the other tips popups, onCreate sets every text with no empty check,
 * so the caller should pass all four strings. Each button calls the listener, when one is set, and
 * then dismisses.
 */
package com.driver.station.boss.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.driver.station.boss.R;
import com.lxj.xpopup.core.CenterPopupView;

public class TipsPayPopup extends CenterPopupView {

    private String  noText;
    private String yesText;
    private String money;
    private String balance;
    private OnClickTipsPopup clickTipsPopup;
    /**
     * With this constructor every field is null. setText(null) leaves the buttons blank, and the
     * amount fields read ¥null because string concatenation renders null that way.
     */
    public TipsPayPopup(@NonNull Context context) {
        super(context);
    }

    public TipsPayPopup(@NonNull Context context,
                        String money,
                        String balance,
                        String yesText,
                        String noText,
                        OnClickTipsPopup clickTipsPopup) {
        super(context);
        this.money = money;
        this.clickTipsPopup = clickTipsPopup;
        this.yesText = yesText;
        this.noText= noText;
        this.balance = balance;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView confirmView = getPopupImplView().findViewById(R.id.tv_confirm);
        TextView tv_money = getPopupImplView().findViewById(R.id.tv_money111);
        TextView cancelView = getPopupImplView().findViewById(R.id.tv_cancel);
        TextView tv_balance11 = getPopupImplView().findViewById(R.id.tv_balance11);
        TextView tv_extro = getPopupImplView().findViewById(R.id.tv_extro);

        // No empty check here, so an empty yesText or noText replaces the layout's label with
        // blank text.
        confirmView.setText(yesText);
        cancelView.setText(noText);
        // Amount and balance are shown as passed, prefixed with ¥. No number formatting happens,
        // so "12.50" shows as ¥12.50.
        tv_money.setText("¥"+money);
        tv_balance11.setText("¥"+balance);
        // The notice builds money into a fixed sentence, so it always matches the amount shown
        // above it.
        tv_extro.setText("温馨提示，您的订单金额"+money+"元将被平台冻结，订单结束，评价完成后，平台将直接代付给司机。撤销订单的话订单金额将直接退到钱包账户。选择线下支付直接点击发布即可...");
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickTipsPopup!=null)
                    clickTipsPopup.onClickNo();
                dismiss();
            }
        });
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickTipsPopup!=null)
                    clickTipsPopup.onClickOk();
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_pay_tips;
    }
    /**
     * Neither method receives the amount; the caller already holds it.
     */
    public interface OnClickTipsPopup{
        void onClickOk();
        void onClickNo();
    }
}
