package com.driver.station.boss.bean;

/**
 * One choice of the withdrawal account picker, built from BankListBean: the account id, the text
 * shown, and tab "1" for Alipay or "2" for a bank card.
 */
public class BaseBankBean {
    /**
     * The BankList id, sent back when withdrawing to this account.
     */
    private int id;
    private String title;
    private String tab;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }
}
