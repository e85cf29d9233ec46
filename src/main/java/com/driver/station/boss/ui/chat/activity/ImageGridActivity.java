/*
 * Hosts ImageGridFragment inside the demo_activity_image_grid layout. The activity itself creates
 * no presenter and sets up no views or listeners.
 */
package com.driver.station.boss.ui.chat.activity;

import androidx.fragment.app.FragmentTransaction;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.ui.chat.CommonPresenter;
import com.driver.station.boss.ui.chat.fragment.ImageGridFragment;

/**
 * 消息图片网格视图
 */
public class ImageGridActivity extends BaseActivity<CommonPresenter> {
    /**
     * Also serves as the fragment tag used to find an already added instance.
     */
    private static final String TAG = "ImageGridActivity";

    @Override
    protected CommonPresenter createPresenter() {
        // No presenter is used, so the base class receives null.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.demo_activity_image_grid;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // After recreation the fragment manager restores the tagged fragment, so this check stops
        // a second copy being added.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_fragment, new ImageGridFragment(), TAG);
            ft.commit();
        }
    }
}
