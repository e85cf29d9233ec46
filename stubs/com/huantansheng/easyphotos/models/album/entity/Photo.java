// Stand-in for EasyPhotos: one picked picture file. Written for this project; not the library's code.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {
    /** Absolute file path. */
    public String path;
    public Uri uri;
    /** Mime type, e.g. "image/jpeg". */
    public String type;

    public Photo(String path, Uri uri, String type) {
        this.path = path;
        this.uri = uri;
        this.type = type;
    }
}
