/*
 * Retrofit endpoints of the main app API, resolved against ApiManager.BASE_URL. Every method
 * returns an Observable of ResultData, meant to be unwrapped with ApiResultFunction so that error
 * states become ApiException. Most calls post a caller-built RequestBody, and the login token
 * header comes from ApiManager's interceptor.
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {
    /**
     * The two config reads are GETs with no parameters.
     */
    @GET("main/get_config")
    Observable<ResultData<ConfigData>> get_config();

    @GET("main/publish_config")
    Observable<ResultData<PublishConfigData>> get_publish_config();

    /**
     * The form-encoded variant of user/get_users_info. Headers passed per call are sent alongside
     * the interceptor's token header, and fields go as form pairs rather than a JSON body.
     */
    @FormUrlEncoded
    @POST("user/get_users_info")
    Observable<ResultData<UsersInfoRes>> get_users_info(@HeaderMap Map<String, String> headers, @FieldMap HashMap<String, Object> params);

    /**
     * Login and code sending are called before any token exists, so the interceptor adds no header
     * to them.
     */
    @POST("user/login_or_register")
    Observable<ResultData<LoginData>> login(@Body RequestBody requestBody);

    @POST("user/send_login_code")
    Observable<ResultData<LoginCodeData>> login_code(@Body RequestBody requestBody);

    /**
     * A multipart upload: text fields go through the part map, and the file is a separate part.
     */
    @Multipart
    @POST("file/upload")
    Observable<ResultData<UploadData>> upload(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @POST("feedback/get_feedback_list")
    Observable<ResultData<FeedbackBean>> feedback_list(@Body RequestBody requestBody);

    /**
     * The frozen-log and wallet-log lists share WalletFrozenBean as their result type.
     */
    @POST("wallet/get_frozen_log_list")
    Observable<ResultData<WalletFrozenBean>> getWalletFrozenList(@Body RequestBody requestBody);

    @POST("wallet/get_wallet_log_list")
    Observable<ResultData<WalletFrozenBean>> getWalletList(@Body RequestBody requestBody);

    @POST("message/get_message_list")
    Observable<ResultData<NoticeData>> getNoticeList(@Body RequestBody requestBody);

    /**
     * The boss and driver task lists use separate paths but share HistoryBean.
     */
    @POST("task/get_boss_task_list")
    Observable<ResultData<HistoryBean>> getTaskList(@Body RequestBody requestBody);

    @POST("task/get_driver_task_list")
    Observable<ResultData<HistoryBean>> getDTaskList(@Body RequestBody requestBody);

    /**
     * The same path as get_users_info, but sent as a raw body and parsed into UserInfoBean
     * instead.
     */
    @POST("user/get_users_info")
    Observable<ResultData<UserInfoBean>> getUserInfo(@Body RequestBody requestBody);


    @POST("user/get_driver_list")
    Observable<ResultData<DriverBean>> getDriverList(@Body RequestBody requestBody);

    /**
     * Writes the employer profile; get_info reads it back from user/get_employer_profile.
     */
    @POST("user/save_employer_profile")
    Observable<ResultData<BaseData>> update_driver_profile(@Body RequestBody requestBody);

    @POST("user/get_employer_profile")
    Observable<ResultData<InfoData>> get_info(@Body RequestBody requestBody);

    @POST("company/get_company_info")
    Observable<ResultData<EnterpriseData>> get_enterprise(@Body RequestBody requestBody);

    @POST("company/submit")
    Observable<ResultData<BaseData>> submit(@Body RequestBody requestBody);

    @POST("report/submit")
    Observable<ResultData<BaseBean>> report(@Body RequestBody requestBody);

    /**
     * It takes no parameter, so Retrofit posts an empty body.
     */
    @POST("user/logout")
    Observable<ResultData<BaseData>> logout();

    @POST("user/close_account")
    Observable<ResultData<BaseBean>> unRegisterAccount(@Body RequestBody requestBody);

    @POST("main/checkVersion")
    Observable<ResultData<UpdateData>> check_update(@Body RequestBody requestBody);

    @POST("feedback/submit")
    Observable<ResultData<BaseData>> feedback(@Body RequestBody requestBody);

    @POST("wallet/get_wallet_info")
    Observable<ResultData<WalletBean>> getWalletInfo(@Body RequestBody requestBody);

    @POST("wallet/get_bankcard_list")
    Observable<ResultData<BankListBean>> getBankList(@Body RequestBody requestBody);

    @POST("wallet/add_bank_card")
    Observable<ResultData<BaseData>> addBankCard(@Body RequestBody requestBody);

    @POST("wallet/withdrawal")
    Observable<ResultData<BaseData>> setWithDrawl(@Body RequestBody requestBody);

    @POST("invoice/set")
    Observable<ResultData<BaseData>> setInvoice(@Body RequestBody requestBody);

    @POST("task/evaluate_order")
    Observable<ResultData<BaseData>> evaluateOrder(@Body RequestBody requestBody);

    @POST("task/create")
    Observable<ResultData<BaseData>> taskCreate(@Body RequestBody requestBody);

    /**
     * Recharge and order payment return payment details (RechargeData and PayInfoData) rather than
     * BaseData.
     */
    @POST("user/recharge")
    Observable<ResultData<RechargeData>> setRecharge(@Body RequestBody requestBody);

    @POST("order/gopay")
    Observable<ResultData<PayInfoData>> setGoPay(@Body RequestBody requestBody);

    @POST("task/cancel")
    Observable<ResultData<BaseData>> taskCancel(@Body RequestBody requestBody);

    @POST("user/switch_online")
    Observable<ResultData<BaseData>> switch_online(@Body RequestBody requestBody);

}
