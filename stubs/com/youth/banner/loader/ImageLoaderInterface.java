// Stand-in for Banner 1.x: how a banner gets its image views made and filled. Written for this project; not the library's code.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface {
    void displayImage(Context context, Object path, View imageView);

    View createImageView(Context context);
}
