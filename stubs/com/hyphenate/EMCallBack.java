// Stand-in for the Hyphenate chat SDK: result callback of an IM call. Written for this project; not the library's code.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    /** The stand-in reports no progress; callers may leave this out. */
    default void onProgress(int progress, String status) {
    }
}
