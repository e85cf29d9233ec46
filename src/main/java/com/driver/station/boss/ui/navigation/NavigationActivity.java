/*
 * Hosts the app's four main tabs in a ViewPager2 with a bottom bar whose icons and text colors
 * follow the selected page. It also wires the services this screen needs: the presenter's web
 * socket, config fetch and unread counter, a Hyphenate chat message listener with sound and
 * vibration alerts, and an EventBus subscriber for unread updates, logout, assignment and socket
 * binding. The chat listener and sound pool set up here are released in onDestroy, and activity
 * results are forwarded to every fragment the activity holds.
 */
package com.driver.station.boss.ui.navigation;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.application.ApplicationActivityManager;
import com.driver.station.boss.application.Constant;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.net.ApiImManager;
import com.driver.station.boss.net.model.ChatRecordBean;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.ui.main.MainFragment;
import com.driver.station.boss.ui.message.MessageProFragment;
import com.driver.station.boss.ui.mine.MineFragment;
import com.driver.station.boss.ui.release.ReleaseFragment;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.SoundUtils;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app导航界面
 */
public class NavigationActivity extends BaseActivity<NavigationPresenter> implements NavigationView.View {

    private ViewPager2 mViewPager;  //ViewPager2, ViewPager的升级版
    private RelativeLayout mMainRl, mReleaseRl, mMineRl;
    private ConstraintLayout mMessageRl;
    private ImageView mMainIv, mReleaseIv, mMessageIv, mMineIv;
    private TextView mMainTv, mReleaseTv, mMessageTv, mMineTv;

    private MainFragment mMainFragment;
    private ReleaseFragment mReleaseFragment;
    private MessageProFragment mMessageFragment;
    private MineFragment mMineFragment;
    private TextView tvMsgNum;
    private Vibrator vibrator;
    private SoundUtils soundPool;

    ////  震动参数
    private long[] pattern = {50, 150, 50, 150};

    @Override
    protected NavigationPresenter createPresenter() {
        return new NavigationPresenter(this, this);
    }

    @Override
    protected void initView() {
        //初始化控件
        mViewPager = findViewById(R.id.view_pager);
        mMainRl = findViewById(R.id.tab_main);
        mMainIv = findViewById(R.id.tab_main_iv);
        mMainTv = findViewById(R.id.tab_main_tv);
        mReleaseRl = findViewById(R.id.tab_release);
        mReleaseIv = findViewById(R.id.tab_release_iv);
        mReleaseTv = findViewById(R.id.tab_release_tv);
        mMessageRl = findViewById(R.id.tab_message);
        mMessageIv = findViewById(R.id.tab_message_iv);
        mMessageTv = findViewById(R.id.tab_message_tv);
        mMineRl = findViewById(R.id.tab_mine);
        mMineIv = findViewById(R.id.tab_mine_iv);
        mMineTv = findViewById(R.id.tab_mine_tv);
        tvMsgNum = findViewById(R.id.tv_meg_num);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The load-complete callback does nothing; the ring sound is loaded by setSoundResource
        // below and played from msgListener.
        soundPool = new SoundUtils(this).build().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

            }
        });
        soundPool.setSoundResource(R.raw.ring);

