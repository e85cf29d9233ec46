package com.driver.station.boss.net.model;

/**
 * Reply of user/recharge: the recharge order created, whose order_no is then paid through
 * order/gopay.
 */
public class RechargeData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_no;

        /**
         * The only field read from this reply; it names the order for order/gopay.
         */
        public String getOrder_no() {
            return order_no;
        }
    }
}
