package com.driver.station.boss.ui.release;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.application.Constant;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.widget.loadingview.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opens the publish tab and its forms as a user does, and reaches into the popups they show. */
public abstract class ReleaseTestCase extends AppTestCase {
    /** The phone of the user publishTab logged in. */
    protected static String phone;

    /** A certified user's publish tab, once its tiles have arrived from main/publish_config. */
    protected static NavigationActivity publishTab() {
        // Reset so that state left by an earlier test does not carry over.
        Constant.driData = null;
        App.agreeInit();
        // Kept in the static phone so that tests can log the same user back in.
        phone = certifiedUser();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        click(nav, R.id.tab_release);
        // The first tile's title comes from the network; waiting for it ensures the tiles are
        // ready before any is clicked.
        waitFor(() -> "用工".equals(text(nav, R.id.title_one)));
        return nav;
    }

    /** Taps a tile of the publish tab and opens the ReleaseActivity it starts, with its config loaded. */
    protected static ReleaseActivity openForm(NavigationActivity nav, int tile) {
        click(nav, tile);
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), intent.getComponent().getClassName());
        ReleaseActivity form = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
        // Both configs are static fields of App filled asynchronously, and the form's popups read
        // them.
        waitFor(() -> App.mConfigData != null && App.mCityData != null);
        settle();
        return form;
    }

    /** A step of filling a form. */
    protected interface Step {
        void run() throws Exception;
    }

    /** Taps 发布任务 before each step, and each time publishing is refused with that step's message. */
    protected static void fillStepwise(View form, String[] refusals, Step... steps) throws Exception {
        // Refusals and steps pair by index, so refusals needs at least as many entries as steps.
        // After the last step the form is filled but not yet published.
        for (int i = 0; i < steps.length; i++) {
            click(form, R.id.committask);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            steps[i].run();
        }
    }

    /** Confirms the filled form and publishes it offline (PublishTaskPopup's 取消 sends pay_online 2). */
    protected static void publishOffline(View form) {
        click(form, R.id.committask);
        settle();
        // In this popup 取消 chooses offline payment; it does not abandon the order.
        tap(dialog().findViewById(R.id.tv_cancel));
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** The user's newest order waiting for a driver, as task/get_boss_task_list gives it. */
    protected static HistoryBean.DataDTO newestTask() throws Exception {
        // Index 0 is the newest waiting order; this throws if none is waiting.
        return ApiFactory.getInstance().getTaskList(new JSONObject().put("tab", 1)).blockingFirst().getData().get(0);
    }

    /** Puts one picture in the EasyPhotos stand-in's album. */
    protected static void album() throws IOException {
        // A fresh temporary directory per call, so the album holds exactly this one picture.
        File dir = Files.createTempDirectory("album").toFile();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "car.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property points the album at this directory.
        System.setProperty("easyphotos.dir", dir.getPath());
    }

    /** Runs the main looper until no request's loading dialog shows any more. */
    protected static void settle() {
        // Each request shows a LoadingDialog, so once none is showing the responses have been
        // handled.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    protected static Dialog dialog() {
        // Gives the latest dialog shown, which may be an older one if the expected dialog never
        // opened.
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under root whose text is the given text. */
    protected static View withText(View root, String text) {
        // Depth-first: the view's own text is checked before its children in order. Gives null
        // when nothing matches, so tap and tapText would then throw.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    protected static void tap(View v) {
        v.performClick();
        // Idling runs the work the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tapText(Dialog d, String text) {
        tap(withText(d.getWindow().getDecorView(), text));
    }

    /** The view of the form fragment of that class in the ReleaseActivity's pager. */
    protected static View form(ReleaseActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is not yet created gives null here.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type);
    }

    protected static void click(View root, int id) {
        tap(root.findViewById(id));
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks a place in the CityPicker that the view opens: province, city, district by position. */
    protected static void pickCity(View root, int id, int province, int city, int district) {
        click(root, id);
        // The picker dialog shows after a delay, so 300 ms is idled before reading it.
        idleFor(300);
        Dialog d = dialog();
        for (int[] pick : new int[][]{{R.id.city_picker_province_lv, province}, {R.id.city_picker_city_lv, city},
                {R.id.city_picker_district_lv, district}}) {
            ListView lv = d.findViewById(pick[0]);
            // Each pick fills the next level's list, so the looper is idled between picks;
            // positions are list indices.
            lv.performItemClick(null, pick[1], pick[1]);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
