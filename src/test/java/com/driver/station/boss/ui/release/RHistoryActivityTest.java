/*
 * Drives RHistoryActivity, the order list opened from the publish tab's history link, against
 * orders created directly through ApiFactory. Static helpers publish orders, open the list, switch
 * among its three tabs, and wait for a given row count before laying the rows out so they can be
 * reached by position. The tests cover paging ten rows at a time with refresh and load-more,
 * cancelling a waiting order, confirming and rating a finished one, and contacting the driver by
 * phone or chat. Several tests also end the session on the server partway through to see how the
 * list recovers.
 */
package com.driver.station.boss.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.ui.chat.activity.ChatProActivity;
import com.driver.station.boss.ui.login.LoginActivity;
import com.driver.station.boss.ui.main.details.OrderDetilsActivity;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.gcode.widget.StarBarView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** My orders, opened from the publish tab's history link, with orders the user published. */
public class RHistoryActivityTest extends ReleaseTestCase {

    /** Publishes n orders through the app's API, offline unless a balance pays them, and returns their task numbers, newest first. */
    public static String[] publish(int n, int payOnline) throws Exception {
        // Each order's remark carries its index, so the orders published in one call differ from
        // each other.
        for (int i = 0; i < n; i++) {
            JSONObject t = new JSONObject().put("task_type", "1").put("price", "80").put("pay_online", String.valueOf(payOnline))
                    .put("delivery_province", "北京市").put("delivery_city", "北京市").put("delivery_area", "东城区")
                    .put("shipping_province", "上海市").put("shipping_city", "上海市").put("shipping_area", "黄浦区")
                    .put("delivery_date", "2026-12-20").put("shipping_date", "2026-12-21").put("driving_experience", "2")
                    .put("quasi_driving_model", "1").put("remark", "单" + i).put("num", 1);
            // blockingFirst waits for each create to finish before the next one starts, so
            // creation order is the order the server records.
            ApiFactory.getInstance().taskCreate(t).blockingFirst();
        }
        // Tab 1 of task/get_boss_task_list holds the waiting orders, so an order taken by a driver
        // drops out of this list.
        HistoryBean all = ApiFactory.getInstance().getTaskList(new JSONObject().put("tab", 1)).blockingFirst();
        return all.getData().stream().map(HistoryBean.DataDTO::getTask_no).toArray(String[]::new);
    }

    public static RHistoryActivity myOrders(NavigationActivity nav) {
        // The history link only records a started intent, so the intent is checked and then
        // replayed to build the activity.
        click(nav, R.id.history_tv);
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(RHistoryActivity.class.getName(), intent.getComponent().getClassName());
        RHistoryActivity a = Robolectric.buildActivity(RHistoryActivity.class, intent).setup().get();
        // Waits until the first page's loading dialog has closed, so callers see a loaded list.
        settle();
        return a;
    }

