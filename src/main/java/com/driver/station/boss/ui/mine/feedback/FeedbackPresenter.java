/*
 * Fetches the feedback list from the API and reports the result to the view. feedback_list shows
 * loading, builds a JSON body that asks for the first ten entries, and subscribes through
 * RxSchedulers.io_main. On success or error the subscriber first hides loading, then calls
 * onFeedback_list or onError. Each callback checks mView for null before touching it.
 */
package com.driver.station.boss.ui.mine.feedback;

import android.content.Context;

import com.driver.station.boss.bean.FeedbackBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPresenter extends FeedbackView.Presenter {
    public FeedbackPresenter(Context context, FeedbackView.View view) {
        super(context, view);
    }

    @Override
    public void feedback_list() {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The page is fixed at offset 0 with limit 10, so entries past the tenth are never
            // requested.
            jsonObject.put("offset", 0);
            jsonObject.put("limit", 10);
        } catch (JSONException e) {
            // When a put fails, the error is only printed, and the request still goes out with the
            // fields set so far.
            e.printStackTrace();
        }
        ApiFactory.getInstance()
                .feedback_list(jsonObject)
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
                        // Hands the subscription's Disposable to the base presenter's
                        // registerDisposable.
                        registerDisposable(disposable);
                    }
                });
    }
}
