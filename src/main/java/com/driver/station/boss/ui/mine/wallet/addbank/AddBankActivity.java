/*
 * Form for adding a bank card. The user picks a bank from a popup list, types the card number and
 * the holder's name, then submits. The bank list comes from App.mConfigData. If that is missing,
 * initBankList first fetches the config with get_config, caches it in App, and then shows the
 * popup. On submit the three fields are checked in order, and AddBankPresenter.addBankCard sends
 * them with is_bank set to "1". The result comes back through onAddBankCard or onError.
 */
package com.driver.station.boss.ui.mine.wallet.addbank;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.net.model.ConfigData;
import com.driver.station.boss.rx.RxSchedulers;
import com.driver.station.boss.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AddBankActivity extends BaseActivity<AddBankPresenter> implements AddBankView.View {

    private TextView bank_name;
    private EditText card_number,card_name;
    private ImageView back_iv;
    TextView committask;
    List<String> banks;
    ConfigData configData;

    @Override
    protected AddBankPresenter createPresenter() {
        return new AddBankPresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_bank;
    }

    @Override
    protected void initView() {
        bank_name=this.findViewById(R.id.bank_name);
        card_number=this.findViewById(R.id.card_number);
        card_name=this.findViewById(R.id.card_name);
        back_iv=this.findViewById(R.id.back_iv);
        committask=this.findViewById(R.id.committask);
    }

    @Override
    protected void initData() {
        // The bank list comes from the app-wide config; if that is null, banks stays null and
        // initBankList fetches the config first.
        configData=App.mConfigData;
        if (configData!=null) {
            banks=new ArrayList<>();
            banks=configData.getData().getBank();
        }
    }

    @Override
    protected void initListener() {
        back_iv.setOnClickListener(this);
        committask.setOnClickListener(this);
        bank_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.bank_name:
                initBankList();
                break;
            case R.id.committask:
                // The fields are checked in the order bank, card number, name. The first empty one
                // shows its toast and returns without a request. For example, a chosen bank with a
                // blank number shows "请输入银行卡号". Only an exact empty string is rejected, so text
                // made of spaces passes.
                String bankName=bank_name.getText().toString();
                if (bankName.equals("")){
                    ToastUtil.show(mContext,"请选择开户银行");
                    return;
                }
                String cardNumber=card_number.getText().toString();
                if (cardNumber.equals("")){
                    ToastUtil.show(mContext,"请输入银行卡号");
                    return;
                }
                String cardName=card_name.getText().toString();
                if (cardName.equals("")){
                    ToastUtil.show(mContext,"请输入持卡人姓名");
                    return;
                }

                // The arguments follow the presenter's order: card_name, card_number, is_bank,
                // bank_name.
                mPresenter.addBankCard(cardName,cardNumber,"1",bankName);

                break;
        }
    }

    /**
     * Works in two passes when banks is null. The first call only starts the config fetch and
     * returns. The success callback fills banks and calls this method again, and that call shows
     * the popup.
     */
    private void initBankList() {
        if (banks == null) {
            ApiFactory.getInstance().get_config().compose(RxSchedulers.io_main())
                    .subscribe(new ApiSubscriber<ConfigData>(mContext) {
                        @Override
                        protected void onSuccess(ConfigData config) {
                            // The config is stored in this activity and in App.mConfigData, so a
                            // later screen's initData finds the list without another fetch.
                            configData = config;
                            App.mConfigData = config;
                            banks = config.getData().getBank();
                            initBankList();
                        }

                        @Override
                        protected void onError(String errorMsg) {
                            // A fetch error shows the same toast as a submit error.
                            AddBankActivity.this.onError(errorMsg);
                        }

                        @Override
                        protected void register(Disposable d) {
                            // The subscription is added to mRxManager from BaseActivity.
                            mRxManager.add(d);
                        }
                    });
            return;
        }
        // The list is copied into an array because asAttachList takes a String[]. For example,
        // ["A", "B"] stays in that order, so position 0 is "A".
        String[] simpleList = new String[banks.size()];
        for(int i=0;i<banks.size();i++){
            simpleList[i]= banks.get(i);
        }
        new XPopup.Builder(this)
                .hasStatusBarShadow(false)
                .isCoverSoftInput(true)
                .hasShadowBg(false) // 去掉半透明背景
                .atView(bank_name)
                .asAttachList(simpleList, new int[] {},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // The chosen text is trimmed and becomes the bank name that the
                                // commit branch reads and checks.
                                bank_name.setText(text.trim());
                            }
                        }, 0, 0)
                .show();
    }

    @Override
    public void onAddBankCard(BaseData data) {
        // Shows the server's message, then closes the form.
        ToastUtil.show(mContext,data.getMsg());
        this.finish();
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(mContext,errorMsg);
    }
}
