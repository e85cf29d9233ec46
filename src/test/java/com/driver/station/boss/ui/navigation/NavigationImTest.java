/*
 * Runs the IM socket end to end through NavigationActivity. A message the backend pushes to the
 * bound user appears in the message tab's conversation list and, once that row is opened, in
 * ChatProActivity. A pushed picture path is stored with the im.host address in front of it. A
 * LOG_OUT event unbinds the socket and starts LoginActivity. The second test checks that a socket
 * closed by the server leaves ApiImManager's mWebSocket null, and that building a new
 * NavigationActivity binds it again.
 */
package com.driver.station.boss.ui.navigation;

import static com.driver.station.boss.ui.message.MessageProFragmentTest.messageList;
import static com.driver.station.boss.ui.message.MessageProFragmentTest.myId;
import static com.driver.station.boss.ui.message.MessageProFragmentTest.openNavigation;
import static com.driver.station.boss.ui.message.MessageProFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.net.ApiImManager;
import com.driver.station.boss.net.model.ChatRecordBean;
import com.driver.station.boss.ui.chat.activity.ChatProActivity;
import com.driver.station.boss.ui.chat.activity.ChatProAdapter;
import com.driver.station.boss.ui.login.LoginActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationImTest extends AppTestCase {

    @Test
    public void boundSocketBringsPushedMessagesToListAndOpenChatUntilLogout() {
        // openNavigation waits for im/cert, the socket's "register" and im/bindWSUser to bind this user
        NavigationActivity nav = openNavigation();
        // The logged-in user's id is both the recipient of pushed messages and the key for asking
        // the backend whether the socket is bound.
        int me = myId();
        backend.driverSends(3, me, "请问还招人吗");
        click(nav, R.id.tab_message);
        RecyclerView list = messageList(nav);
        // The pushed conversation appears as the second row, position 1, which is the row asserted
        // and clicked next.
        waitFor(() -> rows(list).size() == 2);
        assertEquals("李娜|请问还招人吗|1", rows(list).get(1));
        // The click only records a started activity, so that intent is replayed through
        // Robolectric to get a live chat screen.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(nav).getNextStartedActivity();
        ChatProActivity chat = Robolectric.buildActivity(ChatProActivity.class, intent).setup().get();
        RecyclerView rv = chat.findViewById(R.id.rv);
        waitFor(() -> rows(rv).size() == 1);
        // a pushed picture: the receiving side, at the chat host's address; the list shows [图片]
        backend.driverSends(3, me, "/uploads/20261212/car.jpg");
        waitFor(() -> rows(rv).size() == 2);
        // A picture row shows its sender with empty text, so the second row reads "3:" while the
        // first keeps its text.
        assertEquals(Arrays.asList("1:请问还招人吗", "3:"), rows(rv));
        ChatRecordBean picture = ((ChatProAdapter) rv.getAdapter()).getData().get(1);
        // The backend sends a relative path, and the chat item keeps the im.host system property
        // prepended to it.
        assertEquals(System.getProperty("im.host") + "/uploads/20261212/car.jpg", picture.content);
        waitFor(() -> rows(list).get(1).startsWith("李娜|[图片]"));
        // logging out closes the socket and returns to the login screen
        EventBus.getDefault().post(new Event<>(EventCode.LOG_OUT));
        // Waiting for the backend to see the socket unbound proves that the event closed it, not
        // just that the screen changed.
        waitFor(() -> !backend.socketBound(me));
        assertStarted(LoginActivity.class, shadowOf(nav).getNextStartedActivity());
    }

    @Test
    public void socketClosedByTheServerIsOpenedAgainByTheNextScreen() {
        openNavigation();
        int me = myId();
        backend.closeSockets(me);
        // Waiting until the client clears mWebSocket makes sure the close has been noticed, so the
        // rebind that follows comes from the newly built screen.
        waitFor(() -> ApiImManager.getInstance().mWebSocket == null);
        Robolectric.buildActivity(NavigationActivity.class).setup();
        waitFor(() -> backend.socketBound(me));
    }
}
