package com.driver.station.boss.widget.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.driver.station.boss.R;

/**
 * Transparent dialog holding only a spinning ProgressBar, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    /**
     * Taps outside do not close it; back still does.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.dialog_style);
        // There is no layout file. The ProgressBar alone is the content view, at its default size.
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
