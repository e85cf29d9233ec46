/*
 * Wraps ApiService for the app's screens as a singleton with no state. Each method gets the
 * current ApiService from ApiManager and, in most cases, turns the given JSONObject into an
 * application/json body. It then maps the reply's ResultData through ApiResultFunction, so
 * subscribers receive only the data part or an error. get_users_info passes header and form maps
 * instead of a body. uploadFile builds a multipart request, and get_config, get_publish_config and
 * logout send no body.
 */
package com.driver.station.boss.net;

import com.driver.station.boss.bean.BankListBean;
import com.driver.station.boss.bean.BaseBean;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.bean.FeedbackBean;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.bean.NoticeData;
import com.driver.station.boss.bean.PublishConfigData;
import com.driver.station.boss.bean.UpdateData;
import com.driver.station.boss.bean.UserInfoBean;
import com.driver.station.boss.bean.WalletBean;
import com.driver.station.boss.bean.WalletFrozenBean;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.EnterpriseData;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.net.model.LoginCodeData;
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.net.model.PayInfoData;
import com.driver.station.boss.net.model.RechargeData;
import com.driver.station.boss.net.model.UploadData;
import com.driver.station.boss.net.model.UsersInfoRes;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The screens' entry to ApiService: each method sends the caller's JSONObject as a JSON body and
 * hands back the reply's data, or fails with an ApiException when the server answers an error.
 */
public class ApiFactory {
    /**
     * Content type of every body() request; the utf-8 charset tells the server how the JSON text
     * is encoded.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created eagerly; the class has only constants, so sharing one instance across threads shares
     * no mutable state.
     */
    private static final ApiFactory mInstance = new ApiFactory();

    private ApiFactory() {
    }

    public static ApiFactory getInstance() {
        return mInstance;
    }

    /**
     * Looked up on each call rather than cached, so every request uses whatever ApiService
     * ApiManager returns at that moment.
     */
    private static ApiService service() {
        return ApiManager.getInstance().getApiService();
    }

    /**
     * json.toString() gives the compact JSON text of the object; a null json throws
     * NullPointerException here, before any request is built.
     */
    private static RequestBody body(JSONObject json) {
        return RequestBody.create(JSON, json.toString());
    }

    /**
     * ApiResultFunction turns each ResultData into its data, and throws ApiException for a server
     * error code, which map delivers to the subscriber as onError.
     */
    private static <T> Observable<T> unwrap(Observable<ResultData<T>> observable) {
        return observable.map(new ApiResultFunction<T>());
    }

    /**
     * Headers and params pass through unchanged; CommonHelper.getHeaders signs the fields it is
     * given, so params must be the same map that getFormData already stamped.
     */
    public Observable<UsersInfoRes> get_users_info(Map<String, String> headers, HashMap<String, Object> params) {
        return unwrap(service().get_users_info(headers, params));
    }

    /**
     * Uploads the file at path as the multipart part "file", with type (e.g. "avatar", "user",
     * "task") telling the server what the file is for.
     */
    public Observable<UploadData> uploadFile(String path, String type) {
        // Only the path is wrapped here; the file itself is read when OkHttp writes the request
        // body.
        File file = new File(path);
        Map<String, RequestBody> params = new HashMap<>();
        // The type goes as its own plain-text part, next to the file part.
        params.put("type", RequestBody.create(MediaType.parse("text/plain"), type));
        // "file" is the form field name of the part; file.getName() drops the directory, so
        // "/sdcard/a/b.jpg" is sent as "b.jpg".
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        return unwrap(service().upload(params, part));
    }

    /**
     * Takes no arguments: the request carries no JSON body.
     */
    public Observable<ConfigData> get_config() {
        return unwrap(service().get_config());
    }

    public Observable<PublishConfigData> get_publish_config() {
        return unwrap(service().get_publish_config());
    }

    public Observable<LoginData> login(JSONObject json) {
        return unwrap(service().login(body(json)));
    }

