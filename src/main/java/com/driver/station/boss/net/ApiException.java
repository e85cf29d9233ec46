package com.driver.station.boss.net;

/**
 * Raised by ApiResultFunction when the server answers with a non-zero code; ApiSubscriber shows
 * getErrorMessage() to the user.
 */
public class ApiException extends Exception {
    private final String errorMessage;

    public ApiException(int code, String errorMessage) {
        // The message carries the code, e.g. code 2 and "bad" give "2: bad"; getErrorMessage keeps
        // only the text, for display.
        super(code + ": " + errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
