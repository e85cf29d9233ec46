/*
 * Centred confirm dialog with a message, an optional extra tips line and two buttons, inflated
 * from popup_cash_tips. Constructors only store the texts and listener. onCreate, run by the popup
 * library when the view is built, copies each non-empty text onto the layout and leaves the
 * layout's own text in place for null or empty ones. Both buttons call the listener first, when
 * one is set, and then dismiss, so the caller's handler runs while the popup is still showing.
 */
package com.driver.station.boss.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.driver.station.boss.R;
import com.lxj.xpopup.core.CenterPopupView;

public class TipsCashPopup extends CenterPopupView {

    private String  noText;
    private String yesText;
    private String content;
    private String tipsText;
    private OnClickTipsPopup clickTipsPopup;
    /**
     * Leaves every text and the listener null, so the dialog shows the layout's defaults and both
     * buttons only dismiss.
     */
    public TipsCashPopup(@NonNull Context context) {
        super(context);
    }

    public TipsCashPopup(@NonNull Context context,
                         String content,
                         String yesText,
                         String noText,
                         OnClickTipsPopup clickTipsPopup) {
        super(context);
        this.content = content;
        this.clickTipsPopup = clickTipsPopup;
        this.yesText = yesText;
        this.noText= noText;
    }

    /**
     * Same as the five-argument form but adds tipsText. It comes before yesText in the argument
     * list, so swapping them shows the wrong labels.
     */
    public TipsCashPopup(@NonNull Context context,
                         String content,
                         String tipsText,
                         String yesText,
                         String noText,
                         OnClickTipsPopup clickTipsPopup) {
        super(context);
        this.content = content;
        this.clickTipsPopup = clickTipsPopup;
        this.yesText = yesText;
        this.noText= noText;
        this.tipsText = tipsText;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        TextView confirmView = getPopupImplView().findViewById(R.id.tv_confirm);
        TextView tipsView = getPopupImplView().findViewById(R.id.tv_tips);
        TextView cancelView = getPopupImplView().findViewById(R.id.tv_cancel);
        TextView contentView = getPopupImplView().findViewById(R.id.tv_content);

        // TextUtils.isEmpty is true for both null and "", so either one keeps the layout's default
        // label.
        if (!TextUtils.isEmpty(yesText)){
            confirmView.setText(yesText);
        }
        if (!TextUtils.isEmpty(noText)){
            cancelView.setText(noText);
        }
        if (!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
        // The tips line is only made visible here. When tipsText is empty, its visibility is
        // whatever the layout declares.
        if (!TextUtils.isEmpty(tipsText)){
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(tipsText);
        }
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
        return R.layout.popup_cash_tips;
    }
    /**
     * Callback for the two buttons. Each method runs once per tap, just before dismiss.
     */
    public interface OnClickTipsPopup{
        void onClickOk();
        void onClickNo();
    }
}
