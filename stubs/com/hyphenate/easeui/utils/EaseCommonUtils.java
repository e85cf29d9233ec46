// Stand-in for Hyphenate EaseUI: helper that gives a user the letter its contact list is indexed by. Written for this project; not the library's code.
package com.hyphenate.easeui.utils;

import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Locale;

public class EaseCommonUtils {
    /**
     * The upper-cased first character of the nickname (the username when it has none) if it is a
     * letter A-Z, else "#". No pinyin lookup is done, so Chinese names get "#".
     */
    public static void setUserInitialLetter(EaseUser user) {
        String name = TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname();
        String letter = "#";
        if (!TextUtils.isEmpty(name)) {
            String first = name.substring(0, 1).toUpperCase(Locale.ROOT);
            if (first.charAt(0) >= 'A' && first.charAt(0) <= 'Z') letter = first;
        }
        user.setInitialLetter(letter);
    }
}