    public static RecyclerView list(RHistoryActivity a, int count) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // The wait passes at zero as well, which is how list(a, 0) checks an empty tab.
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        // Robolectric does not lay views out on its own. Measuring the list and laying it out
        // 100000 px tall makes the RecyclerView attach a child for every row, so getChildAt can
        // reach any of them.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 100000);
        return rv;
    }

    public static void selectTab(RHistoryActivity a, int position) {
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Selecting a tab starts that tab's list request, and settle waits for its loading dialog
        // to close.
        tabs.selectTab(tabs.getTabAt(position));
        settle();
    }

    public static View row(RecyclerView rv, int position, int id) {
        // The child index equals the adapter position only because list laid the rows out from the
        // top without scrolling.
        return rv.getChildAt(position).findViewById(id);
    }

    @Test
    public void listsTheThreeTabsWithRefreshAndLoadMore() throws Exception {
        NavigationActivity nav = publishTab();
        // Twelve waiting orders with one taken leaves 11. The first page shows 10, load-more
        // brings 11, and a refresh goes back to 10.
        String[] tasks = publish(12, 2);
        backend.driverTakes(tasks[0], "000101", false);
        RHistoryActivity a = myOrders(nav);
        RecyclerView rv = list(a, 10);
        // tasks[0], the newest order, is taken, so the top waiting row is the next newest,
        // tasks[1].
        assertEquals(tasks[1], ((TextView) row(rv, 0, R.id.number_tv)).getText().toString());
        ((SmartRefreshLayout) a.findViewById(R.id.refresh)).autoLoadMore();
        settle();
        list(a, 11);
        ((SmartRefreshLayout) a.findViewById(R.id.refresh)).autoRefresh();
        settle();
        list(a, 10);

        // The second tab lists the taken order, which offers contact but no cancel.
        selectTab(a, 1);
        rv = list(a, 1);
        assertEquals(tasks[0], ((TextView) row(rv, 0, R.id.number_tv)).getText().toString());
        assertEquals(View.VISIBLE, row(rv, 0, R.id.contact_tv).getVisibility());
        assertEquals(View.GONE, row(rv, 0, R.id.tv_cancel).getVisibility());
        selectTab(a, 2);
        // Nothing has finished yet, so the third tab is empty.
        list(a, 0);
    }

    @Test
    public void loadsTheNextPageAfterACancelAndAfterAFailedLoadMore() throws Exception {
        NavigationActivity nav = publishTab();
        // Thirteen orders give a first page of 10 and then 13 after one load-more.
        publish(13, 2);
        RHistoryActivity a = myOrders(nav);
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh);
        list(a, 10);
        refresh.autoLoadMore();
        settle();
        RecyclerView rv = list(a, 13);

        // A cancel reloads the first page, and the next load-more goes on from there.
        tap(row(rv, 0, R.id.tv_cancel));
        tap(dialog().findViewById(R.id.tv_confirm));
        settle();
        // Cancelling one order leaves 12. The reload shows 10, and the load-more that follows must
        // bring 12. That only happens if the page count was reset to the first page rather than
        // continuing past the pages already loaded.
        list(a, 10);
        refresh.autoLoadMore();
        settle();
        list(a, 12);

        // The session ends on the server: a load-more fails, and once the user is back the same page is asked for.
        refresh.autoRefresh();
        settle();
        // After the refresh only the first page is loaded, so the next load-more asks for page 2.
        list(a, 10);
        // Logging out through the API ends the session on the server while the app keeps its local
        // state, so the next request fails.
        ApiFactory.getInstance().logout().blockingFirst();
        refresh.autoLoadMore();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertStarted(LoginActivity.class, shadowOf(nav).getNextStartedActivity());
        login(phone);
        // autoLoadMore returning true shows the layout accepts another load-more after the failed
        // one. Reaching 12 shows that page 2 was asked for again rather than skipped.
        assertTrue(refresh.autoLoadMore());
        settle();
        list(a, 12);
    }

    @Test
    public void cancelsAWaitingOrderAndRefundsItsFrozenPrice() throws Exception {
        NavigationActivity nav = publishTab();
        // The newest order, tasks[0], is row 0 and is the one cancelled, which leaves tasks[1].
        String[] tasks = publish(2, 2);
        RHistoryActivity a = myOrders(nav);
        RecyclerView rv = list(a, 2);
        tap(row(rv, 0, R.id.tv_cancel));
        Dialog d = dialog();
        assertEquals("确定要撤销订单吗?", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        tap(d.findViewById(R.id.tv_confirm));
        settle();
        // The cancel reloads the list, and it drops from 2 rows to 1.
        rv = list(a, 1);
        assertEquals(tasks[1], ((TextView) row(rv, 0, R.id.number_tv)).getText().toString());

        // A driver takes the other one before the user cancels it: the server refuses.
        backend.driverTakes(tasks[1], "000102", false);
        // The row is stale: it still shows tasks[1] as waiting because the list was not reloaded
        // after the driver took it.
        tap(row(rv, 0, R.id.tv_cancel));
        tap(dialog().findViewById(R.id.tv_confirm));
        waitFor(() -> "司机已接单，任务不能取消".equals(ShadowToast.getTextOfLatestToast()));
        selectTab(a, 2);
        // The cancelled tasks[0] is listed in the third tab.
        rv = list(a, 1);
        assertEquals(tasks[0], ((TextView) row(rv, 0, R.id.number_tv)).getText().toString());
    }

    @Test
    public void confirmsAndRatesAFinishedOrder() throws Exception {
        NavigationActivity nav = publishTab();
        String[] tasks = publish(1, 2);
        // With true as the last argument the taken order shows the tv_cansure confirm button,
        // where the false case in other tests shows contact.
        backend.driverTakes(tasks[0], "000103", true);
        RHistoryActivity a = myOrders(nav);
        selectTab(a, 1);
        RecyclerView rv = list(a, 1);
        tap(row(rv, 0, R.id.tv_cansure));
        Dialog d = dialog();
        ((StarBarView) d.findViewById(R.id.sbv_starbar)).setStarRating(4);
        // Confirming with four stars moves the order out of the second tab and into the third.
        tap(d.findViewById(R.id.tv_confirm));
        settle();
        list(a, 0);
        selectTab(a, 2);
        rv = list(a, 1);
        // The API's tab numbers run one above the screen's tab index: screen tab 0 is API tab 1
        // and screen tab 2 is API tab 3.
        HistoryBean done = ApiFactory.getInstance().getTaskList(new JSONObject().put("tab", 3)).blockingFirst();
        // Checks that the rating chosen in the dialog reached the server.
        assertEquals(4, done.getData().get(0).star_num);
        assertEquals(501, done.getData().get(0).getTake_status());

        // From the finished list the order opens in OrderDetilsActivity.
        tap(row(rv, 0, R.id.task_detail_rl));
        // A row in the finished list starts OrderDetilsActivity rather than opening in place.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetilsActivity.class.getName(), intent.getComponent().getClassName());
        OrderDetilsActivity detail = Robolectric.buildActivity(OrderDetilsActivity.class, intent).setup().get();
        assertEquals(tasks[0], text(detail, R.id.number_tv));
        assertEquals("已完成", text(detail, R.id.tv_status));
        assertEquals("用工单", text(detail, R.id.tv_title));
    }

    @Test
    public void contactsTheDriverByPhoneOrMessage() throws Exception {
        NavigationActivity nav = publishTab();
        String[] tasks = publish(1, 2);
        // The order is taken but not finished, so the second tab's row shows contact_tv.
        backend.driverTakes(tasks[0], "000105", false);
        RHistoryActivity a = myOrders(nav);
        selectTab(a, 1);
        RecyclerView rv = list(a, 1);
        tap(row(rv, 0, R.id.contact_tv));
        // In the contact dialog, tv_confirm dials the driver and tv_cancel opens a chat.
        tap(dialog().findViewById(R.id.tv_confirm));
        Intent call = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the driver's number as a tel: URI; no call is
        // placed.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900001005", call.getDataString());

        tap(row(rv, 0, R.id.contact_tv));
        tap(dialog().findViewById(R.id.tv_cancel));
        // The chat opens only after a request returns, so it is awaited instead of read straight
        // away.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatProActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the driver's user id and name as form_user_id and
        // form_user_name.
        assertEquals(5, chat.getIntExtra("form_user_id", 0));
        assertEquals("陈静", chat.getStringExtra("form_user_name"));

        // The session ends on the server: the profile request fails, the loading ends and the chat opens all the same.
        ApiFactory.getInstance().logout().blockingFirst();
        tap(row(rv, 0, R.id.contact_tv));
        tap(dialog().findViewById(R.id.tv_cancel));
        settle();
        // Both started intents are read, and their order is not asserted, because the login screen
        // and the chat are started from separate outcomes of the failed request.
        List<String> started = Arrays.asList(shadowOf(a).getNextStartedActivity().getComponent().getClassName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(started.contains(ChatProActivity.class.getName()) && started.contains(LoginActivity.class.getName()));
    }
}
