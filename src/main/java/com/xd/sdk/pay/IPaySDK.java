/*
 * Starts a payment; the outcome reaches the listener, not a return value.
 */
package com.xd.sdk.pay;

public interface IPaySDK {
    void pay(SDKPayParams params, SDKPayListener listener);
}
