/*
 * Drives the car-transport publish form from start to finish. It opens the form from the publish
 * tab and checks that each required field is refused in turn until it is filled. It then publishes
 * offline, reads the newest task back and compares its fields with what was entered. Last, it
 * checks that the form resets for another task while a fresh form still offers the destination
 * just used.
 */
package com.driver.station.boss.ui.release.item2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;

import com.driver.station.boss.R;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.ui.release.ReleaseActivity;
import com.driver.station.boss.ui.release.ReleaseTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 轿运, the publish tab's third tile. */
public class ReleaseItem2FragmentTest extends ReleaseTestCase {

    @Test
    public void refusesMissingFieldsThenSendsTheCarTransportOrder() throws Exception {
        // The navigation activity is kept because the same tab opens the second form at the end of
        // the test.
        NavigationActivity nav = publishTab();
        ReleaseActivity a = openForm(nav, R.id.task_detail_rl_three);
        assertEquals("轿运专栏", text(a, R.id.tv_release));
        View v = form(a, ReleaseItem2Fragment.class);
        // Seven refusal messages pair in order with seven steps, so each message is expected while
        // the step at the same position is still undone.
        fillStepwise(v, new String[]{"请选择起点位置", "请选择终点位置", "请输入托运数量", "请输入您车辆的品牌", "请输入您的车辆估值", "请输入订单金额",
                        "请阅读并同意相关协议"},
                () -> pickCity(v, R.id.location_qi_tv, 3, 2, 2),
                // Chongqing's counties sit under a city named 县: the province stands in for the city.
                () -> pickCity(v, R.id.location_zhong_tv, 4, 1, 0),
                () -> type(v, R.id.number_et, "3"),
                () -> type(v, R.id.brand_et, "大众"),
                () -> type(v, R.id.valuation_et, "12万"),
                () -> type(v, R.id.price_et, "1500"),
                () -> click(v, R.id.argee_cb));
        // The label joins only the province and the county, 重庆市 and 城口县, which match the shipping
        // city and area checked below.
        assertEquals("重庆市城口县", text(v, R.id.location_zhong_tv));
        click(v, R.id.type2_tv);
        click(v, R.id.bargaining_ll);
        publishOffline(v);

        HistoryBean.DataDTO t = newestTask();
        // The car-transport tile is the third and its class ends in 2, yet its task type is 4, so
        // neither the tile position nor the class suffix gives this number.
        assertEquals(4, t.task_type);
        assertEquals("深圳市", t.getDelivery_city());
        assertEquals("重庆市", t.getShipping_city());
        assertEquals("城口县", t.getShipping_area());
        assertEquals("私家车", t.getConsign_car_category());
        // The typed text "3" comes back as the int 3.
        assertEquals(3, t.consign_car_num);
        assertEquals("大众", t.getConsign_car_brand());
        assertEquals("12万", t.getConsign_car_valuation());
        // This is the value the tap on the bargaining row above is expected to leave.
        assertEquals(2, t.one_price);
        // Publishing empties the typed fields, shown here by the quantity.
        assertEquals("", text(v, R.id.number_et));
        // The next task starts as not fixed-price, and its box says so.
        assertFalse(((CheckBox) v.findViewById(R.id.bargaining_cb)).isChecked());
        // The places must be chosen again for the next task.
        click(v, R.id.committask);
        assertEquals("请选择起点位置", ShadowToast.getTextOfLatestToast());
        // A new form offers the places just used.
        View w = form(openForm(nav, R.id.task_detail_rl_three), ReleaseItem2Fragment.class);
        assertEquals("上次使用地址: 重庆市城口县", text(w, R.id.tv_last_end));
    }
}