//        task_status 订单状态
        Constant.task_status.put(2011, R.mipmap.ic_yfd);
        // Fills the shared Constant.task_status map from order status code to badge icon each time
        // this activity builds its views. Several codes map to the same icon: 201 and 302, 203 and
        // 103, 305 and 501.
        Constant.task_status.put(204, R.mipmap.ic_yjj);
        Constant.task_status.put(101, R.mipmap.ic_djd);
        Constant.task_status.put(201, R.mipmap.ic_yjd);
        Constant.task_status.put(302, R.mipmap.ic_yjd);
        Constant.task_status.put(203, R.mipmap.ic_yqx);
        Constant.task_status.put(103, R.mipmap.ic_yqx);
        Constant.task_status.put(401, R.mipmap.ic_djs);
        Constant.task_status.put(301, R.mipmap.ic_dcf);
        Constant.task_status.put(305, R.mipmap.ic_ywc);
        Constant.task_status.put(501, R.mipmap.ic_ywc);

        //        关闭全屏等按钮
        JCVideoPlayer.ACTION_BAR_EXIST = false;
        // These are static JCVideoPlayer flags, so they turn off the action bar and tool bar for
        // every player that reads them, not only on this screen.
        JCVideoPlayer.TOOL_BAR_EXIST = false;

    }

    @Override
    protected void initData() {
        // Starts the presenter's web socket, config request and unread badge update before the
        // pager is built; the config reply arrives in onGet_config.
        mPresenter.initWebSocket();
        mPresenter.get_config();
        mPresenter.updateUnReadNum(tvMsgNum);
        // Registered here and removed in onDestroy, so the chat SDK stops calling into this
        // activity once it is destroyed.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        //设置ViewPager2是否可以滑动
        mViewPager.setUserInputEnabled(true);
        //实例化ViewPager2的Adapter
        mViewPager.setAdapter(new FragmentStateAdapter(this) {

//            创建fragment
            @Override
            public Fragment createFragment(int position) {
                // Each tab's fragment is created once and cached in its field; a later request for
                // the same position returns the cached instance. Positions outside 0 to 3 fall
                // through to null, which the item count of 4 keeps from being asked for.
                switch (position) {
                    case 0:
                        if (null == mMainFragment) {
                            mMainFragment = new MainFragment();
                        }
                        return mMainFragment;
                    case 1:
                        if (null == mReleaseFragment) {
                            mReleaseFragment = new ReleaseFragment();
                        }
                        return mReleaseFragment;
                    case 2:
                        if (null == mMessageFragment) {
                            mMessageFragment = new MessageProFragment();
                        }
                        return mMessageFragment;
                    case 3:
                        if (null == mMineFragment) {
                            mMineFragment = new MineFragment();
                        }
                        return mMineFragment;
                }
                return null;
            }

            @Override
            public int getItemCount() {
                //这里是TAB的数量
                return 4;
            }
        });
//      实现页面切换监听
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Resets all four tabs to the unselected icon and text color, then highlights only
                // the selected one. Because setCurrentItem also fires this callback, tab clicks,
                // swipes, the back key and events all update the bar through this one place.
                mMainIv.setImageResource(R.mipmap.ic_nav_home_false);
                mReleaseIv.setImageResource(R.mipmap.ic_nav_release_false);
                mMessageIv.setImageResource(R.mipmap.ic_nav_message_false);
                mMineIv.setImageResource(R.mipmap.ic_nav_mine_false);
                mMainTv.setTextColor(getColor(R.color.text_color));
                mReleaseTv.setTextColor(getColor(R.color.text_color));
                mMessageTv.setTextColor(getColor(R.color.text_color));
                mMineTv.setTextColor(getColor(R.color.text_color));
                switch (position) {
                    case 0:
                        mMainIv.setImageResource(R.mipmap.ic_nav_home_true);
                        mMainTv.setTextColor(getColor(R.color.theme));
                        break;
                    case 1:
                        mReleaseIv.setImageResource(R.mipmap.ic_nav_release_true);
                        mReleaseTv.setTextColor(getColor(R.color.theme));
                        break;
                    case 2:
                        mMessageIv.setImageResource(R.mipmap.ic_nav_message_true);
                        mMessageTv.setTextColor(getColor(R.color.theme));
                        break;
                    case 3:
                        mMineIv.setImageResource(R.mipmap.ic_nav_mine_true);
                        mMineTv.setTextColor(getColor(R.color.theme));
                        break;
                }
            }
        });
