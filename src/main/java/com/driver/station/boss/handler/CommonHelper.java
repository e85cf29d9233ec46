package com.driver.station.boss.handler;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Completes the form fields of a request and signs them. The login token is not added here: the
 * OkHttp interceptors add it as a header to every request.
 */
public class CommonHelper {

    /**
     * Adds "timestamp", the current time in seconds, to the form fields.
     */
    public static HashMap<String, Object> getFormData(HashMap<String, Object> map) {
        // Seconds, as a string: 1700000000123 ms gives "1700000000". This overwrites any
        // "timestamp" the caller set, and changes and returns the caller's map.
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    /**
     * Headers for the completed form: "sign", the MD5 of the fields sorted by name as
     * "k1=v1&k2=v2". Call after getFormData, so the sign covers the final fields.
     */
    public static Map<String, String> getHeaders(HashMap<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts keys, so the string does not depend on HashMap order: {b=2, a=1} signs
        // "a=1&b=2". A null value is written as "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("sign", MD5.encrypt2MD5(sb.toString()));
        return headers;
    }
}
