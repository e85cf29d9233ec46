/*
 * Screen that shows the installed version under a title bar with a back button. It makes no
 * requests, so it runs without a presenter and fills its one dynamic text in initData.
 */
package com.driver.station.boss.ui.mine.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.utils.AppUtils;

/**
 * 关于我们: the app's icon, name and installed version.
 */
public class AboutActivity extends BaseActivity<BasePresenter> {

    private ImageView mBackIv;
    private TextView mVersionTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is needed because this screen makes no network calls.
        return null;
    }

    @Override
    protected void initView() {
        mBackIv = findViewById(R.id.back_iv);
        mVersionTv = findViewById(R.id.version_tv);
    }

    @Override
    protected void initData() {
        // For example, version 1.2.0 reads "当前版本 V1.2.0". If the package cannot be read,
        // getVersionName gives "", so only "当前版本 V" is shown.
        mVersionTv.setText("当前版本 V" + AppUtils.getVersionName(mContext));
    }

    @Override
    protected void initListener() {
        // The activity itself handles the tap, through onClick below.
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
