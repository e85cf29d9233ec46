/*
 * Attached popup menu with report, copy and delete actions for a chat message. onCreate wires each
 * row of the inflated layout to the matching MsgClick callback and then closes the popup.
 */
package com.driver.station.boss.ui.message.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.listener.MsgClick;
import com.lxj.xpopup.core.AttachPopupView;

public class MsgPopup extends AttachPopupView {

    private TextView tv_copy;
    private TextView tv_del;
    MsgClick msgClick;

    /**
     * Must be called before any row is tapped, because every handler calls msgClick without a null
     * check.
     */
    public void setClick(MsgClick msgClick) {
        this.msgClick = msgClick;
    }

    public MsgPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_copy = findViewById(R.id.tv_copy);
        tv_del = findViewById(R.id.tv_del);
        findViewById(R.id.tv_report).setOnClickListener(view -> {
            msgClick.OnReport();
            dismiss();
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgClick.OnCopyClick();
                dismiss();
            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgClick.OnDelClick();
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain tv_copy, tv_del and tv_report, since onCreate uses the lookups
        // directly.
        return R.layout.custom_attach_popup2;
    }
}
