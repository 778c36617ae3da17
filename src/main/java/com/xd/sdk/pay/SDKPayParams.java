/*
 * Order data for IPaySDK.pay, with no checks: orderId stays null and money stays 0 until set, and
 * 600 fen is 6 yuan.
 */
package com.xd.sdk.pay;

public class SDKPayParams {
    private String orderId;
    /** In fen. */
    private int money;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
