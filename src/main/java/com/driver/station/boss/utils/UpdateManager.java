package com.driver.station.boss.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.driver.station.boss.widget.TipsUpdatePopup;
import com.lxj.xpopup.XPopup;

/**
 * Offers an app update: when the server's version is newer than the installed one, the update
 * popup is shown and its confirm button opens the download url in the browser.
 */
public class UpdateManager {

    private final Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * url and version come from main/checkVersion; nothing is shown when version is not newer.
     */
    public void checkUpdateInfo(String url, String version) {
        // An unreadable local version is "", which counts as 0, so any remote version with a
        // positive part is offered.
        if (!isNewer(version, AppUtils.getVersionName(mContext))) {
            return;
        }
        new XPopup.Builder(mContext)
                .asCustom(new TipsUpdatePopup(mContext, "发现新版本 V" + version, "立即更新", "取消",
                        new TipsUpdatePopup.OnClickTipsPopup() {
                            @Override
                            public void onClickOk() {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                // NEW_TASK lets this start even when mContext is not an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onClickNo() {
                            }
                        }))
                .show();
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "1.10.0" is newer than "1.9";
     * missing parts count as 0 and the non-digits in a part are ignored.
     */
    private static boolean isNewer(String remote, String local) {
        if (remote == null || local == null) {
            return false;
        }
        String[] r = remote.split("\\.");
        String[] l = local.split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            // E.g. "2.0" against "2.0.0": the missing part is 0, every part is equal, and the
            // result is not newer.
            long a = i < r.length ? number(r[i]) : 0;
            long b = i < l.length ? number(l[i]) : 0;
            if (a != b) {
                // The first part that differs decides the result, and later parts are not
                // compared.
                return a > b;
            }
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        // E.g. "1a2" reads as 12, and a part with no digits reads as 0.
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
