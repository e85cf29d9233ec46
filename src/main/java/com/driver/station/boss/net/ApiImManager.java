/*
 * Singleton that owns the chat connection: a Retrofit client for the IM HTTP endpoints and at most
 * one WebSocket. Each HTTP request reads the stored "login" JSON and, if present, adds its token
 * header. initWebSocket opens a socket only when none is held. onOpen records the current user id
 * from the stored login, and every text frame goes to dispatchMessage, which parses it and posts
 * EventBus events. The close, closing and failure callbacks clear mWebSocket only if it still
 * refers to their own socket, so a newer connection is never forgotten. mWebSocket and
 * currentUserId are written from OkHttp's callback threads.
 */
package com.driver.station.boss.net;

import android.text.TextUtils;
import android.util.Log;

import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.net.model.ChatNewBean;
import com.driver.station.boss.net.model.ChatRecordBean;
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.log.Logc;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiImManager {
    public static final int CONNECT_TIME_OUT = 15;
    // The hosts are placeholders: the system properties "im.api", "im.ws" and "im.host" point them at this machine.
    public static final String IM_API = System.getProperty("im.api", "https://im.chat-host.example/addons/imchat/");
    public static final int READ_TIME_OUT = 15;
    private static final String TAG = "ApiImManager";
    /**
     * Non-null while a socket is connecting or open; reset by the listener callbacks or by
     * closeWebSocket, which lets initWebSocket connect again.
     */
    public WebSocket mWebSocket = null;
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;
    private ApiImService mApiImService;
    /**
     * Set in onOpen. It stays 0 until then, so before the first open a message counts as the
     * user's own only if its from_uid is "0".
     */
    private int currentUserId;

    private ApiImManager() {
        init();
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialisation
     * builds exactly one instance without explicit locking.
     */
    private static class ApiImManagerHolder {
        private static final ApiImManager mInstance = new ApiImManager();
    }

    public static ApiImManager getInstance() {
        return ApiImManagerHolder.mInstance;
    }

    /**
     * Order matters: Retrofit is built on mOkHttpClient, and the service is created from
     * mRetrofit, so each step needs the one before it.
     */
    private void init() {
        initOkHttp();
        initRetrofit();
        initApiService();
    }

    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Reading the stored login on every request picks up a token saved after this client was
        // built, with no rebuild. With no "login" key, the request goes out without the header.
        builder.addInterceptor(chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder();
            if (MMKVUtils.contains("login")) {
                LoginData loginData = GsonUtil.toBean(MMKVUtils.getString("login"), LoginData.class);
                String token = loginData.getData().getToken();
                requestBuilder.addHeader("SJZJ-TOKEN", token);
                Log.d(TAG, "initOkHttp: token attached");
            }
            return chain.proceed(requestBuilder.build());
        });
        builder.retryOnConnectionFailure(true);//失败重连接
        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);//连接time out,默认10s
        builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);//和服务器建立连接后到读取到响应内容time out
        builder.writeTimeout(15, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }

    private static void logOkHttp(String value) {
        Logc.i("okHttp", "OkHttp:　" + value);
    }

    private void initRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base URL that does not end in "/", so a value set through "im.api"
        // must keep the trailing slash.
        builder.baseUrl(IM_API);
        builder.client(mOkHttpClient);
        // The plain Gson converter maps IM responses straight onto the model classes, with no
        // ResultData envelope around them.
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        mRetrofit = builder.build();
    }

    private void initApiService() {
        mApiImService = mRetrofit.create(ApiImService.class);
    }

    public ApiImService getApiImService() {
        return mApiImService;
    }

    public void initWebSocket() {
        // A second call while a socket is held does nothing, even if that socket is still
        // connecting.
        if (mWebSocket == null) {
            // This separate client has no token interceptor and no retryOnConnectionFailure, so
            // the handshake carries no SJZJ-TOKEN header.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);//连接time out,默认10s
            builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);//和服务器建立连接后到读取到响应内容time out
            builder.writeTimeout(15, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();
            Request request = new Request.Builder().url(System.getProperty("im.ws", "ws://im.chat-host.example:7887/")).build();
            mWebSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(final WebSocket webSocket, final Response response) {
                    // If no login is stored, currentUserId keeps its previous value.
                    LoginData loginData = GsonUtil.toBean(MMKVUtils.getString("login"), LoginData.class);
                    if (loginData != null) {
                        currentUserId = loginData.getData().getId();
                    }
                }

                @Override
                public void onMessage(final WebSocket webSocket, String text) {
                    // Only text frames are overridden; binary frames fall to WebSocketListener's
                    // default, which does nothing.
                    dispatchMessage(text);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // A socket that the server closes, or that closes or fails, is forgotten, so that
                    // the next initWebSocket connects again.
                    if (mWebSocket == webSocket) {
                        mWebSocket = null;
                    }
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    super.onClosed(webSocket, code, reason);
                    // This is the same identity check as in onClosing. A socket replaced by a
                    // newer one must not null out the field that now holds the new socket.
                    if (mWebSocket == webSocket) {
                        mWebSocket = null;
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    super.onFailure(webSocket, t, response);
                    Log.d(TAG, "onFailure:" + t);
                    if (mWebSocket == webSocket) {
                        mWebSocket = null;
                    }
                }
            });
            // Shutting down the executor stops this one-off client from taking new calls. The
            // handshake already handed to the executor still runs to completion.
            okHttpClient.dispatcher().executorService().shutdown();
        }


    }

    private static void logWebSocket(String value) {
        Logc.i("websocket_log", "websocket_log:　" + value);
    }

    private void dispatchMessage(String text) {
        Log.d(TAG, "dispatchMessage:" + text);
        // Frames that fail to parse, or that have no data, are dropped without any event.
        ChatNewBean chatNewBean = GsonUtil.toBean(text, ChatNewBean.class);
        if (chatNewBean != null && chatNewBean.data != null) {
            String type = chatNewBean.type;
            // A "register" frame's data is posted unchanged as the bind event. Other types,
            // besides "html", are ignored.
            if ("register".equals(type)) {//注册
                EventBus.getDefault().post(new Event<ChatRecordBean>(EventCode.EVENT_WEB_SOCKET_BIND, chatNewBean.data));
            } else if ("html".equals(type)) {//消息文本
                ChatRecordBean chatRecordBean = chatNewBean.data;
                // Both ids are compared as strings. Example: currentUserId 42 and from_uid "42"
                // give senderId "right"; any other message keeps the senderId it was parsed with.
                if (String.valueOf(currentUserId).equals(chatRecordBean.from_uid)) {
                    //聊天记录的自己ID
                    chatRecordBean.senderId = "right";
                }
                String content = chatRecordBean.content;
                // Example: content "/uploads/a.jpg" becomes the "im.host" value followed by
                // "/uploads/a.jpg", with type "image".
                if (!TextUtils.isEmpty(content) && content.contains("/uploads")) {
                    chatRecordBean.type = "image";
                    chatRecordBean.content = System.getProperty("im.host", "http://im.chat-host.example") + content;
                }
                EventBus.getDefault().post(new Event<ChatRecordBean>(EventCode.EVENT_WEB_SOCKET_MESSAGE, chatRecordBean));
            }
        }
    }


    public void closeWebSocket() {
        if (mWebSocket != null) {
            // cancel drops the connection at once, without a close handshake. Any callback that
            // follows sees that the field no longer matches, so it changes nothing.
            mWebSocket.cancel();
            mWebSocket = null;
        }
    }
}
