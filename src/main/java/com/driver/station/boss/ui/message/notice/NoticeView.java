/*
 * Contract between the notice screen and its presenter. The abstract Presenter requests a page by
 * string offset and limit, and the View receives either the page data or an error message.
 */
package com.driver.station.boss.ui.message.notice;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.bean.NoticeData;

public interface NoticeView {
    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void getNoticeList(String offset, String limit);
    }

    interface View extends BaseView {
        void onNoticeList(NoticeData data);

        void onError(String errorMsg);
    }
}
