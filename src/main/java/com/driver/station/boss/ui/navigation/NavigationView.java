/*
 * Contract between the navigation screen and its presenter: the view adds config and error
 * callbacks to BaseView, and the presenter must supply config loading plus the two WebSocket
 * steps, init then bind.
 */
package com.driver.station.boss.ui.navigation;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.ConfigData;

public interface NavigationView {

    interface View extends BaseView{
        void onGet_config(ConfigData result);
        void onError(String msg);
    }

    abstract class Presenter extends BasePresenter<NavigationView.View> {

        public Presenter(Context context, NavigationView.View view) {
            super(context, view);
        }

        public abstract void get_config();

        public abstract void initWebSocket();

        public abstract void bindWebSocket(String clientId);
    }
}
