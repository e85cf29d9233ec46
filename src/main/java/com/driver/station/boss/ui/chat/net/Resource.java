package com.driver.station.boss.ui.chat.net;

import com.driver.station.boss.ui.chat.enums.Status;

/**
 * The state of a chat request for the UI: loading, success with data, or error with a code and
 * message. BaseActivity.parseResource hands it to an OnResourceParseCallback.
 */
public class Resource<T> {
    public final Status status;
    public final T data;
    public final int errorCode;
    private final String message;

    /**
     * No checks: data may be null, and errorCode and message are kept as passed, whatever the
     * status.
     */
    public Resource(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
