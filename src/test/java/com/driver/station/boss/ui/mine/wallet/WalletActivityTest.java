/*
 * Tests the wallet screens reached from the mine tab against the test backend: the balance and
 * frozen figures, the recharge checks, withdrawal with and without a bound account, adding a bank
 * card, and the bill and frozen-fund lists. userWithAccount credits a balance on the backend and
 * binds an Alipay account through the API, so withdrawal has an account to use. Lists are driven
 * by SmartRefreshLayout's autoRefresh and autoLoadMore and counted through their adapters.
 * Balances are read back through profile().
 */
package com.driver.station.boss.ui.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.ui.mine.MineScreens;
import com.driver.station.boss.ui.mine.wallet.addbank.AddBankActivity;
import com.driver.station.boss.ui.mine.wallet.bank.WalletBankListActivity;
import com.driver.station.boss.ui.mine.wallet.bindbank.BindAlipayActivity;
import com.driver.station.boss.ui.mine.wallet.bindbank.WalletBindBankActivity;
import com.driver.station.boss.ui.mine.wallet.cash.WalletCashActivity;
import com.driver.station.boss.ui.mine.wallet.frozen.WalletFrozenMoneyActivity;
import com.driver.station.boss.ui.mine.wallet.recharge.WalletRechargeActivity;
import com.driver.station.boss.utils.MMKVUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WalletActivityTest extends MineScreens {

    /** A certified user with this balance (the test's own credit) and an Alipay account bound through the app's API. */
    private String userWithAccount(String balance) throws Exception {
        String phone = certifiedUser();
        backend.credit(phone, balance);
        // With is_bank "0" the account appears in getBankList's Alipay list, where the bills test
        // reads its id.
        ApiFactory.getInstance().addBankCard(new JSONObject().put("card_name", "张三").put("card_number", "zs@alipay.example")
                .put("is_bank", "0").put("bank_name", "")).blockingFirst();
        return phone;
    }

    private WalletActivity wallet() {
        openMine();
        return fromMine(R.id.ll_wallet, WalletActivity.class);
    }

    /**
     * Counts the adapter's items, which needs no layout, unlike reading a row's text.
     */
    private static int rows(android.app.Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    @Test
    public void walletShowsBalanceAndFrozenFigures() {
        backend.credit(certifiedUser(), "100");
        WalletActivity w = wallet();
        waitFor(() -> text(w, R.id.wallet_balance).equals("100.00"));
        // Nothing is frozen, so all of the credited 100.00 is available.
        assertEquals("冻结金额：¥0.00       可用金额：¥100.00", text(w, R.id.money_intro));
    }

    @Test
    public void rechargeChecksTheAmountAndAnUnpaidOrderCreditsNothing() {
        certifiedUser();
        WalletActivity w = wallet();
        click(w, R.id.wallet_chongzhi);
        WalletRechargeActivity r = next(w, WalletRechargeActivity.class);
        click(r, R.id.recharge);
        // An empty amount is refused at once; the zero amount's toast is polled for instead.
        assertEquals("请输入充值金额", toast());
        type(r, R.id.et_recharge, "0");
        click(r, R.id.recharge);
        waitFor(() -> "请输入正确的充值金额".equals(toast()));
        // is_update is set to "0" first, so reading "1" afterwards proves the recharge wrote it.
        MMKVUtils.setString("is_update", "0");
        type(r, R.id.et_recharge, "50");
        click(r, R.id.recharge);
        waitFor(r::isFinishing);
        assertEquals("1", MMKVUtils.getString("is_update"));
        // The order was created but never paid, so the balance stays 0.00.
        assertEquals("0.00", profile().getWallet().getBalance());
    }

    @Test
    public void withdrawingWithNoAccountLeadsToBindingAlipay() {
        certifiedUser();
        WalletActivity w = wallet();
        click(w, R.id.wallet_tixian);
        WalletCashActivity c = next(w, WalletCashActivity.class);
        // With no account bound this entry reads as a bind prompt; once one is bound it reads as a
        // choose prompt, which the next test waits for.
        waitFor(() -> text(c, R.id.tv_have_alipay).equals("绑定提现账户"));
        click(c, R.id.recharge);
        assertEquals("请输入提现金额", toast());
        type(c, R.id.et_recharge, "10");
        click(c, R.id.recharge);
        // The amount is checked before the account.
        assertEquals("请先选择提现账户", toast());
        click(c, R.id.ll_bind_account);
        WalletBindBankActivity b = next(c, WalletBindBankActivity.class);
        // ps_che on the binding screen leads to Alipay binding.
        click(b, R.id.ps_che);
        BindAlipayActivity a = next(b, BindAlipayActivity.class);
        click(a, R.id.committask);
        assertEquals("请输入支付宝账号", toast());
        type(a, R.id.alipay_account, "zs@alipay.example");
        click(a, R.id.committask);
        // The account is checked before the account holder's real name.
        assertEquals("请输入支付宝账号真实姓名", toast());
        type(a, R.id.alipay_name, "张三");
        click(a, R.id.committask);
        waitFor(a::isFinishing);
        assertEquals("绑定成功", toast());
    }

    @Test
    public void withdrawalIsRefusedOverTheBalanceAndTakenWithinIt() throws Exception {
        userWithAccount("100");
        WalletActivity w = wallet();
        click(w, R.id.wallet_tixian);
        WalletCashActivity c = next(w, WalletCashActivity.class);
        // The balance is shown at once when the screen opens, formatted with a ¥ sign and two
        // decimals.
        assertEquals("¥100.00", text(c, R.id.wallet_balance));
        waitFor(() -> text(c, R.id.tv_have_alipay).equals("选择提现账户"));
        click(c, R.id.ll_bind_account);
        // Clicks the popup row that shows the bound account.
        pick("zs@alipay.example");
        type(c, R.id.et_recharge, "150");
        click(c, R.id.recharge);
        // 150 against a balance of 100 is refused; the toast is polled for.
        waitFor(() -> "提现金额超出可用余额".equals(toast()));
        // Withdrawing all of it and closing the result popup finishes the screen, and the balance
        // reads 0.00, so the whole 100 was taken.
        click(c, R.id.cash_all);
        click(c, R.id.recharge);
        pick("知道了");
        assertTrue(c.isFinishing());
        assertEquals("0.00", profile().getWallet().getBalance());
    }

    @Test
    public void bankCardIsAddedFromTheBankList() {
        certifiedUser();
        WalletActivity w = wallet();
        click(w, R.id.wallet_yinhangka);
        WalletBankListActivity l = next(w, WalletBankListActivity.class);
        click(l, R.id.add_bank);
        App.mConfigData = null; // the app-wide config has not loaded yet
        AddBankActivity a = next(l, AddBankActivity.class);
        click(a, R.id.committask);
        assertEquals("请选择开户银行", toast());
        click(a, R.id.bank_name);
        // The bank is chosen from a popup list, which opens even with the config cleared.
        pick("招商银行");
        type(a, R.id.card_number, "6225880200001234");
        click(a, R.id.committask);
        // The bank is checked before the holder's name; the card number was already typed.
        assertEquals("请输入持卡人姓名", toast());
        type(a, R.id.card_name, "张三");
        click(a, R.id.committask);
        waitFor(a::isFinishing);
        ((SmartRefreshLayout) l.findViewById(R.id.refresh)).autoRefresh();
        waitFor(() -> rows(l) == 1);
        // Only the last four digits of 6225880200001234 show, after three masked groups.
        assertEquals("•••• •••• •••• 1234", rowText(l.findViewById(R.id.rv), R.id.title));
    }

    @Test
    public void billsPageByTenAndFollowTheMonthPicked() throws Exception {
        userWithAccount("100");
        // Twelve withdrawals of 1 each against the credit of 100 give thirteen bill rows: ten on
        // the first page and thirteen after one load more, with income 100.00 and spending 12.00.
        for (int i = 0; i < 12; i++) {
            // The account id comes from the first Alipay entry, the one userWithAccount bound.
            ApiFactory.getInstance().setWithDrawl(new JSONObject().put("money", "1").put("bankcard_id",
                    ApiFactory.getInstance().getBankList(new JSONObject()).blockingFirst().getAlipay().get(0).getId())).blockingFirst();
        }
        WalletActivity w = wallet();
        click(w, R.id.wallet_zhangdan);
        WalletFrozenMoneyActivity f = next(w, WalletFrozenMoneyActivity.class);
        waitFor(() -> rows(f) == 10);
        assertEquals("账单明细", text(f, R.id.tv_title));
        assertEquals("收入：¥100.00支出：¥12.00", text(f, R.id.tv_intro));
        ((SmartRefreshLayout) f.findViewById(R.id.refresh)).autoLoadMore();
        waitFor(() -> rows(f) == 13);
        click(f, R.id.tv_time);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The first NumberPicker in the date dialog is set to last year; tv_time then starts with
        // that year and the list has no rows.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(year - 1);
        pick("确定");
        waitFor(() -> rows(f) == 0);
        assertTrue(text(f, R.id.tv_time).startsWith(String.valueOf(year - 1)));
        // The frozen-funds entry opens the same activity with its own title and total.
        click(w, R.id.wallet_dongjie);
        WalletFrozenMoneyActivity frozen = next(w, WalletFrozenMoneyActivity.class);
        waitFor(() -> text(frozen, R.id.tv_intro).equals("冻结总资金：¥0.00"));
        assertEquals("冻结资金", text(frozen, R.id.tv_title));
        // a refresh that fails stops its header
        ApiFactory.getInstance().logout().blockingFirst();
        ((SmartRefreshLayout) frozen.findViewById(R.id.refresh)).autoRefresh();
        waitFor(() -> "登录已失效，请重新登录".equals(toast()));
        // A GONE header shows that the failed refresh ended rather than leaving its header on
        // screen.
        assertEquals(View.GONE, first(frozen.findViewById(R.id.refresh), ClassicsHeader.class).getVisibility());
    }
}