    public Observable<LoginCodeData> login_code(JSONObject json) {
        return unwrap(service().login_code(body(json)));
    }

    public Observable<FeedbackBean> feedback_list(JSONObject json) {
        return unwrap(service().feedback_list(body(json)));
    }

    public Observable<WalletFrozenBean> getWalletFrozenList(JSONObject json) {
        return unwrap(service().getWalletFrozenList(body(json)));
    }

    /**
     * Parsed into WalletFrozenBean like getWalletFrozenList, so both lists share one reply shape.
     */
    public Observable<WalletFrozenBean> getWalletList(JSONObject json) {
        return unwrap(service().getWalletList(body(json)));
    }

    public Observable<NoticeData> getNoticeList(JSONObject json) {
        return unwrap(service().getNoticeList(body(json)));
    }

    public Observable<HistoryBean> getTaskList(JSONObject json) {
        return unwrap(service().getTaskList(body(json)));
    }

    /**
     * Replies with the same HistoryBean shape as getTaskList.
     */
    public Observable<HistoryBean> getDTaskList(JSONObject json) {
        return unwrap(service().getDTaskList(body(json)));
    }

    public Observable<UserInfoBean> getUserInfo(JSONObject json) {
        return unwrap(service().getUserInfo(body(json)));
    }

    public Observable<DriverBean> getDriverList(JSONObject json) {
        return unwrap(service().getDriverList(body(json)));
    }

    public Observable<BaseData> update_driver_profile(JSONObject json) {
        return unwrap(service().update_driver_profile(body(json)));
    }

    public Observable<InfoData> get_info(JSONObject json) {
        return unwrap(service().get_info(body(json)));
    }

    public Observable<EnterpriseData> get_enterprise(JSONObject json) {
        return unwrap(service().get_enterprise(body(json)));
    }

    public Observable<BaseData> submit(JSONObject json) {
        return unwrap(service().submit(body(json)));
    }

    public Observable<BaseBean> report(JSONObject json) {
        return unwrap(service().report(body(json)));
    }

    /**
     * Sends no body; the OkHttp interceptors add the login token header that the request carries.
     */
    public Observable<BaseData> logout() {
        return unwrap(service().logout());
    }

    public Observable<BaseBean> unRegisterAccount(JSONObject json) {
        return unwrap(service().unRegisterAccount(body(json)));
    }

    public Observable<UpdateData> check_update(JSONObject json) {
        return unwrap(service().check_update(body(json)));
    }

    public Observable<BaseData> feedback(JSONObject json) {
        return unwrap(service().feedback(body(json)));
    }

    public Observable<WalletBean> getWalletInfo(JSONObject json) {
        return unwrap(service().getWalletInfo(body(json)));
    }

    public Observable<BankListBean> getBankList(JSONObject json) {
        return unwrap(service().getBankList(body(json)));
    }

    public Observable<BaseData> addBankCard(JSONObject json) {
        return unwrap(service().addBankCard(body(json)));
    }

    public Observable<BaseData> setWithDrawl(JSONObject json) {
        return unwrap(service().setWithDrawl(body(json)));
    }

    public Observable<BaseData> setInvoice(JSONObject json) {
        return unwrap(service().setInvoice(body(json)));
    }

    public Observable<BaseData> evaluateOrder(JSONObject json) {
        return unwrap(service().evaluateOrder(body(json)));
    }

    public Observable<BaseData> taskCreate(JSONObject json) {
        return unwrap(service().taskCreate(body(json)));
    }

    public Observable<RechargeData> setRecharge(JSONObject json) {
        return unwrap(service().setRecharge(body(json)));
    }

    public Observable<PayInfoData> setGoPay(JSONObject json) {
        return unwrap(service().setGoPay(body(json)));
    }

    public Observable<BaseData> taskCancel(JSONObject json) {
        return unwrap(service().taskCancel(body(json)));
    }

    public Observable<BaseData> switch_online(JSONObject json) {
        return unwrap(service().switch_online(body(json)));
    }
}
