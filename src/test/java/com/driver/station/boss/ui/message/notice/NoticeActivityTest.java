/*
 * Drives NoticeActivity against the test backend for one certified user. Ten notices sent in order
 * show newest first as one page of ten, loading more adds the older ones, and a refresh after a
 * further notice starts the list over from page one. A session made stale on purpose then makes a
 * refresh fail, and the refresh layout must be ready to start again afterwards.
 */
package com.driver.station.boss.ui.message.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.R;
import com.driver.station.boss.utils.MMKVUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NoticeActivityTest extends AppTestCase {

    @Test
    public void noticesLoadInPagesOfTenAndRefreshStartsOver() {
        String phone = certifiedUser();
        // Sent oldest first, so the tenth notice is the newest and is expected in the top row.
        for (int i = 1; i <= 10; i++) backend.sendNotice(phone, "通知" + i);
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView rv = notices.findViewById(R.id.rv);
        SmartRefreshLayout refresh = notices.findViewById(R.id.refresh);
        // Exactly ten rows after the first load, although twelve notices exist, because the first
        // page holds ten.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("通知10", firstTitle(rv));
        refresh.autoLoadMore();
        // the two notices of config.json come after the ten newer ones
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        backend.sendNotice(phone, "新通知");
        refresh.autoRefresh();
        waitFor(() -> "新通知".equals(firstTitle(rv)));
        // The list now has thirteen notices but drops from twelve rows back to ten, so a refresh
        // replaces the list with page one rather than adding to it.
        assertEquals(10, rv.getAdapter().getItemCount());
        // a refresh that fails (a login elsewhere ended this session) ends the spinner too
        String stale = MMKVUtils.getString("login");
        login(phone);
        MMKVUtils.setString("login", stale);
        refresh.autoRefresh();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // SmartRefreshLayout's autoRefresh returns false while a refresh is still under way, so
        // true shows the failed refresh ended its state.
        assertTrue(refresh.autoRefresh());
    }

    /**
     * Measures and lays the list out at a fixed 1080 by 2000 first, so its rows exist as child
     * views and child 0 is the top row.
     */
    private static String firstTitle(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        return ((TextView) rv.getChildAt(0).findViewById(R.id.title_tv)).getText().toString();
    }
}
