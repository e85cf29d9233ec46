/*
 * A popup attached to a view that inflates custom_jubao. When its report entry is tapped, it calls
 * OnReport on the MessageClick set through setClick and then closes. setClick must be called
 * before that tap, since msgClick is used without a null check.
 */
package com.driver.station.boss.ui.message.chat;

import android.content.Context;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.listener.MessageClick;
import com.lxj.xpopup.core.AttachPopupView;

public class MessagePopup extends AttachPopupView {
    MessageClick msgClick;
    private TextView tv_copy;
    private TextView tv_del;

    public MessagePopup(Context context) {
        super(context);
    }

    public void setClick(MessageClick msgClick) {
        this.msgClick = msgClick;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_jubao;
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

    }
}
