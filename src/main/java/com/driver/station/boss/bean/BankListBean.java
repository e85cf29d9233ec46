package com.driver.station.boss.bean;

import java.util.List;

/**
 * Reply of wallet/get_bankcard_list: the bound Alipay accounts (top-level "alipay") and one page
 * of bank cards (data.list), both in the same shape.
 */
public class BankListBean extends BaseBean {
    /**
     * Alipay accounts sit at the top level of the reply, beside data, not inside it.
     */
    private List<BankList> alipay;
    private DataBean data;

    public List<BankList> getAlipay() {
        return alipay;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BankList> list;

        public List<BankList> getList() {
            return list;
        }
    }

    /**
     * Element of both the alipay list and data.list.
     */
    public static class BankList {
        /**
         * Account id, sent back to withdraw to it.
         */
        private int id;
        /**
         * Card or account number.
         */
        private String card_number;
        /**
         * Logo URL.
         */
        private String bank_logo;

        public int getId() {
            return id;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getBank_logo() {
            return bank_logo;
        }
    }
}
