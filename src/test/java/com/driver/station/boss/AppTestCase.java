package com.driver.station.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.ui.login.LoginActivity;
import com.driver.station.boss.ui.navigation.NavigationActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app on Robolectric against the backend stand-in in stubs/, which starts before the app's
 * first request so that its URLs point at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static Backend backend;
    /**
     * This counter is mixed into newPhone, so two calls in the same microsecond still differ.
     */
    private static int phones;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /**
     * A fresh EventBus for each test: the default one outlives the test's Android environment, with
     * the screens of earlier tests still subscribed, and its main-thread poster waits for good on a
     * message that the environment's reset dropped when an event came in as an earlier test ended.
     */
    @Before
    public void freshEventBus() throws ReflectiveOperationException {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        // Clearing the static field makes EventBus.getDefault build a new bus the next time it is
        // used.
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds: the app's requests answer on io threads. */
    protected static void waitFor(BooleanSupplier done) {
        // A ten-second limit makes a test that never gets its answer fail instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping between idles lets the io threads run and post their results to the
                // main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs whatever was posted as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A phone number no other test has used, so every test has its own account. */
    protected static String newPhone() {
        // The result is 139 followed by 8 digits. For example, 5012345678 µs plus counter 1, mod
        // 10^8, gives 12345679, so the phone number is 13912345679.
        return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100_000_000);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs a new user in through LoginActivity and returns the screen it opens next. */
    protected static Intent login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_et, phone);
        click(login, R.id.code_tv);
        waitFor(() -> backend.smsCode(phone) != null && !login.findViewById(R.id.code_tv).isEnabled());
        type(login, R.id.code_et, backend.smsCode(phone));
        click(login, R.id.agree_iv);
        click(login, R.id.login_tv);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the intent, so a later call sees only what is
        // started after it.
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Logs a new user in, certifies them as a personal employer through the app's own API call
     * (the backend stand-in approves at once) and logs in again, as a user coming back would.
     */
    protected static String certifiedUser() {
        String phone = newPhone();
        login(phone);
        try {
            JSONObject profile = new JSONObject().put("name", "张三").put("sex", 1).put("age", 30)
                    .put("id_card_no", "110101199001011234").put("car_num", 2).put("car_model", 1)
                    .put("sub_role", 1);
            // blockingFirst waits for the reply on this thread, so the profile update is done
            // before the second login.
            ApiFactory.getInstance().update_driver_profile(profile).blockingFirst();
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
        // The second login is expected to go straight to NavigationActivity.
        assertStarted(NavigationActivity.class, login(phone));
        return phone;
    }

    protected static void assertStarted(Class<?> expected, Intent intent) {
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
