/*
 * Singleton holding the Retrofit client for the main app API at BASE_URL, built once on first use.
 * Its OkHttp client adds the stored login token to every request, retries on connection failure,
 * and uses 15-second connect, read and write timeouts. Responses go through
 * ResponseConverterFactory rather than the plain Gson converter, and callers get ApiService from
 * getApiService.
 */
package com.driver.station.boss.net;

import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.log.Logc;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiManager {

    // The host is a placeholder: the system property "api.base_url" points it at a server of this machine.
    public static final String BASE_URL = System.getProperty("api.base_url", "https://api.app-host.example/");

    public static final int CONNECT_TIME_OUT = 15;
    public static final int READ_TIME_OUT = 15;

    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;
    private ApiService mApiService;

    private ApiManager() {
        init();
    }

    private static class ApiManagerHolder {
        /**
         * Created when the holder class is first loaded, that is, on the first getInstance call.
         */
        private static ApiManager mInstance = new ApiManager();
    }

    public static ApiManager getInstance() {
        return ApiManagerHolder.mInstance;
    }

    private void init() {
        // The steps must run in this order: Retrofit needs the OkHttp client, and the service
        // needs Retrofit.
        initOkHttp();
        initRetrofit();
        initApiService();
    }

    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The login is read per request, so a token stored after startup is sent without
        // rebuilding the client. Requests made before login carry no header.
        builder.addInterceptor(chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder();
            if (MMKVUtils.contains("login")) {
                LoginData loginData = GsonUtil.toBean(MMKVUtils.getString("login"), LoginData.class);
                requestBuilder.addHeader("SJZJ-TOKEN", loginData.getData().getToken());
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
        // Retrofit requires the base URL to end in "/", which holds for the default and must hold
        // for any "api.base_url" value.
        builder.baseUrl(BASE_URL);
        builder.client(mOkHttpClient);
        // This converter factory is what turns bodies into the ResultData wrappers that ApiService
        // declares.
        builder.addConverterFactory(ResponseConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        mRetrofit = builder.build();
    }

    private void initApiService() {
        mApiService = mRetrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return mApiService;
    }
}
