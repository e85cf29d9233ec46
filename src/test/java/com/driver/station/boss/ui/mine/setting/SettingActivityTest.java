/*
 * Tests the settings screen reached through the mine tab's item_3. The privacy and rules entries
 * open WebActivity with their titles, and about shows the version. Logging out returns to login
 * and removes the stored login value. Closing the account asks first, does nothing on cancel, and
 * on confirm returns to login, after which the same phone signs up anew.
 */
package com.driver.station.boss.ui.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.driver.station.boss.R;
import com.driver.station.boss.ui.login.LoginActivity;
import com.driver.station.boss.ui.mine.MineScreens;
import com.driver.station.boss.ui.mine.auth.AuthRoleSelectActivity;
import com.driver.station.boss.ui.web.WebActivity;
import com.driver.station.boss.utils.MMKVUtils;

import org.junit.Test;

public class SettingActivityTest extends MineScreens {

    private SettingActivity settings() {
        openMine();
        return fromMine(R.id.item_3, SettingActivity.class);
    }

    @Test
    public void agreementsAndAboutOpen() {
        certifiedUser();
        SettingActivity s = settings();
        click(s, R.id.private_tv);
        assertEquals("隐私协议", text(next(s, WebActivity.class), R.id.title_tv));
        click(s, R.id.rule_tv);
        assertEquals("司机驿站企业相关规则", text(next(s, WebActivity.class), R.id.title_tv));
        click(s, R.id.about_tv);
        assertEquals("当前版本 V1.0", text(next(s, AboutActivity.class), R.id.version_tv));
    }

    @Test
    public void logOutReturnsToLogin() {
        certifiedUser();
        SettingActivity s = settings();
        click(s, R.id.logout_tv);
        // Polled until a started activity is recorded, because the login screen opens only after
        // an asynchronous step.
        waitFor(() -> shadowOf(nav).peekNextStartedActivity() != null);
        assertStarted(LoginActivity.class, shadowOf(nav).getNextStartedActivity());
        assertEquals(true, s.isFinishing());
        // The "login" value, which holds the session the requests use, is removed, so no session
        // is kept.
        assertNull(MMKVUtils.getString("login"));
    }

    @Test
    public void closingTheAccountAsksFirstThenReturnsToLogin() {
        String phone = certifiedUser();
        SettingActivity s = settings();
        click(s, R.id.tv_un_register);
        // pick waits for the confirmation popup and clicks the view holding the cancel text; the
        // screen must stay open.
        pick("取消");
        assertEquals(false, s.isFinishing());
        click(s, R.id.tv_un_register);
        // The same popup opens again, and this time it is confirmed.
        pick("确定");
        waitFor(() -> shadowOf(nav).peekNextStartedActivity() != null);
        assertStarted(LoginActivity.class, shadowOf(nav).getNextStartedActivity());
        // The account is gone: the phone signs up afresh and is sent to certification.
        assertStarted(AuthRoleSelectActivity.class, login(phone));
    }
}
