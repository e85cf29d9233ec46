/*
 * Shows one conversation with another user and keeps the list of messages in mAdapter. initData
 * reads the other party's id from the intent and the user's own id from the stored login, then
 * getHistory replaces the list. Text from the input goes out through sendMessage, and so does a
 * picture from the album once uploadImage has stored it and got its path back. Rows that arrive
 * later come from the EventBus through onReceiveMsg, and addRecord appends them. addRecord also
 * removes the "no-data" placeholder row that getHistory puts in when there is no history.
 */
package com.driver.station.boss.ui.chat.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.net.ApiImManager;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseImData;
import com.driver.station.boss.net.model.ChatData;
import com.driver.station.boss.net.model.ChatRecordBean;
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.ui.message.chat.view.BigImageProPopup;
import com.driver.station.boss.utils.GlideEngine;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lxj.xpopup.XPopup;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊页面(websocket IM): history from the chat server, text and album pictures sent through it,
 * and new messages from the socket (EventBus code 11). Starters pass the other party as the
 * "form_user_id" (int) and "form_user_name" extras.
 */
public class ChatProActivity extends BaseActivity<BasePresenter> {

    private ImageView mBackIv;
    private TextView mTitleTv;
    private RecyclerView mRv;
    private EditText mInputEt;
    private ImageView mAlbumIv;
    private TextView mSendTv;
    /**
     * Holds the whole conversation. After getHistory it has either the records or a single
     * "no-data" row, which addRecord clears before adding the first real message.
     */
    private ChatProAdapter mAdapter;
    /**
     * 自己的id
     */
    private int mUid;
    /**
     * 对方的id
     */
    private int mToUid;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat_pro;
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter: every request here goes straight to ApiImManager's service, and
        // each subscription is added to mRxManager.
        return null;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Needed for onReceiveMsg to get socket messages; without it the screen would show only
        // the history loaded at start.
        return true;
    }

    @Override
    protected void initView() {
        mBackIv = findViewById(R.id.back_iv);
        mTitleTv = findViewById(R.id.title_tv);
        mRv = findViewById(R.id.rv);
        mInputEt = findViewById(R.id.input_et);
        mAlbumIv = findViewById(R.id.album_iv);
        mSendTv = findViewById(R.id.send_tv);
        // Starts empty; getHistory later replaces the whole list with setList.
        mAdapter = new ChatProAdapter(this, new ArrayList<>());
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // When the extra is missing, mToUid is 0, and getHistory and sendMessage send 0 as the
        // other party.
        mToUid = getIntent().getIntExtra("form_user_id", 0);
        mTitleTv.setText(getIntent().getStringExtra("form_user_name"));
        // The login is stored as the whole LoginData JSON. If toBean returns null, mUid keeps its
        // default of 0.
        LoginData loginData = GsonUtil.toBean(MMKVUtils.getString("login"), LoginData.class);
        if (loginData != null) {
            mUid = loginData.getData().getId();
        }
        // Runs only after both ids are set, because the history request sends them.
        getHistory();
    }

    @Override
    protected void initListener() {
        mBackIv.setOnClickListener(this);
        mSendTv.setOnClickListener(this);
        mAlbumIv.setOnClickListener(this);
        // 点击图片消息全屏查看
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ChatRecordBean bean = mAdapter.getData().get(position);
            // Only rows of type "image" open a popup; text rows and the "no-data" placeholder
            // ignore taps.
            if ("image".equals(bean.type)) {
                // isDestroyOnDismiss frees the popup when it closes, so each tap builds a new one
                // for that bean.
                new XPopup.Builder(mContext).isDestroyOnDismiss(true).asCustom(new BigImageProPopup(mContext, bean)).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.send_tv:
                String content = mInputEt.getText().toString();
                // 空消息不发送
                if (TextUtils.isEmpty(content.trim())) {
                    return;
                }
                sendMessage(content);
                // The input is cleared without waiting for the reply to sendMessage.
                mInputEt.setText("");
                break;
            case R.id.album_iv:
                showImagePicker();
                break;
            default:
                break;
        }
    }

    /**
     * The socket delivers every message of the user, including the echo of the ones sent here
     * (ApiImManager marks those "right"), so only this conversation's messages are shown, and a sent
     * message appears when its echo arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(Event event) {
        // Other event codes and empty payloads are ignored. The payload is cast to ChatRecordBean,
        // so this code only handles that type under this code.
        if (event.getCode() == EventCode.EVENT_WEB_SOCKET_MESSAGE && event.getData() != null) {
            ChatRecordBean bean = (ChatRecordBean) event.getData();
            // Ids arrive as strings, so mToUid is compared as text. Matching either side keeps the
            // other party's messages and the user's own messages to them. For example, with mToUid
            // 42, a record with from_uid "42" or to_uid "42" is added, while one between users 7
            // and 9 is not.
            if (String.valueOf(mToUid).equals(bean.from_uid) || String.valueOf(mToUid).equals(bean.to_uid)) {
                addRecord(bean);
            }
        }
    }

    private void getHistory() {
        // The chat server takes a JSON body with both ids; jsonBody turns it into a UTF-8 request
        // body.
        JSONObject params = new JSONObject();
        try {
            params.put("uid", mUid);
            params.put("to_uid", mToUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiImManager.getInstance().getApiImService().getSingleChatRecordList(jsonBody(params))
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<ChatData>(mContext) {
                    @Override
                    protected void onSuccess(ChatData data) {
                        List<ChatRecordBean> list = new ArrayList<>();
                        // Any level of the reply may be missing; a missing level counts as no
                        // records.
                        if (data != null && data.data != null && data.data.data != null) {
                            for (ChatRecordBean bean : data.data.data) {
                                // toShown changes each record in place, so history rows carry the
                                // same senderId and type values as pushed ones.
                                list.add(toShown(bean));
                            }
                        }
                        // 没有聊天记录时显示一行占位
                        if (list.isEmpty()) {
                            ChatRecordBean noData = new ChatRecordBean();
                            noData.type = "no-data";
                            list.add(noData);
                        }
                        // setList replaces everything in the adapter, including rows that came
                        // from the socket before this reply arrived.
                        mAdapter.setList(list);
                        // Scrolls to the last row, the newest message. With only the placeholder,
                        // this is position 0.
                        mRv.scrollToPosition(mAdapter.getItemCount() - 1);
                    }

                    @Override
                    protected void onError(String error) {
                        ToastUtil.show(mContext, error);
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        // Added to mRxManager together with the other requests of this screen.
                        mRxManager.add(disposable);
                    }
                });
    }

    /**
     * Gives a history record the shape ApiImManager gives pushed ones: senderId "right" for the
     * user's own messages, and type "image" with the full address for uploaded pictures (their
     * content is an "/uploads" path); other records get an empty type, so the adapter picks the
     * side by sender.
     */
    private ChatRecordBean toShown(ChatRecordBean bean) {
        // from_uid is a string, so mUid is compared as text. For example, mUid 7 marks a record
        // from "7" as "right"; records from others keep whatever senderId they came with.
        if (String.valueOf(mUid).equals(bean.from_uid)) {
            bean.senderId = "right";
        }
        // Any content containing "/uploads" counts as a picture. The host comes from the "im.host"
        // system property, or a fixed default when the property is unset. For example,
        // "/uploads/a.jpg" becomes that host followed by "/uploads/a.jpg".
        if (!TextUtils.isEmpty(bean.content) && bean.content.contains("/uploads")) {
            bean.type = "image";
            bean.content = System.getProperty("im.host", "http://im.chat-host.example") + bean.content;
        } else {
            bean.type = "";
        }
        return bean;
    }

    private void addRecord(ChatRecordBean bean) {
        // 第一条消息替换掉占位行
        if (mAdapter.getData().size() == 1 && "no-data".equals(mAdapter.getData().get(0).type)) {
            mAdapter.setList(new ArrayList<>());
        }
        // Appended after the existing rows, then scrolled to, so the newest message is visible.
        mAdapter.addData(bean);
        mRv.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * Sends a text; a picture is sent the same way with its uploaded path as the content.
     */
    private void sendMessage(String content) {
        JSONObject params = new JSONObject();
        try {
            params.put("from_uid", mUid);
            params.put("to_uid", mToUid);
            params.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both text and uploaded picture paths go through sendTextMessage. toShown and the pushed
        // records tell pictures apart by the "/uploads" in the content.
        ApiImManager.getInstance().getApiImService().sendTextMessage(jsonBody(params))
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseImData>(mContext) {
                    @Override
                    protected void onSuccess(BaseImData data) {
                        // errno 0 means the message was accepted and nothing more happens here.
                        // Any other value shows the server's msg as a toast.
                        if (data.errno != 0) {
                            ToastUtil.show(mContext, data.msg);
                        }
                    }

                    @Override
                    protected void onError(String error) {
                        ToastUtil.show(mContext, error);
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        mRxManager.add(disposable);
                    }
                });
    }

    private void showImagePicker() {
        // Opens the EasyPhotos album with the camera on, one pick, and no gif or video. The
        // authority must match the FileProvider declared for this package, or camera shots cannot
        // be shared.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(App.mContext.getPackageName() + ".fileprovider")
                .setCount(1)
                .setGif(false)
                .setVideo(false)
                .setPuzzleMenu(false)
                .setCameraLocation(0)
                .setCleanMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // With setCount(1), the result holds the single chosen photo, so index 0
                        // is that photo.
                        uploadImage(photos.get(0).path);
                    }

                    // Cancelling the picker starts no upload.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Uploads the picture; the reply's msg is its "/uploads" path, which is then sent as the
     * message content.
     */
    private void uploadImage(String path) {
        // The loading view shown here is hidden again in both onSuccess and onError.
        showLoading();
        File file = new File(path);
        Map<String, RequestBody> params = new HashMap<>();
        // Multipart form: uid is sent as plain text, and the file goes under "file" with its own
        // name.
        params.put("uid", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mUid)));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        ApiImManager.getInstance().getApiImService().uploadFile(params, part)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseImData>(mContext) {
                    @Override
                    protected void onSuccess(BaseImData data) {
                        hideLoading();
                        if (data.errno == 0) {
                            // Only a successful upload goes on to sendMessage, so a failed upload
                            // sends nothing to the other party.
                            sendMessage(data.msg);
                        } else {
                            ToastUtil.show(mContext, data.msg);
                        }
                    }

                    @Override
                    protected void onError(String error) {
                        hideLoading();
                        ToastUtil.show(mContext, error);
                    }

                    @Override
                    protected void register(Disposable disposable) {
                        mRxManager.add(disposable);
                    }
                });
    }

    private static RequestBody jsonBody(JSONObject json) {
        // Used by getHistory and sendMessage; the JSONObject's string form is sent as a UTF-8 JSON
        // body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }
}
