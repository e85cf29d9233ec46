package com.driver.station.boss.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.ui.mine.MineScreens;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drivers tab of NavigationActivity and its filter dialog. */
public class MainFragmentTest extends MineScreens {
    private static final List<String> FIRST_PAGE = Arrays.asList("张伟", "王强", "李娜", "刘洋", "陈静", "杨帆", "赵磊", "黄敏", "周杰", "吴刚");

    private View tab;

    @Test
    public void listShowsDriversAndRefreshAndLoadMorePage() {
        openMain();
        assertEquals(FIRST_PAGE, names());
        SmartRefreshLayout refresh = tab.findViewById(R.id.refresh);
        refresh.autoLoadMore();
        settle();
        List<String> all = new ArrayList<>(FIRST_PAGE);
        all.addAll(Arrays.asList("徐丽", "孙涛"));
        assertEquals(all, names());
        refresh.autoRefresh();
        settle();
        assertEquals(FIRST_PAGE, names());
    }

    @Test
    public void failedLoadMoreAndRefreshStopSpinning() {
        openMain();
        SmartRefreshLayout refresh = tab.findViewById(R.id.refresh);
        ApiFactory.getInstance().logout().blockingFirst(); // the session ends, so the next requests fail
        int toasts = ShadowToast.shownToastCount();
        refresh.autoLoadMore();
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        refresh.autoRefresh();
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            View v = refresh.getChildAt(i);
            if (v instanceof ClassicsHeader || v instanceof ClassicsFooter) assertEquals(View.GONE, v.getVisibility());
        }
    }

    @Test
    public void filterShowsOnlyTheMatchingDrivers() {
        openMain();
        Dialog filter = openFilter();
        pick("A2");
        pick("需要持证");
        pick("男");
        swipe(filter, R.id.start_province, 1); // 河北省
        swipe(filter, R.id.start_city, 1); // 唐山市
        swipe(filter, R.id.end_city, 2); // 秦皇岛市, under the 河北省 the end province shows
        pick("确定");
        settle();
        assertFalse(filter.isShowing());
        assertEquals(Arrays.asList("赵磊"), names());
    }

    @Test
    public void filterRequestCarriesOnlyTheChosenFiltersFromTheFirstRow() {
        openMain();
        ((SmartRefreshLayout) tab.findViewById(R.id.refresh)).autoLoadMore();
        settle();
        // Untouched: the tags' 不限, no licence, sex or place (the pagers' first layout chooses nothing),
        // and the list starts again from the first row.
        Dialog filter = openFilter();
        pick("确定");
        settle();
        assertEquals(FIRST_PAGE, names());
        openFilter();
        pick("女");
        pick("确定");
        settle();
        assertEquals(Arrays.asList("李娜", "陈静", "黄敏", "徐丽"), names());
        // The dialog keeps its choices; a second tap takes the licence off again, and a province
        // brings its first city along.
        assertEquals(filter, openFilter());
        pick("需要持证");
        pick("需要持证");
        swipe(filter, R.id.start_province, 3); // 广东省, 广州市
        pick("确定");
        settle();
        assertEquals(Arrays.asList("陈静"), names());
        // refresh keeps the filters
        ((SmartRefreshLayout) tab.findViewById(R.id.refresh)).autoRefresh();
        settle();
        assertEquals(Arrays.asList("陈静"), names());
    }

    /** A certified user's first tab, once its first page of drivers shows. */
    private void openMain() {
        certifiedUser();
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) tab = f.getView();
        }
        waitFor(() -> App.mConfigData != null && App.mCityData != null);
        settle();
    }

    private Dialog openFilter() {
        tab.findViewById(R.id.filter_tv).performClick();
        idleFor(300);
        return ShadowDialog.getLatestDialog();
    }

    /** Swipes a place pager of the filter to that page. */
    private static void swipe(Dialog filter, int id, int page) {
        ((ViewPager2) filter.findViewById(id)).setCurrentItem(page);
        idleFor(500);
    }

    /** The names in the driver list's rows, laid out. */
    private List<String> names() {
        RecyclerView rv = tab.findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100_000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }
}
