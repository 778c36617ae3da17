/*
 * Immutable code and message handed to the failure callbacks of login and pay. create accepts any
 * pair, and fromCode supplies the message for SDKResultCode's pay codes.
 */
package com.xd.result;

import com.xd.sdk.SDKResultCode;

public class ErrorMsg {
    private final int code;
    private final String msg;

    private ErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ErrorMsg create(int code, String msg) {
        return new ErrorMsg(code, msg);
    }

    /** The SDKResultCode's code with its own message. */
    public static ErrorMsg fromCode(int code) {
        // For example, 2002 gives the cancel message, while any other code, such as 0, keeps its
        // value with the unknown-error message.
        switch (code) {
            case SDKResultCode.PAY_FAIL:
                return create(code, "支付失败");
            case SDKResultCode.CANCEL_PAY:
                return create(code, "取消支付");
            default:
                return create(code, "未知错误");
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
