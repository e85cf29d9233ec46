/*
 * Envelope filled by GsonResponseBodyConverter. On "success", data holds the whole response body;
 * on "error", code and msg are set.
 */
package com.driver.station.boss.net;

public class ResultData<T> {
    public T data;
    public String state;
    public int code;
    public String msg;


    @Override
    public String toString() {
        return "ResultData{" +
                "data=" + data +
                ", state='" + state + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
