/*
 * Lets the user withdraw wallet balance to a bound account. On start it shows the cached balance
 * and asks the presenter for the account list. onBankList flattens Alipay entries and bank cards
 * into bankBeans, and the account row either opens the binding screen or shows a dropdown that
 * sets bank_id. Submitting needs a non-empty amount and a chosen bank_id before setWithDrawl is
 * called. On success a blocking popup sets an "is_update" flag and closes the screen, and
 * onRestart resets the list and selection and fetches again.
 */
package com.driver.station.boss.ui.mine.wallet.cash;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.bean.BankListBean;
import com.driver.station.boss.bean.BaseBankBean;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.ui.mine.wallet.bindbank.WalletBindBankActivity;
import com.driver.station.boss.utils.MMKVUtils;
import com.driver.station.boss.utils.ToastUtil;
import com.driver.station.boss.widget.TipsCashPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

public class WalletCashActivity extends BaseActivity<WalletCashPresenter> implements WalletCashView.View {
    ImageView back_iv;
    private TextView recharge;
    EditText et_recharge;
    private TextView wallet_balance;
    private TextView cash_all;
    private TextView is_alipay;
    ImageView iv_alipay;
    private TextView tv_have_alipay;
    LinearLayout ll_bind_account;

    /**
     * -1 means no account is picked yet. Only the dropdown's onSelect sets a real id, and
     * onRestart puts it back to -1; submit refuses while it is -1.
     */
    int bank_id=-1;
    /**
     * Alipay entries come first, then bank cards, in the order onBankList appends them. The
     * dropdown is built from this list in the same order, so a popup position indexes straight
     * into it.
     */
    List<BaseBankBean> bankBeans = new ArrayList<>();


    @Override
    protected void initView() {
        back_iv = findViewById(R.id.back_iv);
        recharge = findViewById(R.id.recharge);
        et_recharge = findViewById(R.id.et_recharge);
        wallet_balance = findViewById(R.id.wallet_balance);
        cash_all = findViewById(R.id.cash_all);
        is_alipay = findViewById(R.id.is_alipay);
        iv_alipay = findViewById(R.id.iv_alipay);
        tv_have_alipay = findViewById(R.id.tv_have_alipay);
        ll_bind_account = findViewById(R.id.ll_bind_account);
    }

    @Override
    protected void initData() {
        // The balance comes from the MMKV key "balance" and is not fetched here; the "withdraw
        // all" button reuses the same cached value.
        wallet_balance.setText("¥" + MMKVUtils.getString("balance"));
        back_iv.setOnClickListener(this);
        recharge.setOnClickListener(this);
        cash_all.setOnClickListener(this);
        ll_bind_account.setOnClickListener(this);


        // Asks for the first page of accounts (offset 0, limit 10); the result arrives later in
        // onBankList.
        mPresenter.getBankList("0","10");


    }


    @Override
    protected void initListener() {
        //设置输入的金额保留两位小数
        et_recharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the amount to two decimals. For example, with "12.345" the dot is at index
                // 2 and the length is 6, so 6-1-2=3 > 2; the text becomes subSequence(0,5)="12.34"
                // with the cursor at the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_recharge.setText(s);
                        et_recharge.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_recharge.setText(s);
                    et_recharge.setSelection(2);
                }

