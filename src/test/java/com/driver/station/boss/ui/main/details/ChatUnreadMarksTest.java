package com.driver.station.boss.ui.main.details;

import static com.driver.station.boss.ui.message.MessageProFragmentTest.openNavigation;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.bean.HistoryBean;
import com.driver.station.boss.bean.DriverBean;
import com.driver.station.boss.greenDao.db.UserInfoDao;
import com.driver.station.boss.ui.chat.activity.ChatProActivity;
import com.driver.station.boss.ui.main.MainFragment;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.utils.GsonUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChatUnreadMarksTest extends AppTestCase {
    private final Events events = new Events();

    /** Counts the MSG_NUM events posted. */
    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(Event<?> event) {
            codes.add(event.getCode());
        }
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void chatFromDriverDetailsMarksConversationReadAndPostsMsgNum() {
        NavigationActivity nav = openNavigation();
        RecyclerView drivers = null;
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) drivers = f.getView().findViewById(R.id.rv);
        }
        RecyclerView list = drivers;
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).performClick();
        Intent details = shadowOf(nav).getNextStartedActivity();
        DriverBean.DataDTO driver = (DriverBean.DataDTO) details.getSerializableExtra("data");
        EMClient.getInstance().chatManager().receiveTextMessage(driver.getIm_account(), "老板在吗");
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(driver.getIm_account());
        assertEquals(1, conversation.getUnreadMsgCount());
        EventBus.getDefault().register(events);

        MainDetailsActivity screen = Robolectric.buildActivity(MainDetailsActivity.class, details).setup().get();
        // 发消息 opens the chat only once the driver's user info has answered and been stored
        waitFor(() -> !App.mSession.getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.Im_account.eq(driver.getIm_account())).list().isEmpty());
        click(screen, R.id.call_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertStarted(ChatProActivity.class, chat);
        assertEquals(driver.getUser_id(), chat.getIntExtra("form_user_id", 0));
        assertEquals(0, conversation.getUnreadMsgCount());
        assertEquals(1, events.codes.stream().filter(c -> c == EventCode.MSG_NUM).count());
    }

    @Test
    public void chatFromOrderDetailsMarksReadAndPostsMsgNumOnlyWhenUnread() {
        certifiedUser();
        HistoryBean.DataDTO order = GsonUtil.toBean("{\"id\":7,\"task_no\":\"2026121200007\",\"task_type\":1,"
                + "\"pay_online\":2,\"price\":\"300\",\"driver\":{\"user_id\":2,\"name\":\"王强\","
                + "\"im_account\":\"000102\",\"mobile\":\"13900001002\"}}", HistoryBean.DataDTO.class);
        EMClient.getInstance().chatManager().receiveTextMessage("000102", "已出发");
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("000102");
        EventBus.getDefault().register(events);
        // as the order list (RHistoryActivity) opens it
        Intent intent = new Intent().putExtra("data", order).putExtra("datax", "").putExtra("from", "my");
        OrderDetilsActivity screen = Robolectric.buildActivity(OrderDetilsActivity.class, intent).setup().get();
        for (int round = 0; round < 2; round++) {
            waitFor(() -> screen.findViewById(R.id.contact_tv).getVisibility() == View.VISIBLE);
            click(screen, R.id.contact_tv);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
            Intent chat = shadowOf(screen).getNextStartedActivity();
            assertStarted(ChatProActivity.class, chat);
            assertEquals("王强", chat.getStringExtra("form_user_name"));
            assertEquals(0, conversation.getUnreadMsgCount());
            // the second time nothing was unread, so no MSG_NUM again
            assertEquals(1, events.codes.stream().filter(c -> c == EventCode.MSG_NUM).count());
        }
    }
}
