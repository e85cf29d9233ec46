/*
 * Presenter that fetches one page of notices. getNoticeList shows the view's loading state, builds
 * a JSON body with offset and limit, and calls the notice API from ApiFactory, with threads
 * switched by RxSchedulers.io_main. Success and failure both hide loading, then pass the data or
 * the message to the view. The subscription's Disposable is handed to the base presenter through
 * registerDisposable.
 */
package com.driver.station.boss.ui.message.notice;

import android.content.Context;

import com.driver.station.boss.bean.NoticeData;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticePresenter extends NoticeView.Presenter {


    public NoticePresenter(Context context, NoticeView.View view) {
        super(context, view);
    }

    @Override
    public void getNoticeList(String offset, String limit) {
        // mView is checked before each use, here and in the asynchronous callbacks, so a null view
        // just skips the UI updates.
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject object = new JSONObject();
        try {
            // Offset and limit go into the body as strings, exactly as the caller passed them.
            object.put("offset", offset);
            object.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().getNoticeList(object)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<NoticeData>(mContext) {
                    @Override
                    protected void onSuccess(NoticeData noticeData) {

                        if (mView != null) {
                            // Loading is hidden before the data is delivered, and onError below
                            // keeps the same order.
                            mView.hideLoading();
                            mView.onNoticeList(noticeData);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(errorMessage);
                        }
                    }

                    @Override
                    protected void register(Disposable d) {
                        registerDisposable(d);
                    }
                });
    }
}
