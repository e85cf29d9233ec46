/*
 * Retrofit converter that reshapes the raw JSON into the ResultData layout before Gson parses it
 * into T. A body with code 0 becomes {"data": whole body, "state": "success"}. Any other body,
 * including one with no code, becomes {"msg", "code", "state": "error"}, and code 401 also posts a
 * LOG_OUT event. Example: {"code":401,"msg":"x"} gives state "error", code 401, msg "x", plus the
 * logout event. Invalid JSON is rethrown as an IOException, so the call fails.
 */
package com.driver.station.boss.net;

import android.util.Log;

import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventBusUtils;
import com.driver.station.boss.Event.EventCode;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            JSONObject result = new JSONObject();
            // value.string() reads the body to its end, so it can be read only once.
            JSONObject json = new JSONObject(value.string());
            Log.i("resultData----", json.toString());
            if (json.has("code") && json.optInt("code") == 0) {
                // The whole body, code and msg included, becomes data, so T's fields must match
                // the top-level keys.
                result.put("data", json);
                result.put("state", "success");
            } else {
                result.put("msg", json.has("msg") ? json.get("msg") : "");
                result.put("code", json.has("code") ? json.getInt("code") : 0);
                result.put("state", "error");
                if (json.optInt("code") == 401) {
                    EventBusUtils.sendEvent(new Event<>(EventCode.LOG_OUT));
                }
            }

            return gson.fromJson(result.toString(), type);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
