/*
 * Sends the release history page's network requests (listing tasks, cancelling a task, rating a
 * task and looking up a chat user) and reports each result back to the attached view. Each request
 * builds a JSONObject of fields and passes it to the matching ApiFactory call. It applies
 * RxSchedulers.io_main() and subscribes an ApiSubscriber whose callbacks follow one pattern: hide
 * the loading indicator, call the view, and hand the Disposable to registerDisposable. The view is
 * checked for null before every use, so a result with no view attached is dropped, except that
 * getUserInfo still writes its users to the local database.
 */
package com.driver.station.boss.ui.release;

import android.app.Activity;
import android.content.Context;

import com.driver.station.boss.application.App;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.bean.UserInfoBean;
import com.driver.station.boss.db.UserInfo;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RHistoryPresenter extends RHistoryView.Presenter {

    public RHistoryPresenter(Context context, RHistoryView.View view) {
        super(context, view);
    }

    @Override
    public void getTaskList(String offset, String limit, String my, String boss_user_no, int tab) {
        // The request goes out even when no view is attached; only the loading indicator is
        // skipped.
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject params = new JSONObject();
        // With literal keys these puts do not fail; a null String argument makes org.json drop
        // that key, so the field is left out of the request instead of being sent. tab is stored
        // as a number, the other fields as strings.
        try {
            params.put("offset", offset);
            params.put("limit", limit);
            params.put("my", my);
            params.put("boss_user_no", boss_user_no);
            params.put("tab", tab);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        ApiFactory.getInstance().getTaskList(params)
                .compose(RxSchedulers.<HistoryBean>io_main())
                .subscribe(new ApiSubscriber<HistoryBean>(mContext) {
                    @Override
                    protected void onSuccess(HistoryBean historyBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onTaskList(historyBean);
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

    @Override
    public void taskCancel(String task_no) {
        // Cancels one task by its number; the BaseData returned is not passed on, so onTaskCancel
        // takes no argument.
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("task_no", task_no);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        ApiFactory.getInstance().taskCancel(params)
                .compose(RxSchedulers.<BaseData>io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData baseData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onTaskCancel();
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

    @Override
    public void evaluateOrder(String task_no, String num) {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("task_no", task_no);
            params.put("star_num", num);
            params.put("is_employer", "1");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        ApiFactory.getInstance().evaluateOrder(params)
                .compose(RxSchedulers.<BaseData>io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    // A rating success reaches the view through onTaskCancel; this presenter never
                    // calls the View's onEvaluateOrder.
                    @Override
                    protected void onSuccess(BaseData baseData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onTaskCancel();//跟取消一样处理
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

    /**
     * Looks up the chat user behind an im account, stores the result locally, then lets the view
     * continue with the given task. It is not in the abstract Presenter, so callers need the
     * concrete type. mContext must be an Activity or the cast throws ClassCastException.
     * showLoading is posted through runOnUiThread, so this method may be called off the main
     * thread.
     */
    public void getUserInfo(String imAccount, HistoryBean.DataDTO task) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.showLoading();
                }
            }
        });
        JSONObject params = new JSONObject();
        try {
            params.put("im_account", imAccount);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        ApiFactory.getInstance().getUserInfo(params)
                .compose(RxSchedulers.<UserInfoBean>io_main())
                .subscribe(new ApiSubscriber<UserInfoBean>(mContext) {
                    @Override
                    protected void onSuccess(UserInfoBean userInfoBean) {
                        // Each user's id is set from its im_account parsed as a long, so one
                        // account always maps to one key. The try wraps the whole loop, so one
                        // non-numeric account stops it. For example, with accounts "1001", "x" and
                        // "1003", 1001 gets an id, the loop throws at "x", and "1003" is left
                        // without one. A null list also lands in this catch.
                        List<UserInfo> data = userInfoBean.getData();
                        try {
                            for (UserInfo info : data) {
                                info.setId(Long.parseLong(info.getIm_account()));
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // The whole list is written in one transaction whether or not a view is
                        // attached, so the local user table is updated even when nothing is shown.
                        App.mSession.getUserInfoDao().insertOrReplaceInTx(userInfoBean.getData());
                        if (mView != null) {
                            // Here the view is told to proceed before loading is hidden, the
                            // reverse of the error branch.
                            mView.onGetUserInfo(task);
                            mView.hideLoading();
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(errorMessage);
                            // onGetUserInfo runs on failure too, after the error message, so the
                            // view goes on with the task even when the lookup failed.
                            mView.onGetUserInfo(task);
                        }
                    }

                    @Override
                    protected void register(Disposable d) {
                        registerDisposable(d);
                    }
                });
    }
}
