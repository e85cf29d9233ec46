/*
 * Full-screen popup that shows a chat-record image whose content holds either a remote address or
 * a local file path, and closes when a finger lifts anywhere on it.
 */
package com.driver.station.boss.ui.message.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.driver.station.boss.R;
import com.driver.station.boss.net.model.ChatRecordBean;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.io.File;

public class BigImageProPopup extends FullScreenPopupView {

    private ChatRecordBean message;

    public BigImageProPopup(Context context, ChatRecordBean message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView iv = getPopupImplView().findViewById(R.id.iv);
        String imgPath = message.content;
        if (!TextUtils.isEmpty(imgPath)) {
            // Any content containing "http" anywhere is treated as remote and passed to Glide as a
            // string. Otherwise it is a file path, and a missing file leaves the view empty.
            if (imgPath.contains("http")) {
                Glide.with(getContext()).load(imgPath).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
            } else {
                File file = new File(imgPath);
                if (file.exists()) {
                    Glide.with(getContext()).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
                }
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP dismisses. Down and move events still reach the superclass, so a plain
        // tap closes the popup, and returning true consumes the lift.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_big_image;
    }
}
