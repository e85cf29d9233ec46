/*
 * Turns the invoice form values into one JSON body and posts it with ApiFactory.setInvoice,
 * showing the view's loading state meanwhile. The request runs on an IO thread and the result
 * arrives on the main thread. On success the response goes to onInvoice; on failure the message
 * goes to onError. Both happen after the loading indicator is hidden, and only while mView is
 * non-null.
 */
package com.driver.station.boss.ui.mine.invoice;

import android.content.Context;

import com.driver.station.boss.net.ApiFactory;
import com.driver.station.boss.net.ApiSubscriber;
import com.driver.station.boss.net.model.BaseData;
import com.driver.station.boss.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoicePresenter extends InvoiceView.Presenter {
    public InvoicePresenter(Context context, InvoiceView.View mView) {
        super(context, mView);
    }

    /**
     * Each JSON key takes the parameter of the same name, so callers must pass values in signature
     * order. invoice_type is sent as a number and the other fields as strings.
     */
    @Override
    public void setInvoice(int invoice_type,String name, String company_name, String email, String tax_no, String address, String tel, String bank_name, String bank_account) {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("invoice_type", invoice_type);
            json.put("name", name);
            json.put("company_name", company_name);
            json.put("email", email);
            json.put("tax_no", tax_no);
            json.put("address", address);
            json.put("tel", tel);
            json.put("bank_name", bank_name);
            json.put("bank_account", bank_account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiFactory.getInstance().setInvoice(json)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void onSuccess(BaseData baseData) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onInvoice(baseData);
                        }
                    }

                    @Override
                    protected void onError(String errorMessage) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(errorMessage);
                        }
                    }

                    // The subscription is handed to registerDisposable from BasePresenter.
                    @Override
                    protected void register(Disposable disposable) {
                        registerDisposable(disposable);
                    }
                });
    }
}
