package com.driver.station.boss.ui.main.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.driver.station.boss.R;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.ui.main.MainFragment;
import com.driver.station.boss.ui.mine.auth.AuthRoleSelectActivity;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.ui.release.RHistoryActivityTest;
import com.driver.station.boss.ui.release.ReleaseActivity;
import com.driver.station.boss.ui.release.ReleaseTestCase;
import com.driver.station.boss.ui.release.item4.ReleaseItem4Fragment;
import com.driver.station.boss.utils.MMKVUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A driver's details, opened from the driver list of the main screen's first tab. */
public class MainDetailsActivityTest extends ReleaseTestCase {

    /** Taps the first driver of the main screen's list. */
    private static void tapFirstDriver(NavigationActivity nav) {
        RecyclerView rv = null;
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) rv = f.getView().findViewById(R.id.rv);
        }
        RecyclerView list = rv;
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        tap(list.getChildAt(0));
    }

    /** Publishes n orders that the driver takes and finishes and the user confirms. */
    private static void finishedOrders(String driverNo, int n) throws Exception {
        for (String taskNo : RHistoryActivityTest.publish(n, 2)) {
            backend.driverTakes(taskNo, driverNo, true);
            ApiFactory.getInstance().evaluateOrder(new JSONObject().put("task_no", taskNo).put("star_num", "5")
                    .put("is_employer", "1")).blockingFirst();
        }
    }

    @Test
    public void auditedUserOpensADriverWithTheirFinishedOrders() throws Exception {
        certifiedUser();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        tapFirstDriver(nav);
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertStarted(MainDetailsActivity.class, intent);
        DriverBean.DataDTO driver = (DriverBean.DataDTO) intent.getSerializableExtra("data");
        finishedOrders(driver.getUser_no(), 11);

        MainDetailsActivity details = Robolectric.buildActivity(MainDetailsActivity.class, intent).setup().get();
        assertEquals(driver.getName(), text(details, R.id.tv_name));
        RecyclerView rv = details.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        assertEquals("用工单", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_order_type)).getText().toString());
        SmartRefreshLayout refresh = details.findViewById(R.id.refresh);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertTrue(refresh.autoLoadMore());
        settle();
        // the empty page ends the list
        assertFalse(refresh.autoLoadMore());
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadMoreStopsSpinning() throws Exception {
        certifiedUser();
        DriverBean.DataDTO driver = ApiFactory.getInstance().getDriverList(new JSONObject().put("offset", 0).put("limit", 1))
                .blockingFirst().getData().get(0);
        finishedOrders(driver.getUser_no(), 1);
        MainDetailsActivity details = Robolectric.buildActivity(MainDetailsActivity.class,
                new Intent().putExtra("data", driver)).setup().get();
        RecyclerView rv = details.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        ApiFactory.getInstance().logout().blockingFirst(); // the session ends, so the next request fails
        SmartRefreshLayout refresh = details.findViewById(R.id.refresh);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(refresh.autoLoadMore());
        settle();
    }

    /** The main screen of a user not yet certified, once the mine tab has sent them to certification. */
    private static NavigationActivity uncertified() {
        login(newPhone());
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitFor(() -> shadowOf(nav).peekNextStartedActivity() != null);
        assertStarted(AuthRoleSelectActivity.class, shadowOf(nav).getNextStartedActivity());
        return nav;
    }

    @Test
    public void uncertifiedUserIsLedToCertification() {
        NavigationActivity nav = uncertified();
        tapFirstDriver(nav);
        assertEquals("未认证，请认证后查看", text(dialog().getWindow().getDecorView(), R.id.tv_content));
        tap(dialog().findViewById(R.id.tv_confirm));
        assertStarted(AuthRoleSelectActivity.class, shadowOf(nav).getNextStartedActivity());
    }

    @Test
    public void pendingAuditOnlyClosesTheTipWhileARejectedOneLeadsToCertification() {
        NavigationActivity nav = uncertified();
        // as MineFragment stores the status the profile gives
        MMKVUtils.setInt("audit_status", 0);
        tapFirstDriver(nav);
        assertEquals("审核中，请耐心等待", text(dialog().getWindow().getDecorView(), R.id.tv_content));
        tap(dialog().findViewById(R.id.tv_confirm));
        assertNull(shadowOf(nav).getNextStartedActivity());

        MMKVUtils.setInt("audit_status", 2);
        tapFirstDriver(nav);
        assertEquals("去填写", text(dialog().getWindow().getDecorView(), R.id.tv_confirm));
        tap(dialog().findViewById(R.id.tv_confirm));
        assertStarted(AuthRoleSelectActivity.class, shadowOf(nav).getNextStartedActivity());
    }

    @Test
    public void callsTheDriverAndHiresThemForAnEscort() throws Exception {
        publishTab();
        DriverBean.DataDTO driver = ApiFactory.getInstance().getDriverList(new JSONObject().put("offset", 0).put("limit", 1))
                .blockingFirst().getData().get(0);
        MainDetailsActivity details = Robolectric.buildActivity(MainDetailsActivity.class,
                new Intent().putExtra("data", driver)).setup().get();
        click(details, R.id.call_tv);
        tap(dialog().findViewById(R.id.tv_confirm));
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + driver.getMobile(), call.getDataString());

        click(details, R.id.hire_tv);
        tapText(dialog(), "陪驾押运员");
        Intent hire = shadowOf(details).getNextStartedActivity();
        assertStarted(ReleaseActivity.class, hire);
        assertTrue(details.isFinishing());
        ReleaseActivity a = Robolectric.buildActivity(ReleaseActivity.class, hire).setup().get();
        settle();
        assertEquals("陪驾押运员", text(a, R.id.tv_release));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        View form = form(a, ReleaseItem4Fragment.class);
        assertEquals("指派给 " + driver.getName(), text(form, R.id.assign_tv));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_delete_assign).getVisibility());
    }
}
