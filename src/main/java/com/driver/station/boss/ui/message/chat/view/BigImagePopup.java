/*
 * Full-screen popup that shows the image of a Hyphenate EMMessage. onCreate first tries the local
 * file path stored in the message's "img_path" attribute and falls back to the body's thumbnail
 * URL when that file is missing. If reading the attribute throws, it tries the body's local URL
 * before the thumbnail, center-cropped.
 */
package com.driver.station.boss.ui.message.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.driver.station.boss.R;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.io.File;

public class BigImagePopup extends FullScreenPopupView {
    private EMImageMessageBody msgBody;
    private EMMessage message;

    public BigImagePopup(Context context, EMMessage message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The cast assumes the message carries an image body; any other body type throws
        // ClassCastException here.
        msgBody = (EMImageMessageBody) message.getBody();
        ImageView iv = getPopupImplView().findViewById(R.id.iv);
        try {
            String img_path = message.getStringAttribute("img_path");
            // An empty attribute value loads nothing, so the ImageView keeps whatever the layout
            // gives it.
            if (!TextUtils.isEmpty(img_path)) {
                File file = new File(img_path);
                if (file.exists()) {
                    Glide.with(getContext()).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
                } else {
                    Glide.with(getContext()).load(msgBody.getThumbnailUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
                }
            }

        } catch (HyphenateException e) {
            e.printStackTrace();
            // Fallback when reading the attribute fails: the SDK's own local copy is used if
            // present, otherwise the remote thumbnail.
            File file = new File(msgBody.getLocalUrl());
            if (file.exists()) {
                Glide.with(getContext()).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(iv);
            } else {
                Glide.with(getContext()).load(msgBody.getThumbnailUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(iv);
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_big_image;
    }
}
