package com.driver.station.boss.utils;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine handed to EasyPhotos.createAlbum; one shared instance.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final GlideEngine instance = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        return instance;
    }
}
