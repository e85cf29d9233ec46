/*
 * Base for presenter-driven screens. onCreate runs a fixed setup order: status bar, activity
 * registry, optional EventBus registration, layout, presenter, RxManager and loading dialog, then
 * the subclass hooks initView, initData and initListener. onDestroy undoes those steps. Subclasses
 * supply the layout id, the presenter and the three hooks, and return true from
 * isRegisteredEventBus to receive events. The class also hides the keyboard on outside touches and
 * routes Resource results to callbacks by status.
 */
package com.driver.station.boss.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.driver.station.boss.Event.EventBusUtils;
import com.driver.station.boss.R;
import com.driver.station.boss.application.ApplicationActivityManager;
import com.driver.station.boss.rx.RxManager;
import com.driver.station.boss.ui.chat.enums.Status;
import com.driver.station.boss.ui.chat.interfaceOrImplement.OnResourceParseCallback;
import com.driver.station.boss.ui.chat.net.Resource;
import com.driver.station.boss.utils.KeyBoardUtil;
import com.driver.station.boss.utils.StatusBarUtil;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.loadingview.LoadingDialog;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements View.OnClickListener, BaseView {

    protected P mPresenter;
    public Context mContext;
    protected RxManager mRxManager;
    protected Bundle mOnCreateSavedInstanceState;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the init hooks run, so initView, initData and initListener can read the
        // restore state.
        mOnCreateSavedInstanceState = savedInstanceState;
        //设置状态栏的颜色
        StatusBarUtil.setStatusBarColor(this, R.color.theme);
        StatusBarUtil.statusBarNightMode(this);
        ApplicationActivityManager.getInstance().patrol();
        // Registered here; finish removes the entry and onDestroy calls finishActivity, so both
        // exit paths update the registry.
        ApplicationActivityManager.getInstance().addActivity(this);
        if (isRegisteredEventBus())
            EventBusUtils.register(this);
        // Calls the super implementation directly, so a subclass override of setContentView is
        // bypassed for the main layout.
        super.setContentView(getContentViewId());
        mContext = this;
        // Created after the layout and before the hooks, so all three hooks can use mPresenter; a
        // null return is allowed because onDestroy checks for null.
        mPresenter = createPresenter();
        mRxManager = new RxManager();
        // Built before the hooks, so initData can already call showLoading.
        mLoadingDialog = new LoadingDialog(this);

        initView();
        initData();
        initListener();
    }

    /**
     * 设置status bar半透明
     */
    protected void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 取消status bar半透明
     */
    protected void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected abstract int getContentViewId();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mRxManager is only set to null in onDestroy, so this guard recreates it only when an
        // instance is resumed after that.
        if (mRxManager == null) {
            mRxManager = new RxManager();
        }
    }

    @Override
    public void finish() {
        ApplicationActivityManager.getInstance().removeActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Called on the main thread, so the dismissal runs at once and the dialog is closed before
        // the window goes away.
        runOnUiThread(() -> {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        });
        // Must match the registration in onCreate, so isRegisteredEventBus has to return the same
        // value at both points.
        if (isRegisteredEventBus())
            EventBusUtils.unregister(this);
        ApplicationActivityManager.getInstance().finishActivity(this);
        if (mRxManager != null) {
            mRxManager.clear();
            mRxManager = null;
        }
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * 是否注册事件分发
     *
     * @return true 注册; false 不注册, 默认不注册
     */
    protected boolean isRegisteredEventBus() {
        return false;
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> {
            // The isDestroyed check keeps the dialog from being shown on a window that is already
            // torn down, which the window manager would reject.
            if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
                mLoadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * 解决{@link android.widget.EditText}和其他获取焦点的View同时存在时隐藏或显示软键盘逻辑
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, if KeyBoardUtil judges the touch outside the focused input, the keyboard is
        // closed and the closeKeyboard hook runs before normal dispatch. Other actions go to the
        // window first and fall back to onTouchEvent, which matches the framework's default
        // handling for non-down events.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(view, ev)) {
                KeyBoardUtil.closeKeyboard(view);
                closeKeyboard();
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
        }
    }

    /**
     * Empty hook that runs after the keyboard is closed by an outside touch; subclasses override
     * it to react.
     */
    protected void closeKeyboard() {

    }

    /**
     * A null response is ignored. SUCCESS hides loading and passes the data on; ERROR hides
     * loading, shows a toast unless hideErrorMsg is set, then reports the code and message;
     * LOADING passes the partial data without showing the dialog; any other status does nothing.
     */
    public <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        if (response == null) return;

        if (response.status == Status.SUCCESS) {
            callback.hideLoading();
            callback.onSuccess(response.data);
        } else if (response.status == Status.ERROR) {
            callback.hideLoading();
            if (!callback.hideErrorMsg) ToastUtil.show(this, response.getMessage());
            callback.onError(response.errorCode, response.getMessage());
        } else if (response.status == Status.LOADING) {
            callback.onLoading(response.data);
        }
    }
}
