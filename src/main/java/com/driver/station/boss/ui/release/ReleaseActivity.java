/*
 * Shows the release screen: four custom-view tabs over a NoScrollViewPager of four fragments,
 * opened on the 1-based tab number from the intent extra "tab" (default 1). initView builds the
 * fragments and tabs, picks the starting tab and sets the header title. initData attaches the
 * pager adapter, moves the pager to the same page and registers the listener that recolors tab
 * text and switches pages on selection. The activity has no presenter, and its only click handling
 * is the back button.
 */
package com.driver.station.boss.ui.release;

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
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.ui.release.item1.ReleaseItem1Fragment;
import com.driver.station.boss.ui.release.item2.ReleaseItem2Fragment;
import com.driver.station.boss.ui.release.item3.ReleaseItem3Fragment;
import com.driver.station.boss.ui.release.item4.ReleaseItem4Fragment;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

public class ReleaseActivity extends BaseActivity<BasePresenter> implements BaseView {

    private ReleaseItem1Fragment mItem1Fragment;
    private ReleaseItem2Fragment mItem2Fragment;
    private ReleaseItem3Fragment mItem3Fragment;
    private ReleaseItem4Fragment mItem4Fragment;
    private TabLayout mTabLayout;
    ImageView back_iv;
    TextView tv_release;

    int tab;
    private String userNo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_release;
    }

    private NoScrollViewPager mViewPager;

    @Override
    protected void initView() {
        // The user number is read from the login record stored as JSON in MMKV under "login", so a
        // login must have been saved before this screen opens.
        LoginData loginData = GsonUtil.toBean(MMKVUtils.getString("login"), LoginData.class);
        userNo = loginData.getData().getUser_no();
        mTabLayout = findViewById(R.id.tab_layout);
        back_iv = findViewById(R.id.back_iv);
        tv_release = findViewById(R.id.tv_release);
        // tab runs from 1 to 4, and both the tab index and the page index are tab - 1. For
        // example, tab 3 selects index 2, "轿运", and the title "轿运专栏".
        tab = getIntent().getIntExtra("tab", 1);
        mViewPager = findViewById(R.id.view_pager);
        mItem1Fragment = new ReleaseItem1Fragment();
        mItem4Fragment = new ReleaseItem4Fragment();
        mItem2Fragment = new ReleaseItem2Fragment();
        mItem3Fragment = new ReleaseItem3Fragment();
        // A limit of 4 exceeds the three neighbours any page can have, so the pager keeps all four
        // fragments alive once they are created.
        mViewPager.setOffscreenPageLimit(4);
        // Each tab's starting text color is set by tab_icon, because the listener that recolors
        // labels is only registered in initData.
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("用工", tab)));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("陪驾", tab)));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("轿运", tab)));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab_icon("货源", tab)));
        mTabLayout.selectTab(mTabLayout.getTabAt(tab - 1));
        // A tab value outside 1 to 4 leaves the header title as laid out.
        if (tab == 1) {
            tv_release.setText("灵活用工");
        } else if (tab == 2) {
            tv_release.setText("陪驾押运员");
        } else if (tab == 3) {
            tv_release.setText("轿运专栏");
        } else if (tab == 4) {
            tv_release.setText("普通货源");
        }
    }

    /**
     * Inflates one tab's custom view with a 16sp label and colors it with the theme only when it
     * is the tab numbered selectedTab, matched by label text; selectedTab 2 colors only "陪驾".
     * Renaming a label in initView needs the same change in these comparisons. Other labels keep
     * the layout's default color until unselection sets text_535. The null parent means the XML
     * root's layout params are not applied.
     */
    private View tab_icon(String text, int selectedTab) {
        View tabItem = LayoutInflater.from(this).inflate(R.layout.tab_icon_view, null);
        TextView tv = tabItem.findViewById(R.id.tv);
        tv.setText(text);
        tv.setTextSize(16);
        if (selectedTab == 1 && text.equals("用工")) {
            tv.setTextColor(mContext.getColor(R.color.theme));
        }
        if (selectedTab == 2 && text.equals("陪驾")) {
            tv.setTextColor(mContext.getColor(R.color.theme));
        }
        if (selectedTab == 3 && text.equals("轿运")) {
            tv.setTextColor(mContext.getColor(R.color.theme));
        }
        if (selectedTab == 4 && text.equals("货源")) {
            tv.setTextColor(mContext.getColor(R.color.theme));
        }
        return tabItem;
    }

    @Override
    protected void initData() {
        // Positions follow the tab order, so position 1 ("陪驾") shows ReleaseItem4Fragment, and
        // positions 2 and 3 show ReleaseItem2Fragment and ReleaseItem3Fragment. The fragments
        // already exist from initView; the null checks only recreate a missing one.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        if (mItem1Fragment == null) {
                            mItem1Fragment = new ReleaseItem1Fragment();
                        }
                        return mItem1Fragment;
                    case 1:
                        if (mItem4Fragment == null) {
                            mItem4Fragment = new ReleaseItem4Fragment();
                        }
                        return mItem4Fragment;
                    case 2:
                        if (mItem2Fragment == null) {
                            mItem2Fragment = new ReleaseItem2Fragment();
                        }
                        return mItem2Fragment;
                    case 3:
                        if (mItem3Fragment == null) {
                            mItem3Fragment = new ReleaseItem3Fragment();
                        }
                        return mItem3Fragment;
                }
                // Not reached, since getCount limits positions to 0 through 3.
                return null;
            }

            @Override
            public int getCount() {
                return 4;
            }
        });

        // Opens the same page as the tab selected in initView.
        mViewPager.setCurrentItem(tab - 1);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tab.view holds the custom view, so R.id.tv finds the label inflated by tab_icon.
                TextView tv = tab.view.findViewById(R.id.tv);
                tv.setTextColor(getColor(R.color.theme));
                mViewPager.setCurrentItem(tab.getPosition());

            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = tab.view.findViewById(R.id.tv);
                tv.setTextColor(getColor(R.color.text_535));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initListener() {
        // The activity is its own click listener; onClick lets BaseActivity handle the click
        // first, then closes the screen for the back arrow.
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
