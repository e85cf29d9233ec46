// Stand-in for the Hyphenate chat SDK: body of an image message; nothing is uploaded, so the thumbnail is the local file. Written for this project; not the library's code.
package com.hyphenate.chat;

import android.net.Uri;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    /** A file: Uri gives its path, any other Uri its text. */
    EMImageMessageBody(Uri imageUri) {
        localUrl = "file".equals(imageUri.getScheme()) ? imageUri.getPath() : imageUri.toString();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getThumbnailUrl() {
        return localUrl;
    }
}