//        预加载数目
        mViewPager.setOffscreenPageLimit(4);
        // With a limit of 4 and only four pages, every tab stays created; the start page is tab 0,
        // shown without animation.
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void initListener() {
        mMainRl.setOnClickListener(this);
        mReleaseRl.setOnClickListener(this);
        mMessageRl.setOnClickListener(this);
        mMineRl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_main:
                // false jumps straight to the page with no scroll animation.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_release:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.tab_message:
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.tab_mine:
                mViewPager.setCurrentItem(3, false);
                break;
        }
    }

    /**
     * 重写返回键，点击返回键不退出app，返回桌面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the first tab, back sends the user to the home screen with a CATEGORY_HOME intent
            // and leaves this activity alive; on any other tab it returns to tab 0. Returning true
            // stops the default back handling that would finish the activity.
            if (mViewPager.getCurrentItem() == 0) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                mViewPager.setCurrentItem(0, false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGet_config(ConfigData data) {
        // The whole config object is saved as Gson JSON under "carConfig", replacing any earlier
        // value.
        MMKVUtils.setString("carConfig", new Gson().toJson(data));
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so the badge and pager can be
     * touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnReceiveMsg(Event event) {
//        消息数量
        if (event.getCode() == EventCode.MSG_NUM) {
            mPresenter.updateUnReadNum(tvMsgNum);
        } else if (event.getCode() == EventCode.LOG_OUT) {
//            清除会话信息 跳转到登录界面
            MMKVUtils.removeKey("login");
            // Clears the stored login and IM keys and closes the IM web socket before asking the
            // presenter to log out.
            MMKVUtils.removeKey("login_time");
            MMKVUtils.removeKey("im_account");
            MMKVUtils.removeKey("im_token");
            ApiImManager.getInstance().closeWebSocket();
            mPresenter.logout();
        } else if (event.getCode() == EventCode.ASSIGN) {
            // Only an event with non-null data switches to tab 1, the release page, and this jump
            // uses the default smooth scroll.
            if (event.getData() != null) {
                mViewPager.setCurrentItem(1);
            }
        } else if (event.getCode() == EventCode.EVENT_WEB_SOCKET_BIND) {
            // Bind events must carry a ChatRecordBean, because the cast has no check.
            ChatRecordBean chatRecordBean = (ChatRecordBean) event.getData();
            // TextUtils.isEmpty is true for null or empty, so a bean without a client id is
            // ignored.
            if (!TextUtils.isEmpty(chatRecordBean.client_id)) {
//                如果client_id不为空 则绑定
                mPresenter.bindWebSocket(chatRecordBean.client_id);
            }
        }
    }

    //        重写消息数量监听器
    private EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //判断是否为聊天界面
            if (!ApplicationActivityManager.getInstance().currentActivity().getClass().getSimpleName().equals("ChatActivity")) {
                // Alerts only when the current activity's simple class name is not ChatActivity:
                // the badge is refreshed and pattern vibrates once, since repeat index -1 means no
                // repeat, as wait 50 ms, buzz 150 ms, wait 50 ms, buzz 150 ms. The ring sound
                // plays in either case.
                mPresenter.updateUnReadNum(tvMsgNum);
                vibrator.vibrate(pattern, -1);
            }
            //播放提示音
            soundPool.play();
        }

        // The remaining callbacks are empty, so only new messages trigger the badge, vibration and
        // sound.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }
    };

    /**
     * Presenter errors are not shown on this screen.
     */
    @Override
    public void onError(String errorMsg) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_navigation;
    }

    //    重写注册eventbus
    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EMClient is a singleton that outlives this activity, so the listener must be removed
        // here; the sound pool is released and any running vibration stopped.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        soundPool.release();
        vibrator.cancel();
    }

    /*
     * 监听来自各个Fragment的startActivityForResult的回调方法
     * 防止有的Fragment监听不到返回结果
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to every fragment in the activity's fragment manager, so a tab
        // fragment whose request was routed here still sees it; each fragment must ignore request
        // codes it did not start.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
