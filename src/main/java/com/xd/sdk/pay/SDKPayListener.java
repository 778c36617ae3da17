/*
 * The outcome of IPaySDK.pay: success, or failure with an ErrorMsg.
 */
package com.xd.sdk.pay;

import com.xd.result.ErrorMsg;

public interface SDKPayListener {
    void onSucceed();

    void onFail(ErrorMsg msg);
}
