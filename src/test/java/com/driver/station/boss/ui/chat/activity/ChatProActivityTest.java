package com.driver.station.boss.ui.chat.activity;

import static com.driver.station.boss.ui.message.MessageProFragmentTest.messageList;
import static com.driver.station.boss.ui.message.MessageProFragmentTest.myId;
import static com.driver.station.boss.ui.message.MessageProFragmentTest.openNavigation;
import static com.driver.station.boss.ui.message.MessageProFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.net.model.ChatRecordBean;
import com.driver.station.boss.ui.message.chat.view.BigImageProPopup;
import com.driver.station.boss.ui.navigation.NavigationActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChatProActivityTest extends AppTestCase {
    /**
     * Bytes of a PNG file, written into the album folder so the picker has an image to return.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    @Rule
    public TemporaryFolder album = new TemporaryFolder();

    /**
     * The album property is process-wide. Clearing it stops a later test from picking from this
     * test's deleted temporary folder.
     */
    @After
    public void noAlbum() {
        System.clearProperty("easyphotos.dir");
    }

    /** Opens the chat with driver 1 as the list, driver details and the order screens do. */
    static ChatProActivity openChat() {
        // User id 1 must match the driver id passed to backend.driverSends.
        Intent intent = new Intent().putExtra("form_user_id", 1).putExtra("form_user_name", "张伟");
        return Robolectric.buildActivity(ChatProActivity.class, intent).setup().get();
    }

    @Test
    public void chatShowsHistorySendsTextAndPictureAndReceivesLive() throws Exception {
        NavigationActivity nav = openNavigation();
        int me = myId();
        // Sent before the chat opens, so the message arrives as history, not live.
        backend.driverSends(1, me, "你好老板");
        ChatProActivity chat = openChat();
        RecyclerView rv = chat.findViewById(R.id.rv);
        assertEquals("张伟", text(chat, R.id.title_tv));
        // type 1: the driver's text on the receiving side
        waitFor(() -> rows(rv).equals(Arrays.asList("1:你好老板")));
        // an empty message is not sent
        type(chat, R.id.input_et, "   ");
        click(chat, R.id.send_tv);
        // After 300 ms a send would have cleared the field. The "   " still there shows nothing
        // was sent.
        idleFor(300);
        assertEquals("   ", text(chat, R.id.input_et));
        // a sent text shows on the sending side (type 0) when the socket echoes it
        type(chat, R.id.input_et, "马上到");
        click(chat, R.id.send_tv);
        // The field is cleared at once, before the socket's echo adds the row.
        assertEquals("", text(chat, R.id.input_et));
        waitFor(() -> rows(rv).size() == 2);
        assertEquals("0:马上到", rows(rv).get(1));
        // a live message from the driver
        backend.driverSends(1, me, "好的");
        waitFor(() -> rows(rv).size() == 3);
        assertEquals("1:好的", rows(rv).get(2));
        // a picture from the album is uploaded and sent as its /uploads path: type 2, sending side
        Files.write(new File(album.getRoot(), "p.png").toPath(), PNG);
        // Set before the album click, which is when the folder is read.
        System.setProperty("easyphotos.dir", album.getRoot().getPath());
        click(chat, R.id.album_iv);
        waitFor(() -> rows(rv).size() == 4);
        // Picture rows carry no text after the colon.
        assertEquals("2:", rows(rv).get(3));
        // its row shows the picture once Glide has loaded and decoded it
        waitFor(() -> ((ImageView) rv.getChildAt(3).findViewById(R.id.bivPic)).getDrawable() != null);
        // the message list shows the picture as [图片]
        RecyclerView list = messageList(nav);
        // The chat with 张伟 is the list's second row.
        waitFor(() -> rows(list).size() == 2 && rows(list).get(1).startsWith("张伟|[图片]"));
        // tapping the picture opens it full screen
        rv.getChildAt(3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.iv) instanceof ImageView);
    }

    @Test
    public void historyPutsOwnMessagesRightAndPicturesAsFullAddresses() throws Exception {
        openNavigation();
        int me = myId();
        // Content that is an /uploads path is treated as a picture.
        backend.driverSends(1, me, "/uploads/20260101/abc.png");
        ChatProActivity chat = openChat();
        RecyclerView rv = chat.findViewById(R.id.rv);
        waitFor(() -> rows(rv).size() == 1);
        // the driver's picture: receiving side, with the chat host before its path
        assertEquals("3:", rows(rv).get(0));
        ChatRecordBean bean = ((ChatProAdapter) rv.getAdapter()).getData().get(0);
        // The address is the im.host property followed by the stored path.
        assertEquals(System.getProperty("im.host") + "/uploads/20260101/abc.png", bean.content);
        type(chat, R.id.input_et, "收到");
        click(chat, R.id.send_tv);
        waitFor(() -> rows(rv).size() == 2);
        // reopened, the history puts the own text on the sending side
        ChatProActivity again = openChat();
        RecyclerView rv2 = again.findViewById(R.id.rv);
        waitFor(() -> rows(rv2).size() == 2);
        assertEquals(Arrays.asList("3:", "0:收到"), rows(rv2));
    }

    @Test
    public void emptyHistoryShowsPlaceholderReplacedByFirstMessage() {
        openNavigation();
        ChatProActivity chat = openChat();
        RecyclerView rv = chat.findViewById(R.id.rv);
        // Type 6 is the row shown while the history is empty. The first message replaces it rather
        // than adding to it.
        waitFor(() -> rows(rv).equals(Arrays.asList("6:")));
        type(chat, R.id.input_et, "在吗");
        click(chat, R.id.send_tv);
        waitFor(() -> rows(rv).equals(Arrays.asList("0:在吗")));
        // a pushed record that carries a type of its own ("in", as history has) stays on the receiving side
        ChatRecordBean pushed = new ChatRecordBean();
        pushed.from_uid = "1";
        pushed.to_uid = String.valueOf(myId());
        pushed.type = "in";
        pushed.content = "在的";
        // Posted on the default EventBus as the socket's messages are.
        EventBus.getDefault().post(new Event<>(EventCode.EVENT_WEB_SOCKET_MESSAGE, pushed));
        waitFor(() -> rows(rv).equals(Arrays.asList("0:在吗", "1:在的")));
    }
}
