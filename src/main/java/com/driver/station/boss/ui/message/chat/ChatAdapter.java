/*
 * Binds chat messages to six row layouts, one for each pairing of type (text, image, location)
 * with direction. getItemType counts a message as sent when its recipient equals
 * ChatActivity.mPeerId, and convert fills the avatar and content of the chosen row. setUserInfo
 * supplies the peer's profile and loads the local user's profile from MMKV and the local database.
 * It needs to be called before rows bind, or both profiles are null and no avatars load.
 */
package com.driver.station.boss.ui.message.chat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.db.UserInfo;
import com.driver.station.boss.net.model.InfoData;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.driver.station.boss.greenDao.db.UserInfoDao;

import java.io.File;
import java.util.List;

public class ChatAdapter extends BaseDelegateMultiAdapter<EMMessage, BaseViewHolder> {

    private Context mContext;
    private List<EMMessage> data;
    private UserInfo mUserInfo;

    /**
     * mUserInfo may be null. The local profile is parsed from the JSON stored under the MMKV key
     * "info", and the local UserInfo row is looked up by the account stored under "im_account",
     * taking the first match only.
     */
    public void setUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;

        mineProfile = GsonUtil.toBean(MMKVUtils.getString("info"),InfoData.class).getData();
        List<UserInfo> uis = App.mSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Im_account.eq(MMKVUtils.getString("im_account"))).list();
        if (uis.size()>0){
            mineUserInfo = uis.get(0);
        }
    }

    private UserInfo mineUserInfo;
    private InfoData.DataBean mineProfile;

    /**
     * Item type ids. Each is mapped to a layout in the constructor, and getItemType returns only
     * these six.
     */
    private static final int MESSAGE_TYPE_SEND_TEXT = 0;
    private static final int MESSAGE_TYPE_RECEIVE_TEXT = 1;
    private static final int MESSAGE_TYPE_SEND_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECEIVE_IMAGE = 3;
    private static final int MESSAGE_TYPE_SEND_LOCATION=4;
    private static final int MESSAGE_TYPE_RECEIVE_LOCATION=5;

    private static final int RECEIVE_TEXT = R.layout.item_text_receive;
    private static final int SEND_IMAGE = R.layout.item_image_send;
    private static final int RECEIVE_IMAGE = R.layout.item_image_receive;
    private static final int SEND_TEXT = R.layout.item_text_send;
    private static final int SEND_LOCATION = R.layout.item_location_send;
    private static final int RECEIVE_LOCATION = R.layout.item_location_receive;


    public ChatAdapter(Context ctx, List<EMMessage> data) {
        super(data);
        mContext = ctx;
        this.data = data;
        setMultiTypeDelegate(new BaseMultiTypeDelegate<EMMessage>() {
            @Override
            public int getItemType(List<? extends EMMessage> list, int position) {
                EMMessage m = list.get(position);
                // A message counts as sent when its recipient is the current peer,
                // ChatActivity.mPeerId. This depends on that static being set before binding.
                boolean isSend = m.getTo().equals(ChatActivity.mPeerId);
                if (EMMessage.Type.TXT == m.getType()) {
                    return isSend?MESSAGE_TYPE_SEND_TEXT:MESSAGE_TYPE_RECEIVE_TEXT;
                }else if (EMMessage.Type.IMAGE == m.getType()) {
                    return isSend?MESSAGE_TYPE_SEND_IMAGE:MESSAGE_TYPE_RECEIVE_IMAGE;
                }else if (EMMessage.Type.LOCATION == m.getType()) {
                    return isSend?MESSAGE_TYPE_SEND_LOCATION:MESSAGE_TYPE_RECEIVE_LOCATION;
                }else {
                    // Types other than text, image and location use the sent-text layout, and
                    // setContent sets no content for them.
                    return MESSAGE_TYPE_SEND_TEXT;
                }


            }
        });

        // Each id that getItemType can return has its layout registered here before any row binds.
        getMultiTypeDelegate().addItemType(MESSAGE_TYPE_RECEIVE_LOCATION, RECEIVE_LOCATION)
                .addItemType(MESSAGE_TYPE_SEND_LOCATION, SEND_LOCATION)
                .addItemType(MESSAGE_TYPE_SEND_TEXT, SEND_TEXT)
                .addItemType(MESSAGE_TYPE_RECEIVE_TEXT, RECEIVE_TEXT)
                .addItemType(MESSAGE_TYPE_SEND_IMAGE, SEND_IMAGE)
                .addItemType(MESSAGE_TYPE_RECEIVE_IMAGE, RECEIVE_IMAGE)
        ;
    }

    @Override
    protected void convert(BaseViewHolder helper, EMMessage node) {
        setContent(helper, node);
        setStatus(helper, node);
    }

    private void setContent(BaseViewHolder vh, EMMessage m) {
        // Rows from the peer get the peer's avatar, and all others get the local user's avatar.
        // When the matching profile is null, the avatar view is left untouched. The chain's second
        // load replaces the first, so the mipmap only appears as the placeholder and error image.
        if (m.getFrom().equals(ChatActivity.mPeerId)){

            if (mUserInfo != null) Glide.with(mContext).load(R.mipmap.ic_avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.ic_avatar).error(R.mipmap.ic_avatar).load(mUserInfo.getAvatar()).into((ImageView) vh.getView(R.id.chat_item_header));
        }else {
            if (mineProfile != null) Glide.with(mContext).load(R.mipmap.ic_avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.ic_avatar).error(R.mipmap.ic_avatar).load(mineProfile.getAvatar()).into((ImageView) vh.getView(R.id.chat_item_header));
        }

        if (m.getType() == EMMessage.Type.IMAGE){
            EMImageMessageBody msgBody = (EMImageMessageBody) m.getBody();
            try {
                // Sent images use the img_path attribute that ChatActivity stores on send, and
                // received images use the body's local URL. If reading the attribute throws, the
                // catch block falls back to the local URL.
                String img_path = m.direct() == EMMessage.Direct.SEND ? m.getStringAttribute("img_path") : msgBody.getLocalUrl();
                // An empty path leaves the image view unloaded.
                if (!TextUtils.isEmpty(img_path)){
                    File f = new File(img_path);
                    // A file still on disk is shown directly; otherwise the thumbnail URL from the
                    // message body is loaded.
                    if (f.exists()){
                        Glide.with(mContext).load(f).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((ImageView) vh.getView(R.id.bivPic));
                    }else {
                        Glide.with(mContext).load(msgBody.getThumbnailUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((ImageView) vh.getView(R.id.bivPic));
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
                File f = new File(msgBody.getLocalUrl());
                if (f.exists()){
                    Glide.with(mContext).load(f).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((ImageView) vh.getView(R.id.bivPic));
                }else {
                    Glide.with(mContext).load(msgBody.getThumbnailUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((ImageView) vh.getView(R.id.bivPic));

                }
            }
        }else if (m.getType() == EMMessage.Type.TXT){
            vh.setText(R.id.chat_item_content_text,((EMTextMessageBody) m.getBody()).getMessage());
        }else if (m.getType() == EMMessage.Type.LOCATION){
            EMLocationMessageBody msgBody = (EMLocationMessageBody) m.getBody();
            vh.setText(R.id.tv_location_name,msgBody.getAddress());
            // Coordinates are shown by plain concatenation after the latitude and longitude
            // labels, e.g. a latitude of 31.23 gives "纬度:31.23".
            vh.setText(R.id.tv_lat,"纬度:"+msgBody.getLatitude());
            vh.setText(R.id.tv_lng,"经度:"+msgBody.getLongitude());
        }
    }

    private void setStatus(BaseViewHolder vh, EMMessage m) {

    }
}
