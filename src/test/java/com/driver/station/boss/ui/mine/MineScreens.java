package com.driver.station.boss.ui.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.R;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.widget.loadingview.LoadingDialog;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the mine tab's screens: the tab itself, popups, the album and the crop screen. */
public abstract class MineScreens extends AppTestCase {
    /**
     * Set only by openMine. mine(), fromMine() and next(nav, …) need openMine() to have run.
     */
    protected NavigationActivity nav;

    /** NavigationActivity on its mine tab for the user logged in last, once the profile shows. */
    protected MineFragment openMine() {
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        click(nav, R.id.tab_mine);
        // A non-empty name_tv means the profile has loaded into the tab.
        waitFor(() -> mine() != null && !((TextView) mine().getView().findViewById(R.id.name_tv)).getText().toString().isEmpty());
        settle();
        return mine();
    }

    protected MineFragment mine() {
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            // Only a fragment with a view counts. Before the tab shows, this returns null.
            if (f instanceof MineFragment && f.getView() != null) return (MineFragment) f;
        }
        return null;
    }

    /** Clicks a view of the mine tab and opens the screen it starts. */
    protected <T extends Activity> T fromMine(int id, Class<T> type) {
        mine().getView().findViewById(id).performClick();
        return next(nav, type);
    }

    /** Builds the activity that from started last, which must be of the given type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reading the next started activity uses it up, so each start can be followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertStarted(type, intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the requests already sent answer: a while, and until no loading dialog shows. */
    protected static void settle() {
        // At least 300 ms always pass, so a request whose loading dialog has not shown yet is not
        // taken as finished.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the popup shown last to hold this text and clicks the clickable view holding it. */
    protected static void pick(String text) {
        // The popup may show only after an asynchronous answer, so this waits.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // Exact, whole-text match. Depth first, and the first match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of this type under root, depth first. */
    protected static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of a view in the first row of a RecyclerView, laid out first. */
    protected static String rowText(RecyclerView rv, int id) {
        // Plain ints as MeasureSpecs: 1000 has no mode bits set, so this means UNSPECIFIED with
        // size 1000.
        rv.measure(1000, 1000);
        rv.layout(0, 0, 1000, 1000);
        return ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    /** Picks the first province, city and area in the CityPickerDialog shown last. */
    protected static void pickCity() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three rounds: province, then city, then area, each in the same rv of the same dialog.
        for (int level = 0; level < 3; level++) {
            RecyclerView rv = dialog.findViewById(R.id.rv);
            rv.measure(1000, 1000);
            rv.layout(0, 0, 1000, 1000);
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Idling binds the next level's list before the next round reads position 0.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Puts one 40x20 picture in the album folder the EasyPhotos stand-in reads. */
    protected static void album() throws Exception {
        // Each call makes a new temporary folder, so a picture from an earlier call is never read.
        File dir = Files.createTempDirectory("album").toFile();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo.png"))) {
            // For PNG the quality 100 is ignored, since the format is lossless.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("easyphotos.dir", dir.getPath());
    }

    /** Confirms the crop screen that from started and hands its result back to host. */
    protected static void crop(Activity from, Activity host) {
        // from and host may differ: from started the crop screen, and host gets its result.
        Intent request = shadowOf(from).getNextStartedActivity();
        assertStarted(UCropActivity.class, request);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        clickDescribed(crop.getWindow().getDecorView(), "完成");
        shadowOf(host).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static boolean clickDescribed(View v, String description) {
        // String.valueOf turns a missing description into "null", so views without one never
        // match.
        if (description.contentEquals(String.valueOf(v.getContentDescription()))) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickDescribed(((ViewGroup) v).getChildAt(i), description)) return true;
            }
        }
        return false;
    }

    protected static InfoData.DataBean profile() {
        try {
            // Reads the profile straight from the backend, not the MMKV cache, and blocks until
            // the answer arrives.
            return ApiFactory.getInstance().get_info(new JSONObject().put("im_account", "")).blockingFirst().getData();
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
