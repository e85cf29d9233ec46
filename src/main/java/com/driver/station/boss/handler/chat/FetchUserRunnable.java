/*
 * Polls the shared FetchUserInfoList until stopped, takes up to 100 queued user IDs at a time and
 * requests their profiles in one server call. Replies are turned into EaseUser entries and passed
 * to ImHelper, which updates its user and contact lists. When the queue is empty the loop sleeps
 * one second between checks. The request is subscribed to without waiting, so the loop can send
 * the next batch before the previous reply arrives. Another thread stops it with setStop(true),
 * after which the list is reset with init.
 */
package com.driver.station.boss.handler.chat;

import com.driver.station.boss.application.App;
import com.driver.station.boss.handler.CommonHelper;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.User;
import com.driver.station.boss.net.model.UsersInfoRes;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.utils.StringUtils;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.EMLog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchUserRunnable implements Runnable {
    private static final String TAG = FetchUserRunnable.class.getSimpleName();
    private final FetchUserInfoList infoList;
    private final int SLEEP_TIME = 1000;
    /**
     * volatile makes a setStop call from another thread visible to the loop on its next check.
     */
    private volatile boolean isStop = false;

    public FetchUserRunnable() {
        infoList = FetchUserInfoList.getInstance();
    }

    @Override
    public void run() {
        while (!isStop) {
            int userSize = infoList.getUserSize();
            if (userSize > 0) {
                // fetch at most 100 users per request
                if (userSize > 100) {
                    userSize = 100;
                }
                List<String> userIds = new ArrayList<>(userSize);
                for (int i = 0; i < userSize; i++) {
                    // getUserId is called once for each of the userSize slots.
                    userIds.add(infoList.getUserId());
                }
                EMLog.i(TAG, "FetchUserRunnable exec  userId:" + userIds.toString());
                HashMap<String, Object> map = new HashMap<>();
                // The IDs go to the server as one comma-joined string, e.g. "a,b,c".
                map.put("user_no",StringUtils.join(userIds,","));
                CommonHelper.getFormData(map);
                // Headers are built after getFormData has run, so they are computed from the map
                // as getFormData leaves it.
                Map<String,String> headerMap = CommonHelper.getHeaders(map);
                ApiFactory.getInstance().get_users_info(headerMap,map)
                        .compose(RxSchedulers.io_main())
                        .subscribe(new ApiSubscriber<UsersInfoRes>(App.mContext) {
                            @Override
                            protected void onError(String errorMsg) {

                            }

                            @Override
                            protected void onSuccess(UsersInfoRes userInfoRes) {
                                List<User> list =userInfoRes.getData();
                                // A null or empty data list is only logged, and the IM user lists
                                // are left unchanged.
                                if(list !=null &&list.size() >0){
                                    wrapEMUserInfo(list);
                                }else {
                                    EMLog.e(TAG, "fetchUserInfoByUserId userInfo is null");
                                }
                            }

                            @Override
                            protected void register(Disposable disposable) {

                            }
                        });
            } else {
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // clear userId list
        if (isStop) {
            // Runs once the loop has exited and resets the shared list through init.
            infoList.init();
        }
    }


    public void setStop(boolean stop) {
        isStop = stop;
    }


    /**
     * Builds an EaseUser for each non-null User, with user_no as username plus name and avatar,
     * and sets its initial letter through EaseCommonUtils. Then it hands the whole batch to
     * updateUserList and calls updateContactList.
     */
    private void wrapEMUserInfo(List<User> userInfos) {
        List<EaseUser> users = new ArrayList<>();
        ImHelper.getInstance().getContactList();
        for (User user : userInfos) {
            if (user != null) {
                EMLog.e(TAG, "start wrapEMUserInfo userId:" + user.user_no);
                EaseUser easeUser = new EaseUser();
                easeUser.setUsername(user.user_no);
                easeUser.setNickname(user.name);
                easeUser.setAvatar(user.avatar);
                EaseCommonUtils.setUserInitialLetter(easeUser);
                users.add(easeUser);
            }
        }
        ImHelper.getInstance().updateUserList(users);
        ImHelper.getInstance().updateContactList();
    }
}
