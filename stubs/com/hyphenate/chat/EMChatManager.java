// Stand-in for the Hyphenate chat SDK: chat manager keeping each account's conversations in memory, one per peer. Written for this project; not the library's code.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Account ("" when nobody is logged in) to peer to conversation. */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** Told of incoming messages; only a test delivers one (receiveTextMessage), as there is no server. */
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    private Map<String, EMConversation> mine() {
        String user = EMClient.getInstance().getCurrentUser();
        return conversations.computeIfAbsent(user == null ? "" : user, k -> new HashMap<>());
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with this peer, or null if no message was exchanged with it yet. */
    public synchronized EMConversation getConversation(String peer) {
        return mine().get(peer);
    }

    /** Stores the message in the conversation with its recipient, creating that conversation if needed. */
    public synchronized void sendMessage(EMMessage message) {
        // Unlike the SDK, nothing goes to a server: the message is only stored in the local
        // conversation.
        mine().computeIfAbsent(message.getTo(), k -> new EMConversation()).add(message);
    }

    /** Only tests call it: a text from the peer arrives, as the SDK's server would deliver it: kept unread in that conversation, then given to the listeners. */
    public void receiveTextMessage(String peer, String content) {
        EMMessage message = new EMMessage(peer, content);
        synchronized (this) {
            mine().computeIfAbsent(peer, k -> new EMConversation()).add(message);
        }
        for (EMMessageListener listener : listeners) listener.onMessageReceived(Collections.singletonList(message));
    }

    /** Looks the message up in all of the current account's conversations; null if not found. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation c : mine().values()) {
            EMMessage m = c.find(msgId);
            if (m != null) return m;
        }
        return null;
    }
}
