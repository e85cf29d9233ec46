package com.driver.station.boss.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to bean and back with one shared Gson.
 */
public class GsonUtil {

    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson gson = new Gson();

    /**
     * Null, empty or malformed json gives null.
     */
    public static <T> T toBean(String json, Class<T> cls) {
        try {
            // JsonSyntaxException and the other parse errors extend JsonParseException, so one
            // catch covers them.
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A json array to a list of cls; null or empty json gives null, malformed json throws.
     */
    public static <T> List<T> toList(String json, Class<T> cls) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
