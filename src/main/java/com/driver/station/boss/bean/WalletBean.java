package com.driver.station.boss.bean;

import java.util.List;

/**
 * Reply of wallet/get_wallet_info; the release screens read the balance of its first entry to
 * decide whether the price can be paid.
 */
public class WalletBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The release screens use only the first entry; an empty list leaves no balance to
         * compare.
         */
        private List<Wallet> list;

        public List<Wallet> getList() {
            return list;
        }
    }

    public static class Wallet {
        /**
         * Money free to use, as a decimal string, e.g. "100.00".
         */
        public String balance;
    }
}
