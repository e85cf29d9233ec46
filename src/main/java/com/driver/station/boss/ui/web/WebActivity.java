/*
 * Generic page for showing a web address under a title bar. It reads the title and address from
 * the starting intent in initData, loads the page into a WebView that has scripts enabled, and
 * destroys that WebView when the activity ends.
 */
package com.driver.station.boss.ui.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.base.BasePresenter;

/**
 * Shows a web page (agreements, rules) under a title bar; starters pass the "title" and "url"
 * extras.
 */
public class WebActivity extends BaseActivity<BasePresenter> {

    private ImageView mBackIv;
    private TextView mTitleTv;
    private WebView mWebView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mBackIv = findViewById(R.id.back_iv);
        mTitleTv = findViewById(R.id.title_tv);
        mWebView = findViewById(R.id.web_view);
    }

    @Override
    protected void initData() {
        mTitleTv.setText(getIntent().getStringExtra("title"));
        // Scripts are enabled before loadUrl, so they run from the very first load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在本页打开，不跳到外部浏览器
        mWebView.setWebViewClient(new WebViewClient());
        // The client is already set at this point, so the first navigation is handled inside this
        // view.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initListener() {
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown, and it must not be touched
        // after this line.
        mWebView.destroy();
        super.onDestroy();
    }
}
