package com.driver.station.boss.Event;

/**
 * An EventBus message: a code from EventCode and optional data, whose type the subscriber knows
 * from the code.
 */
public class Event<T> {

    private final int code;
    private final T data;

    public Event(int code) {
        // No data: subscribers reading getData() for this code get null.
        this(code, null);
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
