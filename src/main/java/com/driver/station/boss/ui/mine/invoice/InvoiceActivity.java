/*
 * Collects invoice details and submits them through InvoicePresenter. Two tabs switch between
 * personal mode (type 1) and company mode (type 2). Company mode shows extra fields and requires
 * tax number, address, bank and account number. The activity is the click listener for the tabs
 * and the save and back buttons. It validates input on save, then shows a toast and closes on
 * success, or shows the error text on failure.
 */
package com.driver.station.boss.ui.mine.invoice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.utils.ToastUtil;

public class InvoiceActivity extends BaseActivity<InvoicePresenter> implements InvoiceView.View{

    private TextView tv_m, tv_o,save_tv;
    private EditText et_name, et_phone, et_sh, et_address, et_bank, et_bankno, et_email;
    ImageView back_iv;
    /**
     * Holds the company-only fields. selectInvoiceType hides it for type 1 and shows it for type
     * 2.
     */
    private LinearLayout ll_x;
    /**
     * Defaults to personal, which is assumed to match the initial layout state because
     * selectInvoiceType is not called at startup.
     */
    int invoiceType = 1; //1个人 2单位
    @Override
    protected InvoicePresenter createPresenter() {
        return new InvoicePresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void initView() {
        tv_m = findViewById(R.id.tv_m);
        tv_o = findViewById(R.id.tv_o);

        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_sh = findViewById(R.id.et_sh);
        et_address = findViewById(R.id.et_address);
        et_bank = findViewById(R.id.et_bank);
        et_bankno = findViewById(R.id.et_bankno);
        et_email = findViewById(R.id.et_email);
        save_tv = findViewById(R.id.save_tv);
        back_iv = findViewById(R.id.back_iv);
        ll_x = findViewById(R.id.ll_x);

    }

    /**
     * All click wiring happens here, and initListener stays empty. Every click reaches this
     * activity's onClick.
     */
    @Override
    protected void initData() {
        tv_m.setOnClickListener(this);
        tv_o.setOnClickListener(this);
        save_tv.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.save_tv:
                // Checks run in the order name, email, phone and stop at the first empty field, so
                // each tap shows one toast. isEmpty treats whitespace-only text as filled.
                if (et_name.getText().toString().isEmpty()) {
                    ToastUtil.show(mContext, "请输入姓名");
                    return;
                }
                if (et_email.getText().toString().isEmpty()) {
                    ToastUtil.show(mContext, "请输入邮箱");
                    return;
                }
                if (et_phone.getText().toString().isEmpty()) {
                    ToastUtil.show(mContext, "请输入手机号");
                    return;
                }
                // The company-only fields are checked only for type 2. For type 1 they are not
                // checked, but their current text is still sent.
                if (invoiceType == 2) {
                    if (et_sh.getText().toString().isEmpty()) {
                        ToastUtil.show(mContext, "请输入税号");
                        return;
                    }
                    if (et_address.getText().toString().isEmpty()) {
                        ToastUtil.show(mContext, "请输入地址");
                        return;
                    }
                    if (et_bank.getText().toString().isEmpty()) {
                        ToastUtil.show(mContext, "请输入开户银行");
                        return;
                    }
                    if (et_bankno.getText().toString().isEmpty()) {
                        ToastUtil.show(mContext, "请输入银行帐号");
                        return;
                    }
                }
                // The name field supplies both the name and company_name arguments. Arguments
                // follow setInvoice's parameter order, so phone is passed as tel, after address.
                mPresenter.setInvoice(invoiceType,et_name.getText().toString(),et_name.getText().toString(),
                        et_email.getText().toString(),et_sh.getText().toString(),et_address.getText().toString(),
                        et_phone.getText().toString(),et_bank.getText().toString(),et_bankno.getText().toString());
                break;
            case R.id.tv_m:
                selectInvoiceType(tv_m);
                break;
            case R.id.tv_o:
                selectInvoiceType(tv_o);
                break;

        }
    }

    /**
     * Selects tv as the active tab: tv_m gives type 1 and any other view gives type 2. It hides or
     * shows ll_x and changes the name hint. It also swaps the filled and outlined backgrounds and
     * the text colours between the two tabs, so exactly one tab looks selected.
     */
    private void selectInvoiceType( TextView tv) {
        invoiceType = tv ==tv_m?1:2;
        ll_x.setVisibility(tv ==tv_m?View.GONE: View.VISIBLE);
        et_name.setHint(tv ==tv_m?"个人名称":"单位名称");
        tv_m.setBackground(getResources().getDrawable(tv ==tv_m?R.drawable.shape_theme_6:R.drawable.shape_9a9a9a_line_10));
        tv_o.setBackground(getResources().getDrawable(tv ==tv_m?R.drawable.shape_9a9a9a_line_10:R.drawable.shape_theme_6));
        tv_m.setTextColor(getResources().getColor(tv ==tv_m?R.color.white:R.color.text_666));
        tv_o.setTextColor(getResources().getColor(tv ==tv_m?R.color.text_666:R.color.white));
    }

    /**
     * The presenter calls this after hideLoading once the request succeeds. The response body is
     * not read.
     */
    @Override
    public void onInvoice(BaseData baseData) {
        ToastUtil.show(mContext, "提交成功");
        finish();
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }
}
