/*
 * Base for presenter-driven fragments. onAttach keeps the context; onCreate optionally registers
 * with EventBus; onCreateView inflates the root, creates the loading dialog and calls initView and
 * initListener; onViewCreated creates the presenter and calls initData. onDestroyView detaches the
 * root, and onDestroy clears the RxManager, unregisters, destroys the presenter and dismisses the
 * dialog. parseResource relies on the host activity being a BaseActivity.
 */
package com.driver.station.boss.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.driver.station.boss.Event.EventBusUtils;
import com.driver.station.boss.rx.RxManager;
import com.driver.station.boss.ui.chat.interfaceOrImplement.OnResourceParseCallback;
import com.driver.station.boss.ui.chat.net.Resource;
import com.driver.station.boss.widget.loadingview.LoadingDialog;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements View.OnClickListener, BaseView {
    protected View mRootView;
    protected P mPresenter;
    protected Context mContext;
    /**
     * Created with the instance; onDestroy sets it to null, and onCreateView creates a new one if
     * it finds null.
     */
    protected RxManager mRxManager = new RxManager();
    protected Bundle mOnCreateSavedInstanceState;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisteredEventBus()) {
            EventBusUtils.register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getContentViewId(), container, false);
        mLoadingDialog = new LoadingDialog(mContext);
        initView();
        if (mRxManager == null) {
            mRxManager = new RxManager();
        }
        initListener();
        return mRootView;
    }

    protected abstract int getContentViewId();

    /**
     * Reads from mRootView, so it can only be used from initView onward; before inflation it
     * throws a NullPointerException.
     */
    protected final <T extends View> T findViewById(@IdRes int resId) {
        return mRootView.findViewById(resId);
    }

    protected abstract void initView();

    protected abstract P createPresenter();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and initData come after initView and initListener, so those two must not
        // use mPresenter. A presenter left from an earlier view is destroyed before it is replaced.
        if (mPresenter != null && !mPresenter.isDestroyed()) {
            mPresenter.onDestroy();
        }
        mPresenter = createPresenter();
        mOnCreateSavedInstanceState = savedInstanceState;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the inflated root from its parent so that the same view object is not left
        // attached to the old container.
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRxManager != null) {
            mRxManager.clear();
            mRxManager = null;
        }
        if (isRegisteredEventBus()) {
            EventBusUtils.unregister(this);
        }
        if (mPresenter != null && !mPresenter.isDestroyed()) {
            mPresenter.onDestroy();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        // The cast needs a host activity that extends BaseActivity, or it throws
        // ClassCastException; before onAttach the call does nothing.
        if (mContext != null) ((BaseActivity) mContext).parseResource(response, callback);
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
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            // hide keeps the dialog object for reuse, unlike dismiss in onDestroy; no thread hop
            // is made here, so callers must be on the main thread.
            mLoadingDialog.hide();
        }
    }
}
