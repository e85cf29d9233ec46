/*
 * Exercises MineFragment inside NavigationActivity. A certified user's profile fields show and are
 * cached under the "info" key, the online switch turns the server's switch_online from 1 to 0, and
 * the update check opens no dialog. The avatar goes through the album, crop screen and upload, and
 * an uncertified user sees the uncertified label and is sent to role selection.
 */
package com.driver.station.boss.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.ui.mine.auth.AuthRoleSelectActivity;
import com.driver.station.boss.utils.MMKVUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MineFragmentTest extends MineScreens {

    @Test
    public void profileTabShowsAndCachesProfileSwitchesOnlineAndChecksForUpdate() {
        certifiedUser();
        View v = openMine().getView();
        assertEquals("张三", ((TextView) v.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("30", ((TextView) v.findViewById(R.id.age_tv)).getText().toString());
        assertEquals("已认证", ((TextView) v.findViewById(R.id.auth_tv)).getText().toString());
        assertEquals("0.00", ((TextView) v.findViewById(R.id.my_wallet)).getText().toString());
        assertTrue(MMKVUtils.getString("info").contains("张三"));
        assertEquals(1, profile().getSwitch_online());
        v.findViewById(R.id.state_sb).performClick();
        // Polled because the switch reaches the backend asynchronously; profile() fetches the
        // profile anew on each poll.
        waitFor(() -> profile().getSwitch_online() == 0);
        // The backend's version is the app's own: nothing to offer.
        v.findViewById(R.id.tv_update).performClick();
        // Gives the version request time to answer, and its loading dialog time to close, before
        // the latest dialog is checked.
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndShown() throws Exception {
        certifiedUser();
        album();
        openMine().getView().findViewById(R.id.avatar_iv).performClick();
        // nav both started the crop screen and receives its result, since the fragment lives in
        // that activity.
        crop(nav, nav);
        waitFor(() -> profile().getAvatar() != null);
        assertTrue(profile().getAvatar().contains("/uploads/"));
    }

    @Test
    public void uncertifiedUserIsSentToCertification() {
        login(newPhone());
        openMine();
        assertEquals("未认证", ((TextView) mine().getView().findViewById(R.id.auth_tv)).getText().toString());
        // Building the next screen asserts that the activity started last from nav is role
        // selection.
        next(nav, AuthRoleSelectActivity.class);
    }
}
