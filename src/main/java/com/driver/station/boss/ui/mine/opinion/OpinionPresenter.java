/*
 * Sends the two network requests behind the feedback screen and routes their results back to
 * OpinionView.View. Both methods follow the same pattern: show loading, build a JSON body, call
 * ApiFactory, and then, on success or error, hide loading and call the matching view method. Each
 * subscription's Disposable is passed to registerDisposable in the base presenter.
 */
package com.driver.station.boss.ui.mine.opinion;

import android.content.Context;

import com.driver.station.boss.bean.FeedbackBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionPresenter extends OpinionView.Presenter{
    public OpinionPresenter(Context context, OpinionView.View view) {
        super(context, view);
    }

    @Override
    public void feedback(String content) {
        // Every view call is guarded by a null check on mView, so when mView is null the request
        // still runs but nothing is shown or reported.
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject params = new JSONObject();
        try {
            // If put fails, the exception is only printed and the request is still sent, with
            // params lacking that field.
            params.put("content", content);
             } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().feedback(params)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData baseData) {
                        if (mView != null) {
                            // hideLoading comes first in both callbacks, so the indicator is
                            // cleared before the view reacts, even when onFeedback finishes the
                            // activity.
                            mView.hideLoading();
                            mView.onFeedback(baseData);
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
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });
    }

    @Override
    public void feedback_list() {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject params = new JSONObject();
        try {
            // A fixed offset of 0 and limit of 10 request only the first ten entries. No later
            // page is asked for anywhere in this presenter.
            params.put("offset", 0);
            params.put("limit", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().feedback_list(params)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<FeedbackBean>(mContext) {
                    @Override
                    protected void onSuccess(FeedbackBean feedbackBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFeedback_list(feedbackBean);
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
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });
    }
}
