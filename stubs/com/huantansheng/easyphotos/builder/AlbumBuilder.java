// Stand-in for EasyPhotos: album and camera requests, answered with the pictures in the folder the JVM system property "easyphotos.dir" names. Written for this project; not the library's code.
package com.huantansheng.easyphotos.builder;

import android.net.Uri;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class AlbumBuilder {
    private final boolean camera;
    private int count = 1;
    private boolean gif;

    public AlbumBuilder(boolean camera) {
        this.camera = camera;
    }

    /** The most pictures the album hands back. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** Whether .gif files may be picked. */
    public AlbumBuilder setGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    // The options below concern the library's camera file provider, videos and album screen;
    // only picture files are handed back and there is no screen, so they have no effect.
    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    public AlbumBuilder setVideo(boolean video) {
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean puzzleMenu) {
        return this;
    }

    public AlbumBuilder setCameraLocation(int location) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean cleanMenu) {
        return this;
    }

    /**
     * Answers at once: onResult with the newest picture files of the folder (up to setCount; the
     * camera gives just the newest one, as if it was just taken), or onCancel when the property is
     * unset or the folder holds no pictures.
     */
    public void start(SelectCallback callback) {
        String dir = System.getProperty("easyphotos.dir");
        File[] files = dir == null ? null : new File(dir).listFiles(f -> f.isFile() && mimeType(f) != null);
        if (files == null || files.length == 0) {
            callback.onCancel();
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName));
        int max = camera ? 1 : Math.max(1, count);
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; i < files.length && i < max; i++) {
            photos.add(new Photo(files[i].getAbsolutePath(), Uri.fromFile(files[i]), mimeType(files[i])));
        }
        // isOriginal is always false here, while the library reports whether the user asked for
        // originals.
        callback.onResult(photos, false);
    }

    private String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        } else if (name.endsWith(".bmp")) {
            return "image/bmp";
        } else if (name.endsWith(".gif") && gif) {
            return "image/gif";
        }
        return null;
    }
}
