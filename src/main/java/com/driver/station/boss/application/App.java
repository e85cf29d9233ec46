/*
 * Sets up process-wide services when the app process starts: crash reporting, screen adaptation,
 * MMKV, a global RxJava error handler, the EMClient chat SDK, activity lifecycle callbacks and a
 * greenDAO session, in that order. It then parses the province asset twice on an io thread. The
 * results are kept in static fields that other classes read directly, so each of them is null
 * until its step has run. agreeInit is a separate step that uses mContext, so it only works once
 * onCreate has assigned it. getResources keeps the default font scale whatever the user's system
 * setting is.
 */
package com.driver.station.boss.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.maps.MapsInitializer;
import com.driver.station.boss.bean.JsonBean;
import com.driver.station.boss.greenDao.db.DaoMaster;
import com.driver.station.boss.greenDao.db.DaoSession;
import com.driver.station.boss.handler.AppCrashHandler;
import com.driver.station.boss.handler.chat.ImHelper;
import com.driver.station.boss.handler.chat.PreferenceManager;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.net.model.ProvinceData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.ui.chat.interfaceOrImplement.UserActivityLifecycleCallbacks;
import com.driver.station.boss.utils.FileUtil;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.log.Logc;
import com.huantansheng.easyphotos.EasyPhotos;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

public class App extends Application {

    /**
     * Assigned in onCreate and never cleared; static readers see null only if they run before
     * Application.onCreate.
     */
    public static Context mContext;
    public static DaoSession mSession;
    public static List<ProvinceData> mCityData;
    public static List<JsonBean> mCityPickerData;
    /**
     * One shared instance: onCreate registers it with the framework, and getLifecycleCallbacks
     * hands the same object to other code.
     */
    private static final UserActivityLifecycleCallbacks mLifecycleCallbacks = new UserActivityLifecycleCallbacks();
    public static ConfigData mConfigData;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // Runs after mContext is assigned, because it is passed mContext rather than this.
        AppCrashHandler.getInstance().init(mContext);

        ScreenAdapter.setup(this);
        ScreenAdapter.register(this, 375, 0,0);

        //MMKV初始化
        MMKV.initialize(this);

        //Rxjava错误处理
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (throwable instanceof UndeliverableException) {
                Logc.e("RxJavaErrorHandler", throwable.getMessage());
            }
        });
        EMOptions options = new EMOptions();
        // The client is initialized and put into debug mode before initHx, so the chat helpers set
        // up there run after the SDK init call.
        EMClient.getInstance().init(this,options);
        EMClient.getInstance().setDebugMode(true);
        initHx();
        registerActivityLifecycleCallbacks();
        // mSession stays null until this point, so code called earlier in onCreate cannot use the
        // database.
        initDB();
        // Parses the asset on an io thread, so mCityData stays null until the parse finishes;
        // readers must handle null. A parse error is logged and leaves the list null.
        Observable.just(true)
                .observeOn(RxSchedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<List<ProvinceData>>>() {
                    @Override
                    public ObservableSource<List<ProvinceData>> apply(Boolean aBoolean) throws Exception {
                        return Observable.just(GsonUtil.toList(FileUtil.getAssets("provice.json",mContext), ProvinceData.class));
                    }
                }).subscribe(new Consumer<List<ProvinceData>>() {
            @Override
            public void accept(List<ProvinceData> provinceData) throws Exception {
                mCityData = provinceData;
            }
        }, throwable -> Logc.e("App", throwable));

        // Same file parsed a second time into a different bean type for mCityPickerData, with the
        // same null-until-loaded rule.
        Observable.just(true)
                .observeOn(RxSchedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<List<JsonBean>>>() {
                    @Override
                    public ObservableSource<List<JsonBean>> apply(Boolean aBoolean) throws Exception {
                        return Observable.just(GsonUtil.toList(FileUtil.getAssets("provice.json",mContext), JsonBean.class));
                    }
                }).subscribe(new Consumer<List<JsonBean>>() {
            @Override
            public void accept(List<JsonBean> provinceData) throws Exception {
                mCityPickerData = provinceData;
            }
        }, throwable -> Logc.e("App", throwable));
    }

    private void initHx() {
        PreferenceManager.init(this);
        ImHelper.getInstance().init(this);
    }

    private void initDB() {
        // greenDAO's DevOpenHelper drops and recreates every table when the schema version
        // changes, so stored rows do not survive such an upgrade.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this, "com.driver.station.boos.greenDao.db", null);
        SQLiteDatabase writableDatabase = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(writableDatabase);
        mSession = daoMaster.newSession();

    }
    /**
     * Sets the map SDK's privacy-shown and privacy-agreed flags and preloads EasyPhotos; it is
     * static and reads mContext, so it must run after onCreate.
     */
    public static void  agreeInit(){
        MapsInitializer.updatePrivacyShow(mContext,true,true);
        MapsInitializer.updatePrivacyAgree(mContext, true);
        EasyPhotos.preLoad(mContext);
    }
    /**
     * 注册Activity生命周期回调
     */
    private void registerActivityLifecycleCallbacks() {
        // Calls the framework overload that takes a callback object; the private no-argument
        // method only forwards the shared static instance.
        registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    public static  UserActivityLifecycleCallbacks getLifecycleCallbacks(){
        return mLifecycleCallbacks;

    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // For example, a system font scale of 1.3 resets the configuration to defaults and applies
        // it, so text is drawn at scale 1; later calls read 1 and skip the update while it stays
        // that way. setToDefaults resets every configuration field, not only fontScale.
        if (resources.getConfiguration().fontScale != 1){//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
        return resources;
    }
}
