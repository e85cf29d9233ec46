/*
 * Runs the first screen. On first launch it shows the privacy consent dialog and then a one-time
 * permissions notice, and later launches skip both; each accepted path ends in intent(), which
 * after one second picks the next screen from cached session data and finishes this activity.
 * Consent and notice state live in MMKV under "agree" and "permissions", and the session under
 * "login", "login_time", "im_account", "im_token", "audit_status" and "authentication". A session
 * older than seven days is wiped; otherwise the IM token login is tried and the audit fields
 * choose between login and navigation.
 */
package com.driver.station.boss.ui.launcher;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.ui.login.LoginActivity;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.widget.common_dialog.CommonDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class LauncherActivity extends BaseActivity<LauncherPresenter> implements LauncherView.View {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected LauncherPresenter createPresenter() {
        return new LauncherPresenter(this, this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The flag is saved only when the consent dialog is confirmed, so once it is set, launches
        // go straight to routing, with App.agreeInit still run first on each launch.
        if (MMKVUtils.getBoolean("agree", false)) {
            App.agreeInit();
            intent();
        } else {
            systemDialog();
        }
    }

    /**
     * 初始化App
     */
    private void systemDialog() {
        // SystemDialog ignores back presses and outside taps, so the user must pick one of its
        // buttons.
        SystemDialog.Build(mContext)
                // 拒绝1
                .setCancelListener(() -> {
                    // The "view" button reopens the consent dialog; declining for good exits the
                    // process.
                    CommonDialog.Build(mContext)
                            .setCancel(false)
                            .setTitle(null)
                            .setContent("你需要同意《个人信息保护指引》，才能使用司机之家企业")
                            .setCancel("退出应用")
                            .setCancelColor(getColor(R.color.text_color))
                            .setCancelListener(() -> System.exit(0))
                            .setConfirm("查看")
                            .setConfirmColor(getColor(R.color.text_color))
                            .setConfirmListener(this::systemDialog)
                            .show();
                })
                // 同意1
                .setConfirmListener(() -> {
                    App.agreeInit();
                    // Saved after agreeInit so the next launch skips the consent dialog.
                    MMKVUtils.setBoolean("agree", true);
                    // The notice appears once: both of its buttons set "permissions" to true and
                    // call intent(), so the answer does not change routing and no runtime
                    // permission is requested here.
                    if (MMKVUtils.getBoolean("permissions", false)) {
                        intent();
                    } else {
                        CommonDialog.Build(mContext)
                                // 拒绝2
                                .setCancelListener(() -> {
                                    MMKVUtils.setBoolean("permissions", true);
                                    intent();
                                })
                                //同意2
                                .setConfirmListener(() -> {
                                    MMKVUtils.setBoolean("permissions", true);
                                    intent();
                                })
                                .setCancel("拒绝")
                                .setCancelColor(getColor(R.color.text_color))
                                .setConfirm("同意")
                                .setConfirmColor(getColor(R.color.text_color))
                                .setCancel(false)
                                .setTitle("权限申请")
                                .setGravity(Gravity.LEFT)
                                .setContent("1. 我们可能会申请您的存储权限，用于提供访问相册及其他本地文件、缓存或下载数据到本地等服务。\n" +
                                        "2. 我们可能会申请访问通讯录权限，用于帮助您快速查找添加联系人。\n" +
                                        "3. 我们可能会申请您的地理位置权限，用于提供定位等能力。\n" +
                                        "4. 我们可能会申请您的相机和录音权限，用于拍摄照片和录制视频。\n" +
                                        "如果您拒绝上述权限其中一项或多项，不会影响功能正常使用，但有可能造成数据错误。")
                                .show();
                    }
                })
                .show();

    }

    /**
     * 判断是否有缓存跳转
     */
    private void intent() {
        // Posting on the logo view keeps the launcher visible for 1000 ms; finish() at the end of
        // the runnable runs on every branch, including the token login, whose callbacks start
        // their screen later.
        findViewById(R.id.logo_iv).postDelayed(() -> {
            if (!MMKVUtils.contains("login")) {
                startActivity(new Intent(mContext, LoginActivity.class));
            } else if (MMKVUtils.contains("login")) {
                long entry_time = System.currentTimeMillis();
                long login_time = MMKVUtils.getLong("login_time");
                long between = entry_time - login_time;
                // Seven days is 1000*60*60*24*7 = 604,800,000 ms, which fits in an int, so the
                // product does not overflow before the long comparison. Example: a login saved 8
                // days ago gives about 691,200,000, so the session is cleared.
                boolean isDay7 = between > (1000 * 60 * 60 * 24 * 7);
                if (isDay7) {
                    // Removing all four session keys makes the next launch fail the first "login"
                    // check and go straight to the login screen.
                    MMKVUtils.removeKey("login");
                    MMKVUtils.removeKey("login_time");
                    MMKVUtils.removeKey("im_account");
                    MMKVUtils.removeKey("im_token");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    String account = MMKVUtils.getString("im_account");
                    String token = MMKVUtils.getString("im_token");
                    // Login is shown only when both values are empty; if either one is present,
                    // the token login is attempted with what is stored.
                    if (TextUtils.isEmpty(account) && TextUtils.isEmpty(token)) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        // onSuccess and onError route the same way, so a failed IM login still
                        // continues using the cached audit fields.
                        EMClient.getInstance().loginWithToken(account, token, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // The stored ints are compared as strings: authentication 0 goes
                                // to navigation; 1 goes to login when the audit status is -1 or 2
                                // and to navigation otherwise; any other value starts no screen.
                                String auditStatus = String.valueOf(MMKVUtils.getInt("audit_status"));
                                String authentication = String.valueOf(MMKVUtils.getInt("authentication"));
                                if (authentication.equals("0")) {
                                    startActivity(new Intent(mContext, NavigationActivity.class));
                                } else if (authentication.equals("1")) {
                                    if (auditStatus.equals("-1") || auditStatus.equals("2")) {
                                        startActivity(new Intent(mContext, LoginActivity.class));
                                    } else {
                                        startActivity(new Intent(mContext, NavigationActivity.class));
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String error) {
                                String auditStatus = String.valueOf(MMKVUtils.getInt("audit_status"));
                                String authentication = String.valueOf(MMKVUtils.getInt("authentication"));
                                if (authentication.equals("0")) {
                                    startActivity(new Intent(mContext, NavigationActivity.class));
                                } else if (authentication.equals("1")) {
                                    if (auditStatus.equals("-1") || auditStatus.equals("2")) {
                                        startActivity(new Intent(mContext, LoginActivity.class));
                                    } else {
                                        startActivity(new Intent(mContext, NavigationActivity.class));
                                    }
                                }
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }
                        });
                    }
                }
            }
            finish();
        }, 1000);
    }


}
