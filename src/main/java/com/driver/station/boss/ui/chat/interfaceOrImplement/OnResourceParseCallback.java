package com.driver.station.boss.ui.chat.interfaceOrImplement;

/**
 * What BaseActivity.parseResource calls for each Resource state. Only onSuccess must be written;
 * set hideErrorMsg to true to keep parseResource from toasting the error message.
 */
public abstract class OnResourceParseCallback<T> {
    /**
     * Public and never set here, so it is false unless a caller sets it, and errors are toasted.
     */
    public boolean hideErrorMsg;

    public abstract void onSuccess(T data);

    public void onError(int code, String message) {
    }

    public void onLoading(T data) {
    }

    public void hideLoading() {
    }
}
