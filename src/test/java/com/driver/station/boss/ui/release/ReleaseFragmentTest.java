/*
 * Checks the publish tab of NavigationActivity. It reads the titles of the four tiles, steps the
 * guide video player with its arrow buttons, and opens each tile to see that ReleaseActivity
 * starts with the matching tab extra, page and form fragment.
 */
package com.driver.station.boss.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.driver.station.boss.R;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.ui.release.item1.ReleaseItem1Fragment;
import com.driver.station.boss.ui.release.item2.ReleaseItem2Fragment;
import com.driver.station.boss.ui.release.item3.ReleaseItem3Fragment;
import com.driver.station.boss.ui.release.item4.ReleaseItem4Fragment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;

/** The publish tab of NavigationActivity. */
public class ReleaseFragmentTest extends ReleaseTestCase {

    @Test
    public void showsTheFourTilesAndStepsThroughTheVideos() {
        NavigationActivity nav = publishTab();
        assertEquals("陪驾", text(nav, R.id.title_two));
        assertEquals("轿运", text(nav, R.id.title_three));
        assertEquals("货源", text(nav, R.id.title_four));
        assertEquals("整车零担 快速匹配", text(nav, R.id.tips_four));
        JCVideoPlayerStandard player = nav.findViewById(R.id.player_list_video);
        // The player starts on the first guide video. tv_right moves it to the second, and two
        // tv_left presses from there end on the third.
        assertTrue(player.url.endsWith("/uploads/guide/publish-1.mp4"));
        click(nav, R.id.tv_right);
        assertTrue(player.url.endsWith("publish-2.mp4"));
        click(nav, R.id.tv_left);
        click(nav, R.id.tv_left);
        assertTrue(player.url.endsWith("publish-3.mp4"));
    }

    @Test
    public void eachTileOpensItsFormOnItsTab() {
        NavigationActivity nav = publishTab();
        int[] tiles = {R.id.task_detail_rl_one, R.id.task_detail_rl_two, R.id.task_detail_rl_three, R.id.task_detail_rl_four};
        String[] titles = {"灵活用工", "陪驾押运员", "轿运专栏", "普通货源"};
        // The form classes do not follow tile order: the second tile opens ReleaseItem4Fragment,
        // the third ReleaseItem2Fragment and the fourth ReleaseItem3Fragment.
        Class<?>[] forms = {ReleaseItem1Fragment.class, ReleaseItem4Fragment.class, ReleaseItem2Fragment.class, ReleaseItem3Fragment.class};
        for (int i = 0; i < 4; i++) {
            ReleaseActivity a = openForm(nav, tiles[i]);
            // The tab extra counts from 1 and the pager from 0, so the third tile sends tab 3 and
            // shows page 2.
            assertEquals(i + 1, a.getIntent().getIntExtra("tab", 0));
            assertEquals(titles[i], text(a, R.id.tv_release));
            ViewPager pager = a.findViewById(R.id.view_pager);
            assertEquals(i, pager.getCurrentItem());
            // getItem builds the fragment for that position, so this checks which class the
            // adapter places at page i.
            assertEquals(forms[i], ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // The 用工 form builds its licence tags from main/get_config.
        ReleaseActivity a = openForm(nav, tiles[0]);
        // The A2 tag is present only once main/get_config has arrived, and openForm waits for that
        // before returning.
        assertNotNull(withText(form(a, ReleaseItem1Fragment.class), "A2"));
    }
}
