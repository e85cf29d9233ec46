// Stand-in for the Hyphenate chat SDK: the IM client, with no network; login only checks that account and token are given. Written for this project; not the library's code.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.EMLog;

public class EMClient {
    /** Error code given to loginWithToken's callback when the account or token is empty. */
    private static final int ERROR_EMPTY_ACCOUNT_OR_TOKEN = 101;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The body is empty here. The SDK's init sets up the client, but this stub works without it.
     */
    public void init(Context context, EMOptions options) {
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.setDebugMode(debugMode);
    }

    /** Answers at once on the calling thread: success when both are non-empty, else onError. */
    public void loginWithToken(String username, String token, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(token)) {
            callback.onError(ERROR_EMPTY_ACCOUNT_OR_TOKEN, "account or token is empty");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    /** Always succeeds, at once on the calling thread. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    /** The logged-in account, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
