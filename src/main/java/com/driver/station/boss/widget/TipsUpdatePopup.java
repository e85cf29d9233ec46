/*
 * Centred prompt built from popup_update_tips, with a message, an optional tips line, a confirm
 * button and an image that acts as cancel. Constructors store the texts and listener for onCreate,
 * which applies non-empty ones over the layout defaults. Tapping the image calls onClickNo and
 * tapping confirm calls onClickOk, each only when a listener is set, and both then dismiss.
 */
package com.driver.station.boss.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.driver.station.boss.R;
import com.lxj.xpopup.core.CenterPopupView;

public class TipsUpdatePopup extends CenterPopupView {

    private String  noText;
    private String yesText;
    private String content;
    private String tipsText;
    private OnClickTipsPopup clickTipsPopup;
    /**
     * Nothing is stored, so the layout text is shown and both controls only dismiss.
     */
    public TipsUpdatePopup(@NonNull Context context) {
        super(context);
    }

    public TipsUpdatePopup(@NonNull Context context,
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
     * tipsText comes before yesText in this argument order.
     */
    public TipsUpdatePopup(@NonNull Context context,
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
        // The id tv_cancel must name an ImageView in this layout, or the assignment fails with
        // ClassCastException. Being an image, it receives a click listener but no label.
        ImageView cancelView = getPopupImplView().findViewById(R.id.tv_cancel);
        TextView contentView = getPopupImplView().findViewById(R.id.tv_content);

        // A null or empty yesText keeps the layout's confirm label.
        if (!TextUtils.isEmpty(yesText)){
            confirmView.setText(yesText);
        }
        if (!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
        // The tips line turns visible only when tipsText has content.
        if (!TextUtils.isEmpty(tipsText)){
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(tipsText);
        }
        // Tapping the image is the cancel path: notify if a listener exists, then close.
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
        return R.layout.popup_update_tips;
    }
    /**
     * onClickOk is for confirm and onClickNo for the image. Both run before dismiss.
     */
    public interface OnClickTipsPopup{
        void onClickOk();
        void onClickNo();
    }
}
