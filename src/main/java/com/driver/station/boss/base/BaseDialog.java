/*
 * Base for dialogs that fill the screen. The constructor applies dialog_style, sets the layout,
 * sizes the window, then calls initView, initData and initListener in that order. These hooks run
 * inside the superclass constructor, so fields that a subclass initializes in their declarations
 * are not yet assigned when the hooks execute.
 */
package com.driver.station.boss.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.driver.station.boss.R;
import com.driver.station.boss.utils.ScreenUtil;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(getLayoutId());

        initParas();
        initView();
        initData();
        initListener();
    }

    private void initParas() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(getContext());
        // For example, a screen height of 1920 and a navBarHeight of 126 give a window height of
        // 1794.
        params.height = ScreenUtil.getScreenHeight(getContext()) - ScreenUtil.navBarHeight;
        getWindow().setAttributes(params);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public void onClick(View v) {
    }
}
