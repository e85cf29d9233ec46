package com.driver.station.boss.bean;

import java.util.List;

/**
 * Reply of wallet/get_frozen_log_list and wallet/get_wallet_log_list: one page of wallet entries
 * with the totals shown above them.
 */
public class WalletFrozenBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Total in (for the frozen list, the total frozen).
         */
        private String income;
        /**
         * Total out.
         */
        private String outcome;
        private List<WalletFrozenList> list;

        /**
         * Kept as strings, so amounts are shown as sent, e.g. "100.00".
         */
        public String getIncome() {
            return income;
        }

        public String getOutcome() {
            return outcome;
        }

        public List<WalletFrozenList> getList() {
            return list;
        }
    }

    public static class WalletFrozenList {
        /**
         * Kind of entry, e.g. 充值 or 提现.
         */
        private String tran_type;
        /**
         * Amount as a decimal string, like the totals.
         */
        private String money;
        /**
         * In seconds.
         */
        private long created_time;
        /**
         * For withdrawals: 0 pending, 1 paid out, 2 refused.
         */
        private int audit_status;

        public String getTran_type() {
            return tran_type;
        }

        public String getMoney() {
            return money;
        }

        /**
         * Seconds; multiply by 1000 for milliseconds.
         */
        public long getCreated_time() {
            return created_time;
        }

        /**
         * Only meaningful for withdrawals; other entries keep the default 0, which reads as
         * pending.
         */
        public int getAudit_status() {
            return audit_status;
        }
    }
}
