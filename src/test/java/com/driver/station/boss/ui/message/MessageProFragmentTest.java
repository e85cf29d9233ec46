package com.driver.station.boss.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.net.ApiImManager;
import com.driver.station.boss.net.model.ChatRecordBean;
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.ui.chat.activity.ChatProActivity;
import com.driver.station.boss.ui.message.notice.NoticeActivity;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageProFragmentTest extends AppTestCase {

    public static int myId() {
        return GsonUtil.toBean(MMKVUtils.getString("login"), LoginData.class).getData().getId();
    }

    /** Opens the app's main screen as a returning certified user and waits until its chat socket is bound. */
    public static NavigationActivity openNavigation() {
        // the socket is one per app process: each test starts with none, as a freshly started app
        ApiImManager.getInstance().closeWebSocket();
        certifiedUser();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        int me = myId();
        waitFor(() -> backend.socketBound(me));
        return nav;
    }

    public static RecyclerView messageList(NavigationActivity nav) {
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageProFragment) return f.getView().findViewById(R.id.rv);
        }
        throw new AssertionError("no messages tab");
    }

    /** Lays the list out and reads each row: for the messages tab "name|content|unread", else "viewType:text". */
    public static List<String> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (v.findViewById(R.id.name_tv) != null) {
                TextView unread = v.findViewById(R.id.unread_tv);
                out.add(label(v, R.id.name_tv) + "|" + label(v, R.id.content_tv) + "|"
                        + (unread.getVisibility() == View.VISIBLE ? unread.getText() : ""));
            } else {
                out.add(rv.getChildViewHolder(v).getItemViewType() + ":" + label(v, R.id.chat_item_content_text));
            }
        }
        return out;
    }

    private static String label(View row, int id) {
        TextView tv = row.findViewById(id);
        return tv == null ? "" : tv.getText().toString();
    }

    @Test
    public void listShowsPinnedNoticeAndChatsAndReloadsOnPushAndEvents() {
        NavigationActivity nav = openNavigation();
        int me = myId();
        backend.driverSends(1, me, "明天几点出发？");
        click(nav, R.id.tab_message);
        RecyclerView rv = messageList(nav);
        // the newest notice from config.json, pinned on top (each reload shows a placeholder until its notice answers)
        waitFor(() -> rows(rv).equals(Arrays.asList("系统消息|安全提示|", "张伟|明天几点出发？|1")));
        // a message pushed on the socket (Event 11) reloads the list: newest chat first, under the pinned row
        backend.driverSends(2, me, "我到了");
        waitFor(() -> rows(rv).equals(Arrays.asList("系统消息|安全提示|", "王强|我到了|1", "张伟|明天几点出发？|1")));
        // pull to refresh and REFRESH_CONVERSATION reload too
        backend.driverSends(1, me, "收到");
        ((SmartRefreshLayout) ((View) rv.getParent()).findViewById(R.id.refresh)).autoRefresh();
        waitFor(() -> rows(rv).get(1).equals("张伟|收到|2"));
        EventBus.getDefault().post(new Event<>(EventCode.REFRESH_CONVERSATION));
        waitFor(() -> rows(rv).size() == 3);
        // the pinned row opens the notices, a chat row the chat with that driver
        rv.getChildAt(0).performClick();
        assertStarted(NoticeActivity.class, shadowOf(nav).getNextStartedActivity());
        rv.getChildAt(1).performClick();
        assertEquals(1, shadowOf(nav).getNextStartedActivity().getIntExtra("form_user_id", 0));
    }

    @Test
    public void pinnedRowStaysFirstAndChatsSortNewestFirst() {
        MessageProPresenter p = new MessageProPresenter(null, null);
        ChatRecordBean sys = record("系统消息", 5), old = record("a", 1), mid = record("b", 2), young = record("c", 3);
        List<ChatRecordBean> list = new ArrayList<>(Arrays.asList(sys, old, young, mid));
        p.sortConversationByLastMsgTime(list);
        assertEquals(Arrays.asList(sys, young, mid, old), list);
        // the pinned row comes first from any place in the list
        List<ChatRecordBean> late = new ArrayList<>(Arrays.asList(old, sys));
        p.sortConversationByLastMsgTime(late);
        assertEquals(Arrays.asList(sys, old), late);
    }

    private static ChatRecordBean record(String name, long time) {
        ChatRecordBean b = new ChatRecordBean();
        b.username = name;
        b.timestamp = time;
        return b;
    }
}