                // A leading zero may only be followed by a dot. "05" is reset to "0", while "0.5"
                // passes; return skips the remaining handling.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_recharge.setText(s.subSequence(0, 1));
                        et_recharge.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet_cash;
    }

    @Override
    protected WalletCashPresenter createPresenter() {
        return new WalletCashPresenter(this, WalletCashActivity.this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.recharge:
                // Only emptiness is checked here; the typed string goes to the presenter
                // unchanged, for example "12." as is.
                String chargeValue = et_recharge.getText().toString();
                if (chargeValue.equals("")){
                    ToastUtil.show(mContext,"请输入提现金额");
                    return;
                }
                if(bank_id==-1){

                    ToastUtil.show(mContext,"请先选择提现账户");
                    return;
                }

                mPresenter.setWithDrawl(chargeValue,bank_id);

                break;
            case R.id.cash_all:
                // Fills the field with the cached balance; the TextWatcher then trims it if it has
                // more than two decimals.
                et_recharge.setText(MMKVUtils.getString("balance"));
                break;
            case R.id.ll_bind_account:
                // The action depends on the label that onBankList set: the bind prompt (both lists
                // empty) opens the binding screen, and any other text shows the account dropdown.
                if(tv_have_alipay.getText().toString().trim().equals("绑定提现账户")){
                    startActivity(new Intent(mContext, WalletBindBankActivity.class));
                }else{
                    initBankList();
                }

                break;
        }
    }


    /**
     * Builds the dropdown titles from bankBeans in order and attaches the popup under the account
     * label; if the list is empty the popup has no entries.
     */
    private void initBankList(){

        String[] accountList = new String[bankBeans.size()];

        for (int i=0;i<bankBeans.size();i++){
            accountList[i] = bankBeans.get(i).getTitle();
        }
        new XPopup.Builder(this)
                .hasStatusBarShadow(false)
                .isCoverSoftInput(true)
                .hasShadowBg(false)
                .atView(tv_have_alipay)
                .asAttachList(accountList, new int[]{},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {


                                // position matches the bankBeans index because accountList was
                                // filled in the same order; the chosen card number replaces the
                                // prompt label.
                                bank_id = bankBeans.get(position).getId();
                                tv_have_alipay.setText(text.trim());
                            }
                        },0,0)
                .show();

    }

    @Override
    public void onError(String errorMsg) {
        // Reached only for withdrawal failures; account-list failures are toasted by the presenter
        // itself.
        ToastUtil.show(mContext, errorMsg);
    }


    @Override
    public void onBankList(BankListBean data) {
        // The label shows the choose prompt if either list has entries, and the bind prompt if
        // both are empty; the icon is hidden in every branch.
        if (data.getAlipay().size()>0){
            tv_have_alipay.setText("选择提现账户");
            iv_alipay.setVisibility(View.GONE);
        }else  if (data.getData().getList().size()>0){
            tv_have_alipay.setText("选择提现账户");
            iv_alipay.setVisibility(View.GONE);
        }else {
            tv_have_alipay.setText("绑定提现账户");
            iv_alipay.setVisibility(View.GONE);
        }



        // Entries are appended, never replaced, and the card number is used as the display title.
        // Tab "1" marks Alipay entries and "2" marks bank cards; neither is read in this class.
        if (data.getAlipay().size()>0){
            for (int i=0;i<data.getAlipay().size();i++){
                BaseBankBean baseBankBean = new BaseBankBean();
                baseBankBean.setId(data.getAlipay().get(i).getId());
                baseBankBean.setTitle(data.getAlipay().get(i).getCard_number());

                baseBankBean.setTab("1");
                bankBeans.add(baseBankBean);
            }
        }
        if (data.getData().getList().size()>0){
            for (int i=0;i<data.getData().getList().size();i++){
                BaseBankBean baseBankBean = new BaseBankBean();
                baseBankBean.setId(data.getData().getList().get(i).getId());
                baseBankBean.setTitle(data.getData().getList().get(i).getCard_number());

                baseBankBean.setTab("2");
                bankBeans.add(baseBankBean);
            }
        }
    }

    @Override
    public void onPay(BaseData data) {
        showCashPop();

    }

    private void showCashPop() {
        // Touching outside and pressing back are both disabled, so the popup only closes through
        // its button.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(new TipsCashPopup(mContext, "提现成功", "温馨提示：一个工作日内会自动到您的提现账户，请及时查看", "知道了", "", new TipsCashPopup.OnClickTipsPopup() {
                    @Override
                    public void onClickOk() {
                        // Stores "1" under "is_update" in MMKV before finishing the screen.
                        MMKVUtils.setString("is_update", "1");
                        finish();

                    }

                    @Override
                    public void onClickNo() {


                    }
                }))
                .show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Cleared before the refetch because onBankList only appends; the label goes back to the
        // prompt, so the earlier pick goes too.
        bankBeans.clear();
        bank_id = -1;
        mPresenter.getBankList("0","10");
    }
}
