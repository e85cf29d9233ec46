/*
 * Runs a phone-number and SMS-code login screen. Tapping the code label asks the presenter to send
 * a code, and its onCode reply starts a resend countdown that the handler drives one tick per
 * second. Tapping login checks the phone, the code and the agreement checkbox, whose checked state
 * lives in the image view's tag, before calling the presenter's login. onLogin saves the session
 * in MMKV, signs in to the EMClient chat SDK with the returned IM token, and opens either the
 * navigation screen or the role-auth screen, depending on the stored authentication and
 * audit_status. onDestroy drops any pending tick so the countdown stops with the screen.
 */
package com.driver.station.boss.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.net.model.LoginData;
import com.driver.station.boss.ui.mine.auth.AuthRoleSelectActivity;
import com.driver.station.boss.ui.navigation.NavigationActivity;
import com.driver.station.boss.ui.web.WebActivity;
import com.driver.station.boss.utils.GsonUtil;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.StatusBarUtil;
import com.driver.station.boss.utils.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView.View {

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView mCodeTv;
    private TextView mLoginTv;
    private TextView mMobileLoginTv;
    private RelativeLayout mWechatRl;
    private ImageView mAgreeIv;
    private TextView mUserTv;
    private TextView mPrivacyTv;

    /**
     * Seconds left before a new code can be requested; the label shows this value on every tick.
     */
    private int timer = 60;

    /**
     * Created with the no-arg constructor while the activity is being built, so it uses the main
     * thread's looper and can touch views; each message with what 1 is one countdown tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Trace from 60: each tick lowers the timer and reschedules, showing 59 down to 0,
                // and the tick after the one that showed 0 resets the timer to 60 and re-enables
                // the label, about 61 seconds after onCode.
                if (timer == 0) {
                    timer = 60;
                    mCodeTv.setText("获取验证码");
                    mCodeTv.setTextColor(getColor(R.color.theme));
                    mCodeTv.setEnabled(true);
                    mCodeTv.setFocusable(true);
                } else {
                    timer--;
                    mCodeTv.setText(timer + "秒后重发");
                    // onDestroy sets handler to null, so a tick that runs after that does not
                    // schedule another.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        }
    };

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        // Also sets a white status bar with the light flag, which gives dark status icons, before
        // the layout id is returned.
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mPhoneEt = findViewById(R.id.phone_et);
        mCodeEt = findViewById(R.id.code_et);
        mCodeTv = findViewById(R.id.code_tv);
        mLoginTv = findViewById(R.id.login_tv);
        mMobileLoginTv = findViewById(R.id.mobile_login_tv);
        mWechatRl = findViewById(R.id.wechat_rl);
        mAgreeIv = findViewById(R.id.agree_iv);
        mUserTv = findViewById(R.id.user_tv);
        mPrivacyTv = findViewById(R.id.privacy_tv);
    }

    @Override
    protected void initListener() {
        // All seven views share this activity as their listener, and onClick tells them apart by
        // view id.
        mCodeTv.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mMobileLoginTv.setOnClickListener(this);
        mWechatRl.setOnClickListener(this);
        mAgreeIv.setOnClickListener(this);
        mUserTv.setOnClickListener(this);
        mPrivacyTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.agree_iv:
                // A null tag means the box was never tapped and counts as unchecked, so the first
                // tap checks it.
                if (mAgreeIv.getTag() != null && (boolean) mAgreeIv.getTag()) {
                    mAgreeIv.setTag(false);
                    mAgreeIv.setImageResource(R.mipmap.ic_check_false);
                } else {
                    mAgreeIv.setTag(true);
                    mAgreeIv.setImageResource(R.mipmap.ic_check_true);
                }
                break;
            case R.id.code_tv:
                // Only emptiness is checked here, so any non-empty text is sent as the phone
                // number.
                if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
                    ToastUtil.show(mContext, "请输入手机号");
                    return;
                }
                mPresenter.loginCode(mPhoneEt.getText().toString());
                break;
            case R.id.login_tv:
                if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
                    ToastUtil.show(mContext, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(mCodeEt.getText().toString())) {
                    ToastUtil.show(mContext, "请输入验证码");
                    return;
                }
                // Uses the same tag test as the checkbox toggle, so a box that was never tapped
                // blocks login.
                if (!(mAgreeIv.getTag() != null && (boolean) mAgreeIv.getTag())) {
                    ToastUtil.show(mContext, "请勾选并同意相关协议");
                    return;
                }
                mPresenter.login(mPhoneEt.getText().toString(), mCodeEt.getText().toString());
                break;
            case R.id.user_tv:
                // WebActivity receives the page title and address in the title and url extras.
                Intent user = new Intent(mContext, WebActivity.class);
                user.putExtra("title", "用户协议");
                user.putExtra("url", "https://www.agreements.example/agreement/code/60e3ac35d42f8d4b82382f47a768faad");
                startActivity(user);
                break;
            case R.id.privacy_tv:
                Intent privacy = new Intent(mContext, WebActivity.class);
                privacy.putExtra("title", "隐私协议");
                privacy.putExtra("url", "https://www.agreements.example/agreement/code/3cd979fd7c92f86ac5f7d879bb7e36cf");
                startActivity(privacy);
                break;
            default:
                break;
        }
    }

    /**
     * The code value passed in is not used. A successful send only disables the button and starts
     * the countdown, with the first tick a second later; a tick already pending is dropped, so
     * only one countdown runs.
     */
    @Override
    public void onCode(int code) {
        // timer is 60 here on a first request, and the handler puts it back to 60 when a countdown
        // ends.
        mCodeTv.setText(timer + "秒后重发");
        mCodeTv.setTextColor(getColor(R.color.text_999));
        mCodeTv.setEnabled(false);
        mCodeTv.setFocusable(false);
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onLogin(LoginData data) {
        ToastUtil.show(mContext, "登录成功");
        // Stores the whole response as JSON, the login time in epoch milliseconds, and separate
        // copies of the IM, phone and status fields.
        MMKVUtils.setString("login", GsonUtil.toJson(data));
        MMKVUtils.setLong("login_time", System.currentTimeMillis());
        MMKVUtils.setString("im_account", data.getData().getIm_account());
        MMKVUtils.setString("im_token", data.getData().getIm_token());
        MMKVUtils.setString("phone", data.getData().getMobile());
        MMKVUtils.setInt("audit_status", data.getData().getAudit_status());
        MMKVUtils.setInt("authentication", data.getData().getAuthentication());

        // The chat login callbacks do nothing, and navigation below does not wait for them, so a
        // chat failure does not change where the user goes.
        EMClient.getInstance().loginWithToken(data.getData().getIm_account(), data.getData().getIm_token(), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });

        // The status values are read back from MMKV and compared as strings; for example,
        // authentication 1 with audit_status 2 opens AuthRoleSelectActivity.
        String audit_status = String.valueOf(MMKVUtils.getInt("audit_status"));
        String authentication = String.valueOf(MMKVUtils.getInt("authentication"));

        // An authentication value other than 0 or 1 starts no screen and leaves the user on login.
        if (authentication.equals("0")) {//不需要认证，直接进入主页
            startActivity(new Intent(mContext, NavigationActivity.class));
        } else if (authentication.equals("1")) {//需要认证
            if (audit_status.equals("-1") || audit_status.equals("2")) {//未提交或审核未通过进入认证页
                startActivity(new Intent(mContext, AuthRoleSelectActivity.class));
            } else {//已提交或审核通过 进入首页
                startActivity(new Intent(mContext, NavigationActivity.class));
                // Only this branch closes the login screen; the other two branches leave it on the
                // back stack.
                finish();
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Shows the error text from the presenter, which also covers a failed code request.
        ToastUtil.show(mContext, errorMsg);
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks and clearing the reference stops the countdown from reaching
        // views after destruction.
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        super.onDestroy();
    }
}
