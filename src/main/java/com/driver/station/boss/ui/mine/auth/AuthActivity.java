/*
 * Shows two profile pages, personal and enterprise, switched by a tab bar over a pager that cannot
 * be swiped. initView reads the "mandatory" intent flag, finds the views, creates both fragments
 * and adds the two tabs. initData binds the pager adapter and a tab listener that restyles tab
 * text and turns the pager. While mandatory is true, the back icon is hidden and the back key is
 * swallowed; an "event_mine_info" event on mRxManager clears the flag and shows the icon again.
 */
package com.driver.station.boss.ui.mine.auth;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * @Description 我的认证（个人、企业）
 */
public class AuthActivity extends BaseActivity<BasePresenter> implements BaseView {
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private MineEnterpriseFragment enterpriseFragment;//企业
    private MineInfoFragment infoFragment;//个人
    private ImageView mBackIv;
    /**
     * True only when the intent asked for it; authComplete is the one place that sets it back to
     * false.
     */
    private boolean mandatory;//是否是强制认证

    @Override
    protected int getContentViewId() {
        return R.layout.activity_auth;
    }

    @Override
    protected void initView() {
        //1.是否是强制认证
        mandatory = getIntent().getBooleanExtra("mandatory", false);
        //2.初始化控件
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mBackIv = findViewById(R.id.iv_back);
        //3.初始化碎片
        enterpriseFragment = new MineEnterpriseFragment();
        infoFragment = new MineInfoFragment();
        //4.设置预加载两个碎片
        mViewPager.setOffscreenPageLimit(2);
        //5.添加tab选项卡
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("个人资料")));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("企业资料")));

        if (mandatory) {
            mBackIv.setVisibility(View.INVISIBLE);
        }

        // Any "event_mine_info" event unlocks the screen, whatever object it carries.
        mRxManager.on("event_mine_info", o -> authComplete());

    }

    /**
     * 强制认证完成
     */
    private void authComplete() {
        mBackIv.setVisibility(View.VISIBLE);
        mandatory = false;
    }

    /**
     * 若是强制认证,拦截返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press so the activity stays open; all other keys, and
        // back once unlocked, take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK && mandatory) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置自定义view
     */
    private View tab_icon(String name) {
        //设置条目
        View vi = LayoutInflater.from(mContext).inflate(R.layout.tab_icon_view_mine, null);
        TextView tv = vi.findViewById(R.id.tv);
        // The tab listener is attached only in initData, so the first tab's selected look (18,
        // bold) is set here directly; the other tab keeps the layout's default style until it is
        // selected or unselected.
        if ("个人资料".equals(name)) {//默认是个人
            tv.setTextSize(18);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        tv.setText(name);
        return vi;
    }

    @Override
    protected void initData() {
        //设置适配器
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Page order must match the tab order added in initView: 0 is personal, 1 is
                // enterprise. The null checks rebuild a fragment only if its field was cleared.
                switch (position) {
                    case 0:
                        if (infoFragment == null) {
                            infoFragment = new MineInfoFragment();
                        }
                        return infoFragment;
                    case 1:
                        if (enterpriseFragment == null) {
                            enterpriseFragment = new MineEnterpriseFragment();
                        }
                        return enterpriseFragment;
                }
                // Not reached while getCount returns 2.
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        //设置tab设置选中状态监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = tab.view.findViewById(R.id.tv);
                tv.setTextSize(18);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                //设置选中的条目
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = tab.view.findViewById(R.id.tv);
                tv.setTextSize(16);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //当前页不用管
            }
        });
    }

    @Override
    protected void initListener() {
        //返回
        mBackIv.setOnClickListener(view -> {
                    finish();
                }
        );
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }


}
