/*
 * Binds a list of ChatRecordBean chat records to RecyclerView rows of several layouts. A
 * multi-type delegate picks each row's view type from the record's type and senderId. The
 * constructor maps each view type to a layout. convert then fills the inflated row through
 * setContent, which loads the sender's avatar and then either an image or the text content.
 * Records whose type is "no-data" get a placeholder row and are left unfilled.
 */
package com.driver.station.boss.ui.chat.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.driver.station.boss.R;
import com.driver.station.boss.net.model.ChatRecordBean;

import java.io.File;
import java.util.List;

/**
 * 聊天竖向列表适配器
 */
public class ChatProAdapter extends BaseDelegateMultiAdapter<ChatRecordBean, BaseViewHolder> {

    /**
     * Context used for every Glide load in setContent.
     */
    private Context mcontext;

    public ChatProAdapter(Context mcontext, List<ChatRecordBean> data) {
        super(data);
        this.mcontext = mcontext;
        setMultiTypeDelegate(new BaseMultiTypeDelegate<ChatRecordBean>() {
            // Picks the view type. A "no-data" record is checked first. Otherwise a senderId of
            // exactly "right" marks the row as sent, and a type containing "image" selects an
            // image layout. Example: type "image/jpeg" with senderId "left" gives
            // MESSAGE_TYPE_RECEIVE_IMAGE. Type null with senderId "right" gives
            // MESSAGE_TYPE_SEND_TEXT.
            @Override
            public int getItemType(List<? extends ChatRecordBean> data, int position) {
                ChatRecordBean item = data.get(position);
                if ("no-data".equals(item.type)) {
                    return MESSAGE_TYPE_NO_DATA;
                }
                // Defaults to false, so a null or empty senderId is shown on the received side.
                boolean isSend = false;
                if(!TextUtils.isEmpty(data.get(position).senderId)){
                    isSend = data.get(position).senderId.equals("right");
                }
                if (!TextUtils.isEmpty(item.type)) {
                    if (item.type.contains("image")) {
                        if (isSend) {
                            return MESSAGE_TYPE_SEND_IMAGE;
                        } else {
                            return MESSAGE_TYPE_RECEIVE_IMAGE;
                        }
                    }
                }
                // Any other type is text, on the side of its sender.
                return isSend ? MESSAGE_TYPE_SEND_TEXT : MESSAGE_TYPE_RECEIVE_TEXT;
            }
        });
        // Pairs each view type with its layout id; every type that getItemType can return needs an
        // entry here.
        getMultiTypeDelegate()
                .addItemType(MESSAGE_TYPE_RECEIVE_LOCATION, RECEIVE_LOCATION)
                .addItemType(MESSAGE_TYPE_SEND_LOCATION, SEND_LOCATION)
                .addItemType(MESSAGE_TYPE_SEND_TEXT, SEND_TEXT)
                .addItemType(MESSAGE_TYPE_RECEIVE_TEXT, RECEIVE_TEXT)
                .addItemType(MESSAGE_TYPE_SEND_IMAGE, SEND_IMAGE)
                .addItemType(MESSAGE_TYPE_RECEIVE_IMAGE, RECEIVE_IMAGE)
                .addItemType(MESSAGE_TYPE_NO_DATA, NO_DATA_TEXT);

    }

    /**
     * View type keys; each must be distinct because it indexes the layout registered for it.
     */
    private static final int MESSAGE_TYPE_SEND_TEXT = 0;
    private static final int MESSAGE_TYPE_RECEIVE_TEXT = 1;
    private static final int MESSAGE_TYPE_SEND_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECEIVE_IMAGE = 3;
    private static final int MESSAGE_TYPE_SEND_LOCATION = 4;
    private static final int MESSAGE_TYPE_RECEIVE_LOCATION = 5;
    private static final int MESSAGE_TYPE_NO_DATA = 6;

    /**
     * Layout resources inflated for the view types above.
     */
    private static final int NO_DATA_TEXT = R.layout.item_no_data;
    private static final int SEND_TEXT = R.layout.item_text_send;
    private static final int RECEIVE_TEXT = R.layout.item_text_receive;
    private static final int SEND_IMAGE = R.layout.item_image_send;
    private static final int RECEIVE_IMAGE = R.layout.item_image_receive;
    private static final int SEND_LOCATION = R.layout.item_location_send;
    private static final int RECEIVE_LOCATION = R.layout.item_location_receive;

    /**
     * Every row, whatever its type, is filled by the same setContent routine.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChatRecordBean item) {
        setContent(helper, item);
    }


    /**
     * Fills a row according to the record's type. A "no-data" row is left as inflated. Image rows
     * stop after loading the picture. All other rows fall through to setting the text.
     */
    private void setContent(BaseViewHolder helper, ChatRecordBean bean) {
        if (!"no-data".equals(bean.type)) {
            if (null != bean.userInfo) {
                // The later load(bean.userInfo.avatar) replaces the first model, so the avatar URL
                // is what gets fetched. It is cropped to a circle, with ic_avatar shown while
                // loading or on failure. With no userInfo nothing is loaded into the header view.
                Glide.with(mcontext).load(R.mipmap.ic_avatar)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.mipmap.ic_avatar)
                        .error(R.mipmap.ic_avatar).load(bean.userInfo.avatar)
                        .into((ImageView) helper.getView(R.id.chat_item_header));
            }
            if (!TextUtils.isEmpty(bean.type)) {
                if (bean.type.contains("image")) {
                    // For image records the content field carries the picture location rather than
                    // message text.
                    String path = bean.content;
                    if (!TextUtils.isEmpty(path)) {
                        if (path.contains("")) {
                            Glide.with(mcontext).load(path).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(((ImageView) helper.getView(R.id.bivPic)));

                        } else {
                            File file = new File(path);
                            if (file.exists()) {
                                Glide.with(mcontext).load(file).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        .into(((ImageView) helper.getView(R.id.bivPic)));

                            }
                        }
                    }
                    // Returning here keeps image rows from touching chat_item_content_text.
                    return;
                }
            }
            // Reached for text records, including those with a null or empty type.
            helper.setText(R.id.chat_item_content_text, bean.content);
        }
    }
}
