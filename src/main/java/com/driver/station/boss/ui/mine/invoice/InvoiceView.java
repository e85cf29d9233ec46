/*
 * Defines the contract for the invoice screen: the presenter accepts all invoice fields in one
 * setInvoice call, and the view is told either that the request succeeded, with the response, or
 * which error message to show.
 */
package com.driver.station.boss.ui.mine.invoice;

import android.content.Context;

import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.base.BaseView;
import com.driver.station.boss.net.model.BaseData;

public interface InvoiceView {

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

       abstract public void setInvoice(int invoice_type,String name, String company_name, String email, String tax_no, String address, String tel, String bank_name, String bank_account);

    }

    interface View extends BaseView {

        void onInvoice(BaseData baseData);

        void onError(String errorMsg);

    }
}
