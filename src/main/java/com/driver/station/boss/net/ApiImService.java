/*
 * Retrofit endpoints of the IM server, resolved against ApiImManager.IM_API. Every call posts a
 * caller-built RequestBody and returns an Observable of the model itself, not a ResultData
 * wrapper.
 */
package com.driver.station.boss.net;

import com.driver.station.boss.net.model.BaseImData;
import com.driver.station.boss.net.model.ChatData;
import com.driver.station.boss.net.model.UserSocketBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiImService {
    @POST("im/cert")
    Observable<UserSocketBean> getUserInfoAndCertificate(@Body RequestBody requestBody);


    @POST("im/bindWSUser")
    Observable<BaseImData> bindWebSocket(@Body RequestBody requestBody);

    @POST("im/chatList")
    Observable<ChatData> getChatRecordList(@Body RequestBody requestBody);

    @POST("im/getHistoryChatRecord")
    Observable<ChatData> getSingleChatRecordList(@Body RequestBody requestBody);

    @POST("im/sendTxtMsg")
    Observable<BaseImData> sendTextMessage(@Body RequestBody requestBody);

    /**
     * A multipart upload: text fields go through the part map, and the file travels as its own
     * part.
     */
    @Multipart
    @POST("im/upload_file")
    Observable<BaseImData> uploadFile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

}
