/*
 * Tests the 用工 form, ReleaseItem1Fragment, inside ReleaseActivity. fill walks its required fields
 * in the order the form checks them. The tests then go through PublishTaskPopup to publish with
 * the wallet, offline with a count of two, or to the recharge screen when the balance is short.
 * They also cover a picture upload that fails after the session ends, the form clearing while
 * offering the last-used addresses, and assigning a driver either from the search dialog or from
 * MainDetailsActivity. Results are read back through newestTask and the wallet API.
 */
package com.driver.station.boss.ui.release.item1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.ui.login.LoginActivity;
import com.driver.station.boss.ui.main.details.MainDetailsActivity;
import com.driver.station.boss.ui.mine.wallet.recharge.WalletRechargeActivity;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.ui.release.ReleaseActivity;
import com.driver.station.boss.ui.release.ReleaseTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 用工, the publish tab's first tile. */
public class ReleaseItem1FragmentTest extends ReleaseTestCase {

    /** Fills every field, checking that publishing is refused with each missing field's message first. */
    private static void fill(View v) throws Exception {
        // refusals[i] is the toast expected before step i runs, so the seven messages follow the
        // form's check order: start, end, remark, picture, driving age, price, agreement.
        fillStepwise(v, new String[]{"请选择起点位置", "请选择终点位置", "请输入车辆介绍相关信息", "请上传车辆图片", "请选择驾龄", "请输入订单金额", "请阅读并同意相关协议"},
                () -> pickCity(v, R.id.location_qi_tv, 0, 0, 0),
                () -> pickCity(v, R.id.location_zhong_tv, 2, 0, 0),
                () -> type(v, R.id.remark_et, "白色厢式货车"),
                () -> { album(); click(v, R.id.tv_up_img); settle(); },
                () -> { click(v, R.id.age_tv); tapText(dialog(), "1-3年"); },
                () -> type(v, R.id.price_et, "100"),
                () -> click(v, R.id.argee_cb));
    }

    @Test
    public void fillsTheFormThenConfirmsItInPublishTaskPopup() throws Exception {
        View v = form(openForm(publishTab(), R.id.task_detail_rl_one), ReleaseItem1Fragment.class);
        fill(v);
        // Position 0 in all three picker lists fills the start field with province, city and
        // district joined without separators.
        assertEquals("北京市北京市东城区", text(v, R.id.location_qi_tv));
        // The end time is confirmed with the picker's default. fill needs no time, so no refusal
        // depends on it.
        click(v, R.id.time_zhong_tv);
        tapText(dialog(), "确定");
        tap(withText(v, "B2"));
        click(v, R.id.committask);
        settle();
        View popup = dialog().getWindow().getDecorView();
        // The popup repeats each chosen value, with the price shown after a ¥ sign.
        for (String shown : new String[]{"用工单", "北京市北京市东城区", "上海市上海市黄浦区", "¥100", "1-3年", "B2", "白色厢式货车"}) {
            assertNotNull(shown, withText(popup, shown));
        }
    }

    @Test
    public void publishesWithTheWalletClearsTheFormAndKeepsTheAddresses() throws Exception {
        NavigationActivity nav = publishTab();
        // A balance of 300 covers the price of 100, so the pay dialog offers 确定 instead of 去充值.
        backend.credit(phone, "300");
        ReleaseActivity a = openForm(nav, R.id.task_detail_rl_one);
        View v = form(a, ReleaseItem1Fragment.class);
        fill(v);
        click(v, R.id.committask);
        settle();
        tap(dialog().findViewById(R.id.tv_publish));
        Dialog pay = dialog();
        assertEquals("¥300.00", ((android.widget.TextView) pay.findViewById(R.id.tv_balance11)).getText().toString());
        assertEquals("确定", ((android.widget.TextView) pay.findViewById(R.id.tv_confirm)).getText().toString());
        tap(pay.findViewById(R.id.tv_confirm));
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        HistoryBean.DataDTO t = newestTask();
        assertEquals(1, t.task_type);
        assertEquals(1, t.getPay_online());
        assertEquals("100.00", t.getPrice());
        assertEquals("1-3年", t.getDriving_experience());
        assertEquals("白色厢式货车", t.getRemark());
        // The stored coordinates come from the picked places and are compared within 0.2 degrees.
        assertEquals(39.9, t.delivery_coordinate_info.getLat(), 0.2);
        assertEquals(31.2, t.shipping_coordinate_info.getLat(), 0.2);
        assertEquals(true, t.getPics().contains("/uploads/"));
        // The wallet is charged the price: 300 − 100 leaves 200.00.
        assertEquals("200.00", ApiFactory.getInstance().getWalletInfo(new JSONObject()).blockingFirst().getData().getList().get(0).balance);

        // After publishing, the form is cleared, so submitting again fails on the first check.
        assertEquals("", text(v, R.id.location_qi_tv));
        assertEquals("", text(v, R.id.price_et));
        click(v, R.id.committask);
        assertEquals("请选择起点位置", ShadowToast.getTextOfLatestToast());

        // The addresses are offered again when the form is opened next time.
        View next = form(openForm(nav, R.id.task_detail_rl_one), ReleaseItem1Fragment.class);
        // The start and end addresses just published are offered on the next form and fill both
        // fields when tapped.
        assertEquals("上次使用地址: 北京市北京市东城区", text(next, R.id.tv_last_start));
        click(next, R.id.tv_last_start);
        click(next, R.id.tv_last_end);
        assertEquals("北京市北京市东城区", text(next, R.id.location_qi_tv));
        assertEquals("上海市上海市黄浦区", text(next, R.id.location_zhong_tv));
    }

