package com.driver.station.boss.net.model;

/**
 * Reply of order/gopay: pay_info is the signed order string handed to Alipay's PayTask.
 */
public class PayInfoData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pay_info;

        /**
         * The string is signed as a whole, so any change before payment spoils it.
         */
        public String getPay_info() {
            return pay_info;
        }
    }
}
