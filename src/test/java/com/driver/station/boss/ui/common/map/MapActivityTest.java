/*
 * Drives MapActivity under Robolectric with the location, map and search SDKs as the test
 * environment provides them. Each test first logs in a fresh phone. The tests that expect a
 * location fix call App.agreeInit() before opening the screen. The cases covered are: picking a
 * place and returning it as a PoiItem result; showing a received chat location read-only by
 * message id; ignoring fixes once the map's layer is off or the screen is destroyed; and opening
 * without map privacy consent, which the last test restores in a finally block so later tests see
 * the original flag.
 */
package com.driver.station.boss.ui.common.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.PoiItem;
import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** MapActivity as ChatActivity opens it: to pick a place to send, or with a msgId to show one received. */
public class MapActivityTest extends AppTestCase {

    @Test
    public void locatesSearchesAndReturnsTheChosenPlace() {
        login(newPhone());
        App.agreeInit();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent()).setup().get();
        // The address fields stay empty until the first fix arrives, so the test polls before
        // checking the values the environment reports.
        waitFor(() -> !text(map, R.id.et_address).isEmpty());
        assertEquals("山东省青岛市市南区", text(map, R.id.et_address));
        assertEquals("香港中路10号", text(map, R.id.et_addressx));

        click(map, R.id.iv_search);
        Dialog pop = ShadowDialog.getLatestDialog();
        // The search dialog starts from the city part of the current fix.
        assertEquals("青岛市", ((android.widget.TextView) pop.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) pop.findViewById(R.id.et_address)).setText("青岛站");
        pop.findViewById(R.id.tv_search).performClick();
        idleFor(100);
        RecyclerView rv = pop.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Unspecified measure specs followed by an explicit layout give the dialog's list real
        // children; without them getChildAt(0) would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.getChildAt(0).performClick();
        idleFor(100);
        // Choosing the result replaces the detail line with its street address followed by its
        // title: 泰安路2号 + 青岛站.
        assertEquals("泰安路2号青岛站", text(map, R.id.et_addressx));

        click(map, R.id.tv_ok);
        assertTrue(map.isFinishing());
        // The chosen place comes back as a PoiItem under "poiItemx", and its latitude is compared
        // to within 1e-6.
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        PoiItem poi = shadowOf(map).getResultIntent().getParcelableExtra("poiItemx");
        assertEquals("青岛站", poi.getTitle());
        assertEquals(36.0644, poi.getLatLonPoint().getLatitude(), 1e-6);
    }

    @Test
    public void showsAReceivedLocationWithoutEditing() {
        login(newPhone());
        App.agreeInit();
        // Sending the message through the chat SDK stores it, so MapActivity can later look it up
        // by the id passed in the intent.
        EMMessage m = EMMessage.createLocationSendMessage(39.9, 116.4, "北京市东城区东长安街", "000101");
        EMClient.getInstance().chatManager().sendMessage(m);
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                new Intent().putExtra("msgId", m.getMsgId())).setup().get();
        assertEquals("北京市东城区东长安街", text(map, R.id.et_address));
        // In read-only mode both the confirm button and the search button are hidden.
        assertEquals(View.GONE, map.findViewById(R.id.tv_ok).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.iv_search).getVisibility());
    }

    @Test
    public void fixesAfterTheMapStopsItsLocationLayerOrTheScreenClosesDoNoHarm() {
        login(newPhone());
        App.agreeInit();
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, new Intent()).setup();
        MapActivity map = controller.get();
        waitFor(() -> !text(map, R.id.et_address).isEmpty());
        // The map deactivates its location source; the screen's own client still sends a fix.
        map.aMap.setMyLocationEnabled(false);
        // Starting the screen's own client forces a fix after the map's layer is off. An
        // unchanged, non-empty address shows that the fix was handled without error.
        map.mLocationClient.startLocation();
        idleFor(100);
        assertEquals("山东省青岛市市南区", text(map, R.id.et_address));

        // After destroy, a further fix must be ignored. assertSame checks that the very same
        // location object is still held, not just an equal one.
        controller.pause().stop().destroy();
        AMapLocation last = map.amapLocationx;
        map.mLocationClient.startLocation();
        idleFor(100);
        assertSame(last, map.amapLocationx);
    }

    @Test
    public void withoutMapConsentTheScreenOpensAndAFailedSearchShowsNoPlaces() {
        login(newPhone());
        boolean agreed = MapsInitializer.privacyAgreed();
        // The current consent flag is saved first, so the finally block can put it back whatever
        // happens.
        MapsInitializer.updatePrivacyAgree(App.mContext, false);
        try {
            MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent()).setup().get();
            idleFor(100);
            // Without consent no fix arrives, so the address stays empty.
            assertEquals("", text(map, R.id.et_address));

            click(map, R.id.iv_search);
            Dialog pop = ShadowDialog.getLatestDialog();
            ((EditText) pop.findViewById(R.id.et_address)).setText("青岛站");
            pop.findViewById(R.id.tv_search).performClick();
            idleFor(100);
            RecyclerView rv = pop.findViewById(R.id.rv);
            assertEquals(0, rv.getAdapter().getItemCount());

            // The search SDK answers a failed search (no network) with an error code and no result.
            SearchPop search = (SearchPop) ((ViewGroup) pop.findViewById(android.R.id.content)).getChildAt(0);
            // The callback receives a null result with a nonzero code. It must show the
            // empty-state view and leave the list at zero items rather than throw.
            search.onPoiSearched(null, 1802);
            assertEquals(View.VISIBLE, pop.findViewById(R.id.tv_null).getVisibility());
            assertEquals(0, rv.getAdapter().getItemCount());
        } finally {
            MapsInitializer.updatePrivacyAgree(App.mContext, agreed);
        }
    }
}