    @Test
    public void aFailedNewPictureBlocksPublishingAndTheOfflineChoiceAndCountAreConfirmed() throws Exception {
        NavigationActivity nav = publishTab();
        backend.credit(phone, "300");
        View v = form(openForm(nav, R.id.task_detail_rl_one), ReleaseItem1Fragment.class);
        fill(v);

        // The session ends on the server, so a second picture fails to upload: the first one is not sent in its place.
        ApiFactory.getInstance().logout().blockingFirst();
        // The session has ended, so this upload fails and starts LoginActivity.
        click(v, R.id.iv_img);
        settle();
        assertStarted(LoginActivity.class, shadowOf(nav).getNextStartedActivity());
        login(phone);
        click(v, R.id.committask);
        // After the failed upload the form reports no picture: the earlier picture was dropped,
        // not kept.
        assertEquals("请上传车辆图片", ShadowToast.getTextOfLatestToast());
        click(v, R.id.iv_img);
        settle();

        // Offline and two orders chosen in PublishTaskPopup and confirmed with 发布.
        click(v, R.id.committask);
        settle();
        Dialog popup = dialog();
        // tv_offline picks offline payment, iv_add raises the count from 1 to 2, and tv_publish
        // then asks for confirmation.
        tap(popup.findViewById(R.id.tv_offline));
        tap(popup.findViewById(R.id.iv_add));
        tap(popup.findViewById(R.id.tv_publish));
        tap(dialog().findViewById(R.id.tv_confirm));
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, newestTask().getPay_online());
        // This user published nothing else, so exactly the two new offline orders are waiting.
        assertEquals(2, ApiFactory.getInstance().getTaskList(new JSONObject().put("tab", 1)).blockingFirst().getData().size());
    }

    @Test
    public void priceAboveTheBalanceOffersRecharge() throws Exception {
        NavigationActivity nav = publishTab();
        backend.credit(phone, "100");
        ReleaseActivity a = openForm(nav, R.id.task_detail_rl_one);
        View v = form(a, ReleaseItem1Fragment.class);
        fill(v);
        // 100.01 is 0.01 above the balance of 100, so the pay dialog's button reads 去充值.
        type(v, R.id.price_et, "100.01");
        click(v, R.id.committask);
        settle();
        tap(dialog().findViewById(R.id.tv_publish));
        Dialog pay = dialog();
        assertEquals("去充值", ((android.widget.TextView) pay.findViewById(R.id.tv_confirm)).getText().toString());
        tap(pay.findViewById(R.id.tv_confirm));
        assertEquals(WalletRechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The balance is spent elsewhere after the popup has read it: the server's 余额不足 offers recharge.
        type(v, R.id.price_et, "60");
        // A price of 60 is within the balance of 100 when the popup reads it.
        click(v, R.id.committask);
        settle();
        tap(dialog().findViewById(R.id.tv_publish));
        // An order of 50 paid from the wallet through the API leaves 50, below 60, before the user
        // confirms. The server therefore refuses the order.
        ApiFactory.getInstance().taskCreate(new JSONObject().put("task_type", "1").put("price", "50").put("pay_online", "1")).blockingFirst();
        tap(dialog().findViewById(R.id.tv_confirm));
        settle();
        Dialog tips = dialog();
        // The server's refusal shows as a tips dialog, and its confirm button starts
        // WalletRechargeActivity.
        assertEquals("余额不足，请先充值", ((android.widget.TextView) tips.findViewById(R.id.tv_content)).getText().toString());
        tap(tips.findViewById(R.id.tv_confirm));
        assertEquals(WalletRechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assignsADriverFromTheSearchedList() throws Exception {
        View v = form(openForm(publishTab(), R.id.task_detail_rl_one), ReleaseItem1Fragment.class);
        click(v, R.id.assign_action_tv);
        Dialog z = dialog();
        RecyclerView rv = z.findViewById(R.id.rv);
        // The assign dialog lists 10 drivers at first, and searching narrows the list to one.
        assertEquals(10, rv.getAdapter().getItemCount());
        ((EditText) z.findViewById(R.id.et_search)).setText("王");
        tap(z.findViewById(R.id.tv_search));
        settle();
        assertEquals(1, rv.getAdapter().getItemCount());
        // The dialog's list is laid out so that its first row exists as a child that can be
        // tapped.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        tap(rv.getChildAt(0).findViewById(R.id.tv_select));
        assertEquals("指派给 王强", text(v, R.id.assign_tv));
        fill(v);
        publishOffline(v);
        // The published order carries the chosen driver's user number in assign_user_info.
        assertEquals("000102", newestTask().assign_user_info.getUser_no());
        assertEquals(2, newestTask().getPay_online());
    }

    @Test
    public void aDriverChosenInDriverDetailsArrivesAssigned() throws Exception {
        publishTab();
        // The driver is fetched by search and passed as the data extra that MainDetailsActivity
        // reads.
        DriverBean.DataDTO driver = ApiFactory.getInstance().getDriverList(new JSONObject().put("search", "张伟")).blockingFirst().getData().get(0);
        MainDetailsActivity details = Robolectric.buildActivity(MainDetailsActivity.class,
                new Intent().putExtra("data", driver)).setup().get();
        click(details, R.id.hire_tv);
        // Choosing 灵活用工 from hire_tv starts ReleaseActivity with tab 1, the 用工 form.
        tapText(dialog(), "灵活用工");
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("tab", 0));
        ReleaseActivity a = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
        settle();
        View v = form(a, ReleaseItem1Fragment.class);
        assertEquals("指派给 张伟", text(v, R.id.assign_tv));
        // Deleting the assignment empties the assign label.
        click(v, R.id.tv_delete_assign);
        assertEquals("", text(v, R.id.assign_tv));
    }
}
