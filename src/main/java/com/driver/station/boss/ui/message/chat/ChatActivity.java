/*
 * Runs a one-to-one chat screen on the Hyphenate chat SDK for the peer account passed in the
 * "im_account" intent extra. initData sets the static mPeerId, looks up the peer's stored
 * UserInfo, loads the conversation's stored messages into ChatAdapter and scrolls to the end.
 * ChatAdapter reads mPeerId to tell sent rows from received ones. Incoming messages reach the
 * screen through msgListener, which is registered in onCreate and removed in onDestroy. Text,
 * image (album or camera) and location messages are each built, sent, appended to the adapter and
 * scrolled into view, and a long press on a text bubble offers copy, delete and report.
 */
package com.driver.station.boss.ui.message.chat;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventBusUtils;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.db.UserInfo;
import com.driver.station.boss.listener.MsgClick;
import com.driver.station.boss.ui.common.map.MapActivity;
import com.driver.station.boss.ui.message.chat.view.BigImagePopup;
import com.driver.station.boss.utils.GlideEngine;
import com.driver.station.boss.utils.KeyBoardUtil;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.ReportPopup;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lxj.xpopup.XPopup;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.driver.station.boss.greenDao.db.UserInfoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单聊页面
 */

public class ChatActivity extends BaseActivity {
    /**
     * Public and static so ChatAdapter can read it while binding rows; initData replaces the
     * initial value before any message is loaded.
     */
    public static String mPeerId = "right";
    public static String mTargetId= "left";
    private RecyclerView mRv;
    private ChatAdapter mAdapter;
    private EMConversation mConversation;
    private EditText mInputEt;
    private ImageView mBackIv;
    private ImageView mExtendIv;
    private TextView mSendTv;
    private TextView tvTitle;
    private LinearLayout mExtendLl;
    private CardView cvOne;
    private CardView cvTwo;
    private CardView cvThree;

    /**
     * The peer's profile row from the local database. It stays null when no row has the peer's
     * account; then the title is left as laid out and the adapter loads no peer avatar.
     */
    private UserInfo mUserInfo;

