/*
 * Exercises greenDAO storage through App.mSession: the last-used address kept for each user and
 * order type, and the driver record saved to UserInfo when the driver details screen opens. save()
 * follows the app's pattern of finding a row, creating one if none exists, and then calling
 * insertOrReplace, keyed on user and order type. Repeated saves for the same pair therefore
 * overwrite one row. The second test takes the first driver from the list API, opens
 * MainDetailsActivity with it and polls until the matching UserInfo row appears.
 */
package com.driver.station.boss.greenDao.db;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.application.App;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.db.UserInfo;
import com.driver.station.boss.db.entity.LastLocationPoiEntity;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.ui.main.details.MainDetailsActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GreenDaoTest extends AppTestCase {

    /**
     * orderType is an Object so callers can pass either the int or its string form; both forms are
     * used in this class.
     */
    private static List<LastLocationPoiEntity> last(String user, Object orderType) {
        return App.mSession.getLastLocationPoiEntityDao().queryBuilder()
                .where(LastLocationPoiEntityDao.Properties.User_no.eq(user), LastLocationPoiEntityDao.Properties.OrderType.eq(orderType)).list();
    }

    private static void save(String user, int orderType, String start) {
        // As ReleaseItem*Fragment.onTaskCreate: the row found for user and type is updated, else a new one is made.
        List<LastLocationPoiEntity> found = last(user, String.valueOf(orderType));
        // Reusing the found entity keeps its identity, so insertOrReplace overwrites that row
        // instead of adding a second one.
        LastLocationPoiEntity e = found.isEmpty() ? new LastLocationPoiEntity() : found.get(0);
        e.setUser_no(user);
        e.setOrderType(orderType);
        e.setLocation_qi_tv(start);
        e.setShipping_coordinate("116.4,39.9");
        App.mSession.getLastLocationPoiEntityDao().insertOrReplace(e);
    }

    @Test
    public void lastAddressIsKeptPerUserAndOrderType() {
        save("000001", 1, "北京");
        save("000002", 1, "上海");
        save("000001", 2, "天津");
        // Four saves cover three pairs. This one hits ("000001", 1) again, so that pair still has
        // exactly one row, now holding 广州. ("000002", 2) is never saved, so it has no rows.
        save("000001", 1, "广州");
        List<LastLocationPoiEntity> rows = last("000001", 1);
        assertEquals(1, rows.size());
        assertEquals("广州", rows.get(0).getLocation_qi_tv());
        assertEquals("116.4,39.9", rows.get(0).getShipping_coordinate());
        assertEquals("天津", last("000001", 2).get(0).getLocation_qi_tv());
        assertEquals("上海", last("000002", 1).get(0).getLocation_qi_tv());
        assertEquals(0, last("000002", 2).size());
    }

    @Test
    public void driverDetailsStoreTheDriverForTheChatLookup() throws Exception {
        certifiedUser();
        DriverBean.DataDTO driver = ApiFactory.getInstance().getDriverList(new JSONObject().put("offset", "0").put("limit", "10"))
                .blockingFirst().getData().get(0);
        Robolectric.buildActivity(MainDetailsActivity.class, new Intent().putExtra("data", driver)).setup();
        UserInfoDao dao = App.mSession.getUserInfoDao();
        // As ChatActivity and ChatAdapter look a chat partner up by IM account.
        waitFor(() -> !dao.queryBuilder().where(UserInfoDao.Properties.Im_account.eq(driver.getIm_account())).list().isEmpty());
        UserInfo info = dao.queryBuilder().where(UserInfoDao.Properties.Im_account.eq(driver.getIm_account())).list().get(0);
        assertEquals(driver.getName(), info.getName());
        // The stored UserInfo id is the driver's IM account parsed as a number.
        assertEquals(Long.valueOf(driver.getIm_account()), info.getId());
    }
}
