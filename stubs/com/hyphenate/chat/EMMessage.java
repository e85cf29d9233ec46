// Stand-in for the Hyphenate chat SDK: a chat message made on this side (text, image or location) with string attributes. Written for this project; not the library's code.
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, LOCATION
    }

    public enum ChatType {
        Chat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final String msgId = String.valueOf(NEXT_ID.incrementAndGet());
    private final Type type;
    private final String from;
    private final String to;
    private final EMMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    private final Direct direct;
    /** Read by EMConversation's unread count; messages sent here are never unread. */
    boolean unread;

    private EMMessage(Type type, String to, EMMessageBody body) {
        String user = EMClient.getInstance().getCurrentUser();
        this.type = type;
        this.from = user == null ? "" : user;
        this.to = to;
        this.body = body;
        this.direct = Direct.SEND;
    }

    /** A text from the peer to the logged-in account, unread until its conversation is marked read (EMChatManager.receiveTextMessage). */
    EMMessage(String from, String content) {
        this.type = Type.TXT;
        this.from = from;
        String user = EMClient.getInstance().getCurrentUser();
        this.to = user == null ? "" : user;
        this.body = new EMTextMessageBody(content);
        this.direct = Direct.RECEIVE;
        this.unread = true;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, to, new EMTextMessageBody(content));
    }

    public static EMMessage createImageSendMessage(Uri imageUri, boolean sendOriginalImage, String to) {
        // sendOriginalImage is ignored in this stub; in the Hyphenate SDK, false lets a large
        // image be compressed before it is sent.
        return new EMMessage(Type.IMAGE, to, new EMImageMessageBody(imageUri));
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return new EMMessage(Type.LOCATION, to, new EMLocationMessageBody(latitude, longitude, address));
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    /** The account that was logged in when the message was made ("" if none). */
    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /** Throws when the attribute was never set. */
    public synchronized String getStringAttribute(String key) throws HyphenateException {
        if (!attributes.containsKey(key)) throw new HyphenateException("attribute not found: " + key);
        return attributes.get(key);
    }
}
