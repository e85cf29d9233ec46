/*
 * Exercises LoginActivity's SMS-code login against the test backend. A new phone ends on role
 * selection with the phone, token and login time stored. The code button checks the phone number
 * and then counts down sixty seconds. Login is refused without a code, without the agreement
 * ticked, or with a wrong code. The agreement links open WebActivity with their titles. login(),
 * certifiedUser(), newPhone() and backend are inherited from AppTestCase.
 */
package com.driver.station.boss.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.R;
import com.driver.station.boss.ui.mine.auth.AuthRoleSelectActivity;
import com.driver.station.boss.ui.web.WebActivity;
import com.driver.station.boss.utils.MMKVUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void newUserLogsInWithSmsCodeAndIsSentToCertification() {
        String phone = newPhone();
        assertStarted(AuthRoleSelectActivity.class, login(phone));
        assertEquals(phone, MMKVUtils.getString("phone"));
        // A login_time less than a minute before now shows it was written by this login.
        assertTrue(MMKVUtils.contains("login") && System.currentTimeMillis() - MMKVUtils.getLong("login_time") < 60_000);
    }

    @Test
    public void certifiedUserComesBackToNavigation() {
        // All of this test's checks run inside the inherited certifiedUser() helper.
        certifiedUser();
    }

    @Test
    public void codeIsRefusedForEmptyOrBadPhoneElseCountsDownSixtySeconds() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.code_tv);
        // An empty phone is refused at once. The malformed phone below is only refused after the
        // toast is awaited.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_et, "12345");
        click(login, R.id.code_tv);
        waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the button stays enabled, so no countdown has started.
        assertTrue(login.findViewById(R.id.code_tv).isEnabled());
        type(login, R.id.phone_et, newPhone());
        click(login, R.id.code_tv);
        waitFor(() -> !login.findViewById(R.id.code_tv).isEnabled());
        // The countdown starts at 60 and shows 59 after one second. After 61 more seconds the
        // label resets and the button is enabled again.
        assertEquals("60秒后重发", text(login, R.id.code_tv));
        idleFor(1000);
        assertEquals("59秒后重发", text(login, R.id.code_tv));
        idleFor(61_000);
        assertEquals("获取验证码", text(login, R.id.code_tv));
        assertTrue(login.findViewById(R.id.code_tv).isEnabled());
    }

    @Test
    public void loginIsRefusedWithoutCodeAgreementOrTheRightCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = newPhone();
        type(login, R.id.phone_et, phone);
        click(login, R.id.login_tv);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(login, R.id.code_tv);
        waitFor(() -> backend.smsCode(phone) != null);
        type(login, R.id.code_et, backend.smsCode(phone));
        click(login, R.id.login_tv);
        assertEquals("请勾选并同意相关协议", ShadowToast.getTextOfLatestToast());
        // agree_iv toggles its state, so two clicks leave it unticked and login is refused again.
        // The third click below ticks it.
        click(login, R.id.agree_iv);
        click(login, R.id.agree_iv);
        click(login, R.id.login_tv);
        assertEquals("请勾选并同意相关协议", ShadowToast.getTextOfLatestToast());
        click(login, R.id.agree_iv);
        String code = backend.smsCode(phone);
        // The last of the six digits is changed ('0' becomes '1', anything else becomes '0'), so
        // the typed code always differs from the real one.
        type(login, R.id.code_et, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        click(login, R.id.login_tv);
                waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts no screen and saves no login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(MMKVUtils.contains("login"));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.user_tv);
        Intent user = shadowOf(login).getNextStartedActivity();
        assertStarted(WebActivity.class, user);
        assertEquals("用户协议", user.getStringExtra("title"));
        click(login, R.id.privacy_tv);
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertStarted(WebActivity.class, privacy);
        assertEquals("隐私协议", privacy.getStringExtra("title"));
        // Opening the captured intent shows that WebActivity takes its title from the "title"
        // extra.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        assertEquals("隐私协议", text(page, R.id.title_tv));
    }
}
