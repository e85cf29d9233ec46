/*
 * Checks how ApiFactory surfaces failures. A server error reply becomes an ApiException carrying
 * the server's message. A token the server no longer accepts sends the app back to the login
 * screen and removes the saved login.
 */
package com.driver.station.boss.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.ui.login.LoginActivity;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.utils.MMKVUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ApiFactoryTest extends AppTestCase {

    @Test
    public void errorReplyFailsWithApiExceptionCarryingServerMessage() throws Exception {
        try {
            ApiFactory.getInstance().login(new JSONObject().put("mobile", newPhone()).put("code", "000000")).blockingFirst();
            fail();
        } catch (RuntimeException e) {
            // blockingFirst rethrows the stream's error wrapped in a RuntimeException, so the
            // ApiException is read from the cause. The code 000000 is expected to be refused.
            assertEquals("验证码错误", ((ApiException) e.getCause()).getErrorMessage());
        }
    }

    @Test
    public void expiredTokenLogsOutToLoginScreen() {
        String phone = certifiedUser();
        String stale = MMKVUtils.getString("login");
        login(phone); // a login elsewhere replaces the token on the server
        // Restoring the earlier token makes the app send one the server has already replaced.
        MMKVUtils.setString("login", stale);
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitFor(() -> shadowOf(navigation).peekNextStartedActivity() != null);
        assertStarted(LoginActivity.class, shadowOf(navigation).getNextStartedActivity());
        assertFalse(MMKVUtils.contains("login"));
    }
}
