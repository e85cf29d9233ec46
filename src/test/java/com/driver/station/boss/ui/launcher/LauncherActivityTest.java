/*
 * Covers the launcher's first-run consent flow and its routing from a saved login. On a first
 * launch a consent dialog is followed by a permissions dialog before the login screen opens.
 * Declining offers to exit or to read the consent again, and leaves "agree" unset. With "agree"
 * already stored, route() writes the saved-login keys to MMKV, launches the activity and returns
 * the name of the activity it started. One test uses this to walk the combinations of login age,
 * authentication and audit status.
 */
package com.driver.station.boss.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.R;
import com.driver.station.boss.ui.login.LoginActivity;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.utils.MMKVUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LauncherActivityTest extends AppTestCase {
    /**
     * One day in milliseconds, used to back-date login_time.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void firstRunAgreesToConsentAndPermissionsThenOpensLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.dialog_confirm_tv).performClick();
        Dialog permissions = ShadowDialog.getLatestDialog();
        // The permissions prompt must be a new dialog, not the consent dialog still showing.
        assertTrue(permissions != consent && permissions.isShowing());
        permissions.findViewById(R.id.common_confirm_tv).performClick();
        // Idling lets delayed main-looper work run before the started activity is read.
        idleFor(1000);
        assertStarted(LoginActivity.class, shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void decliningConsentOffersExitOrViewingItAgain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.dialog_cancel_tv).performClick();
        Dialog declined = ShadowDialog.getLatestDialog();
        // The follow-up dialog's cancel button is the exit option, and its confirm button brings
        // the consent back.
        assertEquals("退出应用", ((TextView) declined.findViewById(R.id.common_cancel_tv)).getText().toString());
        declined.findViewById(R.id.common_confirm_tv).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != consent && again != declined && again.isShowing());
        assertFalse(MMKVUtils.getBoolean("agree", false));
        idleFor(1000);
        // Even after a second of idling, no activity has been started.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void savedLoginRoutesByAgeAuthenticationAndAuditStatus() {
        MMKVUtils.setBoolean("agree", true);
        assertEquals(LoginActivity.class.getName(), route(null, 0, 0, 0));
        // Six days old with authentication 0 goes to navigation, while eight days goes to login
        // and clears the saved keys, so the cutoff lies between the two. With authentication 1,
        // audit status 0 or 1 passes, -1 or 2 goes to login, and a blank account goes to login
        // even when every other value would pass.
        assertEquals(NavigationActivity.class.getName(), route("u1", 6 * DAY, 0, -1));
        assertEquals(LoginActivity.class.getName(), route("u1", 8 * DAY, 0, 1));
        assertFalse(MMKVUtils.contains("login") || MMKVUtils.contains("im_account"));
        assertEquals(LoginActivity.class.getName(), route("u1", 0, 1, -1));
        assertEquals(LoginActivity.class.getName(), route("u1", 0, 1, 2));
        assertEquals(NavigationActivity.class.getName(), route("u1", 0, 1, 0));
        assertEquals(NavigationActivity.class.getName(), route("u1", 0, 1, 1));
        assertEquals(LoginActivity.class.getName(), route("", 0, 1, 1));
    }

    /** Launches with a login saved age ago (none when account is null) and names the screen it opens. */
    private static String route(String account, long age, int authentication, int auditStatus) {
        // A null account writes nothing. Every other call overwrites all six keys, so values left
        // by an earlier call in the same test cannot decide the route.
        if (account != null) {
            MMKVUtils.setString("login", "{}");
            // The login is back-dated by age; for example, 8 * DAY makes it eight days old.
            MMKVUtils.setLong("login_time", System.currentTimeMillis() - age);
            MMKVUtils.setString("im_account", account);
            MMKVUtils.setString("im_token", account);
            MMKVUtils.setInt("authentication", authentication);
            MMKVUtils.setInt("audit_status", auditStatus);
        }
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idleFor(1000);
        assertTrue(launcher.isFinishing());
        // Only the class name of the started activity is returned, so callers compare it with
        // getName().
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }
}
