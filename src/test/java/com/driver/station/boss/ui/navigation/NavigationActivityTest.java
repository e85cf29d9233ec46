/*
 * Checks that NavigationActivity, opened for a certified user, fetches the app config itself, and
 * that each of the four bottom tabs moves the ViewPager2 to its own page and fragment. It also
 * checks that the selected tab's label takes the theme colour while the others keep the text
 * colour.
 */
package com.driver.station.boss.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.ui.main.MainFragment;
import com.driver.station.boss.ui.message.MessageProFragment;
import com.driver.station.boss.ui.mine.MineFragment;
import com.driver.station.boss.ui.release.ReleaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationActivityTest extends AppTestCase {

    @Test
    public void tabBarSwitchesTheFourTabsAndTheConfigIsLoaded() {
        certifiedUser();
        // Clearing the config first means the wait below passes only if this activity fetched it,
        // not because an earlier test left a value behind.
        App.mConfigData = null;
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // PublishTaskPopup reads the pay types and car models from the config loaded here
        waitFor(() -> App.mConfigData != null);
        assertTrue(App.mConfigData.getData().getPay_type().size() > 0);
        ViewPager2 pager = nav.findViewById(R.id.view_pager);
        int[] tabs = {R.id.tab_main, R.id.tab_release, R.id.tab_message, R.id.tab_mine};
        Class<?>[] shown = {MainFragment.class, ReleaseFragment.class, MessageProFragment.class, MineFragment.class};
        // The loop ends on the main tab, and the two colour checks after it depend on that.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(nav, tabs[i]);
            // Tab i must map to page i: tab_message, at i = 2, must show page 2 and a
            // MessageProFragment.
            assertEquals(i, pager.getCurrentItem());
            assertEquals(shown[i], current(nav).getClass());
        }
        assertEquals(nav.getColor(R.color.theme), ((TextView) nav.findViewById(R.id.tab_main_tv)).getCurrentTextColor());
        assertEquals(nav.getColor(R.color.text_color), ((TextView) nav.findViewById(R.id.tab_mine_tv)).getCurrentTextColor());
    }

    /** The fragment ViewPager2 shows: FragmentStateAdapter tags it "f" and its item id. */
    private static Fragment current(NavigationActivity nav) {
        ViewPager2 pager = nav.findViewById(R.id.view_pager);
        // This relies on the adapter's item ids being their positions, which is
        // FragmentStateAdapter's default, and it returns null for a page that was never created.
        return nav.getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
    }
}
