// Stand-in for the Hyphenate chat SDK: callback of an IM call that returns a value. Written for this project; not the library's code.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
