package com.driver.station.boss.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * One short sound over a SoundPool: build, load it with setSoundResource, then play; release
 * frees the pool.
 */
public class SoundUtils {

    private final Context mContext;
    private SoundPool mSoundPool;
    private int mSoundId;

    public SoundUtils(Context context) {
        mContext = context;
    }

    public SoundUtils build() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most one stream plays at a time, so a new play can cut off a sound that is still
        // playing.
        mSoundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
        return this;
    }

    public SoundUtils setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        // Only valid after build(), since mSoundPool is null before it.
        mSoundPool.setOnLoadCompleteListener(listener);
        return this;
    }

    /**
     * Loads the raw resource resId as the sound that play() plays.
     */
    public void setSoundResource(int resId) {
        // load runs asynchronously; the load-complete listener reports when mSoundId can be
        // played.
        mSoundId = mSoundPool.load(mContext, resId, 1);
    }

    /**
     * Plays the loaded sound once at full volume; a sound still loading is not played.
     */
    public void play() {
        // Left and right volume 1, priority 1, loop 0 so it plays once, rate 1 for normal speed.
        mSoundPool.play(mSoundId, 1f, 1f, 1, 0, 1f);
    }

    public void release() {
        mSoundPool.release();
    }
}
