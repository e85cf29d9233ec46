package com.driver.station.boss.net;

import com.driver.station.boss.net.model.BaseImData;
import com.driver.station.boss.net.model.ChatData;
import com.driver.station.boss.net.model.UserSocketBean;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Chat service calls: each sends the given JSONObject as a JSON body through ApiImService. The
 * chat server's replies carry their own errno, so they are passed on as they come.
 */
public class ApiImFactory {
    /**
     * Same JSON media type as ApiFactory.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final ApiImFactory mInstance = new ApiImFactory();

    private ApiImFactory() {
    }

    public static ApiImFactory getInstance() {
        return mInstance;
    }

    /**
     * Goes through ApiImManager, apart from ApiManager's ApiService.
     */
    private static ApiImService service() {
        return ApiImManager.getInstance().getApiImService();
    }

    private static RequestBody body(JSONObject json) {
        return RequestBody.create(JSON, json.toString());
    }

    /**
     * No ApiResultFunction here: a chat server error arrives as a normal reply, so callers must
     * check its errno themselves.
     */
    public Observable<UserSocketBean> getUserInfoAndCertificate(JSONObject json) {
        return service().getUserInfoAndCertificate(body(json));
    }

    public Observable<BaseImData> bindWebSocket(JSONObject json) {
        return service().bindWebSocket(body(json));
    }

    public Observable<ChatData> getChatRecordList(JSONObject json) {
        return service().getChatRecordList(body(json));
    }
}
