/*
 * Centred rating dialog that shows a message, an optional tips line, two buttons and a star bar
 * whose value goes to the confirm callback. Constructors store the texts and listener. onCreate
 * applies each non-empty text over the layout's defaults. Confirm reads the star bar at tap time,
 * rounds it up to a whole number and passes it to onClickOk, while cancel calls onClickNo with no
 * value. Either way the listener, if set, runs before dismiss.
 */
package com.driver.station.boss.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.driver.station.boss.R;
import com.gcode.widget.StarBarView;
import com.lxj.xpopup.core.CenterPopupView;

public class TipsEvalueatePopup extends CenterPopupView {

    private String  noText;
    private String yesText;
    private String content;
    private String tipsText;
    private OnClickTipsPopup clickTipsPopup;
    /**
     * With no texts or listener, the layout defaults show and the buttons only dismiss, though the
     * star bar can still be moved.
     */
    public TipsEvalueatePopup(@NonNull Context context) {
        super(context);
    }

    public TipsEvalueatePopup(@NonNull Context context,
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
     * tipsText sits between content and yesText in this argument order.
     */
    public TipsEvalueatePopup(@NonNull Context context,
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
        // The rating is not cached. It is read only when confirm is tapped, so the last value the
        // user set is the one sent.
        StarBarView sbv_starbar = getPopupImplView().findViewById(R.id.sbv_starbar);

        if (!TextUtils.isEmpty(yesText)){
            confirmView.setText(yesText);
        }
        if (!TextUtils.isEmpty(noText)){
            cancelView.setText(noText);
        }
        // Null or empty content keeps the layout's own message.
        if (!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
        // The tips line is shown only for a non-empty tipsText.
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
                // Math.ceil rounds any fraction up: 3.5 stars becomes 4, and 3.0 stays 3. The int
                // cast is exact for values this small.
                if (clickTipsPopup!=null)
                    clickTipsPopup.onClickOk((int) Math.ceil(sbv_starbar.getStarRating()));
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_evaluate_tips;
    }
    /**
     * onClickOk receives the rounded-up star count, and onClickNo receives nothing.
     */
    public interface OnClickTipsPopup{
        void onClickOk(int star);
        void onClickNo();
    }
}