    /**
     * The listener is added here and removed in onDestroy, so it stays registered for exactly the
     * activity's lifetime and no callbacks reach a destroyed screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册监听消息
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat;
    }

    /**
     * initData and initListener use mAdapter, mRv and the views found here, so this has to run
     * before them.
     */
    @Override
    protected void initView() {
        mBackIv = findViewById(R.id.back_iv);

        mRv = findViewById(R.id.rv);
        tvTitle = findViewById(R.id.user_tv);
        // Starts with an empty list; messages arrive only through addData, in initData and on send
        // or receive.
        mAdapter = new ChatAdapter(this, new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(mAdapter);

        mInputEt = findViewById(R.id.input_et);
        mExtendIv = findViewById(R.id.extend_iv);
        mSendTv = findViewById(R.id.send_tv);

        mExtendLl = findViewById(R.id.extend_ll);
        cvOne = findViewById(R.id.cv_one);
        cvTwo = findViewById(R.id.cv_two);
        cvThree = findViewById(R.id.cv_three);
    }


    @Override
    protected void initData() {
        // The request is callback-based and doesn't block, so the chat loads whether or not the
        // permissions end up granted.
        requestPermissions();
        // From here on, mPeerId holds the other party's account, not the local user's. Outgoing
        // messages are addressed to it, and incoming ones are matched against it.
        mPeerId = getIntent().getStringExtra("im_account");
        // Matches on the account column. If several rows match, the first is used; with none,
        // mUserInfo stays null.
        List<UserInfo> uis = App.mSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Im_account.eq(mPeerId)).list();
        if (uis.size()>0){
            mUserInfo = uis.get(0);
        }

        List<EMMessage> msgs = new ArrayList<>();
        mConversation = EMClient.getInstance().chatManager().getConversation(mPeerId);
        // With no conversation, or no last message to use as the anchor id, msgs stays the empty
        // list and the chat opens blank.
        if (mConversation != null && mConversation.getLastMessage() != null) {
            //从数据库加载最近200条聊天记录
            mConversation.loadMoreMsgFromDB(mConversation.getLastMessage().getMsgId(), 200);
            msgs =mConversation.getAllMessages();
        }
        if (mUserInfo!=null)tvTitle.setText(mUserInfo.getName());
        // Called even when mUserInfo is null, because setUserInfo also loads the local user's
        // profile for the own-avatar side.
        mAdapter.setUserInfo(mUserInfo);
        mAdapter.addData(msgs);
        // Posting defers the scroll until the list has been laid out. The count check avoids
        // scrolling to position -1 in an empty chat.
        mRv.post(()->{
            if (mAdapter.getItemCount() > 0) {
                mRv.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
        // Only location and image rows react. A location opens MapActivity with the message id, an
        // image opens BigImagePopup for that message, and other types are ignored.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            EMMessage m = mAdapter.getData().get(position);
            if (m.getType() == EMMessage.Type.LOCATION){
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("msgId", m.getMsgId());
                startActivity(intent);
            }else if (m.getType() == EMMessage.Type.IMAGE){
                new XPopup.Builder(mContext).isDestroyOnDismiss(true).asCustom(new BigImagePopup(mContext,m)).show();
            }
        });
    }

    private EMMessageListener msgListener = new EMMessageListener() {

        // Only this callback acts; the other callbacks are left empty.
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                //如果是当前会话的消息，刷新聊天页面
                if (message.getFrom().equals(mPeerId)) {
                    // Each matching message is added in its own runnable on the UI thread, because
                    // the code does not rely on the listener callback running there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.addData(message);
                            updateMsg(message);
                        }
                    });
                }
            }
        }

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
        public void onMessageRecalled(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    @Override
    protected void initListener() {
        mBackIv.setOnClickListener(this);
        mSendTv.setOnClickListener(this);
        mExtendIv.setOnClickListener(this);
        cvOne.setOnClickListener(this);
        cvThree.setOnClickListener(this);
        cvTwo.setOnClickListener(this);
        // A bottom edge that moves up usually means the keyboard opened. For example, bottom going
        // from 1800 to 1100 triggers a scroll to the last message so it stays visible; a bottom
        // that grows or stays the same is ignored.
        mRv.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom < oldBottom) {
                mRv.post(() -> {
                    if (mAdapter.getItemCount() > 0) {
                        mRv.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                    }
                });
            }
        });
        // Touching the list closes the extension panel and the keyboard. Returning false lets the
        // RecyclerView still scroll and handle clicks.
        mRv.setOnTouchListener((View v, MotionEvent event) -> {
            if (mExtendLl.getVisibility() == View.VISIBLE){
                mExtendLl.setVisibility(View.GONE);
            }
            if (mInputEt.hasFocus()){
                KeyBoardUtil.closeKeyboard(v);
                mInputEt.clearFocus();
            }
            return false;
        });


        // Mirrors afterTextChanged, so on focus exactly one of the extend icon and the send button
        // is visible; gaining focus also hides the extension panel.
        mInputEt.setOnFocusChangeListener((v,hasFocus)->{
            if (hasFocus){
                if(mExtendLl.getVisibility() == View.VISIBLE)mExtendLl.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mInputEt.getText().toString())) {
                    mExtendIv.setVisibility(View.VISIBLE);
                    mSendTv.setVisibility(View.GONE);
                } else {
                    mExtendIv.setVisibility(View.GONE);
                    mSendTv.setVisibility(View.VISIBLE);
                }
            }
        });
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty checks length only, so text made only of spaces, e.g. "  ",
                // counts as non-empty and shows the send button.
                if (TextUtils.isEmpty(mInputEt.getText().toString())) {
                    mExtendIv.setVisibility(View.VISIBLE);
                    mSendTv.setVisibility(View.GONE);
                } else {
                    mExtendIv.setVisibility(View.GONE);
                    mSendTv.setVisibility(View.VISIBLE);
                }
            }
        });

        // Long presses are wired only to chat_item_content_text, which setContent fills only for
        // TXT messages. The cast to EMTextMessageBody below relies on that view appearing only in
        // text rows.
        mAdapter.addChildLongClickViewIds(R.id.chat_item_content_text);
        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            EMMessage m = (EMMessage) adapter.getData().get(position);
            EMTextMessageBody msgBody = (EMTextMessageBody) m.getBody();
            MsgPopup mp = new MsgPopup(mContext);
            // The popup is anchored to the pressed bubble, with no dimmed background.
            new XPopup.Builder(mContext).isDestroyOnDismiss(true).hasShadowBg(false).atView(view).asCustom(mp).show();
            mp.setClick(new MsgClick() {
                @Override
                public void OnCopyClick() {
                    //复制
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cm.setText(msgBody.getMessage());
                }

                @Override
                public void OnDelClick() {
                    //删除
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mPeerId);
                    // The message is removed from the local conversation and from the list first,
                    // then deleted on the server asynchronously. A server error only shows its
                    // text in a toast, and the local removal stays.
                    conversation.removeMessage(m.getMsgId());
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();

                    conversation.removeMessagesFromServer(Collections.singletonList(m.getMsgId()), new EMCallBack() {
                        @Override
                        public void onSuccess() {

                        }
                        @Override
                        public void onError(int code, String error) {
                            // The error callback is moved onto the UI thread before the toast is
                            // shown.
                            runOnUiThread(() -> ToastUtil.show(mContext, error));
                        }
                    });
                }

                @Override
                public void OnReport() {
                    //举报
                    new XPopup.Builder(mContext).isDestroyOnDismiss(true).asCustom(new ReportPopup(mContext,m.getMsgId(),2)).show();

                }
            });

            return false;
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.send_tv:
                // Clearing the input fires afterTextChanged with empty text, which swaps the send
                // button back to the extend icon.
                sendTextMsg(mInputEt.getText().toString());
                mInputEt.setText(null);
                break;
            case R.id.extend_iv:
                // A tap while the panel is already open does nothing. Otherwise the keyboard is
                // closed and focus is dropped before the panel is shown, because regaining focus
                // hides the panel again.
                if (mExtendLl.getVisibility() == View.VISIBLE)return;
                if (mInputEt.hasFocus()){
                    KeyBoardUtil.closeKeyboard(view);
                    closeKeyboard();
                    mInputEt.clearFocus();
                }
                mExtendLl.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_one:
                //相册
                mExtendLl.setVisibility(View.GONE);
                showImagePicker();
                break;
            case R.id.cv_two:
                showCamera();
                break;
            case R.id.cv_three:
                // 1000 is the request code that onActivityResult checks for a picked location.
                startActivityForResult(new Intent(mContext, MapActivity.class), 1000);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored.
        if (data==null)return;
        if (requestCode==1000){//定位
            // Both extras are read, and a POI item takes precedence over the raw location for both
            // the address text and the coordinates.
            PoiItem poiItem = data.getParcelableExtra("poiItemx");
            AMapLocation aMapLocation = data.getParcelableExtra("amapLocationx");

            if (poiItem!=null || aMapLocation!=null){
                String address;
                if (poiItem!=null){
                    // Null parts become empty strings before they are joined. For example, snippet
                    // "Main Road" with a null title gives "Main Road", and a null street with
                    // street number "5" and AOI name "Park" gives "5Park".
                    address = (poiItem.getSnippet()==null?"":poiItem.getSnippet())+
                            (poiItem.getTitle()==null?"":poiItem.getTitle());
                }else {
                    address = (aMapLocation.getStreet()==null?"":aMapLocation.getStreet())+
                            (aMapLocation.getStreetNum()==null?"":aMapLocation.getStreetNum())+
                            (aMapLocation.getAoiName()==null?"":aMapLocation.getAoiName());
                }
                //创建位置消息
                EMMessage message = EMMessage.createLocationSendMessage(poiItem!=null?poiItem.getLatLonPoint().getLatitude():aMapLocation.getLatitude(), poiItem!=null?poiItem.getLatLonPoint().getLongitude():aMapLocation.getLongitude(), address, mPeerId);
                EMClient.getInstance().chatManager().sendMessage(message);
                mAdapter.addData(message);
                updateMsg(message);
            }
        }
    }

    private void requestPermissions(){
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // Any denial shows a toast and requests again, while one of the denied
                        // permissions may still be asked for (not denied for good).
                        if (!allGranted) {
                            ToastUtil.show(mContext,"未获取到必要权限");
                            for (String permission : deniedList) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(ChatActivity.this, permission)) {
                                    requestPermissions();
                                    // Stops at the first denied permission that may still be asked
                                    // for, so each result triggers at most one new request.
                                    break;
                                }
                            }
                        }
                    }
                });
    }
    private void showImagePicker(){

        // Opens the album for a single still image, with GIF, video, puzzle and clean menus off.
        // The FileProvider authority is the app package name plus ".fileprovider".
        EasyPhotos.createAlbum(this,true,false,GlideEngine.getInstance())
                .setFileProviderAuthority(App.mContext.getPackageName()+".fileprovider")
                .setCount(1)
                .setGif(false)
                .setVideo(false)
                .setPuzzleMenu(false)
                .setCameraLocation(0)
                .setCleanMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {

                        // Only the first photo is sent, which with a count of 1 is the whole
                        // selection. Cancelling sends nothing.
                        sendImageMessage(photos.get(0));
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }
    private void showCamera(){
        // A camera capture goes through the same kind of callback and sends the first photo as an
        // image message.
        EasyPhotos.createCamera(this,true)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        sendImageMessage(photos.get(0));
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Builds a text message to mPeerId, sends it and shows it at once, without waiting for the
     * send result.
     */
    private void sendTextMsg(String msg) {
        //创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage(msg, mPeerId);
        //单聊
        message.setChatType(EMMessage.ChatType.Chat);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // The size check runs before addData, so it is true only for the first message in an empty
        // chat, which then posts REFRESH_CONVERSATION.
        if (mAdapter.getData().size()==0){
            EventBusUtils.sendEvent(new Event<String>(EventCode.REFRESH_CONVERSATION));
        }
        mAdapter.addData(message);
        updateMsg(message);
    }

    private void sendImageMessage(Photo img) {
        String filePath = img.path;
        // false is the send-original flag passed to createImageSendMessage.
        EMMessage message = EMMessage.createImageSendMessage(img.uri, false, mPeerId);
        // Stores the local file path as the img_path attribute, which ChatAdapter reads to draw
        // sent images from disk.
        message.setAttribute("img_path",filePath);
        //单聊
        message.setChatType(EMMessage.ChatType.Chat);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        if (mAdapter.getData().size()==0){
            EventBusUtils.sendEvent(new Event<String>(EventCode.REFRESH_CONVERSATION));
        }
        mAdapter.addData(message);
        updateMsg(message);
    }

    /**
     * The message argument isn't used. The list jumps without animation to the last row, which
     * exists because every caller adds a message first.
     */
    private void updateMsg(EMMessage message) {
        mRv.scrollToPosition(mAdapter.getItemCount() - 1);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches go straight to the window's view hierarchy and fall back to onTouchEvent only
        // when nothing there consumed them.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 将该会话所有未读消息全部标记为已读
        if (mConversation!=null)
        mConversation.markAllMessagesAsRead();

        // Both events are posted after the conversation has been marked read, and the listener is
        // removed last.
        EventBusUtils.sendEvent(new Event<String>(EventCode.MSG_NUM));
        EventBusUtils.sendEvent(new Event<String>(EventCode.REFRESH_CONVERSATION));
        //取消监听消息
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }
}
