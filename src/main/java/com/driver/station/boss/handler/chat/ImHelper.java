package com.driver.station.boss.handler.chat;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat helper: keeps the chat users' profiles (nickname, avatar) by username. updateUserList
 * saves fetched profiles; updateContactList then makes them the contact list that
 * getContactList returns.
 */
public class ImHelper {

    private static final ImHelper instance = new ImHelper();

    private Context mContext;
    /**
     * ConcurrentHashMap, because updateUserList is not synchronized; it rejects null keys, which
     * is why users without a username are skipped.
     */
    private final Map<String, EaseUser> userList = new ConcurrentHashMap<>();
    private Map<String, EaseUser> contactList = new HashMap<>();

    private ImHelper() {
    }

    public static ImHelper getInstance() {
        return instance;
    }

    /**
     * Keeps the application context; App calls this once after EMClient.init.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Contacts by username, as of the last updateContactList; empty until then.
     */
    public synchronized Map<String, EaseUser> getContactList() {
        // Returns the map itself, not a copy. updateContactList swaps in a new map and never
        // changes this one.
        return contactList;
    }

    /**
     * Saves the users, replacing any saved user with the same username; users without a
     * username are skipped.
     */
    public void updateUserList(List<EaseUser> users) {
        // Throws on a null list.
        for (EaseUser user : users) {
            if (user.getUsername() != null) {
                userList.put(user.getUsername(), user);
            }
        }
    }

    /**
     * Rebuilds the contact list from the saved users.
     */
    public synchronized void updateContactList() {
        // A copy, so users saved later appear only after the next rebuild.
        contactList = new HashMap<>(userList);
    }
}
