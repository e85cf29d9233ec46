/*
 * Full-screen popup that loads the image at the given url into its ImageView with Glide,
 * center-cropped and with disk caching of all results.
 */
package com.driver.station.boss.ui.message.chat.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.driver.station.boss.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class ImageDetailsPopup extends FullScreenPopupView {

    private String url;

    public ImageDetailsPopup(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView iv = getPopupImplView().findViewById(R.id.iv);

        Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(iv);
    }


    @Override
    protected int getImplLayoutId() {
        // Shares its layout with the other big-image popups, so that layout must provide the iv
        // ImageView.
        return R.layout.popup_big_image;
    }
}
