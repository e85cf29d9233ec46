/*
 * Settings screen that opens the about page, shows agreement documents in WebActivity, logs out
 * and deletes the account. Logout goes through SettingPresenter and returns in onLogout. Account
 * deletion runs here directly after a confirm popup, with its own request and loading handling.
 * Both paths end the same way, by posting an EventCode.LOG_OUT event through EventBusUtils and
 * finishing, so whatever listens for that event handles either case. Errors from either path end
 * in onError as a toast.
 */
package com.driver.station.boss.ui.mine.setting;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.driver.station.boss.Event.Event;
import com.driver.station.boss.Event.EventBusUtils;
import com.driver.station.boss.Event.EventCode;
import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.bean.BaseBean;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.ui.web.WebActivity;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.TipsPopup;
import com.lxj.xpopup.XPopup;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingView.View {

    private TextView mRuleTv;
    private TextView mLogoutTv;
    private ImageView mBackIv;
    private TextView mAboutTv;
    private TextView menterpriseTv;
    private TextView mpersonalTv;
    private TextView mPrivateTv;
    private ImageView back_iv;
    private TextView tvUnRegister;

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(mContext, this);
    }

    @Override
    protected void initView() {

        mBackIv = findViewById(R.id.back_iv);
        mAboutTv = findViewById(R.id.about_tv);
        menterpriseTv = findViewById(R.id.enterprise_tv);
        mpersonalTv = findViewById(R.id.personal_tv);
        mPrivateTv = findViewById(R.id.private_tv);
        mRuleTv = findViewById(R.id.rule_tv);
        mLogoutTv = findViewById(R.id.logout_tv);
        tvUnRegister = findViewById(R.id.tv_un_register);
        // back_iv is looked up with the same id as mBackIv, so both fields hold the same view.
        back_iv = findViewById(R.id.back_iv);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The activity itself is the listener, so every click lands in onClick below.
        mBackIv.setOnClickListener(this);
        mAboutTv.setOnClickListener(this);
        mRuleTv.setOnClickListener(this);
        mLogoutTv.setOnClickListener(this);
        mpersonalTv.setOnClickListener(this);
        mPrivateTv.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        tvUnRegister.setOnClickListener(this);
        menterpriseTv.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(android.view.View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.about_tv:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.logout_tv:
                // This only starts the request. The screen finishes later in onLogout, and stays
                // open if onError runs instead.
                mPresenter.logOut();
                break;
          case R.id.tv_un_register:
              // Nothing is sent yet; deletion waits for the user to confirm in the popup.
              showUnRegisterDialog();
                break;
            // The four agreement entries differ only in the title and url extras given to
            // WebActivity.
            case R.id.personal_tv://用户发布协议
                Intent publishIntent = new Intent(mContext, WebActivity.class);
                publishIntent.putExtra("title", "用户发布协议");
                publishIntent.putExtra("url", "https://www.agreements.example/agreement/code/308306d3f02895b2f1bfa8ac10f90671");
                startActivity(publishIntent);
                break;
            case R.id.private_tv://隐私协议
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", "https://www.agreements.example/agreement/code/3cd979fd7c92f86ac5f7d879bb7e36cf");
                startActivity(intent);
                break;
            case R.id.enterprise_tv://企业认证协议
                Intent enterpriseIntent = new Intent(mContext, WebActivity.class);
                enterpriseIntent.putExtra("title", "企业认证协议");
                enterpriseIntent.putExtra("url", "https://www.agreements.example/agreement/code/ec9ac9f4e4e33e62b1ea80da9f56c3b2");
                startActivity(enterpriseIntent);
                break;
            case R.id.rule_tv://平台相关规则协议
                Intent ruleIntent = new Intent(mContext, WebActivity.class);
                ruleIntent.putExtra("title", "司机驿站企业相关规则");
                ruleIntent.putExtra("url", "https://www.agreements.example/agreement/code/fde87d90dfeeee9940df52565ac9eb3c");
                startActivity(ruleIntent);
                break;

            default:
                break;
        }
    }


    /**
     * The popup cannot be closed by touching outside it or by the back key, so the user must pick
     * one of its two buttons. isDestroyOnDismiss discards the popup once it closes. The cancel
     * button does nothing, which leaves the account untouched.
     */
    private void showUnRegisterDialog() {
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(new TipsPopup(mContext, "确认要注销账号吗？", "确定", "取消", new TipsPopup.OnClickTipsPopup() {
                    @Override
                    public void onClickOk() {
                        // The loading indicator goes up before the request and is hidden in both
                        // callbacks of unRegister.
                        showLoading();
                        unRegister();
                    }

                    @Override
                    public void onClickNo() {

                    }
                }))
                .show();
    }



    private void unRegister() {
        // The body is an empty JSON object, so the request carries no fields of its own.
        JSONObject params = new JSONObject();
        ApiFactory.getInstance().unRegisterAccount(params).compose(RxSchedulers.<BaseBean>io_main())
                .subscribe(new ApiSubscriber<BaseBean>(mContext) {
                    @Override
                    protected void onSuccess(BaseBean bean) {
                        EventBusUtils.sendEvent(new Event<>(EventCode.LOG_OUT));
                        hideLoading();
                        finish();
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        hideLoading();
                        // SettingActivity.this is required because ApiSubscriber has its own
                        // onError. An unqualified call would recurse into this callback.
                        SettingActivity.this.onError(errorMessage);
                    }

                    // Registered so that the request is cancelled when the screen goes away.
                    @Override
                    protected void register(Disposable disposable) {
                        mRxManager.add(disposable);
                    }
                });
    }



    @Override
    public void onLogout(BaseData data) {
        // Unlike the account deletion path, hideLoading has already been called by the presenter
        // before this runs.
        EventBusUtils.sendEvent(new Event<>(EventCode.LOG_OUT));
        finish();
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);

    }


}
