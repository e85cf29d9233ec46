package com.driver.station.boss.widget.common_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.driver.station.boss.R;

/**
 * Centered message dialog with an optional title, a content text and two buttons, set up by a
 * chain such as Build(ctx).setTitle(..).setContent(..).setConfirmListener(..).show().
 */
public class CommonDialog extends Dialog {

    private String title;
    private String content;
    private String cancel;
    private String confirm;
    /**
     * 0 keeps the colour set in the layout.
     */
    private int cancelColor;
    /**
     * Same rule as cancelColor: 0 keeps the layout colour, so the colour value 0 itself cannot be
     * set.
     */
    private int confirmColor;
    /**
     * -1 means unset, and the layout's gravity is then left alone.
     */
    private int gravity = -1;
    private CancelListener mCancelListener;
    private ConfirmListener mConfirmListener;

    public CommonDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public static CommonDialog Build(Context context) {
        return new CommonDialog(context);
    }

    /**
     * false makes the dialog closable only by its buttons: back and taps outside are ignored.
     */
    public CommonDialog setCancel(boolean cancelable) {
        setCancelable(cancelable);
        // Both flags are set, so true also turns on closing by a tap outside.
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * A null or empty title hides the title line.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Gravity of the content text, e.g. Gravity.LEFT for a list; by default it is centered.
     */
    public CommonDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Label of the cancel button. Unlike setCancel(boolean), this does not change whether the
     * dialog can be cancelled.
     */
    public CommonDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public CommonDialog setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public CommonDialog setCancelListener(CancelListener listener) {
        mCancelListener = listener;
        return this;
    }

    public CommonDialog setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public CommonDialog setConfirmColor(int color) {
        this.confirmColor = color;
        return this;
    }

    public CommonDialog setConfirmListener(ConfirmListener listener) {
        mConfirmListener = listener;
        return this;
    }

    /**
     * onCreate runs on the first show and reads the fields only then. Setters called after that do
     * not reach the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_common_dialog);
        TextView titleTv = findViewById(R.id.common_title_tv);
        TextView contentTv = findViewById(R.id.common_content_tv);
        TextView cancelTv = findViewById(R.id.common_cancel_tv);
        TextView confirmTv = findViewById(R.id.common_confirm_tv);

        if (title == null || title.isEmpty()) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        // A null content leaves the content text empty.
        contentTv.setText(content);
        if (gravity != -1) {
            contentTv.setGravity(gravity);
        }
        // Empty labels keep the text set in the layout.
        if (cancel != null && !cancel.isEmpty()) {
            cancelTv.setText(cancel);
        }
        if (confirm != null && !confirm.isEmpty()) {
            confirmTv.setText(confirm);
        }
        if (cancelColor != 0) {
            cancelTv.setTextColor(cancelColor);
        }
        if (confirmColor != 0) {
            confirmTv.setTextColor(confirmColor);
        }

        // The dialog is dismissed before the listener runs, so a listener may open another dialog.
        cancelTv.setOnClickListener(v -> {
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.cancel();
            }
        });
        confirmTv.setOnClickListener(v -> {
            dismiss();
            if (mConfirmListener != null) {
                mConfirmListener.confirm();
            }
        });
    }

    public interface CancelListener {
        void cancel();
    }

    public interface ConfirmListener {
        void confirm();
    }
}
