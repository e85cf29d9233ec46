package com.driver.station.boss.ui.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.R;
import com.driver.station.boss.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LauncherActivityTest extends AppTestCase {

    @Test
    public void firstRunAgreesToConsentAndPermissionsThenOpensLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.dialog_confirm_tv).performClick();
        Dialog permissions = ShadowDialog.getLatestDialog();
        assertTrue(permissions != consent && permissions.isShowing());
        permissions.findViewById(R.id.common_confirm_tv).performClick();
        idleFor(1000);
        assertStarted(LoginActivity.class, shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }
}
