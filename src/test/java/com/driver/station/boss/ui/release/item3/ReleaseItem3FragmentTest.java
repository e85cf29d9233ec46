/*
 * Drives the goods publish form, opened from the fourth tile, and checks that each required field
 * is refused in order until it is filled. It picks a vehicle model and a length from the pop-up's
 * two chip rows, then publishes offline. It then checks the stored task, including the map
 * coordinates found for both places.
 */
package com.driver.station.boss.ui.release.item3;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.ui.release.ReleaseActivity;
import com.driver.station.boss.ui.release.ReleaseTestCase;

import org.junit.Test;

/** 货源, the publish tab's fourth tile. */
public class ReleaseItem3FragmentTest extends ReleaseTestCase {

    /** Taps the chip at the position in one of ValuationPop's rows. */
    private static void chip(Dialog pop, int row, int position) {
        RecyclerView rv = pop.findViewById(row);
        // A RecyclerView creates no child views until it is laid out, so without these two calls
        // getChildAt would find nothing; the 10000-pixel width lets the chip at the given position
        // exist as a child.
        rv.measure(0, 0);
        rv.layout(0, 0, 10000, 200);
        tap(rv.getChildAt(position));
    }

    @Test
    public void refusesMissingFieldsThenSendsTheGoodsOrder() throws Exception {
        ReleaseActivity a = openForm(publishTab(), R.id.task_detail_rl_four);
        assertEquals("普通货源", text(a, R.id.tv_release));
        View v = form(a, ReleaseItem3Fragment.class);
        // Nine refusals pair with nine steps, and the model message appears twice because choosing
        // the model alone still leaves the length unchosen.
        fillStepwise(v, new String[]{"请选择起点位置", "请选择终点位置", "请输入您的货物名称", "请输入您的货物重量（t）",
                        "请输入您货物的体积（m³）", "请选择您所需的车型", "请选择您所需的车型", "请输入订单金额", "请阅读并同意相关协议"},
                () -> pickCity(v, R.id.location_qi_tv, 1, 1, 1), // 河北省唐山市路北区
                () -> pickCity(v, R.id.location_zhong_tv, 3, 2, 1), // 广东省深圳市福田区
                () -> type(v, R.id.name_et, "钢材"),
                () -> type(v, R.id.weight_et, "20"),
                () -> type(v, R.id.volume_et, "15"),
                // Only the model is chosen: the length is still missing.
                () -> { click(v, R.id.valuation_tt); chip(dialog(), R.id.rv, 3); dialog().dismiss(); },
                () -> { click(v, R.id.valuation_tt); chip(dialog(), R.id.rv1, 1); dialog().dismiss(); },
                () -> type(v, R.id.price_et, "3000"),
                () -> click(v, R.id.argee_cb));
        // The label joins chip 3 of the model row and chip 1 of the length row.
        assertEquals("厢式/4.2米", text(v, R.id.valuation_tt));
        publishOffline(v);

        HistoryBean.DataDTO t = newestTask();
        assertEquals(3, t.task_type);
        assertEquals("钢材", t.goods_name);
        assertEquals("20", t.goods_weight);
        assertEquals("15", t.goods_volume);
        // These are ids, not chip positions: length chip 1, shown as 4.2米, is stored as 11.
        assertEquals(3, t.car_model);
        assertEquals(11, t.car_length);
        // The start is 唐山 and the end is 深圳; the 0.2 tolerance accepts any point near the picked
        // districts.
        assertEquals(39.6, t.delivery_coordinate_info.getLat(), 0.2);
        assertEquals(22.5, t.shipping_coordinate_info.getLat(), 0.2);
    }
}
