package com.driver.station.boss.ui.main.details;

import static com.driver.station.boss.ui.release.RHistoryActivityTest.list;
import static com.driver.station.boss.ui.release.RHistoryActivityTest.myOrders;
import static com.driver.station.boss.ui.release.RHistoryActivityTest.row;
import static com.driver.station.boss.ui.release.RHistoryActivityTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.driver.station.boss.R;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.ui.chat.activity.ChatProActivity;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.ui.release.RHistoryActivity;
import com.driver.station.boss.ui.release.ReleaseTestCase;
import com.driver.station.boss.widget.loadingview.LoadingDialog;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An order's details, opened from my orders' finished tab as RHistoryActivity opens them. */
public class OrderDetilsActivityTest extends ReleaseTestCase {

    /** Publishes an escort order offline, with one more field, and returns its task number. */
    private static String escort(String key, String value) throws Exception {
        ApiFactory.getInstance().taskCreate(new JSONObject().put("task_type", "2").put("price", "260").put("pay_online", "2")
                .put("delivery_province", "北京市").put("delivery_city", "北京市").put("delivery_area", "东城区").put("delivery_address", "王府井")
                .put("shipping_province", "上海市").put("shipping_city", "上海市").put("shipping_area", "黄浦区").put("shipping_address", "外滩")
                .put("delivery_date", "2026-12-20").put("shipping_date", "2026-12-21").put("remark", "新手上路")
                .put("consign_car_brand", "驾龄五年以上").put("quasi_driving_model", "1").put(key, value)).blockingFirst();
        return newestTask().getTask_no();
    }

    private static OrderDetilsActivity openFinished(NavigationActivity nav) {
        RHistoryActivity orders = myOrders(nav);
        selectTab(orders, 2);
        tap(row(list(orders, 1), 0, R.id.task_detail_rl));
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertStarted(OrderDetilsActivity.class, intent);
        return Robolectric.buildActivity(OrderDetilsActivity.class, intent).setup().get();
    }

    /** An escort order that driver 000104 has taken and not finished, as my orders open it. */
    private static Intent underWay() throws Exception {
        publishTab();
        backend.driverTakes(escort("remark", "新手上路"), "000104", false);
        return new Intent().putExtra("data", ApiFactory.getInstance().getTaskList(new JSONObject().put("tab", 2)).blockingFirst()
                .getData().get(0)).putExtra("from", "my");
    }

    @Test
    public void theTimeOfAnOrderUnderWayStopsTickingWhenTheScreenCloses() throws Exception {
        ActivityController<OrderDetilsActivity> c = Robolectric.buildActivity(OrderDetilsActivity.class, underWay()).setup();
        Field handler = OrderDetilsActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        Handler ticks = (Handler) handler.get(c.get());
        assertTrue(ticks.hasMessages(0));
        c.pause().stop().destroy();
        assertFalse(ticks.hasMessages(0));
    }

    @Test
    public void aFailedDriverLookupEndsTheLoading() throws Exception {
        Intent intent = underWay();
        ApiFactory.getInstance().logout().blockingFirst(); // the session ends, so the lookup fails
        OrderDetilsActivity d = Robolectric.buildActivity(OrderDetilsActivity.class, intent).setup().get();
        waitFor(() -> d.findViewById(R.id.contact_tv).getVisibility() == View.VISIBLE);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(x -> x instanceof LoadingDialog && x.isShowing()));
    }

    @Test
    public void showsTheFinishedOrderWithDriverAndPictureAndContactsOrReports() throws Exception {
        NavigationActivity nav = publishTab();
        album();
        String taskNo = escort("pics", ApiFactory.getInstance().uploadFile(new File(System.getProperty("easyphotos.dir"), "car.png").getPath(),
                "task").blockingFirst().getData().getFull_url());
        backend.driverTakes(taskNo, "000104", true);
        ApiFactory.getInstance().evaluateOrder(new JSONObject().put("task_no", taskNo).put("star_num", "5").put("is_employer", "1")).blockingFirst();
        OrderDetilsActivity d = openFinished(nav);

        assertEquals(taskNo, text(d, R.id.number_tv));
        assertEquals("陪驾单", text(d, R.id.tv_title));
        assertEquals("已完成", text(d, R.id.tv_status));
        assertEquals("￥260.00", text(d, R.id.price_tv));
        assertEquals("线下", text(d, R.id.task_online_tv));
        assertEquals("北京市北京市东城区王府井", text(d, R.id.task_start_tv));
        assertNotNull(withText(d.getWindow().getDecorView(), "新手上路"));
        assertNotNull(withText(d.findViewById(R.id.ll_task_info), "驾龄五年以上"));
        assertTrue(text(d, R.id.tv_extro_info), text(d, R.id.tv_extro_info).contains("刘洋接单，"));
        assertTrue(text(d, R.id.tv_extro_info).endsWith("确认完成。    "));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_time_wancheng).getVisibility());

        // the picture opens full screen
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_remark).getVisibility());
        click(d, R.id.iv_remark);
        assertNotNull(dialog().findViewById(R.id.iv));
        dialog().dismiss();

        waitFor(() -> d.findViewById(R.id.contact_tv).getVisibility() == View.VISIBLE);
        click(d, R.id.contact_tv);
        tap(dialog().findViewById(R.id.tv_confirm));
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900001004", call.getDataString());

        click(d, R.id.tv_report);
        ((EditText) dialog().findViewById(R.id.et_cause)).setText("司机绕路");
        ((EditText) dialog().findViewById(R.id.et_content)).setText("多走了二十公里");
        tap(dialog().findViewById(R.id.tv_commit));
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aCancelledOrderAssignedToADriverShowsNoTimesAndIsContactedThroughThatDriver() throws Exception {
        NavigationActivity nav = publishTab();
        String taskNo = escort("assign_user_no", "000106");
        ApiFactory.getInstance().taskCancel(new JSONObject().put("task_no", taskNo)).blockingFirst();
        OrderDetilsActivity d = openFinished(nav);
        assertEquals(taskNo, text(d, R.id.number_tv));
        assertTrue(text(d, R.id.tv_extro_info).startsWith("司机接单中..."));
        for (int id : new int[]{R.id.iv_remark, R.id.tv_time_jiedan, R.id.tv_time_chufa, R.id.tv_time_wancheng}) {
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        }
        waitFor(() -> d.findViewById(R.id.contact_tv).getVisibility() == View.VISIBLE);
        click(d, R.id.contact_tv);
        tap(dialog().findViewById(R.id.tv_confirm));
        assertEquals("tel:13900001006", shadowOf(d).getNextStartedActivity().getDataString());
        click(d, R.id.contact_tv);
        tap(dialog().findViewById(R.id.tv_cancel));
        Intent chat = shadowOf(d).getNextStartedActivity();
        assertStarted(ChatProActivity.class, chat);
        assertEquals(6, chat.getIntExtra("form_user_id", 0));
        assertEquals("杨帆", chat.getStringExtra("form_user_name"));
    }
}
