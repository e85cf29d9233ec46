/*
 * Defines the view and presenter pair behind the release screens. The presenter starts four
 * requests: publish a task, load the config, list drivers and load the wallet. Each request
 * answers through its own view callback, and failures go to onError.
 */
package com.driver.station.boss.ui.release;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.bean.WalletBean;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.net.model.ConfigData;

/**
 * Contract shared by the release item screens: publishing a task, the config, the driver list to
 * assign from and the wallet.
 */
public interface ReleaseView {

    /**
     * Each callback receives the parsed reply to the matching presenter request.
     */
    interface View extends BaseView {

        void onTaskCreate(BaseData data);

        void onGet_config(ConfigData data);

        void onGetDriverList(DriverBean data);

        void onGetWalletInfo(WalletBean data);

        void onError(String errorMsg);
    }

    abstract class Presenter extends BasePresenter<ReleaseView.View> {

        public Presenter(Context context, ReleaseView.View view) {
            super(context, view);
        }

        /**
         * Every task field is passed as a string except num. The delivery and shipping ends each
         * take a province, city, area, address and coordinate. The result arrives in onTaskCreate.
         */
        public abstract void taskCreate(String delivery_province, String delivery_city, String delivery_area, String delivery_address, String delivery_coordinate,
                                        String shipping_province, String shipping_city, String shipping_area, String shipping_address, String shipping_coordinate,
                                        String delivery_date, String shipping_date, String pay_online, String one_price, String price, String quasi_driving_model, String driving_experience, String task_type, String pics,
                                        String goods_name, String goods_weight, String goods_volume, String car_model, String car_length, String consign_car_category, String consign_car_num, String consign_car_brand,
                                        String consign_car_valuation, String assign_user_no, String remark, int num);

        /**
         * The result arrives in onGet_config.
         */
        public abstract void get_config();

        /**
         * is_assign is sent as a number.
         */
        public abstract void getDriverList(String offset, String limit, String search, int is_assign);

        /**
         * The result arrives in onGetWalletInfo.
         */
        public abstract void getWalletInfo();
    }
}
