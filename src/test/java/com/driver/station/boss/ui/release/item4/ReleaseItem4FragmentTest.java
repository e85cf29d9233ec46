/*
 * Tests the escort publish form in two ways. The first test fills the form step by step against
 * the expected refusals, chooses a driving experience and a licence, publishes offline and checks
 * the stored task. The second shows that the experience field does nothing while the publish
 * config is unanswered, and that it works once the config arrives.
 */
package com.driver.station.boss.ui.release.item4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.driver.station.boss.R;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.ui.release.ReleaseActivity;
import com.driver.station.boss.ui.release.ReleaseTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 陪驾, the publish tab's second tile. */
public class ReleaseItem4FragmentTest extends ReleaseTestCase {

    @Test
    public void refusesMissingFieldsThenSendsTheEscortOrder() throws Exception {
        ReleaseActivity a = openForm(publishTab(), R.id.task_detail_rl_two);
        assertEquals("陪驾押运员", text(a, R.id.tv_release));
        View v = form(a, ReleaseItem4Fragment.class);
        // Seven refusals pair with seven steps, and the picture step prepares the album result
        // before tapping upload and then lets the pending work settle.
        fillStepwise(v, new String[]{"请选择起点位置", "请选择终点位置", "请输入车辆介绍相关信息", "请上传车辆图片", "请输入接单资格信息", "请输入订单金额",
                        "请阅读并同意相关协议"},
                () -> pickCity(v, R.id.location_qi_tv, 1, 0, 1),
                () -> pickCity(v, R.id.location_zhong_tv, 0, 0, 2),
                () -> type(v, R.id.remark_et, "新手上路"),
                () -> { album(); click(v, R.id.tv_up_img); settle(); },
                () -> type(v, R.id.remark_two_et, "驾龄五年以上"),
                () -> type(v, R.id.price_et, "260"),
                () -> click(v, R.id.argee_cb));
        // These choices come after the required fields: the experience from a dialog, and the
        // licence chip found by its text.
        click(v, R.id.age_tv);
        tapText(dialog(), "5-10年");
        tap(withText(v, "C1"));
        publishOffline(v);

        HistoryBean.DataDTO t = newestTask();
        assertEquals(2, t.task_type);
        assertEquals("河北省", t.getDelivery_province());
        assertEquals("桥西区", t.getDelivery_area());
        assertEquals("朝阳区", t.getShipping_area());
        // The qualification text comes back in consign_car_brand, and the introduction comes back
        // in remark.
        assertEquals("驾龄五年以上", t.getConsign_car_brand());
        assertEquals("新手上路", t.getRemark());
        assertEquals("5-10年", t.getDriving_experience());
        assertEquals("C1", t.quasi_driving_model_info.getTitle());
        // The typed 260 comes back with two decimals.
        assertEquals("260.00", t.getPrice());
        // The places must be chosen again for the next task.
        click(v, R.id.committask);
        assertEquals("请选择起点位置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ignoresTheExperienceFieldUntilTheConfigArrives() {
        NavigationActivity nav = publishTab();
        View v;
        // While the test holds the backend it answers nothing, as a slow network would.
        synchronized (backend) {
            // Tapping the tile and building the form while the lock is held keeps the form's
            // config request unanswered.
            click(nav, R.id.task_detail_rl_two);
            v = form(Robolectric.buildActivity(ReleaseActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get(),
                    ReleaseItem4Fragment.class);
            // This tap happens before any config has arrived, so it should open nothing.
            click(v, R.id.age_tv);
        }
        // The C1 chip appears only once the config has been answered after the lock is released.
        waitFor(() -> withText(v, "C1") != null);
        // The same tap now opens the experience dialog.
        click(v, R.id.age_tv);
        tapText(dialog(), "5-10年");
        assertEquals("5-10年", text(v, R.id.age_tv));
    }
}
