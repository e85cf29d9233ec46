/*
 * Tests the chat screen built on the Hyphenate EMClient SDK for a conversation with one driver
 * account. It covers loading messages, sending text, album pictures and map locations, receiving
 * live messages, the long-press copy, report and delete menu, marking messages read on leave, and
 * permanently denied permissions. openChat feeds any received texts into the SDK before the screen
 * opens. It also checks that the navigation screen vibrates exactly when messages arrived. Camera
 * and location permissions are granted before each test, and the album directory property is
 * cleared after it.
 */
package com.driver.station.boss.ui.message.chat;

import static com.driver.station.boss.ui.message.MessageProFragmentTest.openNavigation;
import static com.driver.station.boss.ui.message.MessageProFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.ui.common.map.MapActivity;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.utils.MMKVUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatActivityTest extends AppTestCase {
    /**
     * The driver's IM account, which also identifies the SDK conversation.
     */
    private static final String DRIVER = "000101";

    @Rule
    public TemporaryFolder album = new TemporaryFolder();

    @Before
    public void grant() {
        // Permissions are granted up front so the screen's request succeeds. The denial test
        // overrides this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void noAlbum() {
        // Clearing the property stops one test's temporary album path from reaching later tests.
        System.clearProperty("easyphotos.dir");
    }

    /** Logs in (the chat SDK with it), opens the app and, as NavigationActivity's listener would, a chat with the driver. */
    private static ActivityController<ChatActivity> openChat(String... received) {
        NavigationActivity nav = openNavigation();
        waitFor(() -> MMKVUtils.contains("info"));
        // Each text arrives from DRIVER before the chat opens, so it is already in the
        // conversation the screen loads.
        for (String text : received) EMClient.getInstance().chatManager().receiveTextMessage(DRIVER, text);
        Vibrator vibrator = (Vibrator) nav.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration is expected only when at least one message was received; the no-argument call
        // expects none.
        assertEquals(received.length > 0, shadowOf(vibrator).isVibrating());
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("im_account", DRIVER)).setup();
    }

    @Test
    public void chatLoadsConversationSendsTextPictureAndLocation() throws Exception {
        ChatActivity chat = openChat("你好老板").get();
        RecyclerView rv = chat.findViewById(R.id.rv);
        // type 1: received text, 0: sent text
        assertEquals(Arrays.asList("1:你好老板"), rows(rv));
        type(chat, R.id.input_et, "马上到");
        click(chat, R.id.send_tv);
        // The sent text shows up without waiting, so the row is added synchronously on send.
        assertEquals(Arrays.asList("1:你好老板", "0:马上到"), rows(rv));
        // while open, the driver's messages come in; another driver's do not show here
        EMClient.getInstance().chatManager().receiveTextMessage("000102", "别的司机");
        EMClient.getInstance().chatManager().receiveTextMessage(DRIVER, "好的");
        // The message from 000102 belongs to another conversation, so the list still has three
        // rows.
        assertEquals(Arrays.asList("1:你好老板", "0:马上到", "1:好的"), rows(rv));
        // a picture from the album (type 2), shown full screen when tapped
        Files.write(new File(album.getRoot(), "p.png").toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        System.setProperty("easyphotos.dir", album.getRoot().getPath());
        // extend_iv opens the extra panel. cv_one sends from the album, and cv_three below picks a
        // location.
        click(chat, R.id.extend_iv);
        click(chat, R.id.cv_one);
        // The picture is the fourth row, at index 3, after the three texts.
        assertEquals("2:", rows(rv).get(3));
        rv.getChildAt(3).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissing it makes the later getLatestDialog return the map's search dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // a location: the place searched on the map, with its own coordinates
        click(chat, R.id.extend_iv);
        click(chat, R.id.cv_three);
        // The captured request intent is used to build MapActivity, so the map sees exactly the
        // extras the chat sent.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        // Consent is given before MapActivity opens, as in MapActivityTest, so its location and
        // search calls run.
        App.agreeInit();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, request.intent).setup().get();
        idleFor(100);
        click(map, R.id.iv_search);
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_address)).setText("栈桥");
        search.findViewById(R.id.tv_search).performClick();
        idleFor(100);
        RecyclerView places = search.findViewById(R.id.rv);
        // Exact 1080x2000 specs lay the result list out so its first row exists and can be
        // clicked.
        places.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 1080, 2000);
        places.getChildAt(0).performClick();
        click(map, R.id.tv_ok);
        // The map's result is handed back to the chat the way the system would deliver it.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        rows(rv);
        View location = rv.getChildAt(4);
        // View type 4 is the location row.
        assertEquals(4, rv.getChildViewHolder(location).getItemViewType());
        assertEquals("太平路12号栈桥", ((TextView) location.findViewById(R.id.tv_location_name)).getText().toString());
        // The latitude is shown as "纬度:" plus the coordinate with four decimals.
        assertEquals("纬度:36.0603", ((TextView) location.findViewById(R.id.tv_lat)).getText().toString());
        // all five are in the SDK's conversation; a tap on the location shows it on the map
        assertEquals(5, EMClient.getInstance().chatManager().getConversation(DRIVER).getAllMessages().size());
        location.performClick();
        // Tapping a location row opens MapActivity to show that place.
        assertEquals(MapActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressCopiesDeletesAndReportsText() {
        ActivityController<ChatActivity> controller = openChat("司机的话", "第二句");
        ChatActivity chat = controller.get();
        RecyclerView rv = chat.findViewById(R.id.rv);
        rows(rv);
        // copy
        Dialog menu = longPress(rv, 0);
        // Copy puts the tapped message's text on the clipboard.
        menu.findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("司机的话", cm.getText().toString());
        // report: refused without a reason, then sent
        longPress(rv, 1).findViewById(R.id.tv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Committing without a reason is refused with a toast, and the dialog stays open for
        // input.
        report.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入举报原因", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_cause)).setText("骚扰");
        ((EditText) report.findViewById(R.id.et_content)).setText("半夜来电");
        report.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful report closes the dialog.
        assertFalse(report.isShowing());
        // delete: gone from the list and from the SDK's conversation
        longPress(rv, 0).findViewById(R.id.tv_del).performClick();
        assertEquals(Arrays.asList("1:第二句"), rows(rv));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(DRIVER);
        // Of the two received messages, only the undeleted one remains in the SDK.
        assertEquals(1, conversation.getAllMessages().size());
        // leaving the chat marks the conversation read
        assertEquals(1, conversation.getUnreadMsgCount());
        // One unread message remains because one of the two received texts was deleted. Destroying
        // the screen marks the conversation read.
        controller.pause().stop().destroy();
        assertEquals(0, conversation.getUnreadMsgCount());
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedForAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ChatActivity chat = openChat().get();
        // The screen asks for the three permissions on opening; that request is captured here.
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        // the user denies all three and is not to be asked again
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The denial is delivered directly, standing in for the system's callback after the user
        // refuses.
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // Idling runs the posted work, so the toast exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("未获取到必要权限", ShadowToast.getTextOfLatestToast());
        // assertSame shows that no new request was made: the last request is still the same
        // object.
        assertSame(asked, shadowOf(chat).getLastRequestedPermission());
    }

    private static Dialog longPress(RecyclerView rv, int row) {
        // Long-pressing the row's text view opens the menu dialog; idling the main looper lets it
        // show.
        rv.getChildAt(row).findViewById(R.id.chat_item_content_text).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }
}
