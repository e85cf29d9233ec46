/*
 * Runs one first-run walkthrough: after starting Backend it turns the launcher intent into an
 * activity class and builds it. It then taps at most two dialog confirm buttons in a fixed order
 * and shows the screen after each tap. Finally it advances the main looper two seconds and, if
 * another activity was started, builds and shows that one too.
 */
package com.driver.station.boss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone would, with Robolectric as the host: the backend stand-in, then the
 * launcher activity the manifest declares. It prints each screen (and saves it as target/screen-N.png),
 * agrees to the consent and permission dialogs as a first-run user does, and prints the screen that follows.
 * Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts printed screens and is incremented before use, so the first screen is saved as
     * screen-1.png.
     */
    private int screens;

    @Test
    public void start() throws IOException {
        Backend.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, so any dialogs it opens
        // there are already showing.
        Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        show(activity);
        // A dialog_confirm_tv button is tried first, then common_confirm_tv; the loop ends at the
        // first step without a matching showing dialog.
        for (int id : new int[]{R.id.dialog_confirm_tv, R.id.common_confirm_tv}) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The isShowing test is needed because the latest dialog may be one the previous tap
            // already dismissed.
            if (dialog == null || !dialog.isShowing() || dialog.findViewById(id) == null) break;
            System.out.println("> tap \"" + ((TextView) dialog.findViewById(id)).getText() + "\"");
            dialog.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity);
        }
        // Advancing the clock two seconds lets delayed posted work run, such as a timed move to
        // another screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // getNextStartedActivity removes the intent it returns; null means nothing else was
        // started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            show(Robolectric.buildActivity(activityClass(next), next).setup().get());
        }
    }

    /**
     * The cast is not checked, and a missing class ends the test with IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the screen on top (a showing dialog or the activity) with its visible texts, and saves it. */
    private void show(Activity activity) throws IOException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean onDialog = dialog != null && dialog.isShowing();
        View root = onDialog ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("== screen " + (++screens) + ": " + activity.getClass().getSimpleName()
                + (onDialog ? " with a dialog" : ""));
        texts(root);
        // A root that has not been laid out has zero size, which createBitmap does not accept, so
        // no file is saved in that case.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, where target must already exist.
            try (FileOutputStream out = new FileOutputStream("target/screen-" + screens + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void texts(View view) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // The text is printed when present, otherwise a non-empty hint in brackets.
            if (text.length() > 0) System.out.println("  " + text);
            else if (hint != null && hint.length() > 0) System.out.println("  [" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
